/*
 * Shows a finished result by reading its URL and flags from the launching Intent, then either
 * playing it looped through the app's proxy cache or loading it with Glide, depending on the
 * content type. The fromType and needRemake flags decide which tab and remake controls appear.
 * Confirming a remake stores the current URL in Constants.currentUserId, which the video-tab
 * handler reads the next time this page opens with both flags false. Saving passes through
 * checkStoragePermission. On older Android that check can defer the download until
 * onRequestPermissionsResult repeats the same branch. DownloadManager is created only at the end
 * of initView, so the save helpers' safe calls do nothing before that.
 */
package com.belrarex.xfzmsz.activity

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.belrarex.xfzmsz.BaseApplication
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.databinding.ActivityMakeFinishBinding
import com.belrarex.xfzmsz.model.AiCreateViewModel
import com.belrarex.xfzmsz.utlis.DownloadManager
import com.belrarex.xfzmsz.utlis.WxLoginHelper

/**
 * 制作结果页：播放/预览生成结果，支持下载与保存到相册，提供再次制作入口。
 */
class MakeFinishActivity : BaseMvvmActivity<ActivityMakeFinishBinding, AiCreateViewModel>() {
    override fun observeViewModel() {

    }

    override fun getViewModelClass() = AiCreateViewModel::class.java

    private var videoPath: String = ""

    // 图片 URL 用于预览/下载展示
    private var imageUrl: String = ""

    // 下载工具
    private var downloadManager: DownloadManager? = null

    // 是否需要重新制作
    private var needRemake = false
    private var fromType = false

    // 请求码/预览类型
    private val PERMISSION_REQUEST_CODE = 100
    /**
     * Types 0 and 3 take the video path for preview, saving and permission retry; any other value
     * is treated as an image.
     */
    private var contentType: Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        // Wrapping the extra in a string template turns a missing extra into the literal text
        // "null" rather than a Kotlin null.
        imageUrl = "${intent.getStringExtra("imageUrl")}"
        contentType = intent.getIntExtra("type", 0)
        needRemake = intent.getBooleanExtra("needRemake", false)
        
        // fromType takes precedence over needRemake when the controls are shown or hidden below.
        fromType = intent.getBooleanExtra("fromType", false)

        mBinding.b.setOnClickListener { finish() }
        mBinding.h.setOnClickListener {
            when (contentType) {  //保存到相册
                0, 3 -> {
                    downloadVideo(imageUrl)
                }
                else -> {
                    downloadImage(imageUrl, false)
                }
            }

        }
        mBinding.d.setOnClickListener {  //分享
            // Frame extraction can fetch over the network, so it runs off the main thread and hops
            // back for the share call. The frame may be null if extraction fails, and it is passed
            // on as is.
            Thread {
                val frame = extractVideoFrame(imageUrl)
                runOnUiThread {
                    WxLoginHelper.shareVideo(
                        imageUrl,"我制作了一条视频，快来看一看吧~","影趣盒",frame
                    )
                }
            }.start()
        }
        mBinding.g.setOnClickListener {  //再次制作
            // The parameter string is sent as the single entry of the event's list before the
            // dialog opens, so the report goes out even if the user cancels.
            val param =
                "model_type=照片唱歌,main_task_id=${taskId},sub_task_index=1"
            viewModel.reportEvent(
                EventReportBean(
                    "page_click",
                    "click",
                    "点击重新生成按钮", "", listOf(param)
                )
            )
            showRemakeDialog()

        }
        mBinding.f.setOnClickListener {  //视频tap切换
            mBinding.f.setTextColor(resources.getColor(R.color.color_6FF5FF))
            mBinding.i.setTextColor(resources.getColor(R.color.white50))
            // mBinding.f is only made visible when needRemake is false, so a tap here in practice
            // loads Constants.currentUserId.
            val url = if (needRemake) imageUrl else Constants.currentUserId
            val proxyUrl = BaseApplication.getForeground().getProxyCacheServer(this@MakeFinishActivity).getProxyUrl(url)
            mBinding.j.setVideoPath(proxyUrl)
            mBinding.j.setOnPreparedListener { mediaPlayer ->  // 视频准备完成
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            }
            mBinding.j.setOnCompletionListener {    //播放完毕
                mBinding.j.start()
            }
            mBinding.j.start()

        }
        mBinding.i.setOnClickListener {  //图片tap切换
            mBinding.f.setTextColor(resources.getColor(R.color.white50))
            mBinding.i.setTextColor(resources.getColor(R.color.color_6FF5FF))
            val proxyUrl = BaseApplication.getForeground().getProxyCacheServer(this@MakeFinishActivity).getProxyUrl(imageUrl)
            mBinding.j.setVideoPath(proxyUrl)
            mBinding.j.setOnPreparedListener { mediaPlayer ->  // 视频准备完成
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            }
            mBinding.j.setOnCompletionListener {    //播放完毕
                mBinding.j.start()
            }
            mBinding.j.start()
        }

        // Example: fromType=false and needRemake=false shows mBinding.f and mBinding.i, hides
        // mBinding.g, and fires the mBinding.i handler.
        if (fromType) {    //隐藏切换与重新制作
            mBinding.f.setVisibility(View.GONE)
            mBinding.i.setVisibility(View.GONE)
            mBinding.g.setVisibility(View.GONE)
        } else {
            if (needRemake) { //隐藏切换，只显示重新制作
                mBinding.f.setVisibility(View.GONE)
                mBinding.i.setVisibility(View.GONE)
                mBinding.g.setVisibility(View.VISIBLE)
            } else {
                mBinding.f.setVisibility(View.VISIBLE)
                mBinding.i.setVisibility(View.VISIBLE)
                mBinding.g.setVisibility(View.GONE)

                // This runs the mBinding.i click handler synchronously, which sets the player
                // source from imageUrl and starts it. loadPreview below then sets the source again
                // for types 0 and 3.
                mBinding.i.performClick() //预设为点击tap照片切换状态
            }
        }


        //初始化预览
        loadPreview()
        // 设置下载回调
        setupDownloadListener()
    }

    /**
     * 预览内容加载：视频内容走播放器，图片内容走 Glide。
     */
    private fun loadPreview() {
        // The completion listener restarts playback, so video previews loop until the activity
        // pauses.
        when (contentType) {
            0, 3 -> {
                val proxyUrl = BaseApplication.getForeground()
                    .getProxyCacheServer(this@MakeFinishActivity).getProxyUrl(imageUrl)
                mBinding.j.setVideoPath(proxyUrl)
                mBinding.j.setOnPreparedListener { mediaPlayer ->
                    // 设置视频缩放模式
                    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                }
                mBinding.j.setOnCompletionListener {
                    mBinding.j.start()
                }
                mBinding.j.start()
            }
            else -> {
                Glide.with(this)
                    .load(imageUrl)
                    .into(mBinding.c)
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Pausing only when playing avoids calling pause on an idle player. onResume then calls
        // start unconditionally.
        if (mBinding.j.isPlaying) {
            mBinding.j.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // 重新开始播放
        mBinding.j.start()
    }

    override fun onStop() {
        super.onStop()
        if (mBinding.j.isPlaying) {
            mBinding.j.stopPlayback()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only one permission is requested, so index 0 is its result. An empty array, as when
            // the request is interrupted, falls to the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，重新尝试下载
                when (contentType) {
                    0, 3 -> {
                        downloadVideo(imageUrl) // 视频下载
                    }
                    else -> {
                        downloadImage(imageUrl, false)  // 图片下载
                    }
                }
            } else {
                Toast.makeText(this, "需要存储权限才能保存文件", Toast.LENGTH_SHORT).show()
            }
        }
    }


    //重新制作确认弹窗
    private fun showRemakeDialog() {
        val dialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = dialog.window
        // AlertDialog installs its own layout when shown, so the custom content is set after
        // show(). setCancelable(false) leaves the two buttons as the only way to close the dialog.
        dialog.show()
        window!!.setContentView(R.layout.dialog_remake_first_step)
        dialog.setCancelable(false)
        // 设置按钮点击事件
        val confirmBtn = window.findViewById<View>(R.id.tvConfirm)
        val cancelBtn = window.findViewById<View>(R.id.tvCancel)

        // 确定按钮点击事件 - 保存信息并关闭页面
        confirmBtn.setOnClickListener {
            // 保存信息
            Constants.currentUserId = imageUrl
            // The imageUrl stored here in Constants.currentUserId is what the video tab plays on a
            // later visit to this page.
            Constants.currentUserName = videoPath

            dialog.dismiss()
            finish()
        }

        // 取消按钮点击事件 - 关闭对话框
        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * 检查存储权限（Android 10 以下）。
     */
    private fun checkStoragePermission(): Boolean {
        // Android 10 及以上版本不申请存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 on, this check requests nothing and lets the download proceed at
            // once.
            return true
        }

        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PERMISSION_REQUEST_CODE
            )
            // False means the request dialog is pending. The caller skips the download, and
            // onRequestPermissionsResult retries it if permission is granted.
            return false
        }
        return true
    }

    /**
     * 下载并保存图片。
     *
     * @param imageUrl 图片地址
     */
    private fun downloadImage(imageUrl: String, isTextWatermark: Boolean) {
        if (checkStoragePermission()) {
            downloadManager?.downloadImage(imageUrl, isTextWatermark)
        }
    }

    /**
     * 下载并保存视频。
     *
     * @param videoUrl 视频地址
     */
    private fun downloadVideo(videoUrl: String) {
        if (checkStoragePermission()) {
            downloadManager?.downloadVideo(videoUrl)
        }
    }

    /**
     * 从视频 URL 截取首帧用于分享卡片展示。
     */
    fun extractVideoFrame(videoUrl: String): Bitmap? {
        // The retriever is released in finally on both success and failure. The returned Bitmap
        // stays usable after release.
        val retriever = MediaMetadataRetriever()
        return try {

            // The "http" prefix also matches https URLs, which are opened with an empty header
            // map; anything else is treated as a local path.
            if (videoUrl.startsWith("http")) {
                // 网络视频
                retriever.setDataSource(videoUrl, HashMap<String, String>())
            } else {
                // 本地文件路径
                retriever.setDataSource(videoUrl)
            }

            // 获取第一帧，OPTION_CLOSEST_SYNC 表示获取最接近0秒的关键帧
            val bitmap =
                retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure in setting the source or grabbing the frame yields null, and the share
            // still proceeds without a frame.
            null
        } finally {
            retriever.release()
        }
    }

    /**
     * 订阅下载回调用于提示 Toast。
     */
    private fun setupDownloadListener() {
        // The helper and its listener are created here, after the click handlers are wired, so a
        // save tap always finds a non-null manager.
        downloadManager = DownloadManager(this)
        downloadManager?.setDownloadListener(object : DownloadManager.DownloadListener {
            override fun onStart() {
                runOnUiThread {

                    Toaster.show("开始下载...")
                }
            }

            // Progress updates are ignored, so the user only sees the start, success and error
            // toasts.
            override fun onProgress(progress: Int) {
            }

            override fun onSuccess(filePath: String) {
                runOnUiThread {
                    Toaster.show("下载成功")
                }
            }

            // runOnUiThread keeps each toast on the main thread, whatever thread DownloadManager
            // calls back on. errorMsg may be null and is passed to Toaster unchanged.
            override fun onError(errorMsg: String?) {
                runOnUiThread {
                    Toaster.show(errorMsg)
                }
            }
        })
    }

}
