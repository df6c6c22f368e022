/*
 * Holds a flat list of video items in cate_list, with no category label attached.
 */
package com.torvevia.quyhe.bean

data class VideoSubBean(
    val cate_list: ArrayList<VideoYqhBean>,
)
