/*
 * Holds task and job ids with a mutable success flag, code and message.
 */
package com.torvevia.quyhe.bean

data class FaceMovie(
    val task_id: String,
    val job_id: String,
    var isOk: Boolean,
    var code: Int,
    val msg: String
)
