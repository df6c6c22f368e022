/*
 * Immutable order details; dates and amount are Strings, while can_refund and
 * refund_display_status are Int codes.
 */
package com.torvevia.quyhe.bean

data class OrderInfoBean(
    val member_info: String,
    val pay_method: String,
    val trade_time: String,
    val order_num: String,
    val vip_expire_date: String,
    val refund_rule: String,
    val amount: String,
    val can_refund: Int,
    val refund_display_status: Int
)
