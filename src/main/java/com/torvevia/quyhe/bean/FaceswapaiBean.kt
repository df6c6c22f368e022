/*
 * Carries an image string and task id beside mutable isOk, code and msg fields.
 */
package com.torvevia.quyhe.bean

data class FaceswapaiBean(
    val image: String,
    var isOk: Boolean,
    var code: Int,
    var msg: String,
    val task_id: String
)
