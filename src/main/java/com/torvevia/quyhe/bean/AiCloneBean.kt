/*
 * Pairs a task id and url with a mutable selection flag.
 */
package com.torvevia.quyhe.bean

data class AiCloneBean(
    val task_id:String,
    val url:String,
    var isSel:Boolean
)
