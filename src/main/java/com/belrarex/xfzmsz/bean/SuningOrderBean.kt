package com.belrarex.xfzmsz.bean

/**
 *    @describe: 订单 bean
 */
data class SuningOrderBean(
    val order_num: String,
    val money: String,
    val create_time: String,
    val goods_name: String,

)
