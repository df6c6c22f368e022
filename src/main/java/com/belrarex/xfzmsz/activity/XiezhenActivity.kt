/*
 * Shows a screen of swipeable tabbed pages whose titles come from the view model's tab list, plus
 * a back button and a VIP entry button. initView asks the view model to load the tabs and sets the
 * VIP button's visibility from a stored flag. When a non-null list arrives, observeViewModel
 * builds the title strip and a pager with one SubXiezhenFragment per title. Each tapped title
 * selects its page, and every pager scroll event is passed back to the strip so both stay in step.
 */
package com.belrarex.xfzmsz.activity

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
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.databinding.ActivityXiezhenLayoutBinding
import com.belrarex.xfzmsz.fragment.SubXiezhenFragment
import com.belrarex.xfzmsz.model.VideoViewModel
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import java.util.ArrayList

class XiezhenActivity : BaseMvvmActivity<ActivityXiezhenLayoutBinding, VideoViewModel>() {

    override fun getViewModelClass(): Class<VideoViewModel> = VideoViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.ivBack.setOnClickListener { finish() }
        // The loaded list is delivered through tabList, which observeViewModel listens to.
        viewModel.loadTabList()
        //开通VIP
        if (UserMKHelper.getBoolean("APP_IS_VIP", false)) {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the header
            // does not shift for VIP users.
            mBinding.ivVip.visibility = View.INVISIBLE
        } else {
            mBinding.ivVip.visibility = View.VISIBLE
        }
        initVipButton()
    }

    private fun initVipButton() {
        mBinding.ivVip.setOnClickListener {
            // Tags the VIP screen with where it was opened from, using the value "index_vip" under
            // the shared log key.
            val bundle = Bundle().apply { putString(Constants.enterVipPayFromLogKey, "index_vip") }
            navigateTo(VipOpenActivity::class.java, bundle)
        }
    }

    /**
     * The flag is read again on every resume, so a VIP state gained on another screen hides the
     * button when this one returns.
     */
    override fun onResume() {
        super.onResume()
        //开通VIP
        if (UserMKHelper.getBoolean("APP_IS_VIP", false)) {
            mBinding.ivVip.visibility = View.INVISIBLE
        } else {
            mBinding.ivVip.visibility = View.VISIBLE
        }
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // The observer follows this activity's lifecycle, and each non-null value rebuilds
            // both the title strip and the pages.
            viewModel.tabList.observe(this@XiezhenActivity) { titleTabs ->
                if (titleTabs != null) {
                    initMagicIndicator(titleTabs)
                }
            }
        }
    }

    private fun initMagicIndicator(titleTabs: ArrayList<String>) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Uses the same size as the pager adapter, so title i and page i always refer to the
            // same entry.
            override fun getCount(): Int {
                return titleTabs.size
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(this@XiezhenActivity)
                colorTransitionPagerTitleView.normalColor = resources.getColor(R.color.color_99999B)
                colorTransitionPagerTitleView.selectedColor = resources.getColor(R.color.color_2B2A33)
                colorTransitionPagerTitleView.text = titleTabs[i].toString()
                colorTransitionPagerTitleView.textSize = 16f
                // Only the pager is changed here; the strip then updates through the page-change
                // listener below.
                colorTransitionPagerTitleView.setOnClickListener { mBinding.viewPager.currentItem = i }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = 1
                // A fully transparent line means the selected tab is marked only by its title
                // colour.
                linePagerIndicator.setColors(Color.parseColor("#00000000"))
                return linePagerIndicator
            }
        }
        mBinding.magicIndicator.navigator = commonNavigator
        // Forwarding scroll offsets lets the title colours blend gradually while the user is
        // mid-swipe, not only on the final selection.
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mBinding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                mBinding.magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                mBinding.magicIndicator.onPageScrollStateChanged(state)
            }
        })
        // Fragments are created up front in title order, so getItem simply indexes into this list.
        val fragments = arrayListOf<SubXiezhenFragment>()
        titleTabs.forEach {
            fragments.add(SubXiezhenFragment(it))
        }
        mBinding.viewPager.adapter =
            object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int {
                    return titleTabs.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }
            }
        // Opens on the first title; for example, tabs ["A", "B"] start on A's page.
        mBinding.viewPager.currentItem = 0
    }
}
