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
import com.lzf.easyfloat.utils.DisplayUtils
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.MainActivity
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.HomeBannerBean
import com.belrarex.xfzmsz.databinding.ActivitySearchBinding
import com.belrarex.xfzmsz.model.HomeViewModel

import kotlinx.coroutines.launch

class SearchActivity : BaseMvvmActivity<ActivitySearchBinding, HomeViewModel>() {

    val searchAdapter = object : BaseQuickAdapter<HomeBannerBean, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_search_list_adapter, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HomeBannerBean?) {
            item?.let {
                holder.setText(R.id.tvWord, it.title)
                holder.r(R.id.ivHot, it.is_hot == 1)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.rvSearch.adapter = searchAdapter
        initListeners()

        viewModel.fetchSearchConfig()
    }

    fun initBanner(bannerBean: HomeBannerBean) {
        Glide.with(this).load(bannerBean.img).into(mBinding.ivBanner)
        val radius = DisplayUtils.a(this, 10f)
        mBinding.ivBanner.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline is rebuilt from the view's current size, so the rounded corners
                // follow any change in layout.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without clipping, the outline only shapes the shadow and the image keeps square corners.
        mBinding.ivBanner.clipToOutline = true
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
        // Type 1 opens jump_url in a web page, type 3 picks a screen by func, and any other type
        // opens nothing before the screen closes.
        if (bannerBean.type == 1) {
            val bundle = Bundle().apply {
                putString("url", bannerBean.jump_url)
            }
            navigateTo(WebViewActivity::class.java, bundle)
        } else if (bannerBean.type == 3) {
            // A func outside 1 to 12 matches no branch, so nothing opens but finish() still runs.
            when (func) {
                1 -> navigateTo(VideoEffectsActivity::class.java)
                2 -> {
                    val bundle = Bundle().apply {
                        // OldPicFixActivity and TimeTravelActivity each serve several modes, told
                        // apart by makeType.
                        putString("makeType", "xiufu")
                    }
                    navigateTo(OldPicFixActivity::class.java, bundle)
                }
                3 -> {
                    val bundle = Bundle().apply {
                        // MainActivity opens the tab given by this index: func 3 selects 1 and
                        // func 6 selects 2.
                        putInt(Constants.jumpTabIndexKey, 1)
                    }
                    navigateTo(MainActivity::class.java, bundle)
                }
                4 -> navigateTo(CardPhotoActivity::class.java)
                5 -> {
                    val bundle = Bundle().apply {
                        putString("makeType", "nianqing")
                    }
                    navigateTo(TimeTravelActivity::class.java, bundle)
                }
                6 -> {
                    val bundle = Bundle().apply {
                        putInt(Constants.jumpTabIndexKey, 2)
                    }
                    navigateTo(MainActivity::class.java, bundle)
                }
                7 -> navigateTo(HairEditActivity::class.java)
                8 -> {
                    val bundle = Bundle().apply {
                        putString("makeType", "biaoqing")
                    }
                    navigateTo(TimeTravelActivity::class.java, bundle)
                }
                9 -> {
                    val bundle = Bundle().apply {
                        putString("makeType", "manhua")
                    }
                    navigateTo(TimeTravelActivity::class.java, bundle)
                }
                10 -> navigateTo(MagicVideoActivity::class.java)
                11 -> navigateTo(NameAndAvatarActivity::class.java)
                12 -> {
                    val bundle = Bundle().apply {
                        putString("makeType", "meiyan")
                    }
                    navigateTo(OldPicFixActivity::class.java, bundle)
                }
            }
        }
        // This runs after navigateTo, so the new screen is started before this one closes.
        finish()
    }

    private fun onBannerClick(bannerBean: HomeBannerBean, view: View) {
        navigateByBanner(bannerBean)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The cast holds because this adapter only ever holds HomeBannerBean items.
        val item = adapter.items[i] as HomeBannerBean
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
            // With the activity as owner, updates arrive only while it is started and the observer
            // is dropped when it is destroyed.
            viewModel.searchConfig.observe(this@SearchActivity) { bean ->
                bean?.let {
                    // Only the first banner is shown, so the banner list must hold at least one
                    // entry.
                    initBanner(it.banner[0])
                    // The whole list is replaced on each update.
                    searchAdapter.submitList(it.more)
                }
            }
        }
    }
}
