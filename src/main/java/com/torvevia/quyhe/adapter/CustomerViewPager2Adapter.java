/*
 * Adapter that shows one looping guide video per page and takes its page count from the size of
 * data. Each bind passes the position to playGuideVideo. That method maps positions 0, 1 and 2 to
 * bundled raw videos, sets the chosen one as the VideoView source, crops it to fill when prepared,
 * and restarts it on completion. Only position 0 starts playing during bind. Any other position
 * gets no source at all.
 */
package com.torvevia.quyhe.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvevia.quyhe.R;

import java.util.List;

public class CustomerViewPager2Adapter extends RecyclerView.Adapter<CustomerViewPager2Adapter.ViewHolder> {

    /**
     * Only the size of this list is read, in getItemCount. The Integer values themselves never
     * pick a video.
     */
    public final List<Integer> data;
    public CustomerViewPager2Adapter(List<Integer> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public CustomerViewPager2Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_indictor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerViewPager2Adapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public VideoView videoView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.videoView);
        }

        /**
         * Static accessor that the completion listener uses to reach this holder's VideoView.
         */
        public static VideoView getVideoView(ViewHolder viewHolder) {
            return viewHolder.videoView;
        }

        public final void playGuideVideo(int position){
            // Stays empty for any position outside 0 to 2, so the setup below is skipped for those
            // positions.
            String videoPath = "";

            if(position == 0){
                // An android.resource URI made of the app package name and the raw resource id.
                videoPath = "android.resource://" + itemView.getContext().getPackageName() + "/" + R.raw.ic_guide_sing_video;
            }else if(position == 1){
                videoPath = "android.resource://" + itemView.getContext().getPackageName() + "/" + R.raw.ic_guide_xiezhen_video;
            }

            // A separate if rather than else-if, but the positions are exclusive, so the result is
            // the same.
            if(position == 2){
                videoPath = "android.resource://" + itemView.getContext().getPackageName() + "/" + R.raw.ic_guide_hair_video;
            }

            if(!TextUtils.isEmpty(videoPath)){
                Uri videoUri = Uri.parse(videoPath);// 生成视频URI
                videoView.setVideoURI(videoUri);// 设置VideoView播放视频源
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // 视频准备完成后，设置缩放模式
                        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    }
                });
                // 设置循环播放
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 视频播放完成后 再播放一次
                        getVideoView(ViewHolder.this).start(); // 循环播放
                    }
                });

                // Only the first page starts playing on bind. Other pages have their source and
                // listeners set but stay stopped.
                if(position == 0){
                    videoView.start();
                }
            }

        }

        /**
         * Runs on every bind, so a recycled holder gets its source and listeners replaced for the
         * new position.
         */
        public void bind(int position){
            playGuideVideo(position);
        }
    }
}
