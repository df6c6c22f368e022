/*
 * Lets the user pick or shoot a photo, choose a young or old target, and send it to the view
 * model's changeAge call, then opens YqhMakeLoadingActivity with the returned task id. The
 * generate button first runs a login/VIP gate built from flags in UserMKHelper and
 * YqhConstants.loggedIn. Passing the gate leads either to an upload tip that opens the gallery or
 * to a bottom sheet offering gallery or camera. Both sources end in processPickedImage, which
 * copies the image to a cache file, shows a loading dialog with a timer-driven percentage, and
 * calls changeAge after a 1–3 s delay. observeViewModel closes the dialog and stops the timer when
 * the result arrives, and routes failure codes to dialogs.
 */
package com.torvevia.quyhe.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.torlavik.common.utlis.UserMKHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.BannerYqhBean
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.databinding.ActivityTimeTravelNewBinding
import com.torvevia.quyhe.dialog.CameraTipDialogFragment
import com.torvevia.quyhe.dialog.UploadSucaiTipDialogFragment
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.dialog.WechatLoginDialogCallback
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.utlis.CustomerReportUtils
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.ImageConvertUtils
import com.torvevia.quyhe.utlis.ImageUtils
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.utlis.WxLoginHelper
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class TimeCrossNewActivity : BaseMvvmActivity<ActivityTimeTravelNewBinding, AiCreateViewModel>() {
    private var makeType: String? = null
    private var selectedBitmap: Bitmap? = null
    private var isGuiyin: Boolean = false
    private var hasEdited = false
    private var saved = false
    /**
     * Read from "APP_USER_SEX" in initView; 1 selects the man images, any other value the woman
     * images.
     */
    private var userSex = 0
    /**
     * Content uri from FileProvider that the camera writes into through EXTRA_OUTPUT; the result
     * is read back from tempPhotoFile, not from this uri.
     */
    private var photoUri: Uri? = null
    var bottomView: View? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Target file of the camera capture. It is written to the instance state and restored in
     * initView, so onActivityResult can still find it if the activity was recreated while the
     * camera app was in front.
     */
    private var tempPhotoFile: File? = null
    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult; the two result
     * codes must stay distinct from each other.
     */
    private val REQUEST_PICK_IMAGE = 1001
    private val REQUEST_CAMERA_PERMISSION = 100
    private val REQUEST_CAPTURE = 101
    private var loadingDialog: AlertDialog? = null
    /**
     * Runs the fake progress display on a background Timer thread; cancelled on result and in
     * onDestroy.
     */
    private var progressTimer: Timer? = null
    private var progressTask: TimerTask? = null
    /**
     * Sent as a string to changeAge: 4 is the default and is set by the young button, 70 is set by
     * the old button.
     */
    private var targetProgress = 4


    class SimpleAdapter : BaseBannerAdapter<BannerYqhBean>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_custom_view
        }

        /**
         * Sets the image height to (screen width − 120dp in px) × 1.2. For example, a 1080 px
         * screen at density 3 gives a margin of 360 px, so the height is 720 × 1.2 = 864 px. A
         * null data prints "null" in the text view, but the image line then throws on data!!.
         */
        override fun bindData(holder: BaseViewHolder<BannerYqhBean>, data: BannerYqhBean?, position: Int, pageSize: Int) {
            val imageView = holder.findViewById(R.id.banner_image) as RoundedImageView
            val dp = 120
            val scale = 1.2f
            val screenWidth = DeviceUtils.getScreenWidth(holder.itemView.context)
            val margin = DeviceUtils.dp2px(holder.itemView.context, dp.toFloat())
            (imageView.layoutParams as RelativeLayout.LayoutParams).height = ((screenWidth - margin) * scale).toInt()
            val textView = holder.findViewById(R.id.tv_describe) as TextView
            textView.text = data?.bannerAge.toString()
            imageView.setImageResource(data!!.bannerId)
        }
    }

    /**
     * Only the "nianqing" makeType sets the title, the gender-specific images and the use counter;
     * any other makeType keeps the layout defaults.
     */
    override fun initView(savedInstanceState: Bundle?) {
        userSex=UserMKHelper.decodeInt("APP_USER_SEX",0)
        // Restores the camera target path stored by onSaveInstanceState under the same key.
        savedInstanceState?.getString("temp_photo_file")?.let { tempPhotoFile = File(it) }
        isGuiyin = UserMKHelper.getBool("APP_IS_GUIYIN",false)
        makeType = intent.getStringExtra("makeType")
        if (TextUtils.equals(makeType,"nianqing")){
            mBinding.title.text = "时光穿梭"
            if (userSex==1){
                mBinding.youngChange.setImageResource(R.mipmap.ic_change_young_man)
                mBinding.oldChange.setImageResource(R.mipmap.ic_change_old_man)
            }else{
                mBinding.youngChange.setImageResource(R.mipmap.ic_change_young_woman)
                mBinding.oldChange.setImageResource(R.mipmap.ic_change_old_woman)
            }
            mBinding.babyNum.text = HelperUtils.getUseCount("变老变年轻").toString()
        }

        bindClickListeners()
        mBinding.make.typeface = Typeface.DEFAULT_BOLD
        // The observer is bound to this activity's lifecycle, so events are delivered only while
        // it is active.
        LiveEventBus.get<Any>("event_wx_login_vip").observe(this, ::onWxLoginEvent)
    }

    /**
     * The event payload is used through toString(); an empty code is ignored, and anything else is
     * sent to wxLogin.
     */
    private fun onWxLoginEvent(code: Any) {
        if (TextUtils.isEmpty(code.toString())){
            return
        }
        viewModel.wxLogin(code.toString())
    }
    private fun bindClickListeners() {
        mBinding.makeRow.setOnClickListener { v->
            handleGenerateClick(v)
        }
        mBinding.back.setOnClickListener {v->
            handleBackClick(v)
        }
        mBinding.backSecondary.setOnClickListener {v->
            handleSaveOrExitClick(v)
        }
        mBinding.save.setOnClickListener { v->
            handleSaveClick(v)
        }
        mBinding.share.setOnClickListener { v->
            handleShareClick(v)
        }
        mBinding.youngChange.setOnClickListener { v->
            showYoungView(v)
        }
        mBinding.oldChange.setOnClickListener { v->
            showOldView(v)
        }
    }

    /**
     * Gate before picking a photo. When logged in without a phone or WeChat login, a login prompt
     * is shown and the method stops. When not logged in, a guiyin VIP with one-key login available
     * gets the phone login guide, and a non-guiyin VIP without a phone or WeChat login gets the
     * login prompt; both stop there. For example, not logged in, guiyin and not VIP, the user
     * skips the gate and goes straight to the bottom sheet.
     */
    private fun handleGenerateClick(view: View) {
        // 上报
        if (TextUtils.equals(makeType,"nianqing")){
            CustomerReportUtils.reportFunctionCall("变老变年轻")
            viewModel.reportEvent(EventUploadYqhBean("page_click","click","变老变年轻","立即制作"))
        }
        val isVip = UserMKHelper.getBool("APP_IS_VIP",false)
        val phoneLogin = UserMKHelper.getBool("APP_IS_PHONE_LOGIN",false)
        val wxLogin = UserMKHelper.getBool("APP_IS_WX_LOGIN",false)

        if (YqhConstants.loggedIn) {
            if (!phoneLogin && !wxLogin){
                // With one-key login available, the phone tip is shown first and the WeChat login
                // dialog follows once it returns a code; otherwise the dialog opens directly.
                if (HelperUtils.isOneKeyLoginAvailable()) {
                    UtilsApp.showPhoneLoginTip(this,object : UtilsApp.OneKeyCallback{
                        override fun onResult(jgCode: String) {
                            showLoginDialog()
                        }
                    })
                } else {
                    showLoginDialog()
                }
                return
            }
        }else{
            if (isGuiyin) {
                if (isVip && HelperUtils.isOneKeyLoginAvailable()) {
                        UtilsApp.showPhoneLoginGuide(this,object : UtilsApp.OneKeyCallback{
                            override fun onResult(jgCode: String) {
                                viewModel.jgLogin(jgCode)
                            }
                        })
                        return
                }
            } else {
                if (isVip&&!phoneLogin && !wxLogin) {
                    if (HelperUtils.isOneKeyLoginAvailable()) {
                        UtilsApp.showPhoneLoginTip(this,object : UtilsApp.OneKeyCallback{
                            override fun onResult(jgCode: String) {
                                showLoginDialog()
                            }
                        })
                    } else {
                        showLoginDialog()
                    }
                    return
                }
            }

        }
         // Logged-in users see only the upload tip, which leads to the gallery; others get the
         // bottom sheet with both gallery and camera.
         if (YqhConstants.loggedIn) {
            showUploadTipDialog()
        }else{
             showSelectPicDialog()
        }

    }

    private fun handleBackClick(view: View) {
        finish()
    }

    /**
     * Same decision as onBackPressed, except that the unedited case calls finish() rather than
     * super.onBackPressed().
     */
    private fun handleSaveOrExitClick(view: View) {
        if (hasEdited) {
            if (saved) {
                finish()
            } else {
                // Confirm runs the save button's own listener through performClick and leaves the
                // page open; cancel closes the page without saving.
                UtilsApp.showSaveTip(this,object : UtilsApp.Callback{
                    override fun onConfirm() {
                         mBinding.save.performClick()
                    }
                    override fun onCancel() {
                        finish()
                    }
                })
            }
        } else {
            finish()
        }
    }

    private fun handleSaveClick(view: View) {
        // saved is set only when the write succeeds, so the exit prompt then treats the page as
        // saved.
        val isVip = UserMKHelper.getBool("APP_IS_VIP",false)

        // Only a guiyin VIP who is not logged in saves the bitmap as is; every other path converts
        // it with addWatermark first. A null or empty path from saveBitmap counts as failure, as
        // does a missing result bitmap (the result opens in YqhMakeLoadingActivity).
        val saveBitmap: String? = if (selectedBitmap == null) null else if (YqhConstants.loggedIn) {
            val bitmap = ImageConvertUtils.addWatermark(selectedBitmap!!)
            ImageUtils.saveBitmap(this,bitmap)
        } else {
            if (isGuiyin) {
                if (isVip) {
                    ImageUtils.saveBitmap(this,selectedBitmap!!)
                } else {
                    val bitmap = ImageConvertUtils.addWatermark(selectedBitmap!!)
                    ImageUtils.saveBitmap(this,bitmap)
                }
            } else {
                val bitmap = ImageConvertUtils.addWatermark(selectedBitmap!!)
                ImageUtils.saveBitmap(this,bitmap)
            }

        }

        // isEmpty treats both a null and an empty path as a failed save, and saved stays unchanged
        // then.
        if (!TextUtils.isEmpty(saveBitmap)){
            saved = true
            Toaster.show("保存成功")
        }else{
            Toaster.show("保存失败")

        }
    }

    private fun handleShareClick(view: View) {
        // Returns without sharing when no bitmap is held.
        WxLoginHelper.shareImage(selectedBitmap ?: return)
    }


    /**
     * The layout is set on the window after show(), which replaces the content AlertDialog
     * installs when it is first shown. Since the dialog cannot be cancelled, only the result
     * observer or onDestroy closes it.
     */
    private fun showLoadingDialog() {
        loadingDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = loadingDialog?.window
        loadingDialog?.show()
        window!!.setContentView(R.layout.dialog_create_loading)
        loadingDialog?.setCancelable(false)

        // 获取控件进行进度更新
        val tvLoading = window.findViewById<TextView>(R.id.tvJindu)
        // The percentage is driven by the timer alone, not by any server progress.
        startProgressTimer(tvLoading)
    }

    /**
     * Builds a new sheet and view on every call and overwrites both fields, so dismissBottomSheet
     * and processPickedImage act on the latest sheet only.
     */
    fun showSelectPicDialog() {
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomView = LayoutInflater.from(this).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(bottomView!!)
        bottomView!!.findViewById<View>(R.id.ivClose).setOnClickListener { dismissBottomSheet(it) }
        bottomView!!.findViewById<View>(R.id.ivPicSel).setOnClickListener { onPickImageClick(it) }
        bottomView!!.findViewById<View>(R.id.ivCamera).setOnClickListener { onCameraClick(it) }
        bottomSheetDialog?.show()
    }

    fun dismissBottomSheet(v: View) {
        if (bottomSheetDialog != null) bottomSheetDialog!!.dismiss()
    }

    fun onPickImageClick(v: View) {
        openGallery()
    }

    fun onCameraClick(v: View) {
        checkCameraAndCapture()
    }


    private fun showUploadTipDialog() {
        val dialogFragment = UploadSucaiTipDialogFragment()
        dialogFragment.setCallback(object : UploadSucaiTipDialogFragment.Callback{
            override fun onConfirm() {
                openGallery()
            }

        })
        dialogFragment.show(supportFragmentManager, "UploadSucaiTipDialogFragment")

    }

    fun openGallery() {
        // The picked image comes back in onActivityResult under REQUEST_PICK_IMAGE.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_PICK_IMAGE)
    }

    /**
     * Without camera permission, an explanation dialog is shown first; its callback asks for the
     * permission, and onRequestPermissionsResult opens the camera when it is granted.
     */
    private fun checkCameraAndCapture() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraTipDialog()
        } else {
            openCamera()
        }
    }

    private fun showCameraTipDialog() {
        val dialogFragment = CameraTipDialogFragment()
        dialogFragment.setCallback { requestCameraPermission() }
        dialogFragment.show(supportFragmentManager, "CameraTipDialogFragment")
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
    }

    /**
     * Goes ahead if any app handles the capture intent or the device reports a camera. The photo
     * goes to a file in the app's external pictures folder, and the content uri is built with the
     * authority package name + ".fileprovider".
     */
    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null || HelperUtils.hasCamera(this)) {
            try {
                tempPhotoFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }

            if (tempPhotoFile != null) {
                val authority = packageName + ".fileprovider"
                photoUri = FileProvider.getUriForFile(this, authority, tempPhotoFile!!)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(takePictureIntent, REQUEST_CAPTURE)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            processPickedImage(data.data!!)
        } else if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            processPickedImage(Uri.fromFile(tempPhotoFile!!))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (hasEdited) {
            if (saved) {
                finish()
            } else {
                UtilsApp.showSaveTip(this,object : UtilsApp.Callback{
                    override fun onConfirm() {
                        mBinding.save.performClick()
                    }
                    override fun onCancel() {
                        finish()
                    }
                })
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The progress counter is local to this call and captured by the task. The first run is
     * immediate, so the text shows 5% at once and rises by 5 each second, reaching 100% on the
     * 20th run, 19 s later, when the timer stops itself. Each call creates a new Timer and
     * overwrites the fields.
     */
    fun startProgressTimer(tvLoading: TextView) {
        var progress = 0
        // 创建一个定时器，每秒更新一次进度
        progressTimer = Timer()
        progressTask = object : TimerTask() {
            override fun run() {
                progress += 5
                if (progress >= 100) {
                    progress = 100  // 进度不超过100
                    progressTimer?.cancel()  // 进度达到100%时，停止定时器
                    progressTask?.cancel()  // 取消任务
                }

                // 更新进度显示
                runOnUiThread {
                    tvLoading.text = "正在为您施展 AI 魔法，进度 $progress%"
                }
            }
        }

        // 设置定时器任务，每1000毫秒（1秒）执行一次
        progressTimer?.schedule(progressTask, 0, 1000)
    }

    /**
     * Saves only the camera file path; a null file adds nothing, and initView then leaves
     * tempPhotoFile null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tempPhotoFile?.let { outState.putString("temp_photo_file", it.absolutePath) }
    }

    /**
     * Stops the timer so it no longer posts text updates after destruction, and dismisses the
     * loading dialog so its window is not left attached to a finished activity.
     */
    override fun onDestroy() {
        progressTimer?.cancel()
        progressTask?.cancel()
        loadingDialog?.dismiss()
        if (selectedBitmap != null && !selectedBitmap!!.isRecycled) {
            selectedBitmap!!.recycle()
        }
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result array, as for an interrupted request, counts as a denial and shows
            // the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Copies the uri's content into a cache temp file in 1 KB chunks; read returns -1 at the end
     * of the stream, which ends the loop. Both streams are closed in finally even if a write
     * throws. Only IOException is caught, showing a toast.
     */
    private fun processPickedImage(uri: Uri) {
        try {
            val inputStream = contentResolver.openInputStream(uri)
            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            tempFile.deleteOnExit()

            // 将 InputStream 的内容写入临时文件
            val outputStream = FileOutputStream(tempFile)
            val buffer = ByteArray(1024)
            var length: Int
            try {
                while (inputStream!!.read(buffer).also { length = it } > 0) {
                    outputStream.write(buffer, 0, length)
                }
            } finally {
                outputStream.close()
                inputStream?.close()
            }

            // 上传临时文件
            showLoadingDialog()
            // nextInt(3) returns 0, 1 or 2, so the upload starts after 1000, 2000 or 3000 ms while
            // the loading dialog is already up.
            val randomDelay = 1000 * (1 + Random().nextInt(3)) // 随机延迟时间（1秒到3秒）
            // Handler() binds to the current thread's looper, which is the main thread here
            // because this runs from onActivityResult.
            Handler().postDelayed({ uploadTempImage(tempFile) }, randomDelay.toLong())

            if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                bottomSheetDialog!!.dismiss()
            }

        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends the cache dir, the copied file and the chosen target as a string; for any makeType
     * other than "nianqing" nothing is sent.
     */
    private fun uploadTempImage(tempFile: File) {
        if (TextUtils.equals(makeType,"nianqing")){
            viewModel.changeAge(
                this.cacheDir,
                tempFile,
                targetProgress.toString()
            )
        }
    }

    /**
     * Both observers are attached to the activity as lifecycle owner, and null emissions are
     * skipped.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.ageChangeResult.observe(this@TimeCrossNewActivity, Observer { response ->
                if (response != null) {
                    // 取消对话框和计时器
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog?.dismiss()
                    }
                    progressTimer?.cancel()
                    progressTask?.cancel()

                    // On success the result screen gets the task id and isXiezhen = true. On
                    // failure, code 101 opens the VIP/baby dialog with true, 102 and 103 open it
                    // with false, and any other code only shows the message.
                    if (response.isOk) {
                        val bundle = Bundle()
                        bundle.putString("taskId", response.task_id)
                        bundle.putBoolean("isXiezhen", true)
                        navigateTo(YqhMakeLoadingActivity::class.java, bundle)
                    } else {
                        when (response.code) {
                            101 -> UtilsApp.showVipOrBabyDialog(this@TimeCrossNewActivity, true,response.msg,supportFragmentManager,1)
                            102 -> UtilsApp.showVipOrBabyDialog(this@TimeCrossNewActivity, false,response.msg,supportFragmentManager,1)
                            103 -> UtilsApp.showVipOrBabyDialog(this@TimeCrossNewActivity, false,response.msg,supportFragmentManager,1)
                            else -> Toaster.show(response.msg)
                        }
                    }
                }
            })
        }
        lifecycleScope.launch {
            viewModel.wxLoginResult.observe(this@TimeCrossNewActivity) { response ->

                if (response != null && response) {
                    Toaster.show("登录成功")
                }
            }
        }

    }
    /**
     * createTempFile appends random characters after the timestamp prefix, so two captures in the
     * same second still get different files. If getExternalFilesDir returns null, the JDK falls
     * back to its default temp directory.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            Date()
        )
        return File.createTempFile(
            "JPEG_" + timeStamp + "_",  /* prefix */
            ".jpg",  /* suffix */
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )
    }

    /**
     * Selects the young target (4) and shows only the young border.
     */
    private fun showYoungView(v:View){
        targetProgress = 4
        mBinding.youngBorder.visibility = View.VISIBLE
        mBinding.oldBorder.visibility = View.GONE



    }
    /**
     * Selects the old target (70) and shows only the old border.
     */
    private fun showOldView(v:View){
        targetProgress = 70
        mBinding.youngBorder.visibility = View.GONE

        mBinding.oldBorder.visibility = View.VISIBLE
    }

    /**
     * Confirming the WeChat dialog opens one-key login, and the code it returns is passed to
     * jgLogin.
     */
    fun showLoginDialog() {
        WechatLoginDialog.show(this, 2, object : WechatLoginDialogCallback {
            override fun onConfirm() {
                UtilsApp.showOneKeyLogin(this@TimeCrossNewActivity, object : UtilsApp.OneKeyCallback {
                    override fun onResult(jgCode: String) {
                        viewModel.jgLogin(jgCode)
                    }
                })
            }
        })
    }

    /**
     * Gives the base activity the view model class to create for this screen.
     */
    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java

    }
}
