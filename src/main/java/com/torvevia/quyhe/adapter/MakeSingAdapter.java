package com.torvevia.quyhe.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvevia.quyhe.bean.VideoYqhBean;
import com.torvevia.quyhe.databinding.ItemMakeSingLayoutBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 pages of template videos. The hosting screen finds the current page's videoView and
 * plays it; this adapter only creates the pages and can pause all of them.
 */
public class MakeSingAdapter extends RecyclerView.Adapter<MakeSingAdapter.ViewHolder> {

    public List<VideoYqhBean> videoList;
    // Every page created so far, so pauseAll also reaches pages kept off screen.
    private final List<ViewHolder> holders = new ArrayList<>();

    public MakeSingAdapter(List<VideoYqhBean> videoList) {
        this.videoList = videoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMakeSingLayoutBinding binding = ItemMakeSingLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ViewHolder holder = new ViewHolder(binding);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Nothing to bind: the screen sets the video of the selected page when it is shown.
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public void pauseAll() {
        for (ViewHolder holder : holders) {
            if (holder.videoView.isPlaying()) {
                holder.videoView.pause();
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public VideoView videoView;

        public ViewHolder(@NonNull ItemMakeSingLayoutBinding binding) {
            super(binding.getRoot());
            videoView = binding.video;
        }
    }
}
