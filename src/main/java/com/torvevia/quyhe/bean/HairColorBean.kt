/*
 * Serializable name and color with mutable isSel and isDefault flags, which equals and hashCode
 * include.
 */
package com.torvevia.quyhe.bean

import java.io.Serializable

data class HairColorBean(
    val name: String,
    val color: String,
    var isSel: Boolean,
    var isDefault: Boolean
) : Serializable
