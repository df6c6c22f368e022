/*
 * Shows outfit images whose items are plain URL strings. Each row inflates item_home_cloth_layout
 * and loads the string into a RoundedImageView through Glide, using the owning fragment's context.
 * No outline code is set here, unlike the video adapters.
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

class ClothAdapter(private val homeFragment: HomeMainFragment) : BaseQuickAdapter<String, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_home_cloth_layout, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        // A null item leaves the recycled row untouched, so it keeps whatever image it showed
        // before.
        item?.let {
            val img = holder.getView<RoundedImageView>(R.id.ivBg)
            // requireContext needs the fragment to be attached. The placeholder stays until the
            // load finishes, and ALL caches the source and transformed images on disk.
            Glide.with(homeFragment.requireContext())
                .load(it)
                .placeholder(R.mipmap.ic_img_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img)
        }
    }

}
