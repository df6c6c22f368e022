/*
 * Shows avatar templates fetched for the user's stored sex and opens the editor for the chosen
 * one. initView attaches the adapter and requests config 15 with the sex value. observeViewModel
 * feeds each non-null xiezhenConfigs list into the adapter. A tap logs a click event, then sends
 * the item's img as "avatarUrl" to MakeNameAndAvatarActivity.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.torlavik.common.utlis.UserMKHelper
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.databinding.ActivityNameAndAvatarBinding
import com.torvevia.quyhe.model.AiCreateViewModel
import kotlinx.coroutines.launch

/**
 * 起名头像首页
 */
class NameAvatarDetailActivity :
    BaseMvvmActivity<ActivityNameAndAvatarBinding, AiCreateViewModel>() {

    private val itemAdapter = BzAdapter()

    override fun getViewModelClass(): Class<AiCreateViewModel> =
        AiCreateViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.rvList.adapter = itemAdapter
        mBinding.ivBack.setOnClickListener { onBackClick(it) }
        setupItemClick()

        val sex = UserMKHelper.decodeInt("APP_USER_SEX", 0)
        // Any stored value other than 1, including the default 0, maps to 0, so only 0 or 1 is
        // ever sent.
        val sexValue = if (sex == 1) 1 else 0
        viewModel.fetchXiezhenConfig(15, sexValue)
    }

    override fun observeViewModel() {
        // observe is not a suspend call, so the launch only wraps the registration; updates then
        // arrive while the activity's lifecycle is active.
        lifecycleScope.launch {
            viewModel.xiezhenConfigs.observe(this@NameAvatarDetailActivity) { list ->
                list?.let { itemAdapter.submitList(it) }
            }
        }
    }

    fun onBackClick(view: View) {
        finish()
    }

    private fun setupItemClick() {
        itemAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    /**
     * 起名模板头像
     */
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        viewModel.reportEvent(
            EventUploadYqhBean(
                "page_click", "click", "姓名头像", "列表"
            )
        )
        // The cast assumes the clicked adapter is itemAdapter, whose items are VideoYqhBean.
        val bean = adapter.items[position] as VideoYqhBean
        val bundle = Bundle()
        bundle.putString("avatarUrl", bean.img)
        navigateTo(MakeNameAndAvatarActivity::class.java, bundle)
    }

    /**
     * 头像列表适配器
     */
    class BzAdapter : BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_name_and_avatar_layout, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: VideoYqhBean?
        ) {
            // Null items return early, leaving whatever image the recycled view last held.
            item ?: return
            val img = holder.getView<RoundedImageView>(R.id.ivBg)
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so
            // scrolling back or reopening the list can load from cache.
            Glide.with(context)
                .load(item.img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img)
        }
    }
}
