/*
 * Accepts loaded video lists and forwards each one to onVideosLoaded, which does nothing with it.
 * The companion object holds one shared instance.
 */
package com.torvevia.quyhe.ui.fragment

import com.torvevia.quyhe.bean.VideoYqhBean

internal class VideosLoadedObserver : (ArrayList<VideoYqhBean>?) -> Unit {
    override fun invoke(beans: ArrayList<VideoYqhBean>?) {
        onVideosLoaded(beans)
    }
    fun onVideosLoaded(beans: ArrayList<VideoYqhBean>?) { }
    companion object {
        val instance = VideosLoadedObserver()
    }
}
