/*
 * Result holder pairing a mutable isOk flag with a fixed msg text.
 */
package com.belrarex.xfzmsz.bean

data class BindVipBean(
    var isOk: Boolean,
    val msg: String
)
