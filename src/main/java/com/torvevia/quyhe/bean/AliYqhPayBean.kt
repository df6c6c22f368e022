package com.torvevia.quyhe.bean

/**
 * 支付宝支付返回
 **/
data class AliYqhPayBean(
    val body: String,
    val order_num: String,
    val buy_app_id: String,
    val sign_num: String)
