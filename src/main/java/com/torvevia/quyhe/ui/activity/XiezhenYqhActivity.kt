/*
 * Shows a tabbed set of pages. The view model is asked for the tab list, and when the observed
 * list arrives, a title strip and a ViewPager are built with one SecondYqhXiezhenFragment per tab.
 * The strip and the pager stay in step both ways: tapping a title moves the pager, and a page
 * change listener passes scroll and selection events back to the indicator. A VIP button is shown
 * or hidden from the stored "APP_IS_VIP" flag, which is checked in both initView and onResume.
 * Tapping it opens the member payment screen.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.MaterialTabBean
import com.torvevia.quyhe.databinding.ActivityXiezhenLayoutBinding
import com.torvevia.quyhe.model.VideoViewModel
import com.torvevia.quyhe.ui.fragment.SecondYqhXiezhenFragment
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class XiezhenYqhActivity : BaseMvvmActivity<ActivityXiezhenLayoutBinding, VideoViewModel>(

) {
    /**
     * fetchTabList(1) only starts the load. The pages are built later, in the tabList observer set
     * up in observeViewModel.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 初始化点击事件
        mBinding.ivBack.setOnClickListener { onBackClick(it) }
        // 获取Tab列表数据
        viewModel.fetchTabList(1)

        // 初始化开通VIP按钮显示状态
        if (UserMKHelper.getBool("APP_IS_VIP", false)) {
            // INVISIBLE keeps the button's space in the layout, so the header does not shift when
            // the VIP flag changes.
            mBinding.ivVip.visibility = View.INVISIBLE
        } else {
            mBinding.ivVip.visibility = View.VISIBLE
        }

        // 设置开通VIP按钮点击事件
        setupVipButton()

    }


    override fun getViewModelClass(): Class<VideoViewModel> =
        VideoViewModel::class.java

    /**
     * 返回点击事件
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 设置开通VIP按钮点击事件
     */
    private fun setupVipButton() {
        mBinding.ivVip.setOnClickListener { view ->
            openVipPage(view)
        }
    }

    /**
     * 监听数据
     */
    override fun observeViewModel() {
        // The observer is bound to this activity's lifecycle. Null lists are skipped, and each
        // non-null list builds the navigator and pager again through initMagicIndicator.
        lifecycleScope.launch {
            //监听tab列表数据
            viewModel.tabList.observe(this@XiezhenYqhActivity) { tabList ->
                tabList?.let {
                    initMagicIndicator(it)
                }
            }
        }
    }


    /**
     * 开通VIP点击事件
     */
    private fun openVipPage(view: View) {
        // The payment screen gets the string "index_vip" under the ENTER_VIP_PAY_ACTION key.
        val bundle = android.os.Bundle()
        bundle.putString(YqhConstants.ENTER_VIP_PAY_ACTION, "index_vip")
        navigateTo(MemberPayActivity::class.java, bundle)
    }


    /**
     * 初始化MagicIndicator
     */
    private fun initMagicIndicator(tabs: ArrayList<MaterialTabBean>) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The title count matches the pager's getCount, so the title at each index lines
                // up with the fragment at the same position.
                return if (tabs == null) 0 else tabs.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // The title's color blends between normalColor and selectedColor as the indicator
                // reports scroll progress.
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(this@XiezhenYqhActivity)
                //定义字体颜色
                colorTransitionPagerTitleView.normalColor = resources.getColor(R.color.color_99999B)
                colorTransitionPagerTitleView.selectedColor = resources.getColor(R.color.color_2B2A33)

                colorTransitionPagerTitleView.text = tabs[index].name
                //定义字体大小
                colorTransitionPagerTitleView.textSize = 16f
                colorTransitionPagerTitleView.setOnClickListener {
                    // Moving the pager here also fires its page change listener, which updates the
                    // indicator's selection.
                    mBinding.viewPager.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                //线形指示器

                val indicator = LinePagerIndicator(context)
                //指示器模式，MODE_WRAP_CONTENT随包裹内容，MODE_MATCH_EDGE铺满全宽，MODE_EXACTLY指定宽
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                //定义指示器颜色
                indicator.setColors(Color.parseColor("#00000000"))
                // The line color has zero alpha, so the line is never seen and only the title
                // color marks the selected tab.
                return indicator
            }

        }
        mBinding.magicIndicator.setNavigator(commonNavigator)
        // Without this forwarding, swiping pages would leave the title strip's highlight where it
        // was.
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                mBinding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mBinding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)

            }

            override fun onPageSelected(position: Int) {
                mBinding.magicIndicator.onPageSelected(position)
            }

        })

        // Fragments are made up front, one per tab in tab order, and getItem returns the instance
        // at that position.
        val listFragment = ArrayList<SecondYqhXiezhenFragment>()
        for (index in tabs.indices) {
            val secondYqhXiezhenFragment = SecondYqhXiezhenFragment(
                bean = tabs[index]
            )
            listFragment.add(secondYqhXiezhenFragment)
        }

        mBinding.viewPager.adapter = object : FragmentPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount() = tabs.size

            override fun getItem(position: Int) = listFragment[position]
        }

        // An empty tab list gives both adapters a count of zero, so no titles or pages are shown.
        mBinding.viewPager.currentItem = 0

    }


    /**
     * The flag is read again here, so a change made while this screen was in the background shows
     * up when it comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        if (UserMKHelper.getBool("APP_IS_VIP", false)) {
            mBinding.ivVip.visibility = View.INVISIBLE
        } else {
            mBinding.ivVip.visibility = View.VISIBLE
        }
    }


}
