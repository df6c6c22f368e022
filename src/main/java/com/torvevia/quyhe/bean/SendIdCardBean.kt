/*
 * Carries a form string, a status and a message, plus an isOk flag that can still be changed after
 * construction.
 */
package com.torvevia.quyhe.bean

data class SendIdCardBean(
    val form_str: String,
    var isOk: Boolean,
    val status: Int,
    val message: String
)
