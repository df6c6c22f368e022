/*
 * Holds an image, a material_id and a mutable isSel flag that callers can change on the same
 * instance.
 */
package com.torvevia.quyhe.bean

data class XiezhenBean(
    val img : String,
    val material_id: Int,
    var isSel : Boolean
)
