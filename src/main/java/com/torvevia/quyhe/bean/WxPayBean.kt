/*
 * Carries the fields of one payment order as strings, such as ids, nonce, timestamp, package value
 * and signature.
 */
package com.torvevia.quyhe.bean

data class WxPayBean(
    val partnerId: String,
    val sign: String,
    val prepayId: String,
    val appId: String,
    val order_num: String,
    val packageValue: String,
    val mchid: String,
    val nonceStr: String,
    val timeStamp: String,
)
