/*
 * Holds the values of one payment option, most as plain strings, plus a nested SignPay.
 */
package com.belrarex.xfzmsz.bean

/**
 * Being a data class, equality compares every field.
 */
data class PayConfigBean(
    val product_id: String,
    val money: String,
    val num: Int,
    val desc: String,
    val delstr: String,
    val down_desc: String,
    val marktitle: String,
    val signpay: SignPay,
    val code: String,
    val notice_ext: String,
    val note: String,
    val note_c: String,
    val daily_price: String,
    val pay_time: String,
    val payway:String
)
