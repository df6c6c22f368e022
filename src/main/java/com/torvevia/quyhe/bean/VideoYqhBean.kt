/*
 * Describes one video item. isSel, img and isAdd are mutable, so callers can change them on the
 * same instance.
 */
package com.torvevia.quyhe.bean

import java.io.Serializable

/**
 * Serializable applies Java serialization to every field, and img_tags is typed Any, so its shape
 * is left open.
 */
class VideoYqhBean(
    val itemid: Int,
    var isSel: Boolean,
    var img: String,
    val type: String,
    val id: Int,
    val title: String,
    val link: ArrayList<String>,
    val adapter: Boolean,
    val keyword: String,
    val num: Int,
    val credit: String,
    var isAdd: Boolean,
    val sub_category_name : String,
    val img_tags: Any,
) : Serializable
