package com.torvevia.quyhe.bean

/**
 * url and task_id are fixed, while isOk, code and msg can change after creation.
 */
data class OldPicFixBean(
    val url: String,
    var isOk: Boolean, //是否成功
    var code: Int, //错误code
    var msg: String, //成功/错误提示
    val task_id: String //任务id
)
