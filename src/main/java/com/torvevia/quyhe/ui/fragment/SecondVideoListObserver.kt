/*
 * Passes a loaded video list to the dance adapter, capped at six items. A null list is ignored.
 */
package com.torvevia.quyhe.ui.fragment

import com.torvevia.quyhe.bean.VideoYqhBean

internal class SecondVideoListObserver(
    private val homeFragment: HomeMainFragment
) : (ArrayList<VideoYqhBean>?) -> Unit {
    override fun invoke(secondVideoBeans: ArrayList<VideoYqhBean>?) {
        this.submitSecondVideoList(secondVideoBeans)
    }
    fun submitSecondVideoList(secondVideoBeans: ArrayList<VideoYqhBean>?) {
        secondVideoBeans?.let {
            // A list of ten is cut to indices 0 through 5, while a list of six or fewer goes in
            // whole.
            if (it.size > 6) {
                homeFragment.danceAdapter.submitList(it.subList(0, 6))
            } else {
                homeFragment.danceAdapter.submitList(it)
            }
        }
    }
}
