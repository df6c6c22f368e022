/*
 * Wraps a mutable ArrayList of VideoCateBean entries in the single field cate_list.
 */
package com.belrarex.xfzmsz.bean

data class VideoCategoryBean(val cate_list : ArrayList<VideoCateBean>)
