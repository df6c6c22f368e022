/*
 * Result holder where url is fixed, while isOk, code and msg stay reassignable.
 */
package com.belrarex.xfzmsz.bean

data class HairMakeResultBean(
    val url: String,
    var isOk: Boolean,
    var code: Int,
    var msg: String
)
