/*
 * Groups four PayYqhConfBean values, one each under week, month, year and permanent.
 */
package com.torvevia.quyhe.bean

class WxYqhPayConf(val month:PayYqhConfBean,val year:PayYqhConfBean,val permanent:PayYqhConfBean,val week:PayYqhConfBean)
