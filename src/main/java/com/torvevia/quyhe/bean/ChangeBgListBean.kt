package com.torvevia.quyhe.bean

//换背景BEAN
data class ChangeBgListBean(
    var id: Int,
    var title: String,
    var cover: String,
    var text: String,
    var isSel: Boolean = false,
    val isDefault: Boolean = false
)
