/*
 * Popup record; as a data class, its equals, hashCode and copy cover all ten fields.
 */
package com.belrarex.xfzmsz.bean

data class HomePopupBean(
    val title: String,
    val sub_title: String,
    val img_url: String,
    val video_url: String,
    val cate_name: String,
    val target_id: Int,
    val type: Int,
    val position: Int,
    val func: Int,
    val jump_url: String
)
