/*
 * Holds a mutable ArrayList of categories. As a data class, it compares lists element by element.
 */
package com.torvevia.quyhe.bean

import java.util.ArrayList

public data class VideoCategoryBean(
    val cate_list: ArrayList<VideoCateBean>
)
