/*
 * Describes a task by file url, status, two info strings, and a numeric type with its name.
 */
package com.torvevia.quyhe.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties from the snake_case JSON keys named in each SerializedName
 * annotation.
 */
data class OwnAiYqhBean(
    @SerializedName("file_url")
    val fileUrl: String,
    @SerializedName("task_status")
    val taskStatus: String,
    @SerializedName("pmt_info")
    val pmtInfo: String,
    @SerializedName("img_info")
    val imgInfo: String,
    @SerializedName("task_type")
    val taskType: Int,
    @SerializedName("task_type_name")
    val taskTypeName: String
)
