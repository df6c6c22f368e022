package com.belrarex.xfzmsz.bean

/**
 * 作品列表子项 数据类
 */
data class MineWorkBean(
    val id:String,//任务Id
    val title:String,//名称
    val image:String,//预览图
    val data_type:Int,
    val other_task_id:String,
    var showSel:Boolean,//是否显示选中状态
    var isSel:Boolean,//是否选中
)
