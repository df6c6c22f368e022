package com.torvevia.quyhe.bean

//banner bean
data class BannerYqhBean(
    val bannerId: Int,
    val bannerAge: String,
    val bannerSex: Int
)
