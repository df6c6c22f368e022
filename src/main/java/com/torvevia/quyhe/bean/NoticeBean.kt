/*
 * Immutable notice with message text and its created_at time as a String.
 */
package com.torvevia.quyhe.bean

data class NoticeBean(
    val msg: String,
    val created_at: String
)
