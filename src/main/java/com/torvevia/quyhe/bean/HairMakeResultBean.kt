/*
 * Carries a url and task id beside mutable isOk, code and msg fields.
 */
package com.torvevia.quyhe.bean

data class HairMakeResultBean(
    var isOk: Boolean,
    var code: Int,
    val url: String,
    var msg: String,
    val task_id: String
)
