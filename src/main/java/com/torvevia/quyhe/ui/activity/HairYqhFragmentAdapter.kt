package com.torvevia.quyhe.ui.activity

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages come from activity.mFragments. It must be non-null while the pager uses this adapter, or
 * the !! throws.
 */
class HairYqhFragmentAdapter(private val activity: HairYqhMakeActivity) : FragmentStateAdapter(activity) {
    override fun createFragment(position: Int): Fragment {
        return activity.mFragments!![position]
    }

    override fun getItemCount(): Int {
        return activity.mFragments!!.size
    }

}
