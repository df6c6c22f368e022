/*
 * Immutable version-check record; the field `package` needs backticks because package is a Kotlin
 * keyword.
 */
package com.torvevia.quyhe.bean

data class CheckYqhVersion(
    val city_price: Boolean,
    val version: String,
    val version_num: Int,
    val `package`: Any,
    val qq: String,
    val model: Int,
    val status: Int,
    val currVersion: String,
    val download_url: String,
    val remark: String
)
