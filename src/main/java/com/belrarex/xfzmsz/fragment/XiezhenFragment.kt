/*
 * Builds a tab strip and a matching pager from a list of tab titles supplied by the view model.
 * startOperate asks the view model to load the list, and refreshData asks again. Each non-null
 * list that tabList emits goes to setupTabs. setupTabs rebuilds the indicator, replaces the
 * pager's page-change listener and installs a new adapter with one SubXiezhenFragment per title. A
 * generation counter, raised on each rebuild, is folded into the item ids so pages from an earlier
 * list are not reused for a new one. The VIP button is hidden or shown from a stored flag at start
 * and on each resume.
 */
package com.belrarex.xfzmsz.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.torlavik.common.utlis.UserMKHelper
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.activity.VipOpenActivity
import com.belrarex.xfzmsz.base.BaseFragment
import com.belrarex.xfzmsz.databinding.FragmentXiezhenLayoutBinding
import com.belrarex.xfzmsz.model.VideoViewModel
import com.belrarex.xfzmsz.utlis.dp
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class XiezhenFragment : BaseFragment<FragmentXiezhenLayoutBinding, VideoViewModel>() {

    /**
     * Holds the listener added by the latest setupTabs so the next call can remove it; without
     * this, each rebuild would stack another listener sending the same scroll events to the
     * indicator.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Raised once per setupTabs call; it starts at 0, so the first adapter uses generation 1.
     */
    private var pagerGeneration = 0

    override fun clickListener() {
        mBinding.btnVip.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(Constants.enterVipPayFromLogKey, "index_vip")
            navigateTo(VipOpenActivity::class.java, bundle)
        }
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // launch runs on lifecycleScope's main dispatcher, where LiveData.observe must be
            // called; the observer is bound to this fragment's lifecycle.
            viewModel.tabList.observe(this@XiezhenFragment){
                if (it != null) {
                    setupTabs(it)
                }
            }
        }
    }

    override fun startOperate() {
        viewModel.loadTabList()
        if (UserMKHelper.getBoolean("APP_IS_VIP", false)) {
            // GONE also frees the button's layout space.
            mBinding.btnVip.visibility = View.GONE
        } else {
            mBinding.btnVip.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        if (UserMKHelper.getBoolean("APP_IS_VIP", false)) {
            mBinding.btnVip.visibility = View.GONE
        } else {
            mBinding.btnVip.visibility = View.VISIBLE
        }
    }

    override fun getViewModel(): Class<VideoViewModel> {
        return VideoViewModel::class.java
    }

    private fun setupTabs(list: ArrayList<String>) {
        // A new navigator is built on each call, so its adapter captures the current list.
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // One title per list entry, matching the count the pager adapter reports.
                return list?.size ?: 0
            }

            override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context).apply {
                mode = 2
                lineWidth = this@XiezhenFragment.dp(30)
                setColors(Color.parseColor("#FF00FF21"))
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ColorTransitionPagerTitleView(activity)
                clipPagerTitleView.normalColor = resources.getColor(R.color.color_99999B)
                clipPagerTitleView.selectedColor = resources.getColor(R.color.color_2B2A33)
                clipPagerTitleView.text = list!![index]
                clipPagerTitleView.textSize = 16f
                clipPagerTitleView.paint.isFakeBoldText = true
                clipPagerTitleView.setOnClickListener {
                    // Clicking a title moves the pager, and the page-change listener below then
                    // moves the indicator, so the two stay in step.
                    mBinding.viewPager.currentItem = index
                }
                return clipPagerTitleView
            }
        }

        mBinding.magicIndicator.navigator = commonNavigator
        // Each setupTabs call replaces the listener registered by the previous call.
        pageChangeListener?.let { mBinding.viewPager.removeOnPageChangeListener(it) }
        // Forwards pager scroll and selection events to the indicator, so its line follows a
        // swipe.
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                mBinding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset:
            Float, positionOffsetPixels: Int) {
                mBinding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                mBinding.magicIndicator.onPageSelected(position)
            }
        }.also { pageChangeListener = it })

        val fragments = ArrayList<SubXiezhenFragment>()
        // Captured as a local by this adapter, so later increments don't change the ids this
        // adapter reports.
        val generation = ++pagerGeneration
        for (element in list) {
            fragments.add(SubXiezhenFragment(element))
        }


        mBinding.viewPager.adapter =
            object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
                override fun getCount(): Int {
                    return list.size
                }

                override fun getItemId(position: Int): Long {
                    // The high 32 bits carry the generation and the low 32 bits the position; for
                    // example, generation 2 and position 1 give 2·2^32 + 1 = 8589934593.
                    // FragmentPagerAdapter names its fragments in the child fragment manager by
                    // this id. A new generation therefore gives new names, and the adapter calls
                    // getItem instead of reattaching a fragment built from an earlier list.
                    return (generation.toLong() shl 32) or position.toLong()
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }
            }

        // Resets to the first tab after every rebuild, so a refreshed list always opens on index
        // 0.
        mBinding.viewPager.currentItem = 0

    }

    fun refreshData() {
        // Asks for the tab list again; when tabList emits a non-null list, the observer passes it
        // to setupTabs, which rebuilds the tabs and pages.
        viewModel.loadTabList()
    }

}
