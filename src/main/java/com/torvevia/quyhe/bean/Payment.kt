/*
 * Holds five read-only values, three strings and two integers.
 */
package com.torvevia.quyhe.bean

data class Payment(
    val is_open_countdown_pay: Int,
    val is_guide_purchase: Int,
    val first_guide_btn_txt: String,
    val func_guide_btn_txt: String,
    val default_payway: String
)
