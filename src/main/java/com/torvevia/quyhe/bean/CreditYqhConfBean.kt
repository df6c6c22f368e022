/*
 * Describes one option; selected is its only var, so it can change after construction.
 */
package com.torvevia.quyhe.bean

data class CreditYqhConfBean(
    val payway: String,
    val code: String,
    val money: String,
    val desc: String,
    var selected: Int,
    val datatype: Int,
    val num: Int,
    val fen: Int,
    val fdiscount: Int,
    val subscript: String,
)
