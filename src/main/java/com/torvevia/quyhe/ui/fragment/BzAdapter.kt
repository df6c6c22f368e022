/*
 * Binds video items into a grid of rounded images. Each row inflates item_home_magic_layout, loads
 * the item's img through Glide using the owning fragment's context, and clips the image view to a
 * 10 dp rounded rectangle.
 */
package com.torvevia.quyhe.ui.fragment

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

class BzAdapter(private val homeFragment: HomeMainFragment) : BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_home_magic_layout, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoYqhBean?) {
        item?.let {
            val img = holder.getView<ImageView>(R.id.ivBg)
            // requireContext throws if the fragment is not attached, so binding has to happen
            // while it is. The placeholder shows until the load completes, and ALL keeps both the
            // source and the transformed image in the disk cache.
            Glide.with(homeFragment.requireContext())
                .load(it.img)
                .placeholder(R.mipmap.ic_img_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img)
            val radius = DisplayUtils.dpToPx(
                holder.itemView.context,
                10f
            )
            // The outline takes the view's size each time it is queried, so the corners still fit
            // after a resize; the captured radius stays fixed.
            img.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        0,
                        0,
                        view.width,
                        view.height,
                        radius
                    )
                }
            }
            // Without this flag the outline only shapes shadows, and the image would still draw
            // with square corners.
            img.clipToOutline = true
        }
    }

}
