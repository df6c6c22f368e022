/*
 * Carries a read-only task_id with mutable isOk, code and msg fields, so those three can be
 * updated after creation.
 */
package com.torvevia.quyhe.bean

data class XieZhenMakeBean(
    val task_id: String,
    var isOk:Boolean,
    var code: Int,
    var msg: String,
)
