/*
 * Holds one configuration record, with a nested SignPay; all fields are read-only except
 * is_auto_pay and isSel, which callers may reassign after construction.
 */
package com.torvevia.quyhe.bean

/**
 * Equality and hashCode cover all 28 properties, so reassigning isSel or is_auto_pay changes both.
 */
data class PayYqhConfBean(
    val product_id: String,
    val money: String,
    val num: Int,
    val desc: String,
    val datatype: Int,
    val is_free: Boolean,
    val type: String,
    val is_use_free: Boolean,
    val payway: String,
    val is_attr: Int,
    val fdiscount: Int,
    val fen: Int,
    val del_price: String,
    val note: String,
    val name: String,
    val down_desc: String,
    val marktitle: String,
    val signpay: SignPay,
    val code: String,
    val wanliu_price: String,
    val note_c: String,
    val notice_ext: String,
    var is_auto_pay: Int,
    val delstr: String,
    val daily_price: String,
    var isSel: Boolean,
    val bottom_content: String,
    val popup_content: String
)
