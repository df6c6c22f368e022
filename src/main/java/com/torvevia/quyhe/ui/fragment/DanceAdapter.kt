/*
 * Fills the dance section with video items, using the same row layout and bind steps as the banner
 * video adapter. Each item's img is loaded through Glide with the fragment's context, and the
 * image view is clipped to a 10 dp rounded rectangle.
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

class DanceAdapter(private val homeFragment: HomeMainFragment) : BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_home_magic_layout, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoYqhBean?) {
        item?.let {
            val img = holder.getView<ImageView>(R.id.ivBg)
            // This throws if the fragment is detached when a row is bound. The placeholder covers
            // the load, and ALL caches the source and transformed images on disk.
            Glide.with(homeFragment.requireContext())
                .load(it.img)
                .placeholder(R.mipmap.ic_img_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img)
            val radius = DisplayUtils.dpToPx(
                holder.itemView.context,
                10f
            )
            // Width and height are read when the outline is requested, so the rounding follows the
            // view's laid-out size rather than its size at bind time.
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
            // This makes drawing follow the rounded outline; without it, only shadows would use
            // the outline.
            img.clipToOutline = true
        }
    }

}
