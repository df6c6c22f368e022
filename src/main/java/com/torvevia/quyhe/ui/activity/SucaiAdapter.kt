/*
 * Shows each material as an image in a rounded image view. If the item has a cover URL, Glide
 * loads that cover. If not, Glide decodes a frame from the item's video URL as a bitmap. That
 * request's target is kept in the view's tag, so the next bind of a reused holder can clear it
 * before starting its own load.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.bean.SucaiBean

class SucaiAdapter :
    BaseQuickAdapter<SucaiBean, QuickViewHolder>() {


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_my_sucai_layout, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: SucaiBean?) {
        if (item != null) {
            // Before loading, any frame request left on this recycled view is cleared, so a late
            // bitmap from an earlier item cannot replace the new image.
            val view = holder.getView<RoundedImageView>(R.id.ivBg)
            (view.getTag(R.id.ivBg) as? Target<*>)?.let { Glide.with(context).clear(it) }
            view.setTag(R.id.ivBg, null)
            if (TextUtils.isEmpty(item.cover)) {
                // No cover: load a frame from the video itself
                Glide.with(context).clear(view)
                // The target returned by into() is saved in the tag that the next bind reads and
                // clears.
                view.setTag(R.id.ivBg, Glide.with(context).asBitmap().diskCacheStrategy(
                    DiskCacheStrategy.ALL
                ).load(
                    Uri.parse(
                        item.url
                    )
                ).into(
                    SucaiCoverTarget(
                        view
                    )
                ))
            } else {
                // A view-based load lets Glide cancel the view's earlier request itself.
                Glide.with(context).load(item.cover
                ).diskCacheStrategy(
                    DiskCacheStrategy.ALL
                ).into(view)
            }
        }
    }
}
