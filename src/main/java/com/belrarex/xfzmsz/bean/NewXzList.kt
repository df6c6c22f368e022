package com.belrarex.xfzmsz.bean

import java.util.ArrayList

/**
 * 新人专享 数据结构
 */
class NewXzList(
    val title: String,
    val tab: String,
    val list: ArrayList<NewXzImgBean>
)
