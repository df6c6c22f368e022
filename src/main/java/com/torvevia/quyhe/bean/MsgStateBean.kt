/*
 * Immutable data class pairing a message text with its is_remind flag.
 */
package com.torvevia.quyhe.bean

data class MsgStateBean(
    val msg: String,
    val is_remind: Boolean
)
