/*
 * Shows a two-page video area next to buttons that open the user's material list and the VIP
 * purchase screen. The pages can't be swiped; only the two tab buttons or switchTab change them.
 * startOperate reads the stored VIP flag, disables swiping and builds the pager. The click
 * handlers map each tab to a pager index and move the highlight to the chosen tab. The fragments
 * list is shared by setupPager, its adapter and reload, so reload must empty it before rebuilding.
 * The VIP button follows the stored flag both at start and on every resume.
 */
package com.belrarex.xfzmsz.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.torlavik.common.utlis.UserMKHelper
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.activity.MySucaiActivity
import com.belrarex.xfzmsz.activity.VipOpenActivity
import com.belrarex.xfzmsz.base.BaseFragment
import com.belrarex.xfzmsz.databinding.FragmentHomeVideoBinding
import com.belrarex.xfzmsz.model.VideoViewModel

class VideoFragment :
    BaseFragment<FragmentHomeVideoBinding, VideoViewModel>() {

    private var userSex = 0
    /**
     * Null until startOperate creates it; the adapter built in setupPager reads it with !!, so
     * setupPager must run only after startOperate.
     */
    private var fragments: ArrayList<Fragment>? = null
    var isActive = false

    override fun startOperate() {
        userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        fragments = ArrayList()
        if (UserMKHelper.getBoolean("APP_IS_VIP", false)) {
            // INVISIBLE keeps the button's layout space, so nearby views don't shift when VIP
            // status changes.
            mBinding.btnVip.visibility = View.INVISIBLE
        } else {
            mBinding.btnVip.visibility = View.VISIBLE
        }

        // With swiping off, page changes come only from tab clicks or switchTab.
        mBinding.viewPager.isUserInputEnabled = false
        refreshPager()
    }

    private fun refreshPager() {
        setupPager()
    }

    override fun observeViewModel() {

    }

    override fun clickListener() {
        // 进入我的素材
        mBinding.btnMySucai.setOnClickListener {
            navigateTo(MySucaiActivity::class.java)
        }

        mBinding.layoutScrollGuide.setOnClickListener {
            mBinding.layoutScrollGuide.visibility = View.GONE
        }

        mBinding.btnVip.setOnClickListener {
            val bundle = Bundle()
            // Tags the VIP screen launch with the entry value "index_vip" under the shared log
            // key.
            bundle.putString(Constants.enterVipPayFromLogKey, "index_vip")
            navigateTo(VipOpenActivity::class.java, bundle)
        }

        mBinding.tabNormal.setOnClickListener {
            // Index 0 is the page built as SubMainVideoFragment(0), and index 1 (the dance tab) is
            // SubMainVideoFragment(1).
            mBinding.viewPager.currentItem = 0

            mBinding.tabNormal.setBackgroundResource(R.drawable.shape_btn_common)
            // A resource id of 0 clears the background, so only the selected tab stays
            // highlighted.
            mBinding.tabDance.setBackgroundResource(0)
        }

        mBinding.tabDance.setOnClickListener {
            mBinding.viewPager.currentItem = 1

            mBinding.tabNormal.setBackgroundResource(0)
            mBinding.tabDance.setBackgroundResource(R.drawable.shape_btn_common)
        }

        mBinding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
    }

    private fun setupPager() {
        // Adds exactly two pages, matching the two tab buttons that select indices 0 and 1.
        for (i in 0..1) {
            fragments?.add(SubMainVideoFragment(i))
        }
        // Setting a new adapter on each call makes ViewPager2 drop the old pages;
        // FragmentStateAdapter bound to this fragment keeps the pages in its child fragment
        // manager.
        mBinding.viewPager.adapter =
            object : FragmentStateAdapter(this@VideoFragment) {
                override fun createFragment(position: Int): Fragment {
                    // Returns the instance already in the list rather than a new one, so each
                    // position maps to its stored page.
                    return fragments!![position]
                }

                override fun getItemCount(): Int {
                    return fragments!!.size
                }
            }
    }

    override fun onResume() {
        super.onResume()
        if (UserMKHelper.getBoolean("APP_IS_VIP", false)) {
            mBinding.btnVip.visibility = View.INVISIBLE
        } else {
            mBinding.btnVip.visibility = View.VISIBLE
        }
    }

    override fun getViewModel(): Class<VideoViewModel> {
        return VideoViewModel::class.java
    }

    fun refresh() {
    }

    fun reload() {
        // Emptying the list means setupPager's two additions leave exactly two pages; without the
        // clear, each reload would append two more.
        if (fragments != null) {
            if (fragments!!.size > 0) {
                fragments?.clear()
            }
        }
        userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        refreshPager()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    // true为跳舞
    fun switchTab(isDance: Boolean) {
        if (isDance) {
            // Reuses the tab click handlers, so the page index and the tab highlight change
            // together; true selects the dance tab at index 1.
            mBinding.tabDance.performClick()
        } else {
            mBinding.tabNormal.performClick()
        }
    }

    private fun showScrollGuide() {
        // Shown once only, because the stored flag is set as soon as the guide appears and later
        // calls then skip it.
        val hasGuide = UserMKHelper.getBoolean("APP_HAS_GUIDE_VIDEO_SCROLL", false)
        if (!hasGuide) {
            mBinding.layoutScrollGuide.visibility = View.VISIBLE
            UserMKHelper.setBoolean("APP_HAS_GUIDE_VIDEO_SCROLL", true)
        }
    }

}
