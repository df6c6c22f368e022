/*
 * Photo result where isOk and code are vars, while image and msg are read-only.
 */
package com.torvevia.quyhe.bean

data class ConverPhoto(
    val image: String,
    var isOk: Boolean,
    var code: Int,
    val msg: String
)
