/*
 * Loads background material tabs and shows them as a swipeable tab strip over a pager. initView
 * asks the view model for the tab list. observeViewModel watches tabLists and passes each non-null
 * list to initMagicIndicator. That method builds the title strip, links pager scrolling to the
 * indicator, and creates one SubBgFragment per tab. Tab clicks move the pager, and pager movement
 * moves the indicator, so both stay in step.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.MaterialTabBean
import com.torvevia.quyhe.databinding.ActivityGjChangeBgBinding
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.ui.fragment.SubBgFragment
import com.torvevia.quyhe.utlis.dpToPx
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 换背景页
 */
class GjChangeBgActivity : BaseMvvmActivity<ActivityGjChangeBgBinding, AiCreateViewModel>() {

    override fun getViewModelClass(): Class<AiCreateViewModel> = AiCreateViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.ivBack.setOnClickListener {
            finish()
        }

        // The result is not returned here; it arrives through tabLists, which observeViewModel is
        // watching.
        viewModel.fetchTabList(0, "gj_hbj")
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // The activity is the lifecycle owner, so updates are delivered only while it is
            // started. Each non-null emission rebuilds the navigator and the pager adapter.
            viewModel.tabLists.observe(this@GjChangeBgActivity) { tabList ->
                tabList?.let { initMagicIndicator(it) }
            }
        }
    }

    private fun initMagicIndicator(tabList: ArrayList<MaterialTabBean>) {
        var commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                if (tabList == null) {
                    return 0
                }
                return tabList.size
            }

            // Titles fade between the gray normal color and the dark selected color as the pager
            // swipes. A click calls setCurrentItem, and the page listener below then carries the
            // change back to the indicator.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(this@GjChangeBgActivity)
                simplePagerTitleView.normalColor =
                    getResources().getColor(R.color.color_99999B)
                simplePagerTitleView.selectedColor =
                    getResources().getColor(R.color.color_2B2A33)
                simplePagerTitleView.text = tabList.get(index).name
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.setOnClickListener { v ->
                    mBinding.viewPager.setCurrentItem(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator =
                    LinePagerIndicator(context)
                // MODE_EXACTLY gives the underline a fixed 16dp width instead of the title's
                // width. Its radius is half of its 4dp height, so both ends are fully rounded.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = this@GjChangeBgActivity.dpToPx(16).toFloat()
                indicator.lineHeight = this@GjChangeBgActivity.dpToPx(4).toFloat()
                indicator.roundRadius = this@GjChangeBgActivity.dpToPx(2).toFloat()
                indicator.setColors(Color.parseColor("#7CF968"))
                return indicator
            }
        }
        mBinding.magicIndicator.navigator = commonNavigator
        // The MagicIndicator does not watch the pager itself, so every scroll, selection and state
        // callback is forwarded to it.
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                mBinding.magicIndicator.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                mBinding.magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                mBinding.magicIndicator.onPageScrollStateChanged(state)
            }

        })

        // Fragments are built in the same order as the titles, so index i in the strip and in the
        // pager both refer to tabList[i].
        var fragmentList = ArrayList<SubBgFragment>()
        for (tab in tabList) {
            fragmentList.add(SubBgFragment(tab))
        }

        mBinding.viewPager.adapter = object :
            FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getItem(position: Int): Fragment {
                return fragmentList.get(position)
            }

            override fun getCount(): Int {
                // This equals fragmentList.size, because the loop above adds exactly one fragment
                // per tab.
                return tabList.size
            }

        }
        mBinding.viewPager.setCurrentItem(0)
        // Setting the limit to the tab count keeps every page alive. For example, with 5 tabs, up
        // to 5 pages are kept on each side of the current page. If the list is empty, ViewPager
        // raises the limit to its minimum of 1.
        mBinding.viewPager.offscreenPageLimit = tabList.size;
    }
}
