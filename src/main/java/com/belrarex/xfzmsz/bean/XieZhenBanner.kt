package com.belrarex.xfzmsz.bean

/**
 *    @describe: 轮播图bean
 */
class XieZhenBanner(val img: String,
                    val tab: String,
                    val target_id: Int,
                    val img_list: ArrayList<String>) //轮播图列表。
