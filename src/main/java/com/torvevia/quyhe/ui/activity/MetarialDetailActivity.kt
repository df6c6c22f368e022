/*
 * Shows a looping preview of one material video and lets the user either turn a picked gallery
 * photo into a generated movie based on that video, or delete the material. A tap on the make row
 * first runs a login gate built from stored flags and the login state. Only when that gate falls
 * through does the gallery open, and the picked image comes back through onActivityResult to
 * handleImageUri. That method copies the image to a cache file, shows a loading dialog whose timer
 * fakes progress, and after a random delay asks the view model to submit the job. observeViewModel
 * closes the dialog when the result arrives, then routes to the loading screen, a pay page, a
 * dialog or a toast depending on the result code.
 */
package com.torvevia.quyhe.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Outline
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torvevia.okfloat.utils.DisplayUtils
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhApplication
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.databinding.ActivitySucaiDetailBinding
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.dialog.WechatLoginDialogCallback
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.UtilsApp
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class MetarialDetailActivity : BaseMvvmActivity<ActivitySucaiDetailBinding, AiCreateViewModel>() {

    /**
     * Request code passed to startActivityForResult by openGallery and checked in
     * onActivityResult, so both sides must use this same value.
     */
    private val PICK_IMAGE_REQUEST = 1001
    /**
     * Source video URL from the launching intent. It is played through the proxy cache and is also
     * sent along with the picked image when the job is submitted.
     */
    private var videoUrl = ""
    /**
     * Id of this material, which the delete button sends as the only entry of the removal list.
     */
    private var sucaiId: String = ""

    // 假进度弹框相关
    private var loadingDialog: AlertDialog? = null
    /**
     * Timer and task behind the fake progress text. Both are cancelled when progress reaches 100
     * or when a face movie result arrives.
     */
    private var progressTimer: Timer? = null
    private var progressTask: TimerTask? = null

    // 当前 deleteRequested 标志
    private var deleteRequested: Boolean = false
    /**
     * Read once in initView from the APP_IS_GUIYIN flag, and decides which login branch applies
     * when there is no login state.
     */
    private var guiyinUser = false
    override fun initView(savedInstanceState: Bundle?) {
        guiyinUser = UserMKHelper.getBool("APP_IS_GUIYIN", false)
        videoUrl = intent.getStringExtra("videoUrl").toString()
        sucaiId = intent.getStringExtra("sucaiId").toString()
        initVideo()
        initClick()
        // Shows the use count HelperUtils keeps for the same feature label that is later sent with
        // the submission.
        mBinding.babyNumText.text = "${HelperUtils.getUseCount("照片跳舞")}"
        // 强制加粗（代码级）
        mBinding.makeText.typeface = Typeface.DEFAULT_BOLD
        // 订阅微信登录 event
        LiveEventBus.get<Any>("event_wx_login_vip").observe(this) {
            // The payload is checked and forwarded as its string form, so wxLogin receives
            // whatever text the event carried.
            if (!TextUtils.isEmpty("$it")) {
                viewModel.wxLogin("$it")
            }
        }
    }


    /**
     * Copies the picked image into a temp file in cacheDir, because the view model takes File
     * objects rather than a content Uri. On an IOException nothing is submitted and a toast asks
     * the user to retry. The loading dialog is shown only after the copy succeeds.
     */
    private fun handleImageUri(imageUri: Uri) {
        try {
            // Copy image to cache directory
            val inputStream = contentResolver.openInputStream(imageUri)
            val tempFile = inputStream.use {
                val tempFile = File.createTempFile("image_", "_temp", cacheDir)
                tempFile.deleteOnExit()

                FileOutputStream(tempFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    // read returns -1 at the end of the stream, which ends the loop; each pass
                    // writes only the bytes actually read into the 1 KB buffer.
                    while (inputStream!!.read(buffer).also { bytesRead = it } > 0) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                }
                // The use block returns the file, so the outer tempFile holds the copied image and
                // the input stream is already closed by then.
                tempFile
            }

            // Show loading dialog, then submit the image after a short random delay
            showLoadingDialog()
            // nextInt(3) gives 0 to 2, so the delay is 1000, 2000 or 3000 ms; for example, 1 gives
            // (1 + 1) * 1000 = 2000 ms.
            val delayMillis = ((Random()).nextInt(3) + 1) * 1000L
            // The submission runs later on this thread's looper, and the fake progress keeps
            // counting in the meantime.
            Handler().postDelayed({
                val imageFiles = ArrayList<File>()
                imageFiles.add(tempFile)
                // Sends the video URL, a one-element image list, an empty string, the feature
                // label and cacheDir. The answer arrives through faceMovieSucaiResult.
                viewModel.makeFaceMovieSucai(
                    videoUrl,
                    imageFiles,
                    "",
                    "照片跳舞",
                    cacheDir
                )
            }, delayMillis)
        } catch (e: IOException) {
            e.printStackTrace()
            Toaster.show("图片读取失败，请重试")
        }
    }

    private fun initClick() {
        mBinding.back.setOnClickListener {
            finish()
        }

        // Login gate before picking a photo. With the login state set but neither the phone nor
        // the WeChat flag set, a login prompt is shown and the gallery stays closed. Without the
        // login state, a VIP user gets a prompt only when one-key login is available (for
        // APP_IS_GUIYIN users) or when no phone or WeChat flag is set (for the rest). Every other
        // case reaches openGallery.
        mBinding.makeRow.setOnClickListener {
            val isVip = UserMKHelper.getBool("APP_IS_VIP", false)
            val isPhoneLogin = UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false)
            val isWxLogin = UserMKHelper.getBool("APP_IS_WX_LOGIN", false)

            val hasToken = YqhConstants.isLoggedIn
            if (hasToken) {
                if (!isPhoneLogin && !isWxLogin) {
                    if (HelperUtils.isOneKeyLoginAvailable()) {
                        // The tip is shown first, and its callback opens the WeChat login dialog
                        // whatever the result text is.
                        UtilsApp.showPhoneLoginTip(this@MetarialDetailActivity, object : UtilsApp.OneKeyCallback {
                            override fun onResult(result: String) {
                                showLoginDialog()
                            }
                        })
                    } else {
                        showLoginDialog()
                    }
                    return@setOnClickListener
                }
            } else {
                if (guiyinUser) {
                    // 无token用户，直接弹一键登录，登录后验证vip身份
                    if (isVip) {
                        if (HelperUtils.isOneKeyLoginAvailable()) {
                            // Here the one-key result goes straight to jgLogin instead of passing
                            // through the WeChat dialog.
                            UtilsApp.showPhoneLoginGuide(this@MetarialDetailActivity, object : UtilsApp.OneKeyCallback {
                                override fun onResult(result: String) {
                                    viewModel.jgLogin(result)
                                }
                            })
                            return@setOnClickListener
                        }
                    }
                } else {
                    if (isVip) {
                        if (!isPhoneLogin && !isWxLogin) {
                            if (HelperUtils.isOneKeyLoginAvailable()) {
                                // 一键登录
                                UtilsApp.showPhoneLoginTip(this@MetarialDetailActivity, object : UtilsApp.OneKeyCallback {
                                    override fun onResult(result: String) {
                                        showLoginDialog()
                                    }
                                })
                            } else {
                                // 微信登录
                                showLoginDialog()
                            }
                            return@setOnClickListener
                        }
                    }
                }
            }
            openGallery()
        }

        // Marks the delete as requested before the call, so the removal observer reacts to its
        // result.
        mBinding.delText.setOnClickListener {
            deleteRequested = true
            val ids = arrayListOf<String>()
            ids.add(sucaiId)
            viewModel.removeMaterial(ids)
        }

    }

    /**
     * Confirming WechatLoginDialog starts one-key login, and the result text from that is handed
     * to jgLogin.
     */
    private fun showLoginDialog() {
        WechatLoginDialog.showDialog(this@MetarialDetailActivity, 2, object : WechatLoginDialogCallback {
            override fun onConfirm() {
                UtilsApp.showOneKeyLogin(this@MetarialDetailActivity, object : UtilsApp.OneKeyCallback {
                    override fun onResult(result: String) {
                        viewModel.jgLogin(result)
                    }
                })
            }
        })
    }

    /**
     * Each observe call is made inside a coroutine launched on lifecycleScope and is bound to this
     * activity as lifecycle owner.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {

            viewModel.removeMaterialResult.observe(this@MetarialDetailActivity) {
                // Posts a refresh event for the material list, shows a toast and closes the
                // screen.
                if (deleteRequested) {
                    LiveEventBus.get<Any>("EVENT_REFRESH_ME_SUCAI").post("")

                    Toaster.show("素材删除成功")
                    finish()
                }
            }

        }


        lifecycleScope.launch {
            viewModel.faceMovieSucaiResult.observe(this@MetarialDetailActivity) {
                // Any non-null result first removes the dialog and stops both timers, so the fake
                // progress ends whether the job succeeded or failed.
                if (it != null) {
                    // 停止 UI 假进度并消失
                    loadingDialog?.let { dlg -> if (dlg.isShowing) dlg.dismiss() }
                    progressTimer?.cancel()
                    progressTask?.cancel()

                    // On success the task id is passed to YqhMakeLoadingActivity with isFromSucai
                    // set to true.
                    if (it.isOk) {
                        val bundle = Bundle()
                        bundle.putBoolean("isFromSucai", true)
                        bundle.putString("taskId", it.task_id)
                        navigateTo(
                            YqhMakeLoadingActivity::class.java,
                            bundle )
                    } else {
                        // Failure codes: 101 opens a pay flow, 102 and 103 show the same dialog
                        // with the server message, and any other code shows the message as a
                        // toast.
                        when (it.code) {
                            101 -> {
                                val pData = Bundle() // 携带了数据
                                pData.putString(YqhConstants.enterVipPayAction , "into_pay_page_func")
                                // APP_USER_TYPE 0 or 1, including the default of 0 when it is
                                // unset, goes to MemberGuideActivity; any other value goes to
                                // MemberPayActivity.
                                val userType = UserMKHelper.decodeInt("APP_USER_TYPE", 0)
                                if (userType == 0 || userType == 1) {
                                    navigateTo(MemberGuideActivity::class.java, pData )
                                } else {
                                    navigateTo(MemberPayActivity::class.java,pData)
                                }
                            }

                            102 -> {
                                UtilsApp.showVipOrBabyDialog(this@MetarialDetailActivity, false,
                                    it.msg, supportFragmentManager, 0)
                            }
                            103 -> {
                                UtilsApp.showVipOrBabyDialog(this@MetarialDetailActivity, false,
                                    it.msg, supportFragmentManager, 0)
                            }
                            else -> {
                                // 其他业务错误，原样展示服务端 msg
                                Toaster.show(it.msg)
                            }
                        }
                    }
                }
            }

            // Only a true result shows a toast; false or null stay silent.
            viewModel.wxLoginResult.observe(this@MetarialDetailActivity ) { isSuccess ->
                if (isSuccess == true)
                    Toaster.show("登录成功" )
            }
        }
    }

    /**
     * Plays the video through the app's proxy cache URL. It loops by restarting on completion,
     * fills the view with cropping, and is clipped to a 15 dp rounded rectangle.
     */
    private fun initVideo() {
        var video_url = YqhApplication.getForeground().getProxyCacheServer(this).getProxyUrl(videoUrl)
        mBinding.video.setVideoPath(video_url)

        // The scaling mode is applied in the prepared listener, where the MediaPlayer instance is
        // available.
        mBinding.video.setOnPreparedListener { it.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) }

        mBinding.video.setOnCompletionListener { mBinding.video.start() }
        // 加载并开始播放视频
        mBinding.video.start()

        val radius = DisplayUtils.instance.dp2px(this, 15f)
        mBinding.video.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) { // 使用计算出的圆角半径
                // The outline covers the whole view, so only the corners are cut.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        mBinding.video.clipToOutline = true // 启用裁剪
    }

    override fun onPause() {
        super.onPause()
        // 暂停播放视频
        if (mBinding.video.isPlaying) { mBinding.video.pause()  }
    }

    override fun onResume() {
        super.onResume()
        // 恢复播放视频
        mBinding.video.start()
    }

    override fun onStop() {
        super.onStop()
        // 停止播放视频
        if (mBinding.video.isPlaying) { mBinding.video.stopPlayback() }
    }


    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, PICK_IMAGE_REQUEST)
    }

    /**
     * 显示“正在处理”的 loading Dialog
     */
    private fun showLoadingDialog() {
        // The dialog is shown before setContentView is called on its window, and the progress text
        // view is looked up from that layout afterwards. Because it is not cancelable, in this
        // code it is dismissed only by the face movie result observer.
        loadingDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create().apply {
            val window = window
            show()
            window!!.setContentView(R.layout.dialog_create_loading)
            setCancelable(false)
            // 找到 TextView 并启动假进度
            val tvLoading = window.findViewById<TextView>(R.id.tvJindu)
            startProgressTimer(tvLoading)
        }
    }

    /**
     * 模拟进度，每秒递增 5%，到 100% 后停止计时
     */
    private fun startProgressTimer(tvLoading: TextView) {
        // progress is captured by the task and changed on the timer thread, while the text update
        // is posted to the UI thread.
        var progress = 0
        progressTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // The first run happens at once, so the text reads 5% at 0 s and 10% at 1 s,
                // reaching 100% on the 20th run about 19 s in. After that run, both the timer and
                // the task are cancelled.
                progress += 5
                if (progress >= 100) {
                    progress = 100
                    // Cancelling from inside run still lets this run finish and post the 100%
                    // text.
                    progressTimer?.cancel()
                    progressTask?.cancel()
                }
                runOnUiThread { tvLoading.text = "正在为您施展 AI 魔法，进度 " + progress + "%" }
            }
        }
        progressTask = task
        progressTimer?.schedule(task, 0, 1000)
    }

    /**
     * Supplies the class of the view model used as viewModel throughout this screen.
     */
    override fun getViewModelClass(): Class<AiCreateViewModel> = AiCreateViewModel::class.java

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful pick with this request code is handled; a cancelled pick does nothing.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                // Handle the selected image
                val imageUri = data.data
                handleImageUri(imageUri!!)
            }
        }
    }
}
