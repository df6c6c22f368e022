/*
 * Groups the home layout into a banner list, three single slots and a function list.
 */
package com.torvevia.quyhe.bean

data class HomeConfigBean(
    val right2: HomeBannerBean,
    val banner: ArrayList<HomeBannerBean>,
    val left: HomeBannerBean,
    val right: HomeBannerBean,
    val func_list: ArrayList<HomeBannerBean>
)
