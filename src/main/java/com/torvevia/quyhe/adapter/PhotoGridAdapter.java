/*
 * Binds each Uri to a grid cell with Glide and adds one extra cell at position uris.size() while
 * fewer than maxCount photos are picked. getItemCount and onBindViewHolder share the rule that
 * positions below uris.size() are photos and the one after them is the add cell. Clicks go back to
 * the caller through the three listeners: add from the extra cell, delete and image with the
 * holder's current position.
 */
package com.torvevia.quyhe.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvevia.quyhe.R;
import com.torvevia.quyhe.databinding.ItemGridPhotoBinding;

import java.util.List;

/**
 * Grid of picked photos with an add tile after the last photo. The add tile disappears once
 * maxCount photos are picked. The list is the caller's own, so the caller changes it and then
 * notifies this adapter.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.ViewHolder> {

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    private final List<Uri> uris;
    /**
     * With maxCount 0 or less, an empty list gives zero items, so no add cell ever appears.
     */
    private final int maxCount;
    private final OnAddClickListener addListener;
    private final OnDeleteClickListener deleteListener;
    private final OnImageClickListener imageListener;

    public PhotoGridAdapter(List<Uri> uris, int maxCount, OnAddClickListener addListener,
                            OnDeleteClickListener deleteListener, OnImageClickListener imageListener) {
        this.uris = uris;
        this.maxCount = maxCount;
        this.addListener = addListener;
        this.deleteListener = deleteListener;
        this.imageListener = imageListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemGridPhotoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A position at or past uris.size() can only be the add cell, because getItemCount adds at
        // most one item beyond the list.
        if (position >= uris.size()) {
            // The add tile.
            holder.binding.ivImage.setImageResource(R.mipmap.ic_add_pic);
            holder.binding.ivDelete.setVisibility(View.GONE);
            // Rebinding replaces any image listener left from a photo cell; the delete icon keeps
            // its old listener but is GONE, so it cannot be tapped.
            holder.binding.ivImage.setOnClickListener(v -> addListener.onAddClick());
            return;
        }
        Glide.with(holder.itemView).load(uris.get(position)).into(holder.binding.ivImage);
        holder.binding.ivDelete.setVisibility(View.VISIBLE);
        // The position is read at click time, because removing a photo shifts the ones after it.
        holder.binding.ivDelete.setOnClickListener(v -> deleteListener.onDeleteClick(holder.getBindingAdapterPosition()));
        holder.binding.ivImage.setOnClickListener(v -> imageListener.onImageClick(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // With maxCount 9, three photos give 4 items (three photos plus the add cell) and nine
        // photos give 9 items with no add cell.
        return uris.size() < maxCount ? uris.size() + 1 : uris.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ItemGridPhotoBinding binding;

        public ViewHolder(@NonNull ItemGridPhotoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
