/*
 * Shows a list of AiCloneBean items as rounded image cells, each loaded from the item's url
 * through Glide with full disk caching.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Context
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.bean.AiCloneBean

class IdCardBzAdapter(private val activity: IdCardActivity) : BaseQuickAdapter<AiCloneBean, QuickViewHolder>() {
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: AiCloneBean?
    ) {
        // A null item loads nothing, so a recycled cell keeps whatever image it showed before.
        if (item != null) {
            val ivAvatar = holder.getView<RoundedImageView>(R.id.ivAvatar)
            // Glide is tied to the activity, so requests follow its lifecycle;
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
            Glide.with(activity).load(item.url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivAvatar)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder = QuickViewHolder(R.layout.item_fs_select_layout, parent)
}
