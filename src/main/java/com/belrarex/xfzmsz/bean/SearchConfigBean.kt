package com.belrarex.xfzmsz.bean

/**
 * copy() shares these ArrayLists, so changes through one instance show in the other.
 */
data class SearchConfigBean(
    val banner: ArrayList<HomeBannerBean>,
    val more: ArrayList<HomeBannerBean>
    )
