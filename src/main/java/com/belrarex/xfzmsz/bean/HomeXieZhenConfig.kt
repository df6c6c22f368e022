package com.belrarex.xfzmsz.bean

import java.util.ArrayList

/**
 * 首页
 * 形象写真
 * 数据结构
 */
data class HomeXieZhenConfig(
    val banner: ArrayList<XieZhenBanner>,
    val new_list: NewXzList,
    val cate_list: ArrayList<HomeXzCateBean>
)
