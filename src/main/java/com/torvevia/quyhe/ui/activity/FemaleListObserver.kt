package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.ui.fragment.NextIdCardFragment

/**
 * Marks the first item of videoList as selected, if there is one. Fragment 0 is added before the next list
 * is requested.
 */
class FemaleListObserver(private val activity: IdCardActivity) : Function1<ArrayList<VideoYqhBean>?, Unit> {
    override fun invoke(list: ArrayList<VideoYqhBean>?) {
        if (list != null) {
            activity.videoList.addAll(list)
            activity.videoList.firstOrNull()?.isSel = true
            activity.fragments?.add(NextIdCardFragment(0, activity.videoList))
            activity.viewModel.fetchCardMan(11, "", 1)
        }
    }

}
