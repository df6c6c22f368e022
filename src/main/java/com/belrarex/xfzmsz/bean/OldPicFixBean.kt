package com.belrarex.xfzmsz.bean

/**
 * 老照片修复 数据结构
 */
data class OldPicFixBean (
    val url:String,//链接
    var isOk:Boolean,//是否请求成功
    var code:Int,//请求返回码
    var msg:String//请求返回描述
)
