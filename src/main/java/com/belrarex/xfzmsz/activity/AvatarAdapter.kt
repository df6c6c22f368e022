/*
 * Shows each VideoBean as a rounded image cell. Each row is inflated from
 * item_name_and_avatar_layout, and binding loads the item's img into the ivBg view with Glide.
 */
package com.belrarex.xfzmsz.activity

import android.content.Context
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.bean.VideoBean

class AvatarAdapter : BaseQuickAdapter<VideoBean, QuickViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_name_and_avatar_layout, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoBean?) {
        // A null item loads nothing, so Glide starts no request for that row.
        item?.let {
            val imageView = holder.getView<RoundedImageView>(R.id.ivBg)
            Glide.with(context)
                .load(item.img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }
    }

}
