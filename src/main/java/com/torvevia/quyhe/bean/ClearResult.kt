/*
 * Result record where only isOk, code and msg are reassignable vars.
 */
package com.torvevia.quyhe.bean

data class ClearResult(
    val image: String,
    var isOk: Boolean,
    var code: Int,
    var msg: String,
    val task_id: String
)
