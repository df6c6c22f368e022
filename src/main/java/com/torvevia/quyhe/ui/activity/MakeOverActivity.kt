/*
 * Shows a finished generated result and offers save, share, remake and replay actions for it. The
 * intent extra type picks the path: types 0 and 3 play imageUrl as a looping, round-cornered
 * video, and any other type loads it as an image. initView reads the extras, wires the click
 * handlers, then calls loadPreview and setupDownloadListener. Saving passes through
 * hasStoragePermission; if a permission request is pending, onRequestPermissionsResult repeats the
 * same save. Sharing grabs a first frame on a worker thread, then returns to the UI thread to
 * share.
 */
package com.torvevia.quyhe.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Outline
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.torvevia.okfloat.utils.DisplayUtils
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhApplication
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.databinding.ActivityMakeFinishBinding
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.utlis.DownloadManager
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.WxLoginHelper

import java.util.HashMap

class MakeOverActivity : BaseMvvmActivity<ActivityMakeFinishBinding, AiCreateViewModel>() {
    /**
     * 0 and 3 mean video and every other value means image; a missing extra gives 0, so it falls
     * into the video path.
     */
    var type = 0
    /**
     * Stays null until setupDownloadListener runs, and the save methods call it with ?., so a save
     * before then does nothing.
     */
    var downloadManager: DownloadManager? = null
    /**
     * onRequestPermissionsResult matches on this code to know the result belongs to a save
     * request.
     */
    val STORAGE_PERMISSION_REQUEST_CODE: Int = 100
    var fromType = false
    var extraText = ""

    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    override fun observeViewModel() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The string template turns a missing extra into the literal text "null" rather than an
        // empty string.
        imageUrl = "${getIntent().getStringExtra("imageUrl")}"
        type = getIntent().getIntExtra("type", 0)
        fromType = getIntent().getBooleanExtra("fromType", false)
        // Only image types pass an alpha of 0.7f to HelperUtils.setWindowAlpha; the video branch
        // is left empty.
        if (type == 0 || type == 3) {
        } else {
            HelperUtils.setWindowAlpha(0.7f, this);
        }
        mBinding.ivBack.setOnClickListener { v: View? -> finish() }


        // This choice of save is mirrored in onRequestPermissionsResult, so the two must stay in
        // sync.
        mBinding.tvSave.setOnClickListener { v: View? ->
            when (type) {
                0, 3 -> {
                    saveVideo(imageUrl)
                }

                else -> {
                    saveImage(imageUrl, false)
                }
            }
        }
        mBinding.ivShare.setOnClickListener { v: View? ->
            Thread {
                val frame = extractFirstFrame(imageUrl)
                runOnUiThread {
                    WxLoginHelper.shareVideo(
                        imageUrl,
                        "我制作了一条视频，快来看一看吧~",
                        "影趣盒",
                        frame
                    )
                }
            }.start()
        }
        mBinding.tvRemake.setOnClickListener { v: View? ->
            val taskParams =
                "model_type=照片唱歌,main_task_id=${intent.getStringExtra("taskId")},sub_task_index=1"
            viewModel.reportEvent(
                EventUploadYqhBean(
                    "page_click",
                    "click",
                    "点击重新生成按钮",
                    "",
                    arrayListOf(taskParams)
                )
            )
            // The event is reported before the dialog opens, whether or not the user then
            // confirms.
            showRemakeDialog()
        }
        // Both tabs reload the same imageUrl through the proxy and reset the same listeners; they
        // differ only in which label gets the highlight colour.
        mBinding.tvFirst.setOnClickListener {
            mBinding.tvFirst.setTextColor(resources.getColor(R.color.color_6FF5FF))
            mBinding.tvSecond.setTextColor(resources.getColor(R.color.white50))
            var proxy = YqhApplication.getForeground().getProxyCacheServer(this)
            val proxyUrl = proxy.getProxyUrl(imageUrl)
            mBinding.videoView.setVideoPath(proxyUrl)
            mBinding.videoView.setOnPreparedListener { mp ->
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            }
            // Restarting on completion is what makes the video loop.
            mBinding.videoView.setOnCompletionListener { mp ->
                mBinding.videoView.start()
            }
            mBinding.videoView.start()
        }
        mBinding.tvSecond.setOnClickListener {
            mBinding.tvFirst.setTextColor(resources.getColor(R.color.white50))
            mBinding.tvSecond.setTextColor(resources.getColor(R.color.color_6FF5FF))
            var proxy = YqhApplication.getForeground().getProxyCacheServer(this)
            val proxyUrl = proxy.getProxyUrl(imageUrl)
            mBinding.videoView.setVideoPath(proxyUrl)
            mBinding.videoView.setOnPreparedListener { mp ->
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            }
            mBinding.videoView.setOnCompletionListener { mp ->
                mBinding.videoView.start()
            }
            mBinding.videoView.start()
        }

        loadPreview()
        setupDownloadListener()
    }

    /**
     * This is initialised to an empty string at construction and then overwritten by initView
     * before loadPreview reads it.
     */
    var imageUrl: String = ""

    // Types 0 and 3 play the result as a looping video; other types show it as an image
    fun loadPreview() {
        if (type == 0 || type == 3) {
            // The watermark view is hidden only for video types.
            mBinding.tvWaterMark.visibility = View.GONE

            var proxy = YqhApplication.getForeground().getProxyCacheServer(this)
            val proxyUrl = proxy.getProxyUrl(imageUrl)
            // Playback uses the URL returned by the proxy cache server, not imageUrl itself.
            mBinding.videoView.setVideoPath(proxyUrl)
            mBinding.videoView.setOnPreparedListener { mp ->
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            }
            mBinding.videoView.setOnCompletionListener { mp ->
                mBinding.videoView.start()
            }
            mBinding.videoView.start()
            // The 12 dp corner radius is converted to pixels once, and the outline then uses the
            // view's current size on each getOutline call.
            val radius = DisplayUtils.dp2px(this, 12f)
            mBinding.videoView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
                }
            }
            // Without clipToOutline, the rounded outline would not clip the drawn video.
            mBinding.videoView.clipToOutline = true
        } else {
            // Image types only fill ivBg; videoView gets no path.
            Glide.with(this).load(imageUrl).into(mBinding.ivBg)
        }
    }

    override fun onResume() {
        super.onResume()
        // This also runs on first show, right after initView, and resumes playback paused by
        // onPause.
        mBinding.videoView.start()
    }

    override fun onPause() {
        super.onPause()
        if (mBinding.videoView.isPlaying) {
            mBinding.videoView.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mBinding.videoView.isPlaying) {
            mBinding.videoView.stopPlayback()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            // An empty result array, as from an interrupted request, counts as denied.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, call the original action
                when (type) {
                    // isClick is always passed as false here, as it is from tvSave.
                    0, 3 -> {
                        saveVideo(imageUrl)
                    }

                    else -> {
                        saveImage(imageUrl, false)
                    }
                }
            } else {
                Toast.makeText(this, "需要存储权限才能保存文件", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun hasStoragePermission(): Boolean {
        // On API 29 and above, no runtime check or request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true
        }
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The request is asynchronous, so false is returned now, and the save resumes in
            // onRequestPermissionsResult if the permission is granted.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                STORAGE_PERMISSION_REQUEST_CODE
            )
            return false
        }
        return true
    }

    fun saveImage(imageUrl: String?, isClick: Boolean) {
        if (!hasStoragePermission()) return
        downloadManager?.downloadImage(imageUrl, isClick)
    }

    fun saveVideo(videoUrl: String?) {
        if (!hasStoragePermission()) return
        downloadManager?.downloadVideo(videoUrl)
    }

    /**
     * Runs on the calling thread; the share click calls it on a background thread. Returns null on any
     * exception.
     */
    fun extractFirstFrame(videoUrl: String): Bitmap? {
        var bitmap: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            // Any URL starting with "http", https included, goes through the network overload with
            // an empty headers map; everything else is treated as a local path.
            if (videoUrl.startsWith("http")) {
                retriever.setDataSource(videoUrl, HashMap<String, String>())
            } else {
                retriever.setDataSource(videoUrl)
            }
            // Time 0 with OPTION_CLOSEST_SYNC yields the sync frame nearest the start.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Release runs on both success and failure, so the retriever is freed even when null
            // is returned.
            retriever.release()
        }
        return bitmap
    }

    fun setupDownloadListener() {
        downloadManager = DownloadManager(this)
        // Each callback posts its toast through runOnUiThread, so the toasts do not depend on
        // which thread DownloadManager calls from. Progress is ignored.
        downloadManager?.setDownloadListener(object : DownloadManager.DownloadListener {
            override fun onStart() {
                runOnUiThread { this@MakeOverActivity.showStartToast() }
            }

            override fun onProgress(progress: Int) {
            }

            override fun onSuccess(filePath: String) {
                runOnUiThread { this@MakeOverActivity.showSuccessToast() }
            }

            override fun onError(errorMsg: String?) {
                runOnUiThread { this@MakeOverActivity.showErrorToast(errorMsg) }
            }
        })
    }

    private fun showStartToast() {
        Toaster.show("开始下载...")
    }

    private fun showSuccessToast() {
        Toaster.show("下载成功")
    }

    private fun showErrorToast(error: String?) {
        // Shows the message exactly as DownloadManager gave it, which may be null.
        Toaster.show(error)
    }

    fun showRemakeDialog() {
        val dialog: android.app.AlertDialog? =
            android.app.AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = dialog?.window
        dialog?.show()
        // The custom layout is set after show(), because the AlertDialog installs its own content
        // while showing and would replace an earlier one.
        window?.setContentView(R.layout.dialog_remake_first_step)
        // Since the dialog is not cancelable, back presses and outside touches leave it open; only
        // the two buttons close it.
        dialog?.setCancelable(false)
        window?.findViewById<View>(R.id.tvConfirm)?.setOnClickListener { v ->
            dialog?.dismiss()
            // Confirm closes both the dialog and this activity, while cancel only dismisses the
            // dialog.
            finish()
        }
        window?.findViewById<View>(R.id.tvCancel)?.setOnClickListener { v ->
            dialog?.dismiss()
        }
    }
}
