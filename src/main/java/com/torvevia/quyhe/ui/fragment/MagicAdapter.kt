/*
 * Binds video items into a row where one entry can act as a "more" tile. For that entry ivBg is
 * hidden and ivMore is shown; any other entry shows ivBg with its img loaded through Glide. Each
 * bind also clips ivBg to a rounded rectangle.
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

class MagicAdapter(private val homeFragment: HomeMainFragment) : BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_home_texiao_layout, parent)
    }


    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoYqhBean?) {
        item?.let {
            val img = holder.getView<ImageView>(R.id.ivBg)
            val moreIv = holder.getView<ImageView>(R.id.ivMore)
            // Both visibilities are set in each branch, because recycled rows keep the state from
            // their previous item.
            if (it.isAdd) {
                img.visibility = View.GONE
                moreIv.visibility = View.VISIBLE
            } else {
                img.visibility = View.VISIBLE
                moreIv.visibility = View.GONE
                // Only real entries load an image; the add tile never starts a Glide request.
                // requireContext needs the fragment to be attached.
                Glide.with(homeFragment.requireContext())
                    .load(it.img)
                    .placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img)

            }
            // The radius is the whole-pixel value from dpToPxInt converted to float, while the
            // other adapters pass dpToPx's result to the outline unchanged.
            val radius = DisplayUtils.dpToPxInt(
                holder.itemView.context,
                10f
            ).toFloat()
            // The outline is set even when ivBg is hidden, so the clip is already in place when a
            // recycled row becomes a real entry again.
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
            img.clipToOutline = true
        }
    }

}
