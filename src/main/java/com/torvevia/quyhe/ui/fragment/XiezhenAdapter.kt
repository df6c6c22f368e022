/*
 * Binds each video bean into a row of four rounded image slots and a name label for the home list.
 * Every slot's height is set to the fragment's smallItemHeight. The bean's link URLs then fill the
 * slots in order through Glide, and unused slots are cleared so recycled holders do not keep old
 * images. The label is hidden when sub_category_name is empty.
 */
package com.torvevia.quyhe.ui.fragment

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.bean.VideoYqhBean

/**
 * 首页写真列表的适配器，每项最多显示四张图和一个分类名。
 */
class XiezhenAdapter(private val fragment: HomeMainFragment) :
    BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {

    /**
     * Every position inflates the same item layout, and viewType is not used.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_home_xiezhen_layout, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoYqhBean?) {
        item ?: return
        val iv1 = holder.getView<RoundedImageView>(R.id.iv1)
        val iv2 = holder.getView<RoundedImageView>(R.id.iv2)
        val iv3 = holder.getView<RoundedImageView>(R.id.iv3)
        val iv4 = holder.getView<RoundedImageView>(R.id.iv4)
        (iv1.layoutParams as LinearLayout.LayoutParams).height = fragment.smallItemHeight
        (iv2.layoutParams as LinearLayout.LayoutParams).height = fragment.smallItemHeight
        (iv3.layoutParams as LinearLayout.LayoutParams).height = fragment.smallItemHeight
        (iv4.layoutParams as LinearLayout.LayoutParams).height = fragment.smallItemHeight
        // Slots beyond the link count have any pending Glide load cleared and their image emptied:
        // with 2 links, iv3 and iv4 are emptied, so a recycled holder shows no stale pictures.
        listOf(iv1, iv2, iv3, iv4).drop(item.link.size).forEach {
            Glide.with(fragment.requireContext()).clear(it)
            it.setImageDrawable(null)
        }
        // Only the first four links are shown, because an index of 4 or more matches no branch and
        // is skipped.
        item.link.forEachIndexed { index, url ->
            when (index) {
                0 -> Glide.with(fragment.requireContext()).load(url).placeholder(R.mipmap.ic_img_loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv1)
                1 -> Glide.with(fragment.requireContext()).load(url).placeholder(R.mipmap.ic_img_loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv2)
                2 -> Glide.with(fragment.requireContext()).load(url).placeholder(R.mipmap.ic_img_loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv3)
                3 -> Glide.with(fragment.requireContext()).load(url).placeholder(R.mipmap.ic_img_loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv4)
            }
        }
        val tv = holder.getView<TextView>(R.id.tvName)
        // The text is also reset when the label is hidden, so a recycled view carries no earlier
        // name.
        if (TextUtils.isEmpty(item.sub_category_name)) {
            tv.visibility = View.GONE
            tv.text = ""
        } else {
            tv.visibility = View.VISIBLE
            tv.text = item.sub_category_name
        }
    }
}
