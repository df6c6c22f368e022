/*
 * Holds one category entry. HomeXieZhenConfig groups a list of these under a title.
 */
package com.torvevia.quyhe.bean

import java.util.ArrayList

class HomeXzCateBean(
    val id: Int,
    val title: String,
    val img: String,
    val img_list: ArrayList<String>,
    val credit: String,
    val type: Int,
    val sub_category_name: String
)
