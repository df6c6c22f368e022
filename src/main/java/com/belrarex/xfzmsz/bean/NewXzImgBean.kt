package com.belrarex.xfzmsz.bean

import java.util.ArrayList

/**
 * 新人专享-集合项
 */
class NewXzImgBean(
    val title: String,
    val img_list: ArrayList<String>,
    val tab: String,
    val target_id: Int
)
