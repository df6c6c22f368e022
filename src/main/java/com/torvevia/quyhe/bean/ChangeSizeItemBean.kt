/*
 * Holds mutable size and imgUrl strings plus an isSel flag defaulting to false.
 */
package com.torvevia.quyhe.bean

data class ChangeSizeItemBean(
    var size: String, var imgUrl: String, var isSel: Boolean = false
)
