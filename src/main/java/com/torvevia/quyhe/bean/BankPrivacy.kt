/*
 * Immutable data holder for three strings, compared and copied by value.
 */
package com.torvevia.quyhe.bean

data class BankPrivacy(
    val bangka: String,
    val pay_hebing: String,
    val baofu_pay: String
)
