/*
 * Lets the user pick a photo from the gallery or take one with the camera, then sends it to the
 * view model for restoration or beautifying, depending on the "makeType" intent extra. onMakeClick
 * records analytics and checks the login flags kept in UserMKHelper and YqhConstants.isLoggedIn.
 * If a login is required it shows a login prompt; otherwise it opens either the upload tip or the
 * bottom sheet for choosing a photo source. A picked or captured image comes back through
 * onActivityResult into handleSelectedImage. That method copies the image to a cache file, shows a
 * loading dialog with a progress timer, and starts the upload after a random delay. When a result
 * arrives, observeViewModel closes the loading dialog, stops the timer, and either opens
 * YqhMakeLoadingActivity with the task id or shows a VIP dialog or toast chosen by error code.
 */
package com.torvevia.quyhe.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.torvevia.quyhe.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.databinding.ActivityOldPicFixBinding
import com.torvevia.quyhe.dialog.CameraTipDialogFragment
import com.torvevia.quyhe.dialog.UploadSucaiTipDialogFragment
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.dialog.WechatLoginDialogCallback
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.utlis.CustomerReportUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.ImageUtils
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.utlis.WxLoginHelper
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class FixOldImageActivity : BaseMvvmActivity<ActivityOldPicFixBinding, AiCreateViewModel>() {
    private var selectedBitmap: Bitmap? = null

    /**
     * Expected to be "xiufu" or "meiyan", read from the intent in initView. Any other value, or
     * null, leaves the default title, skips the analytics in onMakeClick and makes uploadImage
     * call neither view model method.
     */
    private var makeType: String? = null
    /**
     * Read once in initView from "APP_IS_GUIYIN". It is consulted only in the not-logged-in branch
     * of onMakeClick.
     */
    private var isGuiyin = false

    private var hasEditedImage = false

    /**
     * Set to true only when onSaveClick gets a non-empty save path. Together with hasEditedImage
     * it decides whether leaving shows the save prompt.
     */
    private var imageSaved = false

    /**
     * Content URI from FileProvider that the camera app writes the full-size photo into.
     */
    private var photoUri: Uri? = null
    var bottomView: View? = null

    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * File the camera writes to. It is written to the saved-instance bundle and restored in
     * initView, so a capture result can still be resolved if the activity was recreated while the
     * camera app was in front.
     */
    private var photoFile: File? = null
    /**
     * The request codes tell results apart: 1001 for the gallery, 101 for capture, and 100 for the
     * camera permission request.
     */
    private val REQUEST_PICK_IMAGE = 1001
    private var loadingDialog: AlertDialog? = null //加载dialog
    private val REQUEST_CAMERA_PERMISSION = 100

    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    /**
     * Runs when the make button is tapped: it reports analytics for the current makeType, then
     * either sends the user to login and returns, or opens a photo source.
     */
    private fun onMakeClick(view: View) {
        //判断是否是vip
        if (TextUtils.equals(makeType, "xiufu")) {
            //统计
            CustomerReportUtils.reportFunctionCall("老照片修复")
            viewModel.reportEvent(
                EventUploadYqhBean(
                    "page_click",
                    "click",
                    "老照片修复",
                    "立即制作"
                )
            )
        } else if (TextUtils.equals(makeType, "meiyan")) {
            //统计
            CustomerReportUtils.reportFunctionCall("智能变美")
            viewModel.reportEvent(
                EventUploadYqhBean(
                    "page_click",
                    "click",
                    "智能变美",
                    "立即制作"
                )
            )
        }
        // These flags are read on every click, so a login finished elsewhere takes effect on the
        // next tap.
        val isVip = UserMKHelper.getBool("APP_IS_VIP", false)
        val isPhoneLogin = UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false)
        val isWxLogin = UserMKHelper.getBool("APP_IS_WX_LOGIN", false)

        // A logged-in user with neither the phone nor the WeChat flag set must log in first. Both
        // paths end in showLoginDialog; the one-key tip is shown first when one-key login is
        // available.
        if (YqhConstants.isLoggedIn) {
            if (!isPhoneLogin && !isWxLogin) {
                if (HelperUtils.isOneKeyLoginAvailable()) {
                    UtilsApp.showPhoneLoginTip(this, object : UtilsApp.OneKeyCallback {
                        override fun onResult(jgCode: String) {
                            showLoginDialog()
                        }
                    })
                } else {
                    showLoginDialog()
                }
                return
            }
        } else {
            // Not logged in: for guiyin users, only a VIP with one-key login available is stopped.
            // That user sees the guide, whose code goes straight to jgLogin. Every other guiyin
            // user falls through to the picker.
            if (isGuiyin) {
                if (isVip && HelperUtils.isOneKeyLoginAvailable()) {
                    UtilsApp.showPhoneLoginGuide(this, object : UtilsApp.OneKeyCallback {
                        override fun onResult(jgCode: String) {
                            viewModel.jgLogin(jgCode)
                        }
                    })
                    return
                }
            } else {
                // 普通用户
                if (isVip) {
                    // An ordinary VIP without a phone or WeChat login gets the same login prompt
                    // as the logged-in branch above.
                    if (!isPhoneLogin && !isWxLogin) {
                        //是vip但是没手机号登录也没微信登录
                        if (HelperUtils.isOneKeyLoginAvailable()) {
                            UtilsApp.showPhoneLoginTip(
                                this@FixOldImageActivity,
                                object : UtilsApp.OneKeyCallback {
                                    override fun onResult(jgCode: String) {
                                        showLoginDialog()
                                    }
                                }
                            )
                        } else {
                            showLoginDialog()
                        }
                        return
                    }
                }
            }
        }
        // Example: logged in with the phone flag set leads to the upload tip and then the gallery
        // only. Not logged in and not VIP leads to the bottom sheet offering both gallery and
        // camera.
        if (YqhConstants.isLoggedIn) showUploadTipDialog() else showSelectPicDialog()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Same decision as onBackPressed. Confirming the prompt clicks tvSave, which runs onSaveClick
     * but does not finish the activity, so the user stays on the page after saving.
     */
    private fun onExitClick(view: View) {

        if (hasEditedImage) {
            if (imageSaved) {
                finish()
            } else {
                UtilsApp.showSaveTip(this, object : UtilsApp.Callback {
                    override fun onCancel() {
                        finish()
                    }

                    override fun onConfirm() {
                        mBinding.tvSave.performClick()
                    }

                })
            }
        } else {
            finish()
        }
    }

    private fun onSaveClick(view: View) {
        // imageSaved is set only when saveBitmap returns a path, so a failed save still prompts on
        // exit. Without a result bitmap (the result opens in YqhMakeLoadingActivity) the save fails.
        //保存图片
        val resultBitmap = ImageUtils.prepareBitmap(this, selectedBitmap)
        val savePath: String = if (resultBitmap != null) ImageUtils.saveBitmap(this, resultBitmap) else ""
        if (!TextUtils.isEmpty(savePath)) {
            imageSaved = true
            Toaster.show("保存成功")
        } else {
            Toaster.show("保存失败")
        }

    }

    private fun onShareClick(view: View) {
        // Does nothing when prepareBitmap returns null, so there is no feedback in that case.
        val resultBitmap = ImageUtils.prepareBitmap(this, selectedBitmap) ?: return
        WxLoginHelper.shareImage(resultBitmap)
    }

    /**
     * The payload posted on "event_wx_login_vip" is passed to wxLogin as its toString value, so
     * any payload type works. A payload whose string form is empty is ignored.
     */
    private fun onVipLoginEvent(event: Any) {
        // 微信登录事件
        if (!TextUtils.isEmpty(event.toString())) {
            viewModel.wxLogin(event.toString())
        }
    }

    /**
     * ivBack finishes at once, while ivBack1 goes through the same save-prompt logic as the system
     * back button.
     */
    private fun initClickListeners() {
        mBinding.llMake.setOnClickListener { v: View -> onMakeClick(v) }
        mBinding.ivBack.setOnClickListener { v: View -> onBackClick(v) }
        mBinding.ivBack1.setOnClickListener { v: View -> onExitClick(v) }
        mBinding.tvSave.setOnClickListener { v: View -> onSaveClick(v) }
        mBinding.ivShare.setOnClickListener { v: View -> onShareClick(v) }
    }

    /**
     * The picked image returns to onActivityResult under REQUEST_PICK_IMAGE.
     */
    private fun pickImageFromGallery() {
        //相册
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_PICK_IMAGE)
    }

    /**
     * The tip's callback only requests the permission; openCamera runs later from
     * onRequestPermissionsResult once the permission is granted.
     */
    private fun showCameraTipDialog() {
        //相机提示
        var cameraTipDialogFragment = CameraTipDialogFragment()
        cameraTipDialogFragment.setCallback { requestCameraPermission() }
        cameraTipDialogFragment.show(supportFragmentManager, "CameraTipDialogFragment")
    }

    /**
     * The dialog cannot be cancelled, so it closes only when a result observer in observeViewModel
     * dismisses it. Its layout is applied to the window after show(), and the progress text in
     * tvJindu is then driven by startProgressTimer.
     */
    private fun showLoadingDialog() {
        // 创建一个 AlertDialog 对象
        loadingDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        // 显示 AlertDialog
        val window = loadingDialog?.window

        loadingDialog?.show()
        window!!.setContentView(R.layout.dialog_create_loading)
        // 设置 AlertDialog 属性
        loadingDialog?.setCancelable(false) // 不可取消
        val tvLoading: TextView = window.findViewById<TextView>(R.id.tvJindu)
        startProgressTimer(tvLoading)
    }

    /**
     * Builds a new sheet on each call and keeps it in bottomSheetDialog, so handleSelectedImage
     * can dismiss it once an image has been copied.
     */
    private fun showSelectPicDialog() {
        //选择照片
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomView =
            LayoutInflater.from(this).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(bottomView!!)
        bottomView!!.findViewById<View>(R.id.ivClose)
            .setOnClickListener { v: View -> onDismissBottomDialog(v) }
        bottomView!!.findViewById<View>(R.id.ivPicSel)
            .setOnClickListener { v: View -> onPickImageClick(v) }
        bottomView!!.findViewById<View>(R.id.ivCamera)
            .setOnClickListener { v: View -> onCameraClick(v) }
        bottomSheetDialog?.show()
    }

    /**
     * On the logged-in path, confirming goes straight to the gallery; the camera is not offered
     * here.
     */
    private fun showUploadTipDialog() {
        //显示上传素材弹窗
        val uploadSucaiTipDialogFragment = UploadSucaiTipDialogFragment()
        uploadSucaiTipDialogFragment.setCallback(object :
            UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                pickImageFromGallery()
            }

        })
        uploadSucaiTipDialogFragment.show(
            supportFragmentManager,
            "UploadSucaiTipDialogFragment"
        )
    }

    private fun onDismissBottomDialog(view: View?) {
        bottomSheetDialog?.dismiss()
    }

    private fun onPickImageClick(view: View?) {
        pickImageFromGallery()
    }

    private fun onCameraClick(view: View?) {
        // 请求相机权限并打开相机
        checkCameraPermission()
    }

    private val REQUEST_CAPTURE_IMAGE = 101

    /**
     * Creates a file, wraps it in a FileProvider URI and launches the camera to write into it. The
     * result comes back as REQUEST_CAPTURE_IMAGE.
     */
    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null || HelperUtils.hasCamera(this)) {
            // 创建用于保存照片的文件
            try {
                // On IOException photoFile is not reset, so the null check below blocks the launch
                // only when no earlier file is held.
                photoFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            // 如果文件创建成功，就调用相机应用程序进行拍照
            if (photoFile != null) {
                // The authority is packageName + ".fileprovider", which must match the provider
                // that serves this file's directory. Otherwise getUriForFile throws.
                photoUri = FileProvider.getUriForFile(
                    this, packageName + ".fileprovider", photoFile!!
                )
                // With EXTRA_OUTPUT the camera writes into photoUri, which is why the capture
                // branch of onActivityResult does not read the returned intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(takePictureIntent, REQUEST_CAPTURE_IMAGE)
            }

        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }

    }

    private var progressTimer: Timer? = null
    private var progressTimerTask: TimerTask? = null

    /**
     * progress is a captured local that only the timer thread changes. Ticks run at 0 s, 1 s, and
     * so on, adding 5 each time: the first tick shows 5%, and the tick at 19 s reaches 100% and
     * cancels the timer. The text then stays at 100% until a result arrives.
     */
    private fun startProgressTimer(tvLoading: TextView) {
        var progress = 0
        progressTimer = Timer()
        progressTimerTask = object : TimerTask() {
            override fun run() {
                progress += 5
                if (progress >= 100) {
                    progress = 100
                    progressTimer?.cancel()
                    progressTimerTask?.cancel()
                }
                // TimerTask runs on the Timer's background thread, so the TextView update is
                // posted to the UI thread.
                runOnUiThread { updateProgressText(tvLoading, progress) }
            }
        }
        // 每隔1秒执行一次TimerTask
        progressTimer?.schedule(progressTimerTask, 0, 1000)
    }

    private fun updateProgressText(tvLoading: TextView, progress: Int) {
        tvLoading.text = "正在为您施展 AI 魔法，进度 $progress%"
    }

    /**
     * Called from the delayed post in handleSelectedImage. The response arrives on
     * photoRestorationResult for "xiufu" or beautifyResult for "meiyan", where observeViewModel
     * handles it.
     */
    private fun uploadImage(tempFile: File) {

        if (TextUtils.equals(makeType, "xiufu")) {
            viewModel.restorePhoto(cacheDir, tempFile)
        } else if (TextUtils.equals(makeType, "meiyan")) {
            viewModel.imageHandleBeautify(cacheDir, tempFile, "", "2")
        }
    }

    /**
     * When the permission is missing, the tip dialog is shown first instead of the system request.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraTipDialog()
        } else {
            openCamera()
        }
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.CAMERA),
            REQUEST_CAMERA_PERMISSION
        )
    }

    /**
     * photoFile is restored before anything else, so a capture result delivered after recreation
     * finds its file. tvBabyNum shows HelperUtils.getUseCount for the label that matches makeType.
     */
    override fun initView(savedInstanceState: Bundle?) {

        initClickListeners()
        savedInstanceState?.getString("photoFile")?.let { photoFile = File(it) }
        isGuiyin = UserMKHelper.getBool("APP_IS_GUIYIN", false)
        UserMKHelper.decodeInt("APP_USER_SEX", 0)
        makeType = intent.getStringExtra("makeType")
        if (TextUtils.equals(makeType, "xiufu")) {
            mBinding.tvTitle.setText("旧影新生")
            mBinding.ivBg.setImageResource(R.mipmap.ic_old_pic_fix)
            mBinding.tvBabyNum.setText(HelperUtils.getUseCount("老照片修复").toString())
        } else if (TextUtils.equals(makeType, "meiyan")) {
            mBinding.tvTitle.setText("AI修图")
            mBinding.ivBg.setImageResource(R.mipmap.ic_beauty_meiyan_bg)
            mBinding.tvBabyNum.setText(HelperUtils.getUseCount("智能变美").toString())
        }
        mBinding.tvMake.typeface = Typeface.DEFAULT_BOLD

        // Bound to this activity's lifecycle, so WeChat login events are delivered only while the
        // page is active.
        LiveEventBus.get<Any>("event_wx_login_vip").observe(this) { event: Any ->
            onVipLoginEvent(event)
        }
    }

    /**
     * Registers three LiveData observers. Each result observer ends the loading state for any
     * non-null bean, success or failure; a null value leaves the dialog and timer running.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.photoRestorationResult.observe(this@FixOldImageActivity) { bean ->
                if (bean != null) {
                    if (loadingDialog != null) {
                        if (loadingDialog!!.isShowing) loadingDialog!!.dismiss()
                    }
                    progressTimer?.cancel()
                    progressTimerTask?.cancel()
                    if (bean.isOk) {

                        //跳转制作中界面
                        val bundle = Bundle()
                        // YqhMakeLoadingActivity receives the task id and isXiezhen set to true,
                        // and shows the result from there.
                        bundle.putString("taskId", bean.task_id)
                        bundle.putBoolean("isXiezhen", true)
                        navigateTo(YqhMakeLoadingActivity::class.java, bundle)
                    } else {
                        // Codes 101, 102 and 103 open the VIP dialog, with true only for 101. Any
                        // other code just shows the message. This observer passes 1 as the last
                        // argument, beautifyResult passes 0.
                        when (bean.code) {
                            101 -> {
                                UtilsApp.showVipOrBabyDialog(
                                    this@FixOldImageActivity,
                                    true,
                                    bean.msg,
                                    supportFragmentManager,
                                    1
                                )
                            }

                            102 -> {
                                UtilsApp.showVipOrBabyDialog(
                                    this@FixOldImageActivity,
                                    false,
                                    bean.msg,
                                    supportFragmentManager,
                                    1
                                )

                            }

                            103 -> {
                                UtilsApp.showVipOrBabyDialog(
                                    this@FixOldImageActivity,
                                    false,
                                    bean.msg,
                                    supportFragmentManager,
                                    1
                                )

                            }

                            else -> {
                                Toaster.show(bean.msg)
                            }
                        }
                    }
                }
            }
        }


        lifecycleScope.launch {
            // Handles the "meiyan" upload with the same steps and code-to-dialog mapping as the
            // restoration observer.
            viewModel.beautifyResult.observe(this@FixOldImageActivity) { bean ->
                if (bean != null) {
                    if (loadingDialog != null) {
                        if (loadingDialog!!.isShowing) loadingDialog!!.dismiss()
                    }
                    progressTimer?.cancel()
                    progressTimerTask?.cancel()
                    if (bean.isOk) {

                        //跳转制作中界面
                        val bundle = Bundle()
                        bundle.putString("taskId", bean.task_id)
                        bundle.putBoolean("isXiezhen", true)
                        navigateTo(YqhMakeLoadingActivity::class.java, bundle)
                    } else {
                        when (bean.code) {
                            101 -> {
                                UtilsApp.showVipOrBabyDialog(
                                    this@FixOldImageActivity,
                                    true,
                                    bean.msg,
                                    supportFragmentManager,
                                    0
                                )
                            }

                            102 -> {
                                UtilsApp.showVipOrBabyDialog(
                                    this@FixOldImageActivity,
                                    false,
                                    bean.msg,
                                    supportFragmentManager,
                                    0
                                )

                            }

                            103 -> {
                                UtilsApp.showVipOrBabyDialog(
                                    this@FixOldImageActivity,
                                    false,
                                    bean.msg,
                                    supportFragmentManager,
                                    0
                                )

                            }

                            else -> {
                                Toaster.show(bean.msg)
                            }
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Only true shows the toast; false and null do nothing here.
            viewModel.wxLoginResult.observe(this@FixOldImageActivity) { loggedIn ->
                if (loggedIn != null) {
                    if (loggedIn) {
                        //        登录成功
                        Toaster.show("登录成功")
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The gallery result must carry data, because the image URI comes from data.data.
        // Cancelled or failed results for either request are ignored, and the bottom sheet stays
        // open.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            val selectedImageUri = data.data
            handleSelectedImage(selectedImageUri)


        } else if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK) {
            // The photo was written to photoFile through EXTRA_OUTPUT, so the file URI is rebuilt
            // from it instead of reading the intent.
            handleSelectedImage(Uri.fromFile(photoFile))
        }
    }

    /**
     * Overrides back with the same save prompt as ivBack1. Only the path with no edited image
     * reaches super, which finishes the activity.
     */
    override fun onBackPressed() {
        if (hasEditedImage) {
            if (imageSaved) {
                finish()
            } else {
                UtilsApp.showSaveTip(this, object : UtilsApp.Callback {
                    override fun onCancel() {
                        finish()
                    }

                    override fun onConfirm() {
                        mBinding.tvSave.performClick()
                    }

                })
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under "photoFile", which initView reads back after recreation.
        photoFile?.let { outState.putString("photoFile", it.absolutePath) }
    }

    override fun onDestroy() {
        // The isRecycled check stops a second recycle call on a bitmap that was already released.
        if (selectedBitmap != null && !selectedBitmap!!.isRecycled) {
            selectedBitmap!!.recycle()
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults array, which occurs when the request is interrupted, is
            // treated the same as a denial.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun encodeImageToBase64(file: File): String {
        return try {
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            val imageBytes = outputStream.toByteArray()
            Base64.encodeToString(imageBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * Copies the picked image into a cache temp file before uploading, so the view model gets a
     * plain file and not a content URI. An IOException during creation or copying shows a toast
     * and leaves the loading dialog closed.
     */
    private fun handleSelectedImage(selectedImageUri: Uri?) {
        try {
            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            tempFile.deleteOnExit()

            contentResolver.openInputStream(selectedImageUri!!)!!.use { inputStream ->
                FileOutputStream(tempFile).use { out ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    // Reads up to 1024 bytes at a time until read returns -1 at end of stream. A
                    // read of 0 would also end the loop.
                    while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                        out.write(buffer, 0, bytesRead)
                    }
                }
            }
            // Shown only after the copy has succeeded, so a read failure never leaves the
            // non-cancellable dialog on screen.
            showLoadingDialog()
            val random = Random()
            // nextInt(3) returns 0 to 2, so randomNum is 1 to 3 and the upload starts 1000 to 3000
            // ms later.
            val randomNum = random.nextInt(3) + 1 //1-3秒
            // Handler() binds to the calling thread's looper, which is the main thread here
            // because this runs from onActivityResult.
            Handler().postDelayed({ uploadImage(tempFile) }, (randomNum * 1000).toLong())
            // On the logged-in path no sheet was ever created, so the null check skips the
            // dismiss.
            if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                bottomSheetDialog?.dismiss()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toaster.show("图片读取失败")
        }
    }

    /**
     * Produces a name like "JPEG_<timestamp>_<random digits>.jpg" in the app-specific external
     * pictures folder. If getExternalFilesDir returns null, createTempFile falls back to the
     * default temporary directory.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // 创建图片文件
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    /**
     * Shows the WeChat login dialog; confirming it opens one-key login, and the returned jgCode is
     * passed to viewModel.jgLogin.
     */
    private fun showLoginDialog() {
        WechatLoginDialog.show(
            this@FixOldImageActivity,
            2,
            object : WechatLoginDialogCallback {
                override fun onConfirm() {
                    UtilsApp.showOneKeyLogin(
                        this@FixOldImageActivity,
                        object : UtilsApp.OneKeyCallback {
                            override fun onResult(jgCode: String) {
                                viewModel.jgLogin(jgCode)
                            }
                        }
                    )
                }
            }
        )
    }
}
