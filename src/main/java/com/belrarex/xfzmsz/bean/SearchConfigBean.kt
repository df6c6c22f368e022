/*
 * Holds two HomeBannerBean lists, banner and more, as mutable ArrayLists.
 */
package com.belrarex.xfzmsz.bean

import com.torvevia.quyhe.bean.HomeBannerBean

data class SearchConfigBean(
    val banner: ArrayList<HomeBannerBean>,
    val more: ArrayList<HomeBannerBean>
    )
