/*
 * Read-only banner fields; this is not a data class, so equality is by identity.
 */
package com.belrarex.xfzmsz.bean

class HomeBannerBean(
    val img: String,
    val button_text: String,
    val type: Int,
    val position: Int,
    val jump_url: String,
    val func: Int,
    val title: String,
    val tip: String,
    val is_hot: Int
)
