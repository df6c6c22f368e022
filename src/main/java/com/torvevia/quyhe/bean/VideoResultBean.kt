/*
 * Wraps the list of video groups, each a VideoListBean holding a category and its items.
 */
package com.torvevia.quyhe.bean

data class VideoResultBean(
    val videos: ArrayList<VideoListBean>,
)
