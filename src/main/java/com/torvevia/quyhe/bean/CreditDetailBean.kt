/*
 * Immutable record of one credit entry, with its type, score, flag and text.
 */
package com.torvevia.quyhe.bean

data class CreditDetailBean(
    val type: Int,
    val score: Int,
    val valid_flag: Int,
    val content: String,
    val create_time: String,
)
