/*
 * Holds a message and an isOk flag that stays mutable after construction.
 */
package com.torvevia.quyhe.bean

data class BindVipBean(
    var isOk: Boolean,
    val msg: String
)
