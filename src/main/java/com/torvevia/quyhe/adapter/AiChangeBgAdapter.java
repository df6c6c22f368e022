/*
 * Shows one image per entry of bgList. onCreateViewHolder inflates a page and its holder finds
 * ivBg once; onBindViewHolder loads that entry's image into it with Glide. getItemCount reads the
 * list on every call.
 */
package com.torvevia.quyhe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvevia.quyhe.R;
import com.torvevia.quyhe.bean.VideoYqhBean;

import java.util.List;

/**
 * Pages of the AI background screen: one background image per page, in list order, so a page
 * position is also the index in the list.
 */
public class AiChangeBgAdapter extends RecyclerView.Adapter<AiChangeBgAdapter.ViewHolder> {

    /**
     * Public and stored without copying, so callers may change it, but they must notify the
     * adapter afterwards or the item count and the bound pages drift apart.
     */
    public List<VideoYqhBean> bgList;

    public AiChangeBgAdapter(List<VideoYqhBean> bgList) {
        this.bgList = bgList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_ai_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoYqhBean bean = bgList.get(position);
        // Glide shows the loading placeholder until the image arrives, and the ALL strategy keeps
        // both the source and the decoded image on disk, so paging back avoids a reload.
        Glide.with(holder.itemView.getContext()).load(bean.getImg())
                .placeholder(R.mipmap.ic_img_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivBg);
    }

    @Override
    public int getItemCount() {
        return bgList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivBg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so each rebind reuses the same ImageView.
            ivBg = itemView.findViewById(R.id.ivBg);
        }
    }
}
