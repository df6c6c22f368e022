package com.belrarex.xfzmsz.bean

/**
 *    @describe: 接口返回的数据
 */
class WxPayConfig(val month: PayConfigBean,val year: PayConfigBean,
                  val permanent: PayConfigBean,
                  val week: PayConfigBean)
