/*
 * Holds one work item, with showSel and isSel mutable in place.
 */
package com.torvevia.quyhe.bean

data class MineWorkBean(
    val id: String,
    val title: String,
    val data_type: Int,
    val other_task_id: String,
    val image: String,
    var showSel: Boolean,
    var isSel: Boolean
)
