/*
 * Shows hairstyle previews. The image URL is not stored on the item; it is built from the item
 * together with the sex and hair data held on the fragment. That is why HairEditObserver has to
 * write those fragment fields before it submits a list. Each image is clipped to a 10 dp rounded
 * rectangle.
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
import com.torvevia.quyhe.bean.HairYqhBean

class HairAdapter(private val homeFragment: HomeMainFragment) : BaseQuickAdapter<HairYqhBean, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_home_magic_layout, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HairYqhBean?) {
        item?.let {
            val img = holder.getView<ImageView>(R.id.ivBg)
            // A sex value of exactly 1 picks the male base URL and colour; any other value,
            // including the default 0, picks the female ones. The URL is base + folder + "/" +
            // colour + file_type, so a base of "B/", folder "f", colour "c" and type ".png" give
            // "B/f/c.png".
            val imgUrl = if (homeFragment.userSex == 1) {
                homeFragment.hairEditData?.male_url + it.folder + "/" + homeFragment.hairEditData?.male_color + it.file_type
            } else {
                homeFragment.hairEditData?.female_url + it.folder + "/" + homeFragment.hairEditData?.female_color + it.file_type
            }
            // requireContext needs the fragment to be attached. The placeholder shows until the
            // image is ready, and ALL caches both forms on disk.
            Glide.with(homeFragment.requireContext())
                .load(imgUrl)
                .placeholder(R.mipmap.ic_img_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img)
            val radius = DisplayUtils.dpToPx(
                holder.itemView.context,
                10f
            )
            // The outline reads the current view size on each request and reuses the captured
            // pixel radius.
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
            // Required for the rounded outline to actually clip the image's drawing.
            img.clipToOutline = true
        }
    }

}
