package com.torvevia.quyhe.ui.activity

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages come from activity.fragments. It must be initialized while the pager uses this adapter.
 */
class HairYqhFragmentAdapter(private val activity: HairYqhMakeActivity) : FragmentStateAdapter(activity) {
    override fun createFragment(position: Int): Fragment {
        return activity.fragments[position]
    }

    override fun getItemCount(): Int {
        return activity.fragments.size
    }

}
