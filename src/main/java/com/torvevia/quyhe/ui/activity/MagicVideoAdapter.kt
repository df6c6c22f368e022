/*
 * Binds each VideoYqhBean's cover into the item's ivBg image view with Glide, clipped to 16dp
 * rounded corners. Each item is inflated from item_magic_video_layout; item taps are handled by
 * the listener the hosting activity sets on this adapter.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.torvevia.okfloat.utils.DisplayUtils
import com.torvevia.quyhe.R
import com.torvevia.quyhe.bean.VideoYqhBean

class MagicVideoAdapter : BaseQuickAdapter<VideoYqhBean, QuickViewHolder>()
{
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoYqhBean?) {
        // A null item leaves the holder as it was, with no image load and no clipping applied.
        if (item != null) {
            val img = holder.getView<ImageView>(R.id.ivBg)
            // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk, so
            // rebinding the same URL can skip the network.
            Glide.with(context).load(item.img).diskCacheStrategy(DiskCacheStrategy.ALL).into(img)

            val itemContext = holder.itemView.context
            val radius = DisplayUtils.dp2px(itemContext, 16f)
            // Clip the cover image to rounded corners
            img.outlineProvider = object : ViewOutlineProvider() {
                // Reads the view's current width and height each time the outline is queried, so
                // the rounded shape follows later size changes.
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
                }
            }
            // The outline by itself only shapes shadows; clipToOutline is needed for the drawn
            // image to be cut to the rounded corners.
            img.clipToOutline = true
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        // The context parameter is unused because the holder inflates the layout from parent.
        return QuickViewHolder(R.layout.item_magic_video_layout, parent)
    }
}
