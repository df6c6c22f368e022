/*
 * Lets the user pick a gallery photo or take a camera photo, sends it through AiCreateViewModel
 * with a target age of 5 or 70, and shows the returned image with save and share actions. Control
 * runs from the make button through login gating and a picture-source dialog into
 * onActivityResult, which copies the image to a cache file, shows a non-cancelable loading dialog
 * with a timer-driven progress label, and submits the file three seconds later. observeViewModel
 * receives the results, stops the timer and dialog, and either shows the decoded bitmap or reports
 * the error. The save, share, close and back handlers share the bitmap, resultReady and saved
 * fields, and close and back ask for confirmation before leaving an unsaved result.
 */
package com.belrarex.xfzmsz.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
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
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.torlavik.common.utlis.UserMKHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import com.makeramen.roundedimageview.RoundedImageView
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.BannerBean
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.databinding.ActivityTimeTravelNewBinding
import com.belrarex.xfzmsz.dialog.CameraTipDialogFragment
import com.belrarex.xfzmsz.dialog.UploadSucaiTipDialogFragment
import com.belrarex.xfzmsz.model.AiCreateViewModel
import com.belrarex.xfzmsz.utlis.CustomerReportUtils
import com.belrarex.xfzmsz.utlis.DeviceUtils
import com.belrarex.xfzmsz.utlis.HelperUtils
import com.belrarex.xfzmsz.utlis.ImageUtils
import com.belrarex.xfzmsz.utlis.UtilsApp
import com.belrarex.xfzmsz.utlis.WxLoginHelper
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TimeTravelNewActivity : BaseMvvmActivity<ActivityTimeTravelNewBinding, AiCreateViewModel>() {

    /**
     * Read once from the "makeType" intent extra. Only the value "nianqing" sets up the title,
     * images and cost, reports clicks and submits the photo.
     */
    private var makeType: String? = null

    /**
     * Holds the decoded result. Save and share use it with !!, so they expect a result to have
     * arrived, and onDestroy recycles it.
     */
    private var bitmap: Bitmap? = null
    private var isGuiyin = false
    /**
     * Set only after a successful result is on screen. Back and close look at it to decide whether
     * to finish at once or check saved first.
     */
    private var resultReady: Boolean = false
    private var saved: Boolean = false
    /**
     * Value 1 selects the man preview images; any other value, including the default 0, selects
     * the woman images.
     */
    private var userSex: Int = 0
    private var photoUri: Uri? = null
    /**
     * Kept distinct from captureRequestCode (101) so onActivityResult can tell a gallery pick from
     * a camera capture.
     */
    private val PICK_IMAGE_REQUEST_CODE = 1001

    /**
     * Sent to changeAge as a string, "5" or "70". It starts at 5 to match the young option.
     */
    private var targetAge = 5

    /**
     * Replaced with a new instance each time showPicSourceSheet runs. handleImageUri dismisses it
     * once an image has been read.
     */
    var bottomSheetDialog: BottomSheetDialog? = null
    var bottomView: View? = null

    /**
     * Target file for the camera's EXTRA_OUTPUT. It is saved in onSaveInstanceState and restored
     * in initView, so onActivityResult can still find the capture if the activity is recreated
     * while the camera app is open.
     */
    private var photoFile: File? = null

    private var loadingDialog: AlertDialog? = null
    /**
     * The timer and its task drive the fake progress label. Each result observer cancels both, and
     * so does onDestroy.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    private val captureRequestCode = 101
    private val CAMERA_PERMISSION_REQUEST_CODE = 100

    override fun getViewModelClass(): Class<AiCreateViewModel> = AiCreateViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {

        userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        // Restores the capture target written by onSaveInstanceState. Without it, a recreated
        // activity would have a null photoFile when the camera result comes back.
        savedInstanceState?.getString("photoFile")?.let { photoFile = File(it) }
        isGuiyin = UserMKHelper.getBoolean("APP_IS_GUIYIN", false)

        makeType = intent.getStringExtra("makeType")
        if (TextUtils.equals(makeType, "nianqing")) {
            mBinding.tvTitle.text = "时光穿梭"
            // Only sex 1 gets the man images. Every other value falls to the woman branch.
            if (userSex == 1) {
                mBinding.ivYoung.setImageResource(R.mipmap.ic_change_young_man)
                mBinding.ivOld.setImageResource(R.mipmap.ic_change_old_man)
            } else {
                mBinding.ivYoung.setImageResource(R.mipmap.ic_change_young_woman)
                mBinding.ivOld.setImageResource(R.mipmap.ic_change_old_woman)
            }
            // Shows the credit cost looked up under the same key that onMakeClick uses for
            // reporting.
            mBinding.tvCost.text = HelperUtils.getCreditCost("变老变年轻").toString()
        }

        setClickListeners()

        mBinding.tvMake.typeface = Typeface.DEFAULT_BOLD
    }


    override fun observeViewModel() {
        // The observer is bound to this activity as its lifecycle owner, so results are delivered
        // only while the activity is active.
        lifecycleScope.launch {
            viewModel.getAgeChangeResult().observe(this@TimeTravelNewActivity) {
                it?.let {
                    // The dialog and timer are stopped on success and on failure alike, so the
                    // progress label cannot keep running behind an error dialog.
                    if (loadingDialog?.isShowing == true) {
                        loadingDialog?.dismiss()
                    }

                    timer?.cancel()
                    timerTask?.cancel()

                    if (it.isOk) {
                        // The download runs off the main thread, and bitmap already holds the
                        // downloaded image when it is shown below.
                        lifecycleScope.launch {//写在launch里
                            bitmap = withContext(Dispatchers.IO) {
                                ImageUtils.decodeBitmap(ImageUtils.downloadImage(it.url))
                            }
                            resultReady = true

                            mBinding.ivResult.setImageBitmap(bitmap)

                            mBinding.layoutMake.visibility = View.GONE
                            mBinding.layoutResult.visibility = View.VISIBLE
                        }
                    } else {
                        // Codes 101, 102 and 103 open the error dialog with type 1. Only 101
                        // passes true as the second argument. Any other code only shows its
                        // message in a toast.
                        when (it.code) {
                            101 -> {
                                UtilsApp.showErrorDialog(
                                    this@TimeTravelNewActivity,
                                    true,
                                    it.msg,
                                    supportFragmentManager,
                                    1
                                )
                            }
                            102 -> {
                                UtilsApp.showErrorDialog(
                                    this@TimeTravelNewActivity,
                                    false,
                                    it.msg,
                                    supportFragmentManager,
                                    1
                                )
                            }
                            103 -> {
                                UtilsApp.showErrorDialog(
                                    this@TimeTravelNewActivity,
                                    false,
                                    it.msg,
                                    supportFragmentManager,
                                    1
                                )
                            }

                            else -> {
                                Toaster.show(it.msg)
                            }
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Same handling as the age result, but the error dialogs use type 4. Nothing in this
            // file starts a request that produces this result.
            viewModel.getImageBeautifyResult().observe(this@TimeTravelNewActivity) {
                it?.let {
                    if (loadingDialog?.isShowing == true) {
                        loadingDialog?.dismiss()
                    }

                    timer?.cancel()
                    timerTask?.cancel()

                    if (it.isOk) {
                        lifecycleScope.launch {
                            // An image value that starts with "http" is downloaded on the IO
                            // dispatcher. Any other value goes straight to decodeBitmap on the
                            // main thread.
                            if (it.image.startsWith("http")) {
                                bitmap = withContext(Dispatchers.IO) {//写在launch里
                                    ImageUtils.decodeBitmap(ImageUtils.downloadImage(it.image))
                                }
                            } else {
                                bitmap = ImageUtils.decodeBitmap(it.image)
                            }
                            resultReady = true

                            mBinding.ivResult.setImageBitmap(bitmap)

                            mBinding.layoutMake.visibility = View.GONE
                            mBinding.layoutResult.visibility = View.VISIBLE
                        }
                    } else {
                        when (it.code) {
                            101 -> {
                                UtilsApp.showErrorDialog(
                                    this@TimeTravelNewActivity,
                                    true,
                                    it.msg,
                                    supportFragmentManager,
                                    4
                                )
                            }
                            102 -> {
                                UtilsApp.showErrorDialog(
                                    this@TimeTravelNewActivity,
                                    false,
                                    it.msg,
                                    supportFragmentManager,
                                    4
                                )
                            }

                            103 -> {
                                UtilsApp.showErrorDialog(
                                    this@TimeTravelNewActivity,
                                    false,
                                    it.msg,
                                    supportFragmentManager,
                                    4
                                )
                            }

                            else -> {
                                Toaster.show(it.msg)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the click only when makeType is "nianqing", then applies login gating, and only
     * after that opens a picture source.
     */
    private fun onMakeClick(it: View) {
        if (TextUtils.equals(makeType, "nianqing")) {
            CustomerReportUtils.report("变老变年轻")
            viewModel.reportEvent(
                EventReportBean(
                    "page_click",
                    "click",
                    "变老变年轻",
                    "立即制作"
                )
            )
        }

        // With isGuiyin set, one-key login starts when APP_IS_VIP is true and isLoggedIn() is
        // true. Without isGuiyin, it starts when APP_IS_VIP is false and isLoggedIn() is true. In
        // both cases the method returns, and the picture flow does not open in this click.
        val enabled = UserMKHelper.getBoolean("APP_IS_VIP", false)
        if (isGuiyin) {
            if (enabled && HelperUtils.isLoggedIn()) {
                UtilsApp.oneKeyLogin(this, object : UtilsApp.OneKeyCallback {
                    override fun onSuccess(jgCode: String) {
                        viewModel.jgLogin(jgCode)
                    }
                })
                return
            }
        } else {
            if (!enabled && HelperUtils.isLoggedIn()) {
                UtilsApp.oneKeyLogin(this, object : UtilsApp.OneKeyCallback {
                    override fun onSuccess(jgCode: String) {
                        viewModel.jgLogin(jgCode)
                    }
                })
                return
            }
        }

        // In debug mode only the upload tip is shown, and it leads straight to the gallery.
        // Otherwise the bottom sheet offers both gallery and camera.
        if (Constants.debugEnabled) {
            showUploadTip()
        } else {
            showPicSourceSheet()
        }
    }

    private fun onBackClick(it: View) {
        finish()
    }

    /**
     * Same rules as onBackPressed. Confirming on an unsaved result triggers the save button but
     * does not finish the activity. Cancelling finishes without saving.
     */
    private fun onCloseClick(it: View) {
        if (this.resultReady) {
            if (this.saved) {
                finish()
            } else {
                UtilsApp.showExitConfirm(this, object : UtilsApp.Callback {
                    override fun onConfirm() {
                        mBinding.tvSave.performClick()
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

    /**
     * The bitmap is saved at full size only outside debug mode, with isGuiyin set and APP_IS_VIP
     * true. Every other case saves compressBitmap's output. An empty returned path counts as a
     * failure.
     */
    private fun onSaveClick(it: View) {
        var path: String = ""
        // saved is set only when the save returns a path, so close and back then finish without
        // prompting.
        val enabled = UserMKHelper.getBoolean("APP_IS_VIP", false)
        if (Constants.debugEnabled) {
            path = ImageUtils.saveBitmap(this, ImageUtils.compressBitmap(bitmap!!))
        } else {
            if (isGuiyin) {
                if (enabled) {
                    path = ImageUtils.saveBitmap(this, bitmap!!)
                } else {
                    path = ImageUtils.saveBitmap(this, ImageUtils.compressBitmap(bitmap!!))
                }
            } else {
                path = ImageUtils.saveBitmap(this, ImageUtils.compressBitmap(bitmap!!))
            }
        }
        if (!TextUtils.isEmpty(path)) {
            this.saved = true
            Toaster.show("保存成功")
        } else {
            Toaster.show("保存失败")
        }
    }

    private fun onShareClick(it: View) {
        // Shares the full-size bitmap, unlike most save paths, which compress it first.
        WxLoginHelper.shareBitmap(bitmap!!)
    }

    /**
     * The two age options toggle their selection marks so exactly one shows: this sets 5,
     * onOldClick sets 70.
     */
    private fun onYoungClick(it: View) {
        targetAge = 5
        mBinding.ivYoungSelected.visibility = View.VISIBLE
        mBinding.ivOldSelected.visibility = View.GONE
    }

    private fun onOldClick(it: View) {
        targetAge = 70
        mBinding.ivYoungSelected.visibility = View.GONE
        mBinding.ivOldSelected.visibility = View.VISIBLE
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)

    }

    /**
     * Goes to the tip dialog first when the camera permission is missing. The system permission
     * request only follows after the user confirms that dialog.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraTip()
        } else {
            launchCamera()
        }
    }

    private fun onDismissSheetClick(it: View) {
        bottomSheetDialog?.dismiss()
    }

    private fun onPickImageClick(it: View) {
        pickImageFromGallery()
    }

    private fun onCameraClick(it: View) {
        checkCameraPermission()
    }

    /**
     * Builds a name prefix of "JPEG_", the current timestamp and "_". createTempFile adds a unique
     * number and ".jpg". If getExternalFilesDir returns null, createTempFile falls back to the
     * default temp directory.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_${timeStamp}_"
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
    }

    /**
     * A gallery result needs non-null data because the picked Uri comes from it. A camera result
     * carries no data and is read back from photoFile, which EXTRA_OUTPUT pointed the camera at.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            handleImageUri(data.data)
        } else if (requestCode == captureRequestCode && resultCode == Activity.RESULT_OK) {
            handleImageUri(Uri.fromFile(photoFile))
        }
    }

    /**
     * The system back key follows the same rules as the result close button. Before a result
     * exists it defers to the default back behaviour.
     */
    override fun onBackPressed() {
        if (this.resultReady) {
            if (this.saved) {
                finish()
            } else {
                UtilsApp.showExitConfirm(this, object : UtilsApp.Callback {
                    override fun onConfirm() {
                        mBinding.tvSave.performClick()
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        photoFile?.let { outState.putString("photoFile", it.absolutePath) }
    }

    /**
     * Recycles the bitmap only if it is not already recycled. It also cancels the timer so its
     * task stops posting label updates after the activity is gone.
     */
    override fun onDestroy() {
        if (bitmap?.isRecycled == false) {
            bitmap?.recycle()
        }
        timer?.cancel()
        timerTask?.cancel()
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Wires the page buttons. The bottom-sheet buttons are wired separately each time
     * showPicSourceSheet builds the sheet.
     */
    private fun setClickListeners() {
        mBinding.btnMake.setOnClickListener { onMakeClick(it) }

        mBinding.ivBack.setOnClickListener { onBackClick(it) }
        mBinding.ivResultBack.setOnClickListener { onCloseClick(it) }

        mBinding.tvSave.setOnClickListener { onSaveClick(it) }
        mBinding.tvShare.setOnClickListener { onShareClick(it) }

        mBinding.ivYoung.setOnClickListener { onYoungClick(it) }
        mBinding.ivOld.setOnClickListener { onOldClick(it) }
    }

    private fun pickImageFromGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE)
    }

    /**
     * The tip dialog only offers to continue. Nothing is requested unless the user confirms it.
     */
    private fun showCameraTip() {
        val showTipDialogFragment = CameraTipDialogFragment()
        showTipDialogFragment.setOnConfirm(object : CameraTipDialogFragment.OnCallback {
            override fun onConfirm() {
                requestCameraPermission()
            }
        })
        showTipDialogFragment.show(supportFragmentManager, "CameraTipDialogFragment")
    }

    /**
     * Stores the dialog in loadingDialog so the result observers and onDestroy can dismiss it.
     * Starts a new progress timer on the dialog's label.
     */
    private fun showLoadingDialog() {
        loadingDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window: Window? = loadingDialog?.window
        // The custom layout is set on the window after show(), so the AlertDialog's own content,
        // installed when it is shown, does not replace it.
        loadingDialog?.show()
        window!!.setContentView(R.layout.dialog_create_loading)
        // The dialog is not cancelable, so only a result observer or onDestroy can close it.
        loadingDialog?.setCancelable(false)

        val tvLoading: TextView = window.findViewById(R.id.tvJindu)
        startProgressTimer(tvLoading)
    }

    private fun showPicSourceSheet() {
        this.bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        this.bottomView = LayoutInflater.from(this).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(this.bottomView!!)

        this.bottomView!!.findViewById<View>(R.id.ivClose).setOnClickListener { onDismissSheetClick(it) }
        this.bottomView!!.findViewById<View>(R.id.ivPicSel).setOnClickListener { onPickImageClick(it) }
        this.bottomView!!.findViewById<View>(R.id.ivCamera).setOnClickListener { onCameraClick(it) }

        bottomSheetDialog?.show()
    }

    /**
     * Used only in debug mode. Confirming opens the gallery directly, and the camera is not
     * offered.
     */
    private fun showUploadTip() {
        val dialog = UploadSucaiTipDialogFragment()
        dialog.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                pickImageFromGallery()
            }
        })
        dialog.show(this.supportFragmentManager, "UploadSucaiTipDialogFragment")
    }

    @Suppress("DEPRECATION")
    private fun launchCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // resolveActivity returns null when no app handles image capture, and a toast is shown
        // instead of launching.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            try {
                // If the file cannot be created, a toast is shown and photoFile keeps whatever
                // value it had before.
                photoFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            photoFile?.let {
                // The authority must match a FileProvider declared for this package. The camera
                // app gets a content Uri to write into, not a file path.
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "$packageName.fileprovider",
                    it
                )
                photoUri = photoURI
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, captureRequestCode)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    @Suppress(
        "DEPRECATION"
    )
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // grantResults can be empty when the request is interrupted. Index 0 is checked
            // because only the camera permission is requested.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Copies the picked or captured image into a cache file, then shows the loading dialog and
     * schedules the upload. Only IOException is caught, and it leads to the "图片读取失败" toast.
     */
    private fun handleImageUri(path: Uri?) {
        try {
            // The copy gives the upload a real file for both gallery content Uris and camera file
            // Uris.
            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            tempFile.deleteOnExit()

            val inputStream = contentResolver.openInputStream(path!!)

            // Copies in 1024-byte chunks. read returns -1 at end of stream, so the loop stops, and
            // both streams are closed by use.
            val buffer = ByteArray(1024)
            var length: Int
            inputStream.use {
                FileOutputStream(tempFile).use { outputStream ->
                    while ((inputStream!!.read(buffer).apply { length = this }) > 0) {
                        outputStream.write(buffer, 0, length)
                    }
                }
            }

            showLoadingDialog()

            // The Handler posts on the main looper, so submitImage runs three seconds after the
            // loading dialog appears. The timer has shown about 15% by then.
            Handler().postDelayed({
                submitImage(tempFile)
            }, 3000L)

            // Closes the picture-source sheet once the image has been copied. In debug mode no
            // sheet exists and this is skipped.
            if (bottomSheetDialog != null&&bottomSheetDialog?.isShowing ==true) {
                bottomSheetDialog?.dismiss()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends the file only when makeType is "nianqing", passing cacheDir and targetAge as its
     * string form.
     */
    private fun submitImage(file: File) {
        if (TextUtils.equals(makeType, "nianqing")) {
            viewModel.changeAge(cacheDir, file, targetAge.toString())
        }
    }

    /**
     * The progress is driven by time only, not by the request. The first tick fires at once and
     * shows 5%, each second adds 5, and the twentieth tick, at 19 seconds, shows 100% and cancels
     * the timer.
     */
    private fun startProgressTimer(tvLoading: TextView) {
        // Captured by the TimerTask, which runs on the Timer's own thread. Only the text update is
        // posted to the UI thread.
        var progress = 0
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                progress += 5
                // The value is clamped to 100 and the timer is cancelled inside run. The label
                // still receives this final 100% update.
                if (progress >= 100) {
                    progress = 100
                    timer?.cancel()
                    timerTask?.cancel()
                }
                runOnUiThread {
                    // 更新进度值的显示
                    tvLoading.text = "正在为您施展 AI 魔法，进度 " + progress + "%"
                }
            }
        }
        timer?.schedule(timerTask, 0, 1000)
    }

    /**
     * Binds banner items whose image height follows the screen width, with a caption showing
     * bannerAge.
     */
    class SimpleAdapter : BaseBannerAdapter<BannerBean>() {

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_custom_view
        }

        override fun bindData(holder: BaseViewHolder<BannerBean>, data: BannerBean?, position: Int, pageSize: Int) {
            val imageView = holder.findViewById<RoundedImageView>(R.id.banner_image)

            val params = imageView.layoutParams as RelativeLayout.LayoutParams
            val screenWidth = DeviceUtils.getScreenWidth(holder.itemView.context)
            val padding = DeviceUtils.dp2px(holder.itemView.context, 120f)

            val availableWidth = screenWidth - padding

            // Height is 1.2 times the screen width minus 120dp. For example, a 1080px screen at
            // density 3 gives 1080 − 360 = 720, so the height is 864px.
            params.height = (availableWidth * 1.2f).toInt()

            val describeText = holder.findViewById<TextView>(R.id.tv_describe)
            // A null item makes this text the string "null", because the template formats the null
            // value.
            describeText.text = "${data?.bannerAge}"

            //图片
            imageView.setImageResource(data!!.bannerId)
        }
    }
}
