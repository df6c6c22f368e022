/*
 * Holds a task id and message; isOk and code are vars and can change after construction.
 */
package com.torvevia.quyhe.bean

data class DanceMakeResultBean(
    val task_id: String,
    var isOk: Boolean,
    var code: Int,
    val msg: String,
)
