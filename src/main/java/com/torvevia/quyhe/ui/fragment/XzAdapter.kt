/*
 * Binds each video bean's img URL into a single rounded image through Glide, with a loading
 * placeholder and disk caching, and leaves the holder untouched for a null item.
 */
package com.torvevia.quyhe.ui.fragment

import android.content.Context
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.bean.VideoYqhBean

/**
 * 首页服装缩略图的适配器。
 */
class XzAdapter(private val fragment: HomeMainFragment) :
    BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {

    /**
     * One layout is used for every position, and viewType is ignored.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_home_cloth_layout, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoYqhBean?) {
        item ?: return
        val ivBg = holder.getView<RoundedImageView>(R.id.ivBg)
        // Loading through Glide into ivBg replaces any request still attached to a recycled
        // holder.
        Glide.with(fragment.requireContext()).load(item.img)
            .placeholder(R.mipmap.ic_img_loading)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBg)
    }
}
