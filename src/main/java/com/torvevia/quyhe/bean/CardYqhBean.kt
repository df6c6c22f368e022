package com.torvevia.quyhe.bean

//图片结果bean
data class CardYqhBean(
    val imgUrl: String, var isSel: Boolean
)
