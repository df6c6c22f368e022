/*
 * Holds an id, type, cover and url, with showSel and isSel left writable, and both flags also
 * count in equals and hashCode.
 */
package com.torvevia.quyhe.bean

data class SucaiBean(
    val id: Int,
    val type: Int,
    val cover: String,
    val url: String,
    var showSel: Boolean,
    var isSel: Boolean
)
