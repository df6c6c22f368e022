/*
 * Pairs a category string with the list of video items in it. VideoResultBean holds a list of
 * these.
 */
package com.torvevia.quyhe.bean

class VideoListBean(val category: String, val list: ArrayList<VideoYqhBean>)
