/*
 * Adapter that shows each VideoYqhBean as a looping, round-cornered video that starts as soon as
 * it is bound. On bind it takes the first link of the bean and asks the app's proxy cache server
 * for a URL to play instead of that link. It sets that URL on the VideoView, crops the video to
 * fill once prepared, and restarts it on completion. It then clips the view to a rounded outline
 * with a radius of 12 dp. The holder also looks up a make-same image and a report text, which this
 * adapter does not set.
 */
package com.torvevia.quyhe.adapter;

import android.graphics.Outline;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvevia.okfloat.utils.DisplayUtils;
import com.torvevia.quyhe.R;
import com.torvevia.quyhe.YqhApplication;
import com.torvevia.quyhe.bean.VideoYqhBean;

import java.util.List;

public class ImageToSingAdapter  extends RecyclerView.Adapter<ImageToSingAdapter.ViewHolder> {

    /**
     * Both the item count and binding read this list, so each adapter position indexes it
     * directly.
     */
    public List<VideoYqhBean> videoList;

    public ImageToSingAdapter(List<VideoYqhBean> videoList) {
        this.videoList = videoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_sing_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoYqhBean videoYqhBean = videoList.get(position);
        // Needs at least one link, because an empty link list makes get(0) throw. The proxy URL
        // replaces the direct link as the video source.
        String proxyUrl = YqhApplication.Companion.getProxyCacheServer(holder.itemView.getContext()).getProxyUrl(videoYqhBean.getLink().get(0));

        holder.videoView.setVideoPath(proxyUrl);
        holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 视频准备完成后，设置缩放模式
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        });
        // 设置循环播放
        holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 视频播放完成后 再播放一次
                holder.videoView.start(); // 循环播放
            }
        });
        // 开始播放
        holder.videoView.start();

        // The corner radius of 12 dp converted to pixels, so the corners look the same on screens
        // of any density.
        int radius = DisplayUtils.INSTANCE.dpToPxInt(holder.itemView.getContext(), 12);
        // 使用 ViewOutlineProvider 实现圆角
        ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the current width and height when asked, so the rounded rect follows the
                // view's size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        };
        // 应用 ViewOutlineProvider
        holder.videoView.setOutlineProvider(outlineProvider);
        // Without clipToOutline the outline would only shape the shadow, and the video would keep
        // square corners.
        holder.videoView.setClipToOutline(true); // 启用裁剪功能
    }


    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public VideoView videoView;
        /**
         * Looked up here but not configured anywhere in this adapter.
         */
        public ImageView makeSameImage;
        public TextView reportText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.videoView);
            makeSameImage = itemView.findViewById(R.id.ivMakeSame);
            reportText = itemView.findViewById(R.id.tvReport);
        }
    }
}
