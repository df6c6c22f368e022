/*
 * Shows a search screen built from the view model's search config. initView attaches the list
 * adapter and click listeners, then asks the view model to fetch the config. When the LiveData
 * observed in observeViewModel delivers a bean, its first banner entry drives a rounded banner
 * image and its more list fills the adapter. A tap on the banner or on any list row goes through
 * navigateByBanner, which picks a destination activity from the bean's type and func and then
 * closes this screen.
 */
package com.belrarex.xfzmsz.activity

import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.content.Context

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.torvevia.okfloat.utils.DisplayUtils
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.MainActivity
import com.belrarex.xfzmsz.R
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.HomeBannerBean
import com.belrarex.xfzmsz.databinding.ActivitySearchBinding
import com.torvevia.quyhe.model.HomeViewModel
import com.torvevia.quyhe.ui.activity.FixOldImageActivity
import com.torvevia.quyhe.ui.activity.HairYqhMakeActivity
import com.torvevia.quyhe.ui.activity.IdCardActivity
import com.torvevia.quyhe.ui.activity.MagicVideoActivity
import com.torvevia.quyhe.ui.activity.MakeTexiaoPlayActivity
import com.torvevia.quyhe.ui.activity.NameAvatarDetailActivity
import com.torvevia.quyhe.ui.activity.TimeCrossActivity
import com.torvevia.quyhe.ui.activity.WebActivity

import kotlinx.coroutines.launch

class SearchActivity : BaseMvvmActivity<ActivitySearchBinding, HomeViewModel>() {

    /**
     * Rows are HomeBannerBean items, the same type as the banner, so a row tap can reuse the
     * banner navigation.
     */
    val searchAdapter = object : BaseQuickAdapter<HomeBannerBean, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_search_list_adapter, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HomeBannerBean?) {
            // A null item leaves the holder's views as they are.
            item?.let {
                holder.setText(R.id.tvWord, it.title)
                // The hot marker shows only when is_hot equals 1, and any other value hides it.
                holder.setVisible(R.id.ivHot, it.is_hot == 1)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.rvSearch.adapter = searchAdapter
        initListeners()

        // The result does not come back here; it arrives through getSearchConfig, which is
        // observed in observeViewModel.
        viewModel.fetchSearchConfig()
    }

    fun initBanner(bannerBean: HomeBannerBean) {
        Glide.with(this).load(bannerBean.img).into(mBinding.ivBanner)
        val radius = DisplayUtils.dp2px(this, 10f)
        mBinding.ivBanner.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline reads the view's size each time it is queried, so the rounded
                // rectangle follows later layout changes.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without clipToOutline, the outline would not clip the image, and its corners would stay
        // square.
        mBinding.ivBanner.clipToOutline = true
        // A later call replaces this listener, so a click always uses the most recently bound
        // bean.
        mBinding.ivBanner.setOnClickListener { onBannerClick(bannerBean, it) }
    }

    fun initListeners() {
        mBinding.ivBack.setOnClickListener { onBackClick(it) }
        mBinding.btnSearch.setOnClickListener { onSearchClick(it) }
        mBinding.btnClear.setOnClickListener { onClearClick(it) }
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    // Opens the target of the banner, then closes the search screen in every case
    fun navigateByBanner(bannerBean: HomeBannerBean) {
        val func = bannerBean.func
        // Type 1 opens jump_url in a web page, and type 3 picks a screen by func. Any other type
        // opens nothing and only reaches finish.
        if (bannerBean.type == 1) {
            val bundle = Bundle().apply {
                putString("url", bannerBean.jump_url)
            }
            navigateTo(WebActivity::class.java, bundle)
        } else if (bannerBean.type == 3) {
            // A func outside 1 to 12 matches no branch, so the screen just closes.
            when (func) {
                1 -> navigateTo(MakeTexiaoPlayActivity::class.java)
                2 -> {
                    val bundle = Bundle().apply {
                        // FixOldImageActivity and TimeCrossActivity each serve several modes, told
                        // apart by makeType.
                        putString("makeType", "xiufu")
                    }
                    navigateTo(FixOldImageActivity::class.java, bundle)
                }
                3 -> {
                    val bundle = Bundle().apply {
                        // Func 3 and func 6 both open MainActivity and differ only in the tab
                        // value under jumpTabKey: 1 for func 3 and 2 for func 6.
                        putInt(YqhConstants.jumpTabKey, 1)
                    }
                    navigateTo(MainActivity::class.java, bundle)
                }
                4 -> navigateTo(IdCardActivity::class.java)
                5 -> {
                    val bundle = Bundle().apply {
                        putString("makeType", "nianqing")
                    }
                    navigateTo(TimeCrossActivity::class.java, bundle)
                }
                6 -> {
                    val bundle = Bundle().apply {
                        putInt(YqhConstants.jumpTabKey, 2)
                    }
                    navigateTo(MainActivity::class.java, bundle)
                }
                7 -> navigateTo(HairYqhMakeActivity::class.java)
                8 -> {
                    val bundle = Bundle().apply {
                        putString("makeType", "biaoqing")
                    }
                    navigateTo(TimeCrossActivity::class.java, bundle)
                }
                9 -> {
                    val bundle = Bundle().apply {
                        putString("makeType", "manhua")
                    }
                    navigateTo(TimeCrossActivity::class.java, bundle)
                }
                10 -> navigateTo(MagicVideoActivity::class.java)
                11 -> navigateTo(NameAvatarDetailActivity::class.java)
                12 -> {
                    val bundle = Bundle().apply {
                        putString("makeType", "meiyan")
                    }
                    navigateTo(FixOldImageActivity::class.java, bundle)
                }
            }
        }
        // Because finish runs after the new screen starts, pressing back there returns to the
        // screen before search, not to search.
        finish()
    }

    private fun onBannerClick(bannerBean: HomeBannerBean, view: View) {
        navigateByBanner(bannerBean)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row is read from the list last given to submitList and cast back to HomeBannerBean,
        // matching the adapter's item type.
        val item = adapter.items[position] as HomeBannerBean
        navigateByBanner(item)
    }

    private fun onSearchClick(view: View) {
    }

    private fun onClearClick(view: View) {
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // The observer is tied to this activity's lifecycle, so updates arrive only while it
            // is active and stop when it is destroyed.
            viewModel.getSearchConfig().observe(this@SearchActivity) { bean ->
                bean?.let {
                    // Only the first banner entry is shown; any further entries are ignored.
                    initBanner(it.banner[0])
                    searchAdapter.submitList(it.more)
                }
            }
        }
    }
}
