/*
 * Plays a bundled guide video on a loop in a VideoView, with buttons to go back or move on to
 * CreateFsActivity. Playback starts in initView and again in onResume, and onPause pauses it while
 * it is playing. onStop stops it only if it is still playing.
 */
package com.torvevia.quyhe.ui.activity

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.databinding.ActivityFsGuideBinding

class FsGuideActivity : BaseMvvmActivity<ActivityFsGuideBinding, BaseViewModel>() {
    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java

    }

    override fun observeViewModel() {
    }

    override fun initView(savedInstanceState: Bundle?) {

        mBinding.ivBack.setOnClickListener {
            finish()
        }

        mBinding.tvCreate.setOnClickListener {
            navigateTo(CreateFsActivity::class.java, null, true)
        }
        // 加载本地视频
        val videoUri: Uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.home_fs_create_guide)
        mBinding.videoView.setVideoURI(videoUri)

        // 设置视频准备监听器
        mBinding.videoView.setOnPreparedListener { mediaPlayer: MediaPlayer ->
            // 设置视频缩放模式为填充
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        }

        // 设置视频播放完成监听器
        mBinding.videoView.setOnCompletionListener {
            // 视频播放完成后再次播放
            mBinding.videoView.start()
        }

        // 开始播放视频
        mBinding.videoView.start()
    }

    override fun onPause() {
        super.onPause()
        if (mBinding.videoView.isPlaying) {
            mBinding.videoView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes after onPause; on first show this runs after the start call in initView.
        mBinding.videoView.start()
    }

    override fun onStop() {
        super.onStop()
        // Android calls onPause before onStop, and onPause has already paused the video, so
        // isPlaying is usually false here and stopPlayback is skipped.
        if (mBinding.videoView.isPlaying) {
            mBinding.videoView.stopPlayback()
        }
    }
}
