/*
 * One home popup's texts, image and video urls, jump link, and numeric type, position and target
 * codes.
 */
package com.torvevia.quyhe.bean

data class HomePopupBean(
    val target_id: Int,
    val title: String,
    val video_url: String,
    val type: Int,
    val position: Int,
    val cate_id: String,
    val sub_title: String,
    val img_url: String,
    val func: Int,
    val jump_url: String
)
