/*
 * Pairs a fixed url and task_id with mutable isOk, code and msg status fields.
 */
package com.torvevia.quyhe.bean

data class OutfitMaterialResultBean(
    val url: String,
    var isOk: Boolean,
    var code: Int,
    var msg: String,
    val task_id: String
)
