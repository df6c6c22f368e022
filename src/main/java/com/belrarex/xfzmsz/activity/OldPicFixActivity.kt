/*
 * Lets the user pick a photo from the gallery or take one with the camera, then sends it to the
 * view model for either photo restoration or beautifying, depending on the makeType extra read in
 * initView. While the request runs, a loading dialog shows progress from a timer that only counts
 * up. Each of the two LiveData observers stops the timer, then downloads the result as Base64 off
 * the main thread and decodes it into bitmap. The result is then shown for saving or sharing to
 * WeChat. The flags hasResult and saved decide whether leaving the screen first asks to save, and
 * cameraFile is kept across activity recreation so a camera capture can still be found afterwards.
 */
package com.belrarex.xfzmsz.activity

import android.Manifest
import android.annotation.SuppressLint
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

import com.torlavik.common.utlis.UserMKHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.databinding.ActivityOldPicFixBinding
import com.belrarex.xfzmsz.dialog.CameraTipDialogFragment
import com.belrarex.xfzmsz.dialog.UploadSucaiTipDialogFragment
import com.belrarex.xfzmsz.model.AiCreateViewModel
import com.belrarex.xfzmsz.utlis.CustomerReportUtils
import com.belrarex.xfzmsz.utlis.HelperUtils
import com.belrarex.xfzmsz.utlis.ImageUtils
import com.belrarex.xfzmsz.utlis.UtilsApp
import com.belrarex.xfzmsz.utlis.WxLoginHelper

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class OldPicFixActivity : BaseMvvmActivity<ActivityOldPicFixBinding, AiCreateViewModel>() {
    /**
     * Holds the decoded result image; save, share and onDestroy all read it, and onDestroy
     * recycles it.
     */
    private var bitmap: Bitmap? = null
    private var makeType: String? = null // 用于标识生成不同ai图片类型
    /**
     * Read once in initView; it inverts which VIP state triggers the login prompt and decides
     * whether a save keeps full resolution.
     */
    private var isGuiyin = false
    /**
     * Set to true only after a successful result bitmap is shown; until then back presses finish
     * without a save prompt.
     */
    private var hasResult = false
    private var saved = false
    /**
     * The three request codes are distinct so onActivityResult and onRequestPermissionsResult can
     * tell the gallery pick, camera capture and camera permission apart.
     */
    private val requestPick = 1001
    private val requestCameraPermission = 100
    private val requestCapture = 101
    private var photoUri: Uri? = null
    var bottomView: View? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Target file the camera app writes to; onActivityResult reads it back because a capture with
     * EXTRA_OUTPUT is matched by request code alone, without using the returned Intent.
     */
    private var cameraFile: File? = null
    private var loadingDialog: AlertDialog? = null
    /**
     * timer and timerTask are replaced on every showLoadingDialog call and cancelled by whichever
     * observer receives a response.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    override fun getViewModelClass(): Class<AiCreateViewModel> =
        AiCreateViewModel::class.java

    /**
     * The make button first reports the click, then may divert to one-key login instead of opening
     * the picker.
     */
    private fun initClick() {
        mBinding.btnMake.setOnClickListener {
            if (TextUtils.equals(makeType, "xiufu")) {
                CustomerReportUtils.report("老照片修复")
                viewModel.reportEvent(
                    EventReportBean(
                        "page_click", "click", "老照片修复", "立即制作"
                    )
                )
            } else if (TextUtils.equals(makeType, "meiyan")) {
                CustomerReportUtils.report("智能变美")
                viewModel.reportEvent(
                    EventReportBean(
                        "page_click", "click", "智能变美", "立即制作"
                    )
                )
            }

            // Login gating: with isGuiyin true, only a VIP who needs one-key login is sent to
            // login; with it false, only a non-VIP is. For example, a non-VIP with isGuiyin false
            // and needOneKeyLogin true gets the login flow, and the picker is not opened on that
            // click.
            val isVip = UserMKHelper.getBoolean("APP_IS_VIP", false)
            if (isGuiyin) {
                if (isVip && HelperUtils.needOneKeyLogin()) {
                    UtilsApp.oneKeyLogin(this, object : UtilsApp.OneKeyCallback {
                        override fun onResult(jgCode: String) {
                            viewModel.jgLogin(jgCode)
                        }
                    })
                    return@setOnClickListener
                }
            } else if (!isVip && HelperUtils.needOneKeyLogin()) {
                UtilsApp.oneKeyLogin(this, object : UtilsApp.OneKeyCallback {
                    override fun onResult(jgCode: String) {
                        viewModel.jgLogin(jgCode)
                    }
                })
                return@setOnClickListener
            }
            // When debugEnabled is set, the tip dialog leads straight to the gallery, with no
            // camera option.
            if (Constants.debugEnabled) showUploadSucaiTipDialog()
            else showSelectPicDialog()
        }
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        // Same save-before-leaving check as onBackPressed: with an unsaved result, confirming
        // triggers the save button and cancelling finishes.
        mBinding.ivResultBack.setOnClickListener {
            if (hasResult) {
                if (saved) finish()
                else {
                    UtilsApp.showSaveTipDialog(this, object : UtilsApp.Callback {
                        override fun onConfirm() {
                            mBinding.btnSave.performClick()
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
        mBinding.btnSave.setOnClickListener {
            // saved is set only when the write succeeds. A later back press then finishes without
            // the save prompt.
            val isVip = UserMKHelper.getBoolean("APP_IS_VIP", false)
            var uri: String? = null
            // The image is saved at full size only when debugEnabled is off, isGuiyin is true and
            // the user is VIP; every other combination saves the output of compressImage.
            if (Constants.debugEnabled) {
                val compressImage = ImageUtils.compressImage(bitmap!!)
                uri = ImageUtils.saveBitmapToGallery(this, compressImage)
            } else {
                if (isGuiyin) {
                    if (isVip) uri = ImageUtils.saveBitmapToGallery(this, bitmap!!)
                    else {
                        val compressImage = ImageUtils.compressImage(bitmap!!)
                        uri = ImageUtils.saveBitmapToGallery(this, compressImage)
                    }
                } else {
                    val compressImage = ImageUtils.compressImage(bitmap!!)
                    uri = ImageUtils.saveBitmapToGallery(this, compressImage)
                }
            }
            // An empty or null URI from saveBitmapToGallery counts as failure.
            if (!TextUtils.isEmpty(uri)) {
                saved = true
                Toaster.show("保存成功")
            } else Toaster.show("保存失败")
        }
        mBinding.btnShare.setOnClickListener {
            WxLoginHelper.shareImageToWx(bitmap!!)
        }
    }

    /**
     * The result comes back to onActivityResult under requestPick, and the picked content URI is
     * in data.data.
     */
    private fun pickImageFromGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, requestPick)
    }

    /**
     * The permission is requested only after the user confirms the tip dialog; the answer arrives
     * in onRequestPermissionsResult.
     */
    private fun showCameraTipDialog() {
        val dialog = CameraTipDialogFragment()
        dialog.setOnConfirmListener(Runnable {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA), requestCameraPermission
            )
        })
        dialog.show(supportFragmentManager, "CameraTipDialogFragment")
    }

    /**
     * Creates a new non-cancelable dialog on each call and starts the progress timer on its
     * tvJindu text view, which observeViewModel later dismisses and stops.
     */
    fun showLoadingDialog() {
        loadingDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = loadingDialog?.window
        loadingDialog?.show()
        window!!.setContentView(R.layout.dialog_create_loading)
        loadingDialog?.setCancelable(false)
        val tvLoading = window.findViewById<TextView>(R.id.tvJindu)

        //加载动画
        startTimeTask(tvLoading)
    }

    @SuppressLint("RestrictedApi", "InflateParams", "SetTextI18n")
    private fun showSelectPicDialog(
    ) {
        // The sheet and its view are rebuilt on each call; handleImageUri dismisses the sheet once
        // the picked image has been copied.
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomView =
            LayoutInflater.from(this).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(bottomView!!)
        bottomView!!.findViewById<View>(R.id.ivClose).setOnClickListener {
            bottomSheetDialog?.dismiss()
        }
        bottomView!!.findViewById<View>(R.id.ivPicSel)
            .setOnClickListener { pickImageFromGallery() }
        bottomView!!.findViewById<View>(R.id.ivCamera)
            .setOnClickListener { openCameraOrRequestPermission() }
        bottomSheetDialog?.show()
    }

    /**
     * 提示用户上传素材
     */
    private fun showUploadSucaiTipDialog() {
        val dialog = UploadSucaiTipDialogFragment()
        dialog.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                // 手动选择素材
                pickImageFromGallery()
            }
        })
        dialog.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }

    /**
     * 打开相机（内置方法）
     */
    private fun openCamera() {
        // resolveActivity guards against devices with no camera app, which would otherwise make
        // startActivityForResult throw.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(packageManager) != null) {
            try {
                // 创建一个图片文件来保存照片
                cameraFile = createImageFile()
            } catch (ex: IOException) {
                // 提示用户发生错误
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            if (cameraFile != null) {
                // 获取照片URI
                photoUri = FileProvider.getUriForFile(
                    this, "${this.packageName}.fileprovider", cameraFile!!
                )
                // 传递照片URI给相机
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(intent, requestCapture)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 模拟每秒加5
     */
    private fun startTimeTask(tvLoading: TextView) {
        // progress is a local captured by the task, so each call restarts at 0. The task runs
        // first with no delay, so the text reads 5% immediately, then 10% after one second, and so
        // on.
        timer = Timer()
        var progress = 0
        timerTask = object : TimerTask() {
            override fun run() {
                progress += 5
                // At the 20th run, about 19 seconds in, progress reaches 100, is clamped there and
                // the timer cancels itself; the 100% text is still posted afterwards.
                if (progress >= 100) {
                    progress = 100
                    timer?.cancel()
                    timerTask?.cancel()

                }
                // TimerTask runs on the Timer's own background thread, so the TextView must be
                // updated on the UI thread.
                runOnUiThread {
                    tvLoading.text = "正在为您施展 AI 魔法，进度 $progress%"
                }
            }
        }
        timer?.schedule(timerTask, 0, 1000) // 每1000毫秒（1秒）执行一次
    }

    // 打开相机或请求权限
    private fun openCameraOrRequestPermission() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraTipDialog()
        } else {
            openCamera()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initClick()
        // Restores the capture target saved in onSaveInstanceState, since the activity may be
        // recreated while the camera app is in front.
        savedInstanceState?.getString("cameraFile")?.let { cameraFile = File(it) }
        isGuiyin = UserMKHelper.getBoolean("APP_IS_GUIYIN", false)
        UserMKHelper.getInt("APP_USER_SEX", 0)
        // Only "xiufu" and "meiyan" set the title, example image and count; the same two values
        // choose the request in handleImageUri.
        makeType = intent.getStringExtra("makeType") // 获取出入的值判断是哪个ai图片制作
        if (TextUtils.equals(makeType, "xiufu")) {
            mBinding.tvTitle.text = "旧影新生"
            mBinding.ivExample.setImageResource(R.mipmap.ic_old_pic_fix)
            mBinding.tvCount.text =
                HelperUtils.getMakeCount("老照片修复")
                    .toString()
        } else if (TextUtils.equals(makeType, "meiyan")) {
            mBinding.tvTitle.text = "AI修图"
            mBinding.ivExample.setImageResource(R.mipmap.ic_beauty_meiyan_bg)
            mBinding.tvCount.text =
                HelperUtils.getMakeCount("智能变美")
                    .toString()
        }
        // 加粗字体
        mBinding.tvSubtitle.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Both observers follow the same steps and differ only in the result field read (url or image)
     * and the last argument passed to showErrorDialog (1 or 0).
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.oldPicFix.observe(this@OldPicFixActivity) {
                if (it != null) {
                    // The dialog and timer are stopped before the result is checked, so they end
                    // on failure as well as success.
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog!!.dismiss()
                    }
                    timer?.cancel()
                    timerTask?.cancel()
                    if (it.isOk()) {
                        // The download and decode run off the main thread, and bitmap already
                        // holds the new image when it is set on ivResult below.
                        lifecycleScope.launch {
                            // Download and decode run on Dispatchers.IO; the rest of the coroutine
                            // resumes on the main thread, so the view updates below are made
                            // there.
                            val bmp: Bitmap = withContext(Dispatchers.IO) {
                                val imageString: String = ImageUtils.downloadAsBase64(it.url)
                                ImageUtils.base64ToBitmap(imageString)
                            }
                            bitmap = bmp
                            hasResult = true
                            mBinding.ivResult.setImageBitmap(bitmap)
                            mBinding.layoutMake.setVisibility(View.GONE)
                            mBinding.layoutResult.setVisibility(View.VISIBLE)
                        }
                    } else {
                        when (it.code) {
                            // Codes 101, 102 and 103 open the error dialog, with true passed only
                            // for 101; any other failure code just shows msg as a toast.
                            101 -> {
                                UtilsApp.showErrorDialog(
                                    this@OldPicFixActivity,
                                    true,
                                    it.msg,
                                    supportFragmentManager,
                                    1
                                )
                            }

                            102 -> {
                                UtilsApp.showErrorDialog(
                                    this@OldPicFixActivity,
                                    false,
                                    it.msg,
                                    supportFragmentManager,
                                    1
                                )
                            }

                            103 -> {
                                UtilsApp.showErrorDialog(
                                    this@OldPicFixActivity,
                                    false,
                                    it.msg,
                                    supportFragmentManager,
                                    1
                                )
                            }

                            else -> Toaster.show(it.msg)
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.imageBeautifyResult.observe(this@OldPicFixActivity) {
                if (it != null) {
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog!!.dismiss()
                    }
                    timer?.cancel()
                    timerTask?.cancel()
                    if (it.isOk()) {
                        lifecycleScope.launch {
                            val bmp: Bitmap = withContext(Dispatchers.IO) {
                                val imageString: String = ImageUtils.downloadAsBase64(it.image)
                                ImageUtils.base64ToBitmap(imageString)
                            }
                            bitmap = bmp
                            hasResult = true
                            mBinding.ivResult.setImageBitmap(bitmap)
                            mBinding.layoutMake.setVisibility(View.GONE)
                            mBinding.layoutResult.setVisibility(View.VISIBLE)
                        }
                    } else {
                        when (it.code) {
                            101 -> {
                                UtilsApp.showErrorDialog(
                                    this@OldPicFixActivity,
                                    true,
                                    it.msg,
                                    supportFragmentManager,
                                    0
                                )
                            }

                            102 -> {
                                UtilsApp.showErrorDialog(
                                    this@OldPicFixActivity,
                                    false,
                                    it.msg,
                                    supportFragmentManager,
                                    0
                                )
                            }

                            103 -> {
                                UtilsApp.showErrorDialog(
                                    this@OldPicFixActivity,
                                    false,
                                    it.msg,
                                    supportFragmentManager,
                                    0
                                )
                            }

                            else -> Toaster.show(it.msg)
                        }
                    }
                }
            }
        }
    }


    /**
     * Results with a code other than these two, or not RESULT_OK, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestPick && resultCode == RESULT_OK && data != null) {
            handleImageUri(data.data)
        } else if (requestCode == requestCapture && resultCode == RESULT_OK) {
            // The camera returns its image only through the file given in EXTRA_OUTPUT, so the URI
            // is rebuilt from cameraFile.
            handleImageUri(Uri.fromFile(cameraFile))
        }
    }

    override fun onBackPressed() {
        if (hasResult) {
            if (saved) finish()
            else {
                UtilsApp.showSaveTipDialog(this, object : UtilsApp.Callback {
                    override fun onConfirm() {
                        mBinding.btnSave.performClick()
                    }

                    override fun onCancel() {
                        finish()
                    }
                })
            }
        } else super.onBackPressed()
    }

    /**
     * Only cameraFile is stored; hasResult, saved and bitmap are not, so a recreated activity
     * starts again from the make screen.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        cameraFile?.let { outState.putString("cameraFile", it.absolutePath) }
    }

    override fun onDestroy() {
        // The isRecycled check avoids recycling the same bitmap twice.
        if (bitmap != null && !bitmap!!.isRecycled) bitmap!!.recycle()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestCameraPermission) {
            // Only the CAMERA permission is requested, so the first entry is its result; an empty
            // array means the request was interrupted and is treated as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Decodes the file, re-encodes it as JPEG at quality 80 and returns it as Base64 without line
     * breaks; any exception yields an empty string.
     */
    private fun encodeImageToBase64(file: File): String {
        return try {
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            Base64.encodeToString(byteArray, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            ""  // 返回空字符串
        }
    }

    /**
     * Copies the chosen image into a temp file in cacheDir, because the view model calls take a
     * File while the gallery returns a content URI.
     */
    private fun handleImageUri(imageUri: Uri?) {
        try {
            val inputStream: InputStream? = contentResolver.openInputStream(imageUri!!)
            val tempFile: File = File.createTempFile("image_", "_temp", cacheDir)
            // deleteOnExit runs only when the process ends normally, so temp files can stay in
            // cacheDir until the system clears it.
            tempFile.deleteOnExit()
            val outputStream: OutputStream = FileOutputStream(tempFile)
            val buffer = ByteArray(1024)
            var length: Int
            inputStream.use {
                outputStream.use {
                    // read returns -1 at end of stream, which ends the loop; the use blocks close
                    // both streams even if a read or write throws.
                    while ((inputStream!!.read(buffer).also { length = it }) > 0) {
                        outputStream.write(buffer, 0, length)
                    }
                }
            }
            // The loading dialog appears at once, but the request is posted 3000 ms later on this
            // thread's looper, so the progress text has already reached 15% by the time the
            // request starts.
            showLoadingDialog()
            val handler = Handler()
            handler.postDelayed({
                if (TextUtils.equals(makeType, "xiufu")) {
                    viewModel.photoRestoration(cacheDir, tempFile)
                } else if (TextUtils.equals(makeType, "meiyan")) {
                    viewModel.imageHandleBeautify(cacheDir, tempFile, "", "2")
                }
            }, 3000)
            if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                bottomSheetDialog!!.dismiss()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toaster.show("图片读取失败")
        }
    }


    // 创建图片文件
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // createTempFile inserts a unique number between the prefix and ".jpg", so two captures in
        // the same second still get separate files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        // getExternalFilesDir can return null, and createTempFile then falls back to the default
        // temp directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }
}
