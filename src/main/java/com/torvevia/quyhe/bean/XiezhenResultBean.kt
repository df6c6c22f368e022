/*
 * Carries a URL together with a mutable status flag, numeric code and message.
 */
package com.torvevia.quyhe.bean

data class XiezhenResultBean(val url: String,var isOk: Boolean,var code: Int,var msg: String)
