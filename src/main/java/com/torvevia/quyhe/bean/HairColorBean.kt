package com.torvevia.quyhe.bean

/**
 * isSel and isDefault feed equals/hashCode, so toggling them changes hash lookups.
 */
data class HairColorBean(
    val name: String,
    val color: String,
    var isSel: Boolean,
    var isDefault: Boolean
)
