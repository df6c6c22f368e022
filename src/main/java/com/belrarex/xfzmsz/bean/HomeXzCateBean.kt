package com.belrarex.xfzmsz.bean

import java.util.ArrayList

/**
 * 形象写真
 * 一级分类
 */
class HomeXzCateBean(
    val tab: String,
    val img_list: ArrayList<HomeXcCateImgBean>
)
