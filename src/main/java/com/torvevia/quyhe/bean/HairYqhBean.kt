/*
 * Serializable folder and file_type with mutable isSel and isDefault flags, which equals and
 * hashCode include.
 */
package com.torvevia.quyhe.bean

import java.io.Serializable

data class HairYqhBean(
    val folder: String,
    val file_type: String,
    var isSel: Boolean,
    var isDefault: Boolean
) : Serializable
