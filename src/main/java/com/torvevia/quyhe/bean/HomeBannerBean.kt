/*
 * Holds one home entry: image, title, tip, link and numeric codes.
 */
package com.torvevia.quyhe.bean

/**
 * Not a data class, so instances compare by identity.
 */
class HomeBannerBean(
    val type: Int,
    val img: String,
    val position: Int,
    val func: Int,
    val title: String,
    val jump_url: String,
    val tip: String,
    val is_hot: Int
)
