/*
 * Shows a tabbed pager of image categories. startOperate asks the view model for the tab list, and
 * each tabList emission rebuilds the title indicator, the page-change listener and the pager
 * adapter in initMagicIndicator. The VIP icon is shown or hidden from the stored "APP_IS_VIP" flag
 * at start and on every resume, and tapping it opens MemberPayActivity. scheduleGuide can show a
 * one-time play guide animation three seconds later. The shared pageSelected flag, set by the page
 * listener, suppresses the guide once the user has switched pages.
 */
package com.torvevia.quyhe.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.MaterialTabBean
import com.torvevia.quyhe.databinding.FragmentXiezhenLayoutBinding
import com.torvevia.quyhe.model.VideoViewModel
import com.torvevia.quyhe.ui.activity.MemberPayActivity
import com.torvevia.quyhe.utlis.dpToPx
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

class ImageMainFragment : BaseFragment<FragmentXiezhenLayoutBinding, VideoViewModel>() {
    /**
     * Set to true on any page selection and never reset here; showPlayGuide reads it to decide
     * whether the guide may appear.
     */
    private var pageSelected: Boolean = false

    /**
     * Kept so the next rebuild can remove it first, so listeners do not pile up on the same
     * ViewPager.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Incremented on every rebuild and folded into the adapter's item ids.
     */
    private var pagerGeneration = 0

    override fun observeViewModel() {
        lifecycleScope.launch {
            // Null emissions are ignored; each non-null list replaces the whole pager.
            viewModel.tabList.observe(this@ImageMainFragment) { videos ->
                videos?.let { initMagicIndicator(it) }
            }
        }
    }


    override fun clickListener() {
        mBinding.ivVip.setOnClickListener {
            openMemberPay(it)
        }
    }

    fun openMemberPay(view: View) {
        val bundle = Bundle().apply {
            // The payment screen receives "index_vip" as its entry action.
            putString(YqhConstants.enterVipPayAction, "index_vip")
        }
        navigateTo(MemberPayActivity::class.java, bundle)
    }

    override fun startOperate() {
        // Requests tabs with argument 1; the result comes back through tabList, observed in
        // observeViewModel.
        viewModel.fetchTabList(1)
        // A missing flag reads as false, so the VIP icon is shown by default.
        if (UserMKHelper.getBoolean("APP_IS_VIP", false)){
            mBinding.ivVip.visibility = View.GONE
        }else{
            mBinding.ivVip.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeated on resume so the icon follows a VIP state that changed while this fragment was
        // paused.
        if (UserMKHelper.getBoolean("APP_IS_VIP", false)){
            mBinding.ivVip.visibility = View.GONE
        }else{
            mBinding.ivVip.visibility = View.VISIBLE
        }
    }

    fun refreshVideos(){
        // Same request as startOperate, so its emission rebuilds the pager and returns it to the
        // first tab.
        viewModel.fetchTabList(1)
    }

    fun scheduleGuide() {

        // The no-argument Handler uses the calling thread's looper, so call this from the main
        // thread.
        Handler().postDelayed(Runnable {
            showPlayGuide()
        }, 3000L)
    }

    // The play guide is shown only once, and only if the user has not switched pages yet
    fun showPlayGuide() {
        if (!pageSelected) {
            // The flag is written the first time the guide is shown, so every later call hides it.
            if (UserMKHelper.getBoolean("APP_HAS_SHOW_PLAY_GUIDE")) {
                mBinding.lavANim.visibility = View.GONE
            } else {
                mBinding.lavANim.visibility = View.VISIBLE
                UserMKHelper.put("APP_HAS_SHOW_PLAY_GUIDE", true)
            }
        } else {
            mBinding.lavANim.visibility = View.GONE
        }
    }


    /**
     * This runs on every tabList emission. Each call builds a new navigator and adapter and
     * replaces the page-change listener registered by the previous call.
     */
    fun initMagicIndicator(tabs: ArrayList<MaterialTabBean>) {
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Counts come from the tabs captured by this call, not from any later list.
                return tabs.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: ColorTransitionPagerTitleView =
                    ColorTransitionPagerTitleView(activity)
                simplePagerTitleView.setNormalColor(resources.getColor(R.color.color_99999B))
                simplePagerTitleView.setSelectedColor(resources.getColor(R.color.color_2B2A33))
                simplePagerTitleView.text = tabs[index].name
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.paint.isFakeBoldText = true
                simplePagerTitleView.setOnClickListener {
                    // Changing currentItem makes the pager fire onPageSelected, which then moves
                    // the indicator; the title does not select itself.
                    selectTab(index, it)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed width below, 30 dp converted to pixels,
                // instead of the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setLineWidth(requireContext().dpToPx(30))
                indicator.setColors(Color.parseColor("#FF00FF21"))

                return indicator
            }

            private fun selectTab(
                index: Int, it: View?
            ) {
                mBinding.viewPager.currentItem = index
            }

        }
        // Setting the navigator makes the indicator rebuild its titles from the new adapter.
        mBinding.magicIndicator.navigator = commonNavigator


        // Drops the listener from the previous rebuild before registering the new one.
        pageChangeListener?.let { mBinding.viewPager.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                pos: Int,
                posOff: Float,
                posPixel: Int
            ) {
                // The indicator does not watch the pager itself, so every scroll event is
                // forwarded to keep its line moving with the swipe.
                mBinding.magicIndicator.onPageScrolled(pos, posOff, posPixel)
            }

            override fun onPageSelected(pos: Int) {

                mBinding.magicIndicator.onPageSelected(pos)
                // A title tap also arrives here through currentItem, so any page switch, by swipe
                // or tap, hides the guide and keeps it from showing later.
                this@ImageMainFragment.pageSelected = true
                mBinding.lavANim.visibility = View.GONE
            }

            override fun onPageScrollStateChanged(state: Int) {
                mBinding.magicIndicator.onPageScrollStateChanged(state)
            }
        }
        mBinding.viewPager.addOnPageChangeListener(pageChangeListener!!)

        // One page fragment is built up front for each tab, and getItem hands them out by index.
        val xiezhenFragments = ArrayList<SecondYqhXiezhenFragment>()
        // Captured per rebuild so this adapter's ids differ from every earlier adapter's.
        val generation = ++pagerGeneration
        for (element in tabs) {
            xiezhenFragments.add(
                SecondYqhXiezhenFragment(
                    element
                )
            )
        }
        mBinding.viewPager.adapter = object : FragmentPagerAdapter(
            childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getItemId(position: Int): Long {
                // FragmentPagerAdapter tags fragments by this id and reuses a tagged fragment
                // instead of calling getItem. Putting the generation in the high 32 bits gives new
                // ids after each rebuild. For example, generation 2 at position 3 gives (2 shl 32)
                // or 3 = 8589934595.
                return (generation.toLong() shl 32) or position.toLong()
            }

            override fun getItem(position: Int): Fragment {
                return xiezhenFragments[position]
            }

        }
        // Every rebuild starts again on the first tab.
        mBinding.viewPager.currentItem = 0
    }


    override fun getViewModel(): Class<VideoViewModel> {
        return VideoViewModel::class.java
    }

}
