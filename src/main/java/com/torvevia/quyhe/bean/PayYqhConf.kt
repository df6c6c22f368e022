/*
 * Wraps a single YqhPayData value in a property named data.
 */
package com.torvevia.quyhe.bean

data class PayYqhConf(val data: YqhPayData)
