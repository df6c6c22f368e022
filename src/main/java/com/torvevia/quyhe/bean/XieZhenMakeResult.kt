/*
 * Pairs a url string with an integer status, and as a data class it compares by value.
 */
package com.torvevia.quyhe.bean

data class XieZhenMakeResult(
    val url: String,
    val status: Int,
)
