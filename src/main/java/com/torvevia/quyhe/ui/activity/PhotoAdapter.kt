/*
 * Binds each clone tile in the list. The last position is drawn as the add tile, and every other
 * row loads its url with a loading placeholder and shows a check mark when isSel is set. Which
 * position is last comes from the activity's items rather than from the adapter's own list, so the
 * two must match.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.bean.AiCloneBean

/**
 * The activity is kept for Glide requests and for reading items.size during binding.
 */
class PhotoAdapter(private val activity: FsManagerActivity) : BaseQuickAdapter<AiCloneBean,  QuickViewHolder>() {
    override fun
            onBindViewHolder(holder: QuickViewHolder, position: Int, item: AiCloneBean?) {
        item?.let { item ->
            var ivImgae = holder.getView<RoundedImageView>(R.id.ivImage)
            var ivSel = holder.getView<ImageView>(R.id.ivSel)

            // The last row is the add tile. It shows a fixed icon, loads no url and hides the
            // check mark.
            if (position == activity.items.size - 1) {
                ivImgae.setImageResource(R.mipmap.ic_fs_manager_add)
                // The check mark visibility is set in both branches because holders are reused, so
                // an earlier row's visibility would otherwise carry over.
                ivSel.visibility = View.GONE
            } else {
                // The placeholder stays until the image loads. The check mark follows isSel, which
                // the activity changes before rebinding.
                Glide.with(activity).load(item.url).placeholder(R.mipmap.ic_img_loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImgae)
                if (item.isSel){
                    ivSel.visibility = View.VISIBLE
                }else{
                    ivSel.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_fs_manager_photo, parent)
    }


}
