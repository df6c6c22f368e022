/*
 * Plays a material video from the intent's URL and lets the user either delete that material or
 * pick a gallery image to submit against the video. A picked image is copied to a cache file, and
 * a non-cancelable loading dialog with a timer-driven progress text is shown. Three seconds later
 * the file and the video URL are handed to viewModel.uploadImages. The specialVideo observer then
 * closes the dialog, stops the timer and routes by the result. The dialog, timer and task fields
 * are set by showLoadingDialog and cleared by that observer, while deleteRequested gates the
 * removal observer.
 */
package com.belrarex.xfzmsz.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Outline
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.view.ViewOutlineProvider
import android.view.Window
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lzf.easyfloat.utils.DisplayUtils
import com.belrarex.xfzmsz.BaseApplication
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.FaceMovie
import com.belrarex.xfzmsz.databinding.ActivitySucaiDetailBinding
import com.belrarex.xfzmsz.model.AiCreateViewModel
import com.belrarex.xfzmsz.utlis.HelperUtils
import com.belrarex.xfzmsz.utlis.UtilsApp
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

class SucaiDetailActivity : BaseMvvmActivity<ActivitySucaiDetailBinding, AiCreateViewModel>() {
    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    /**
     * Request code that onActivityResult matches to recognise results from the image picker.
     */
    private val PICK_IMAGE_REQUEST = 1001
    private var loadingDialog: AlertDialog? = null
    private var progressTimer: Timer? = null
    private var progressTask: TimerTask? = null
    private var videoUrl: String = ""
    private var sucaiId: String = ""
    private var isGuiyin: Boolean = false
    /**
     * Set only by onDeleteClick, so any removal emission that arrives before the delete button is
     * tapped here is ignored and does not close the screen.
     */
    private var deleteRequested = false

    override fun initView(savedInstanceState: Bundle?) {
        // Read once at startup with a default of false, and used by onPickClick to choose which
        // login rule applies.
        isGuiyin = UserMKHelper.get().decode("APP_IS_GUIYIN", false)
        videoUrl = intent.getStringExtra("videoUrl").toString()
        sucaiId = intent.getStringExtra("sucaiId").toString()
        setupVideoPlayer()
        bindClicks()
        mBinding.tvDesc.text = HelperUtils.getFunctionText("照片跳舞").toString()
        mBinding.tvTitle.typeface = Typeface.DEFAULT_BOLD
    }

    private fun bindClicks() {
        mBinding.ivBack.setOnClickListener { v: View -> finishOnClick(v) }
        mBinding.tvMake.setOnClickListener { v: View -> onPickClick(v) }
        mBinding.tvDelete.setOnClickListener { v: View -> onDeleteClick(v) }
    }

    private fun finishOnClick(v: View) {
        finish()
    }

    /**
     * Login is required in two cases: with isGuiyin set, when the VIP flag is true and needLogin()
     * is true; with isGuiyin unset, when the VIP flag is false and needLogin() is true. Every
     * other case opens the picker, so isGuiyin=false with VIP=true goes straight to the picker.
     */
    private fun onPickClick(v: View) {
        val b = UserMKHelper.get().decode("APP_IS_VIP", false)
        if (isGuiyin) {
            if (b == true && HelperUtils.needLogin()) {
                // This branch only passes the login code to jgLogin and does not open the picker
                // itself.
                UtilsApp.oneKeyLogin(this, object : UtilsApp.OneKeyCallback {
                    override fun onLoginCode(jgCode: String) {
                        viewModel.jgLogin(jgCode)
                    }
                })
            } else {
                openImagePicker()
            }
        } else if (b == false) {
            if (HelperUtils.needLogin()) {
                UtilsApp.oneKeyLogin(this, object : UtilsApp.OneKeyCallback {
                    override fun onLoginCode(jgCode: String) {
                        viewModel.jgLogin(jgCode)
                    }
                })
            } else {
                openImagePicker()
            }
        } else {
            openImagePicker()
        }
    }

    private fun onDeleteClick(v: View) {
        deleteRequested = true
        // removeMaterial takes a list, so the single id of this material is wrapped in one.
        val ids = ArrayList<String>()
        ids.add(sucaiId)
        viewModel.removeMaterial(ids)
    }

    override fun observeViewModel() {
        // Each observer is registered from its own coroutine in lifecycleScope, with this activity
        // as the lifecycle owner.
        lifecycleScope.launch {
            viewModel.removeMaterialSuccessView.observe(
                this@SucaiDetailActivity
            ) {
                if (deleteRequested) {
                    // Notifies listeners of this key before the screen closes.
                    LiveEventBus.get("EVENT_REFRESH_ME_SUCAI").post("")
                    Toaster.show("素材删除成功")
                    finish()
                }
            }
        }
        lifecycleScope.launch {
            viewModel.specialVideo.observe(
                this@SucaiDetailActivity
            ) { item: FaceMovie? ->
                item?.let {
                    // Cleanup runs for every non-null result, success or error, so the dialog and
                    // the simulated progress always stop once an answer arrives.
                    loadingDialog?.let {
                        // 如果加载对话框正在显示，则关闭
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    progressTimer?.cancel()
                    progressTask?.cancel()
                    // On success the task id is forwarded to the loading screen; otherwise the
                    // code picks between the VIP page, a message dialog or a toast.
                    if (it.isOk()) {
                        val bundle = Bundle()
                        bundle.putString("taskId", it.getTask_id())
                        navigateTo(AICreateLoadingActivity::class.java, bundle)
                    } else {
                        when (it.getCode()) {
                            // Opens the VIP page, tagging the entry source under the log key.
                            101 -> {
                                val bundle = Bundle()
                                bundle.putString(
                                    Constants.enterVipPayFromLogKey,
                                    "into_pay_page_func"
                                )
                                navigateTo(VipOpenActivity::class.java, bundle)
                            }

                            // Codes 102 and 103 are handled identically with the server message in
                            // a dialog.
                            102 -> {
                                UtilsApp.showMessageDialog(
                                    this@SucaiDetailActivity,
                                    false,
                                    it.getMsg(),
                                    supportFragmentManager,
                                    0
                                )
                            }

                            103 -> {
                                UtilsApp.showMessageDialog(
                                    this@SucaiDetailActivity,
                                    false,
                                    it.getMsg(),
                                    supportFragmentManager,
                                    0
                                )
                            }

                            else -> {
                                // 处理其他错误或提示消息
                                Toaster.show(it.getMsg())
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setupVideoPlayer() {
        // Playback goes through the application's proxy cache server rather than streaming
        // videoUrl directly.
        val proxy =
            BaseApplication.getForeground().getProxyCacheServer(this)
        val proxyUrl = proxy.getProxyUrl(videoUrl)

        mBinding.videoView.setVideoPath(proxyUrl)
        mBinding.videoView.setOnPreparedListener(MediaPlayer.OnPreparedListener { mp ->
            setVideoScaling(
                mp
            )
        })
        // Restarting on completion makes the video loop.
        mBinding.videoView.setOnCompletionListener(MediaPlayer.OnCompletionListener { mp ->
            onVideoCompleted(
                mp
            )
        })
        mBinding.videoView.start()

        // A 15dp corner radius is converted to pixels for the rounded outline.
        val radius = DisplayUtils.dp2px(this, 15f)

        val outlineProvider: ViewOutlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        }
        mBinding.videoView.setOutlineProvider(outlineProvider)
        // Without clipToOutline the outline would be computed but the video would still draw
        // square corners.
        mBinding.videoView.setClipToOutline(true)
    }

    private fun setVideoScaling(mp: MediaPlayer) {
        // Fills the view while keeping the aspect ratio, cropping whatever overflows.
        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
    }

    private fun onVideoCompleted(mp: MediaPlayer) {
        mBinding.videoView.start()
    }

    private fun openImagePicker() {
        // Picks from external image storage, and the MIME type keeps the chooser to images.
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        intent.setType("image/*")
        startActivityForResult(intent, PICK_IMAGE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, other request codes and empty results do nothing.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            val uri: Uri? = data.getData()
            copyUriToTempFile(uri)
        }
    }

    private fun copyUriToTempFile(uri: Uri?) {
        try {
            // The temp file lives in cacheDir, so it is private to the app.
            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            tempFile.deleteOnExit()

            // Copies in 1024-byte chunks until read returns -1; the use blocks close both streams
            // even if a write throws.
            contentResolver.openInputStream(uri!!).use { inputStream ->
                FileOutputStream(tempFile).use { output ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    while ((inputStream!!.read(buffer).also { bytesRead = it }) > 0) {
                        output.write(buffer, 0, bytesRead)
                    }
                }
            }

            // The dialog appears immediately, and the upload starts 3000 ms later, by which time
            // the simulated progress has reached roughly 15 to 20 percent.
            showLoadingDialog()
            Handler().postDelayed(Runnable { submitTempFile(tempFile, this@SucaiDetailActivity) }, 3000)
        } catch (e: IOException) {
            e.printStackTrace()
            Toaster.show("图片读取失败，请重试")
        }
    }

    /**
     * The function name passed here matches the one used for the description text in initView.
     */
    private fun submitTempFile(file: File, activity: SucaiDetailActivity) {
        val files: MutableList<File?> = ArrayList<File?>()
        files.add(file)
        activity.viewModel.uploadImages(activity.videoUrl, files, "", "照片跳舞")
    }

    override fun onPause() {
        super.onPause()
        // Pausing only when playing avoids touching a player that is already idle.
        if (mBinding.videoView.isPlaying()) {
            mBinding.videoView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes every time the screen returns to the foreground.
        mBinding.videoView.start()
    }

    override fun onStop() {
        super.onStop()
        if (mBinding.videoView.isPlaying()) {
            // stopPlayback releases the player once the screen is no longer visible.
            mBinding.videoView.stopPlayback()
        }
    }

    // 显示加载弹窗
    private fun showLoadingDialog() {
        val ad: AlertDialog.Builder =
            AlertDialog.Builder(this, R.style.DialogNoBackground)
        loadingDialog = ad.create()
        val window: Window? = loadingDialog?.getWindow()
        loadingDialog?.show()
        // The content view is set after show(), so the layout the dialog installs when shown does
        // not replace it.
        window!!.setContentView(R.layout.dialog_create_loading)
        // The dialog is non-cancelable, so only the specialVideo observer dismisses it.
        loadingDialog?.setCancelable(false)

        // 显示加载进度
        val tvLoading: TextView = window.findViewById(R.id.tvJindu)
        startProgressTimer(tvLoading)
    }

    /**
     * The counter lives in a local captured by the TimerTask and changes on the timer thread,
     * while the text update is posted to the UI thread. With the first tick immediate at 5
     * percent, the twentieth tick, about 19 seconds later, reaches 100 and cancels the timer and
     * task.
     */
    private fun startProgressTimer(tvLoading: TextView) {
        progressTimer = Timer()
        var progress = 0
        progressTask = object : TimerTask() {
            override fun run() {
                progress += 5 // 每隔1秒增加5%的进度
                if (progress >= 100) {
                    progress = 100
                    progressTimer?.cancel()
                    progressTask?.cancel()
                }

                // 模拟文字内容变化
                runOnUiThread(Runnable {
                    tvLoading.setText(
                        "正在为您施展 AI 魔法，进度 " + progress + "%"
                    )
                })
            }
        }
        // Runs with zero initial delay and a 1000 ms period until cancelled here or by the result
        // observer.
        progressTimer?.schedule(progressTask, 0, 1000) // 每1秒执行一次
    }
}
