package com.belrarex.xfzmsz.bean

/**
 *    @describe: 素材bean
 */
data class SucaiBean(val id: Int,
                     val type: Int,
                     val cover: String,
                     val url: String,
                     var showSel: Boolean,//显示选择框
                     var isSel: Boolean      //是否选中
)
