/*
 * Holds seven immutable sign-record fields, with the dates kept as raw Strings that are never
 * parsed here.
 */
package com.torvevia.quyhe.bean

data class SignInfoBean(
    val sign_date: String,
    val status: Int,
    val is_cancel: Boolean,
    val sign_id: Int,
    val last_day: String,
    val msg_id: String,
    val cancel_date: String
)
