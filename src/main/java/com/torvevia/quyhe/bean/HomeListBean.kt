/*
 * One home list item with image, texts, a type string and a vip flag.
 */
package com.torvevia.quyhe.bean

data class HomeListBean(
    val is_vip: Boolean,
    val image: String,
    val title: String,
    val tip: String,
    val btn_text: String,
    val type: String
)
