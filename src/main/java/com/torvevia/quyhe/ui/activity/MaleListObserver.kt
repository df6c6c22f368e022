/*
 * Handles the male list by copying it, marking its first item selected and appending fragment 1.
 * Only then does it install a ViewPager2 adapter that reads activity.fragments for both its count
 * and its pages. Swiping is disabled, so userSex alone decides the page. For 1, the pager moves to
 * page 1, that list's first item is loaded and the tabs are restyled. Otherwise page 0 stays and
 * the first item of activity.videoList is loaded.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torvevia.quyhe.R
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.ui.fragment.NextIdCardFragment

class MaleListObserver(private val activity: IdCardActivity) : Function1<ArrayList<VideoYqhBean>?, Unit> {
    override fun invoke(list: ArrayList<VideoYqhBean>?) {
        if (list != null) {
            // A separate copy keeps these items out of activity.videoList, which the else branch
            // below still reads.
            val maleLocalList = ArrayList<VideoYqhBean>()
            maleLocalList.addAll(list)
            maleLocalList.firstOrNull()?.isSel = true
            activity.fragments?.add(NextIdCardFragment(1, maleLocalList))
            // The adapter reads activity.fragments on each call rather than a snapshot, so its
            // pages follow that list.
            activity.mBinding.viewPager.adapter = object : FragmentStateAdapter(activity) {
                override fun getItemCount(): Int {
                    return activity.fragments!!.size
                }

                override fun createFragment(position: Int): Fragment {
                    return activity.fragments!![position]
                }
            }
            activity.mBinding.viewPager.offscreenPageLimit = 2
            // With swiping off, pages change only through code such as the currentItem assignment
            // below.
            activity.mBinding.viewPager.isUserInputEnabled = false
            if (activity.userSex == 1) {
                activity.pageIndex = 1
                // A zero delay still posts the switch as a later message on this thread's looper,
                // so it runs after the adapter set above. pageIndex is updated at once.
                Handler().postDelayed({
                    activity.mBinding.viewPager.currentItem = 1
                    maleLocalList.firstOrNull()?.let { activity.loadSecondImage(it) }
                }, 0)
                // tvBasic and tvHot swap their backgrounds and text colours so the second tab
                // appears selected.
                activity.mBinding.tvBasic.setBackgroundResource(0)
                activity.mBinding.tvBasic.setTextColor(activity.resources.getColor(R.color.color_2B2A33))
                activity.mBinding.tvHot.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
                activity.mBinding.tvHot.setTextColor(activity.resources.getColor(R.color.white))
            } else {
                // The pager stays on page 0, whose first item is loaded.
                activity.videoList.firstOrNull()?.let { activity.loadFirstImage(it) }
            }
        }
    }

}
