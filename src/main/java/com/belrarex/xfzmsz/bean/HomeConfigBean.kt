/*
 * Bundles a banner list, three single entries (left, right, right2) and func_list.
 */
package com.belrarex.xfzmsz.bean

import java.util.ArrayList

data class HomeConfigBean(
    val banner: ArrayList<HomeBannerBean>,
    val left: HomeBannerBean,
    val right: HomeBannerBean,
    val right2: HomeBannerBean,
    val func_list: ArrayList<HomeBannerBean>
)
