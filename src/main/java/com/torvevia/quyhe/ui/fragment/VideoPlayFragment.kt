/*
 * Hosts two SubYqhVideoFragment pages, with indexes 0 and 1, in a ViewPager2 that ignores swipes
 * and is switched through the tvSing and tvDance buttons. startOperate creates the fragments list,
 * sets the VIP icon from the stored flag and builds the pager; refresh clears the list and builds
 * it again. The sing and dance handlers move the pager and swap the highlight background between
 * the two buttons. selectTab drives the same path by simulating a click. Other views open the
 * material screen or the membership payment screen, or hide the guide overlay.
 */
package com.torvevia.quyhe.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.databinding.FragmentHomeVideoBinding
import com.torvevia.quyhe.model.VideoViewModel
import com.torvevia.quyhe.ui.activity.MemberPayActivity
import com.torvevia.quyhe.ui.activity.YqhSucaiActivity

class VideoPlayFragment : BaseFragment<FragmentHomeVideoBinding, VideoViewModel>() {

    var fragments: ArrayList<Fragment>? = null
    var userSex = 0
    var danceMode = false

    private fun onSucaiClick(view: View) {
        navigateTo(YqhSucaiActivity::class.java)
    }

    private fun onHideGuide(view: View) {
        mBinding.rlGuideVideo.visibility = View.GONE
    }

    private fun onVipClick(view: View) {
        val bundle = Bundle()
        // The string goes into the bundle handed to navigateTo, under the key held in
        // YqhConstants.enterVipPayAction.
        bundle.putString(YqhConstants.enterVipPayAction, "index_vip")
        navigateTo(MemberPayActivity::class.java, bundle)
    }

    private fun onShowTabOne(view: View) {
        // Page 0 is the SubYqhVideoFragment built with index 0.
        mBinding.viewPager.currentItem = 0
        mBinding.tvSing.setBackgroundResource(R.drawable.shape_btn_common)
        mBinding.tvDance.setBackgroundResource(0)
    }

    private fun onShowTabTwo(view: View) {
        mBinding.viewPager.currentItem = 1
        mBinding.tvSing.setBackgroundResource(0)
        mBinding.tvDance.setBackgroundResource(R.drawable.shape_btn_common)
    }

    override fun clickListener() {
        mBinding.tvSucai.setOnClickListener { onSucaiClick(it) }
        mBinding.rlGuideVideo.setOnClickListener { onHideGuide(it) }
        mBinding.ivVip.setOnClickListener { onVipClick(it) }
        mBinding.tvSing.setOnClickListener { onShowTabOne(it) }
        mBinding.tvDance.setOnClickListener { onShowTabTwo(it) }
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
    }

    /**
     * Shows the overlay only once, because the flag is written as soon as the overlay appears and
     * later calls then skip it.
     */
    fun showGuideOnce() {
        if (!UserMKHelper.getBoolean("APP_HAS_GUIDE_VIDEO_SCROLL", false)) {
            mBinding.rlGuideVideo.visibility = View.VISIBLE
            UserMKHelper.put("APP_HAS_GUIDE_VIDEO_SCROLL", true)
        }
    }

    fun populateFragments() {
        for (i in 0 until 2) {
            // The index given to each page decides which tab list that page requests: 0 for page
            // 0, 1 for page 1.
            fragments?.add(SubYqhVideoFragment(i))
        }
        mBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments!!.size

            override fun createFragment(position: Int): Fragment = fragments!![position]
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so the icon hides once the stored VIP flag becomes true.
        if (UserMKHelper.getBoolean("APP_IS_VIP", false)) {
            mBinding.ivVip.visibility = View.INVISIBLE
        } else {
            mBinding.ivVip.visibility = View.VISIBLE
        }
    }

    fun refresh() {
        // Clears the old pages first, because populateFragments only appends; without this the
        // list would hold four pages instead of two.
        if (fragments != null && fragments!!.size > 0) {
            fragments!!.clear()
        }
        userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        setupPager()
    }

    fun selectTab(isDance: Boolean) {
        if (isDance) {
            // performClick runs the same listener as a tap, so the pager and the button
            // backgrounds change together.
            mBinding.tvDance.performClick()
        } else {
            mBinding.tvSing.performClick()
        }
    }

    override fun startOperate() {
        userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        fragments = ArrayList()
        if (UserMKHelper.getBoolean("APP_IS_VIP", false)) {
            mBinding.ivVip.visibility = View.INVISIBLE
        } else {
            mBinding.ivVip.visibility = View.VISIBLE
        }
        // With swiping off, the page changes only when currentItem is set, as the tab buttons do.
        mBinding.viewPager.isUserInputEnabled = false
        setupPager()
    }

    override fun getViewModel(): Class<VideoViewModel> = VideoViewModel::class.java

    fun setupPager() {
        populateFragments()
    }

    override fun observeViewModel() {}

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    fun onHook() {}
}
