/*
 * Lets the user swipe through a list of backgrounds, supply a photo from the gallery or the
 * camera, and submit both to the view model's faceSwapAiTask. The pager callback keeps selectedId,
 * credit and imageUrl in step with the visible page. loadSelectedImage copies the chosen photo
 * into a cache file held in tempImageFile, and a submit only goes ahead once that file exists.
 * Submitting shows a non-cancelable dialog with a timer-driven progress text, then calls the view
 * model after a random delay. handleMakeResult closes the dialog, stops the timer, and either
 * opens the task loading screen or a membership page, dialog or toast, depending on the result
 * code.
 */
package com.torvevia.quyhe.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.torlavik.common.utlis.AppMkHelper
import com.torlavik.common.utlis.UserMKHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.adapter.AiChangeBgAdapter
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.bean.XieZhenMakeBean
import com.torvevia.quyhe.databinding.ActivityAiChangeBgBinding
import com.torvevia.quyhe.dialog.CameraTipDialogFragment
import com.torvevia.quyhe.dialog.UploadSucaiTipDialogFragment
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.dialog.WechatLoginDialogCallback
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.UtilsApp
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

/**
 * The view model comes from getViewModelClass, and the activity and its lifecycle own every
 * dialog, timer and file field below.
 */
class AiChangeBgActivity : BaseMvvmActivity<ActivityAiChangeBgBinding, AiCreateViewModel>() {

    /**
     * Request codes: onActivityResult matches the pick and photo codes, and requestPermissions is
     * given the camera code.
     */
    private val PICK_IMAGE_REQUEST = 1001
    private val CAMERA_PERMISSION_REQUEST_CODE = 100
    private val TAKE_PHOTO_REQUEST = 101
    /**
     * Content URI for cameraFile from the FileProvider, passed to the camera app as EXTRA_OUTPUT.
     */
    private var photoUri: Uri? = null
    private var imagePath: String? = null
    private var isLoading = false
    private var retryCount = 0
    /**
     * Set only by a successful loadSelectedImage; while null, onSubmitClick opens the image picker
     * flow instead of submitting.
     */
    private var tempImageFile: File? = null
    private var previewBitmap: Bitmap? = null
    /**
     * Read once in initView; it picks which login branch onSubmitClick takes when the user is not
     * logged in.
     */
    private var isGuiyin = false
    private var hasShownGuide = false

    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    /**
     * These three mirror the current pager page; initView seeds them from element 0 and
     * onPageSelected overwrites them.
     */
    private var selectedId: String? = null
    private var credit: String? = null
    private var imageUrl: String? = null
    private var bgList: ArrayList<VideoYqhBean> = ArrayList()
    private var startIndex: Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        // The "bgList" extra must be a non-empty ArrayList, since element 0 is read straight after
        // this cast.
        bgList = intent.getSerializableExtra("bgList") as ArrayList<VideoYqhBean>
        startIndex = getIntent().getIntExtra("index", 0)
        selectedId = bgList.get(0).id.toString()
        credit = bgList.get(0).credit
        imageUrl = bgList.get(0).img
        isGuiyin = UserMKHelper.getBool("APP_IS_GUIYIN",false);
        // Restores the camera output path written in onSaveInstanceState, so a photo result that
        // arrives after the activity is recreated still finds its file.
        savedInstanceState?.getString("cameraFile")?.let { cameraFile = File(it) }

        initData()

        setClickListeners()

        setupBgPager()

        // The posted event's string form is passed to wxLogin, and the outcome comes back through
        // wxLoginResult in observeViewModel.
        LiveEventBus.get<Any>("event_wx_login_vip").observe(this, object : Observer<Any?> {
            override fun onChanged(event: Any?) {
                if (!TextUtils.isEmpty(event.toString())) {
                    viewModel?.wxLogin(event.toString())
                }
            }
        })

        // Reloads the last chosen photo from its persisted path, so it survives leaving and
        // re-entering the screen; loadSelectedImage copies it again into a fresh cache file.
        val localPath = AppMkHelper.getString("SELECT_IMAGE_PATH")
        if (!TextUtils.isEmpty(localPath)) {
            loadSelectedImage(Uri.fromFile(File(localPath)))
        }
    }

    private fun initData() {

    }

    /**
     * Both observers are bound to this activity's lifecycle, so they only deliver while it is
     * started.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel?.faceSwapAiTaskResult?.observe(this@AiChangeBgActivity) { response ->
                handleMakeResult(response)
            }
        }
        lifecycleScope.launch {
            viewModel?.wxLoginResult?.observe(this@AiChangeBgActivity) { isLogin ->
                if (isLogin == true) {
                    Toaster.show("登录成功")
                }
            }
        }
    }

    /**
     * The dialog and timer are stopped before branching, so the progress text halts whatever the
     * outcome. Code 101 opens a membership page with the current background image: user type 0 or
     * 1 goes to MemberGuideActivity and any other value to MemberPayActivity. Codes 102 and 103
     * open the VIP dialog, and any other failure code just toasts bean.msg.
     */
    private fun handleMakeResult(bean: XieZhenMakeBean?) {
        if (bean == null) {
            return
        }
        loadingDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        progressTimer?.cancel()
        progressTask?.cancel()
        if (bean.isOk) {
            val bundle = Bundle().apply {
                putString("taskId", bean.task_id)
                putBoolean("isXiezhen", true)
            }
            navigateTo(YqhMakeLoadingActivity::class.java, bundle)
        } else {
            when(bean.code) {
                101 -> {
                    val bundle = Bundle()
                    bundle.putString("vipBgType", "img")
                    bundle.putString("vipBgUrl", imageUrl)
                    bundle.putString(YqhConstants.enterVipPayAction, "into_pay_page_func")
                    val userType = UserMKHelper.decodeInt("APP_USER_TYPE")
                    if (userType == 0 || userType == 1) {
                        navigateTo(MemberGuideActivity::class.java, bundle)
                    } else {
                        navigateTo(MemberPayActivity::class.java, bundle)
                    }
                }
                102,103 -> {
                    UtilsApp.showVipOrBabyDialog(this, false, bean.msg, supportFragmentManager, 2);
                }
                else -> {
                    Toaster.show(bean.msg)
                }
            }
        }
    }

    /**
     * Saves only the camera file path, because that is the state the camera result needs after
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        cameraFile?.let { outState.putString("cameraFile", it.absolutePath) }
    }

    /**
     * A gallery result needs data for its URI. A camera result ignores data and reads cameraFile,
     * because EXTRA_OUTPUT told the camera app to write there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            val uri = data.data
            loadSelectedImage(uri)
        } else if (requestCode == TAKE_PHOTO_REQUEST && resultCode == RESULT_OK) {
            loadSelectedImage(Uri.fromFile(cameraFile))
        }
    }

    /**
     * Copies the URI's stream into a new cache file in 1024-byte chunks until read returns -1 at
     * end of stream. It then persists the path, stores the file for submission, previews the image
     * and closes the picker sheet. On IOException only a toast is shown, and tempImageFile keeps
     * its previous value.
     */
    private fun loadSelectedImage(uri: Uri?) {
        try {
            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            tempFile.deleteOnExit()
            contentResolver.openInputStream(uri!!).use { inputStream ->
                FileOutputStream(tempFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    while ((inputStream!!.read(buffer).also { length = it }) > 0) {
                        outputStream.write(buffer, 0, length)
                    }
                }
            }

            // initView reads this key back to restore the photo.
            AppMkHelper.put("SELECT_IMAGE_PATH", tempFile.getAbsolutePath())

            this.tempImageFile = tempFile
            Glide.with(this).load(uri).into(
                mBinding.ivAvatar
            )

            bottomSheetDialog?.let {
                if (it.isShowing) it.dismiss()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toaster.show("图片读取失败")
        }
    }

    var bottomSheetDialog: BottomSheetDialog? = null
    private var loadingDialog: AlertDialog? = null
    /**
     * The content view is set after show because AlertDialog installs its window content when
     * shown. Making it non-cancelable keeps it on screen until handleMakeResult dismisses it.
     */
    private fun showLoadingDialog() {
        loadingDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = loadingDialog?.window
        loadingDialog?.show()
        window!!.setContentView(R.layout.dialog_create_loading)
        loadingDialog?.setCancelable(false)
        val tvJindu: TextView = window.findViewById(R.id.tvJindu)
        startProgressTimer(tvJindu)
    }
    var bottomView: View? = null
    /**
     * A new sheet is built on each call and replaces bottomSheetDialog, which onDismissClick and
     * loadSelectedImage later dismiss.
     */
    private fun showSelectPicDialog() {
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_select_pic_bottom, null)
        // The close, gallery and camera buttons are wired to onDismissClick, onPickClick and
        // onCameraClick.
        bottomSheetDialog!!.setContentView(bottomView!!)

        bottomView!!.findViewById<View>(R.id.ivClose).setOnClickListener { onDismissClick(it) }
        bottomView!!.findViewById<View>(R.id.ivPicSel).setOnClickListener { onPickClick(it) }
        bottomView!!.findViewById<View>(R.id.ivCamera).setOnClickListener { onCameraClick(it) }

        bottomSheetDialog?.show()
    }
    private fun setClickListeners() {
        mBinding.ivBack.setOnClickListener(View.OnClickListener { v: View? ->
            onBackClick(
                v
            )
        })

        mBinding.ivAvatar.setOnClickListener(View.OnClickListener { v: View? ->
            onUploadClick(
                v
            )
        })

        mBinding.llMake.setOnClickListener(View.OnClickListener { v: View? ->
            onSubmitClick(
                v
            )
        })
    }

    private fun setupBgPager() {
        // The slide guide appears only while this preference flag is unset, and is hidden again on
        // the first drag.
        if (!UserMKHelper.getBool("APP_HAS_SHOW_SLIDE_GUIDE")) {
            mBinding.lavSlide.visibility = View.VISIBLE
            UserMKHelper.put("APP_HAS_SHOW_SLIDE_GUIDE",true)
        }

        mBinding.tvBabyNum.text = credit

        val bgAdapter = AiChangeBgAdapter(bgList)
        mBinding.viewPager2.setAdapter(bgAdapter)
        mBinding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // Keeps the submission id, the credit label and the background image used by the 101
            // branch in step with the visible page.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectedId = bgList.get(position).id.toString()
                credit = bgList.get(position).credit
                imageUrl = bgList.get(position).img
                mBinding.tvBabyNum.text = credit
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    mBinding.lavSlide.visibility = View.GONE
                }
            }
        })

        // 设置起始显示的视频
        mBinding.viewPager2.setCurrentItem(startIndex,false)
    }

    // 从相册选择图片
    private fun openGalleryPicker() {
        // Results come back through onActivityResult under PICK_IMAGE_REQUEST.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setType("image/*")
        startActivityForResult(intent,PICK_IMAGE_REQUEST)
    }

    private fun showCameraPermissionTip() {
        val dialog = CameraTipDialogFragment()
        dialog.setCallback(object : CameraTipDialogFragment.Callback {
            override fun onConfirm() {
                requestCameraPermission()
            }
        })
        dialog.show(supportFragmentManager, "CameraTipDialogFragment")
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
    }

    private var cameraFile: File? = null
    /**
     * The name is "JPEG_" plus a timestamp, and createTempFile appends random digits and ".jpg",
     * so repeated shots never overwrite each other. If getExternalFilesDir returns null,
     * createTempFile falls back to the default temporary directory.
     */
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            Date()
        )
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        )
        this.imagePath = image.getAbsolutePath()
        return image
    }

    /**
     * The camera is launched only when some app handles ACTION_IMAGE_CAPTURE and a file exists to
     * receive the photo. The authority must match a FileProvider declared for this package, or
     * getUriForFile throws.
     */
    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                this.cameraFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            if (this.cameraFile != null) {
                val authority = packageName + ".fileprovider"
                photoUri = FileProvider.getUriForFile(this, authority, this.cameraFile!!)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    /**
     * Logged-in users first see the upload tip, whose confirm opens the same picker sheet that
     * other users get straight away.
     */
    private fun onUploadClick(view: View?) {
        if (YqhConstants.isLoggedIn) {
            showUploadTipDialog()
        } else {
            showSelectPicDialog()
        }
    }

    /**
     * Login gating comes first, with three cases. A logged-in user with neither phone nor WeChat
     * login is sent to a login prompt. A not-logged-in user with isGuiyin set, who is VIP and has
     * one-key login available, gets the one-key guide, which logs in directly. A not-logged-in
     * user without isGuiyin who is VIP but lacks phone and WeChat login gets the prompt. Every
     * other case falls through to the photo check, then the event report and submission.
     */
    private fun onSubmitClick(view: View?) {
        val isVip = UserMKHelper.getBool("APP_IS_VIP", false)
        val isPhoneLogin = UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false)
        val isWxLogin = UserMKHelper.getBool("APP_IS_WX_LOGIN", false)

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
            if (isGuiyin) {
                if (isVip && HelperUtils.isOneKeyLoginAvailable()) {
                    UtilsApp.showPhoneLoginGuide(this, object : UtilsApp.OneKeyCallback {
                        override fun onResult(jgCode: String) {
                            viewModel?.jgLogin(jgCode)
                        }
                    })
                    return
                }
            } else {
                if (isVip && !isPhoneLogin && !isWxLogin) {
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
            }
        }

        if (tempImageFile == null) {
            if (YqhConstants.isLoggedIn) {
                showUploadTipDialog()
            } else {
                showSelectPicDialog()
            }
            return
        }

        viewModel!!.reportEvent(EventUploadYqhBean("page_click", "click", "高级换背景"))

        submitAfterDelay()
    }

    /**
     * nextInt(3) yields 0 to 2, so the delay is 1000, 2000 or 3000 ms. Handler() posts to the
     * looper of the calling main thread.
     */
    private fun submitAfterDelay() {
        showLoadingDialog()
        val delay = (Random().nextInt(3) + 1) * 1000L
        Handler().postDelayed(Runnable {
            doSubmit()
        }, delay)
    }

    /**
     * The non-null assertion relies on onSubmitClick returning early while tempImageFile is null.
     */
    private fun doSubmit() {
        viewModel?.faceSwapAiTask(cacheDir, tempImageFile!!, "高级换背景", selectedId.toString(), 0)
    }

    private var progressTimer: Timer? = null
    private var progressTask: TimerTask? = null
    /**
     * The first tick runs immediately and the next ones follow every 500 ms, each adding 5. The
     * 20th tick, at about 9500 ms, clamps the value to 100 and cancels the timer, and
     * handleMakeResult cancels it sooner if a result arrives. Ticks run on the Timer thread, so
     * the text is updated through runOnUiThread.
     */
    private fun startProgressTimer(tvLoading: TextView) {
        var progress = 0
        progressTimer = Timer()
        progressTask = object : TimerTask() {
            override fun run() {
                progress += 5
                if (progress >= 100) {
                    progress = 100
                    progressTimer?.cancel()
                    progressTask?.cancel()
                }

                runOnUiThread(Runnable {
                    updateProgressText(tvLoading, progress)
                })
            }
        }

        progressTimer?.schedule(progressTask, 0, 500)
    }

    private fun updateProgressText(tvLoadingText: TextView, progress: Int) {
        tvLoadingText.text = "正在为您施展 AI 魔法，进度 $progress%"
    }

    private fun onDismissClick(view: View?) {
        if (bottomSheetDialog != null) {
            bottomSheetDialog!!.dismiss()
        }
    }

    private fun onPickClick(view: View?) {
        openGalleryPicker()
    }

    private fun onCameraClick(view: View?) {
        checkCameraPermissionAndOpen()
    }

    /**
     * Confirming the tip opens the gallery or camera sheet.
     */
    private fun showUploadTipDialog() {
        var dialog = UploadSucaiTipDialogFragment()
        dialog.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                showSelectPicDialog()
            }

        })
        dialog.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }

    /**
     * Without camera permission, a tip dialog is shown first, and its confirm requests the
     * permission; with permission, the camera opens at once.
     */
    private fun checkCameraPermissionAndOpen() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionTip()
        } else {
            openCamera()
        }
    }

    /**
     * Confirming the WeChat login dialog starts one-key login, and the code it returns is passed
     * to jgLogin.
     */
    private fun showLoginDialog() {
        WechatLoginDialog.show(this,2, object :
            WechatLoginDialogCallback {
            override fun onConfirm() {
                UtilsApp.showOneKeyLogin(this@AiChangeBgActivity, object : UtilsApp.OneKeyCallback {
                    override fun onResult(jgCode: String) {
                        viewModel?.jgLogin(jgCode)
                    }
                })
            }

        })
    }
}
