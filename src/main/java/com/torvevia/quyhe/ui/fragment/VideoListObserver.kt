/*
 * Passes a loaded video list to the banner video adapter, showing at most the first six items; a
 * null list is ignored.
 */
package com.torvevia.quyhe.ui.fragment

import com.torvevia.quyhe.bean.VideoYqhBean

internal class VideoListObserver(
    private val homeFragment: HomeMainFragment
) : (ArrayList<VideoYqhBean>?) -> Unit {
    override fun invoke(videoYqhBeans: ArrayList<VideoYqhBean>?) {
        this.submitVideoList(videoYqhBeans)
    }
    fun submitVideoList(videoYqhBeans: ArrayList<VideoYqhBean>?) {
        videoYqhBeans?.let {
            // The subList is a view of the received list rather than a copy; a list of six or
            // fewer is passed in whole.
            if (it.size > 6) {
                homeFragment.bzAdapter.submitList(it.subList(0, 6))
            } else {
                homeFragment.bzAdapter.submitList(it)
            }
        }
    }
}
