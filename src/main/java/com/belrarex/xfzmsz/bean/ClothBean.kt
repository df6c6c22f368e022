/*
 * Serializable entry whose url and isSel can change, while isAdd is fixed at construction.
 */
package com.belrarex.xfzmsz.bean

import java.io.Serializable

data class ClothBean(
    var url: String,
    var isSel: Boolean,
    val isAdd: Boolean
) : Serializable
