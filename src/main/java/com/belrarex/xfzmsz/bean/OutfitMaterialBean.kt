package com.belrarex.xfzmsz.bean

import java.util.ArrayList

/**
 * 换装 素材链接 数据结构
 */
data class OutfitMaterialBean(
    val female:ArrayList<String>,
    val male:ArrayList<String>
)
