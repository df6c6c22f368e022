package com.torvevia.quyhe.bean

import java.util.ArrayList

/***
 * 首页协针具体分类
 */
data class HomeXieZhenConfig(val title: String, val list: ArrayList<HomeXzCateBean>)
