/*
 * Lists AiCloneBean images. Each row is inflated from item_fs_select_layout and loads the item's
 * URL into its rounded avatar view through Glide.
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

class HairYqhBzAdapter(val activity: HairYqhMakeActivity) :
    BaseQuickAdapter<AiCloneBean, QuickViewHolder>() {
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: AiCloneBean?
    ) {
        // A null item skips binding completely.
        item?.let {
            // Glide is bound to the activity, so loads follow its lifecycle. DiskCacheStrategy.ALL
            // caches both the source image and the decoded image.
            holder.getView<RoundedImageView>(R.id.ivAvatar).let { ivAvatar ->
                Glide.with(activity).load(item.url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivAvatar)
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_fs_select_layout, parent)
    }
}
