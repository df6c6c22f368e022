/*
 * Runs the one-tap outfit change screen. The user picks or shoots a person photo, chooses a
 * garment from one of two tabbed lists, and submits both through VideoViewModel, whose LiveData
 * results drive the rest of the flow. At start, initView requests the first list. Its observer
 * builds page 0 and then requests the second list, whose observer builds page 1 and installs the
 * pager adapter, so the pages are always added in that order. A make request shows a loading
 * dialog with a timed progress text and submits after a short random delay. The outfitResult and
 * taskResult observers then close the dialog, stop the timers, and either navigate, open a pay or
 * tip flow, or show the downloaded result with save and share actions.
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
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torlavik.common.utlis.AppMkHelper
import com.torlavik.common.utlis.UserMKHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.OutfitMaterialResultBean
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.bean.XieZhenMakeResult
import com.torvevia.quyhe.databinding.ActivityChangeClothBinding
import com.torvevia.quyhe.dialog.CameraTipDialogFragment
import com.torvevia.quyhe.dialog.UploadSucaiTipDialogFragment
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.dialog.WechatLoginDialogCallback
import com.torvevia.quyhe.model.VideoViewModel
import com.torvevia.quyhe.ui.fragment.SubClothFragment
import com.torvevia.quyhe.utlis.CustomerReportUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.ImageConvertUtils
import com.torvevia.quyhe.utlis.ImageDownloader
import com.torvevia.quyhe.utlis.ImageUtils
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.utlis.WxLoginHelper
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask

/**
 * 一键换装页面
 */
class ChangeClothActivity : BaseMvvmActivity<ActivityChangeClothBinding, VideoViewModel>() {

    /**
     * Pager pages, filled by the list observers: index 0 comes from xiezhenList and index 1 from
     * clothList. Code elsewhere indexes 0 and 1 directly with !!, so it relies on both lists
     * having arrived.
     */
    private var fragments: ArrayList<SubClothFragment>? = null
    /**
     * Index of the shown page (0 or 1). It is kept in step by the pager callback and set to 1 up
     * front for userSex 1. It decides which fragment's selection submitMakeTask and the code 101
     * branch read.
     */
    private var currentPage = 0
    /**
     * Content URI handed to the camera app as its output target; the captured photo is read back
     * through cameraFile instead.
     */
    private var cameraUri: Uri? = null
    private var imagePath: String? = null
    /**
     * Cache copy of the person photo, null until one is picked; onMakeClick will not submit while
     * it is null.
     */
    private var selectedImageFile: File? = null
    /**
     * Read once at start. It selects one branch of the login gate in onMakeClick and lets a VIP
     * save skip the watermark in onSaveClick.
     */
    private var isGuiyin = false
    /**
     * Result image downloaded after a successful task; save and share use it, and onDestroy
     * recycles it.
     */
    private var bitmap: Bitmap? = null
    /**
     * Set once a result image has loaded; from then on, leaving the screen asks about saving
     * unless saveClicked is set.
     */
    private var resultReady = false
    /**
     * True after a save returned a non-empty path, which suppresses the save prompt on exit.
     */
    private var saveClicked = false
    /**
     * Cache copy of an image picked in add mode. submitMakeTask sends it as the main or the second
     * file, depending on whether the selected item is an add item.
     */
    private var uploadedImageFile: File? = null
    private var imageUri: Uri? = null
    /**
     * Taken from the launching intent (default 0) and passed unchanged to both pages.
     */
    private var clothIndex = 0
    /**
     * Read once at start; the value 1 makes the second tab open once the lists load.
     */
    private var userSex = 0
    /**
     * Polling timer for task status; the taskResult observer cancels it and clears both fields
     * when a task ends either way.
     */
    private var makeTimer: Timer? = null
    private var makeTimerTask: TimerTask? = null
    /**
     * Non-cancelable progress dialog; it is closed only by the result observers.
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * Drives the fake progress text in the loading dialog. It is cancelled when a result arrives,
     * when it reaches 100, or in onDestroy.
     */
    private var progressTimer: Timer? = null
    private var progressTimerTask: TimerTask? = null
    var bottomView: View? = null
    /**
     * Picker sheet, rebuilt on every showSelectPicDialog call and closed after a pick is copied.
     */
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Remembers what kind of pick is in progress, so copyUriToTempFile can tell where the image
     * belongs when it runs later from onActivityResult.
     */
    private var isAddMode = false

    override fun getViewModelClass(): Class<VideoViewModel> {
        return VideoViewModel::class.java
    }

    override fun initView(savedInstanceState: Bundle?) {
        userSex = UserMKHelper.decodeInt("APP_USER_SEX", 0)
        isGuiyin = UserMKHelper.getBool("APP_IS_GUIYIN", false)
        clothIndex = intent.getIntExtra("clothIndex", 0)
        fragments = arrayListOf()
        // Restores the camera output file after the activity is recreated, so a photo taken
        // meanwhile can still be read in onActivityResult.
        savedInstanceState?.getString("cameraFile")?.let { cameraFile = File(it) }
        setupClickListeners()
        // A path saved by an earlier pick brings back the last person photo. isAddMode is still
        // false here, so copyUriToTempFile treats it as the person photo, makes a new cache copy
        // and stores that path again.
        val imgPath = AppMkHelper.getString("SELECT_IMAGE_PATH")
        if (!TextUtils.isEmpty(imgPath)) {
            imageUri = Uri.fromFile(File(imgPath))
            copyUriToTempFile(imageUri)
        }
        // Shows the stored use count for this feature.
        mBinding.tvBabyNum.text = HelperUtils.getUseCount("一键换装").toString()
        // Starts the list chain: the xiezhenList observer requests the second list only after it
        // has built page 0.
        viewModel.fetchXiezhenConfig(5, "", 2)
        mBinding.tvMake.typeface = Typeface.DEFAULT_BOLD
        // The observer is tied to this activity's lifecycle; each event is passed to onLoginEvent.
        LiveEventBus.get<Any>("event_wx_login_vip").observe(
            this,
            Observer { event: Any ->
                this.onLoginEvent(
                    event
                )
            })
    }

    /**
     * Uses the event's string form as the login code and ignores empty strings.
     */
    private fun onLoginEvent(event: Any) {
        if (!TextUtils.isEmpty(event.toString())) {
            viewModel.wxLogin(event.toString())
        }
    }

    override fun observeViewModel() {
        // observe returns at once, so each launch only registers its observer on the lifecycle
        // scope.
        lifecycleScope.launch {
            viewModel.xiezhenList.observe(this@ChangeClothActivity, Observer { beans: ArrayList<VideoYqhBean>? ->
                if (beans != null) {
                    // A placeholder bean with empty and zero values goes ahead of the fetched
                    // items, so each page's list is one entry longer than the server list.
                    val newList = ArrayList<VideoYqhBean>()
                    newList.add(
                        VideoYqhBean(
                            0,
                            false,
                            "",
                            "",
                            0,
                            "",
                            ArrayList(),
                            false,
                            "",
                            0,
                            "0",
                            true,
                            "",
                            ArrayList<Any>()
                        )
                    )
                    newList.addAll(beans)
                    // Page 0 is added before the second list is requested, which fixes page order.
                    fragments?.add(SubClothFragment(0, newList, clothIndex))
                    viewModel.fetchClothList(5, "", 1)
                }
            })
        }
        lifecycleScope.launch {
            viewModel.clothList.observe(this@ChangeClothActivity, Observer { beans: ArrayList<VideoYqhBean>? ->
                if (beans != null) {
                    val newList = ArrayList<VideoYqhBean>()
                    newList.add(
                        VideoYqhBean(
                            0,
                            false,
                            "",
                            "",
                            0,
                            "",
                            ArrayList(),
                            false,
                            "",
                            0,
                            "0",
                            true,
                            "",
                            ArrayList<Any>()
                        )
                    )
                    newList.addAll(beans)
                    // Page 1 is added, and only now is the adapter installed, so the pager always
                    // sees both pages.
                    fragments?.add(SubClothFragment(1, newList, clothIndex))
                    mBinding.viewPager.adapter =
                        object : FragmentStateAdapter(this@ChangeClothActivity) {
                            override fun getItemCount(): Int {
                                return fragments!!.size
                            }

                            override fun createFragment(position: Int): Fragment {
                                return fragments!![position]
                            }
                        }
                    // With a limit of 2, both pages stay created while the other one is shown.
                    mBinding.viewPager.offscreenPageLimit = 2
                    // Swiping is off, so pages change only through the tab clicks.
                    mBinding.viewPager.isUserInputEnabled = false
                    // For userSex 1, the second tab is clicked after 500 ms. That click also loads
                    // page 1's current selection into the background, if there is one.
                    if (userSex == 1) {
                        currentPage = 1
                        Handler().postDelayed({ mBinding.tvHot.performClick() }, 500)
                    }
                }
            })
        }
        lifecycleScope.launch {
            viewModel.outfitResult.observe(this@ChangeClothActivity, Observer { result: OutfitMaterialResultBean? ->
                if (result != null) {
                    // Any reply ends the waiting UI: the dialog closes and the progress timer
                    // stops, whatever the outcome.
                    if (loadingDialog != null && loadingDialog!!.isShowing()) {
                        loadingDialog!!.dismiss()
                    }
                    if (progressTimer != null) {
                        progressTimer!!.cancel()
                    }
                    if (progressTimerTask != null) {
                        progressTimerTask!!.cancel()
                    }
                    // On success, the task id goes to YqhMakeLoadingActivity with isXiezhen set.
                    if (result.isOk) {
                        val bundle = Bundle()
                        bundle.putString("taskId", result.task_id)
                        bundle.putBoolean("isXiezhen", true)
                        navigateTo(YqhMakeLoadingActivity::class.java, bundle)
                    } else if (result.code == 101) {
                        val vipBundle = Bundle()
                        vipBundle.putString("vipBgType", "img")
                        if (currentPage == 0) {
                            vipBundle.putString(
                                "vipBgUrl",
                                fragments!![0].selectedBasic?.img
                            )
                        } else if (currentPage == 1) {
                            vipBundle.putString(
                                "vipBgUrl",
                                fragments!![1].selectedHot?.img
                            )
                        }
                        vipBundle.putString(YqhConstants.enterVipPayAction, "into_pay_page_func")
                        val userType = UserMKHelper.decodeInt("APP_USER_TYPE", 0)
                        if (userType == 0 || userType == 1) {
                            navigateTo(MemberGuideActivity::class.java, vipBundle)
                        } else {
                            navigateTo(MemberPayActivity::class.java, vipBundle)
                        }
                    } else if (result.code == 102) {
                        UtilsApp.showVipOrBabyDialog(
                            this@ChangeClothActivity,
                            false,
                            result.msg,
                            supportFragmentManager,
                            0
                        )
                    } else if (result.code == 103) {
                        UtilsApp.showVipOrBabyDialog(
                            this@ChangeClothActivity,
                            false,
                            result.msg,
                            supportFragmentManager,
                            0
                        )
                    } else {
                        Toaster.show(result.msg)
                    }
                }
            })
        }
        lifecycleScope.launch {
            viewModel.taskResult.observe(this@ChangeClothActivity, Observer { urlResult: XieZhenMakeResult? ->
                if (urlResult != null) {
                    // Status 3 is treated as failure: it closes the dialog, shows a toast and
                    // stops both timers, clearing the polling pair so that no further polls run.
                    if (urlResult.status == 3) {
                        if (loadingDialog != null && loadingDialog!!.isShowing()) {
                            loadingDialog!!.dismiss()
                        }
                        Toaster.show("制作失败")
                        if (progressTimer != null) {
                            progressTimer!!.cancel()
                        }
                        if (progressTimerTask != null) {
                            progressTimerTask!!.cancel()
                        }
                        if (makeTimerTask != null) {
                            makeTimerTask!!.cancel()
                            makeTimerTask = null
                        }
                        if (makeTimer != null) {
                            makeTimer!!.cancel()
                            makeTimer = null
                        }
                    } else if (!TextUtils.isEmpty(urlResult.url)) {
                        // The URL is kept before the download so the preview and compare tabs can
                        // reload it later.
                        resultUrl = urlResult.url
                        ImageDownloader.downloadBitmapFromUrl(
                            urlResult.url,
                            object : ImageDownloader.OnBitmapLoadedListener {
                                // The downloaded bitmap is kept for save and share, while Glide
                                // loads the same URL for display. The make panel gives way to the
                                // share panel, all timers stop, and resultReady is set last.
                                override fun onBitmapLoaded(loadedBitmap: Bitmap) {
                                    bitmap = loadedBitmap
                                    Glide.with(this@ChangeClothActivity)
                                        .load(urlResult.url)
                                        .diskCacheStrategy(
                                            DiskCacheStrategy.ALL)
                                        .into(mBinding.ivBg1)
                                    mBinding.clMake.visibility = View.GONE
                                    mBinding.clShare.visibility = View.VISIBLE
                                    if (loadingDialog != null && loadingDialog!!.isShowing()) {
                                        loadingDialog!!.dismiss()
                                    }
                                    if (makeTimerTask != null) {
                                        makeTimerTask!!.cancel()
                                        makeTimerTask = null
                                    }
                                    if (makeTimer != null) {
                                        makeTimer!!.cancel()
                                        makeTimer = null
                                    }
                                    if (progressTimer != null) {
                                        progressTimer!!.cancel()
                                    }
                                    if (progressTimerTask != null) {
                                        progressTimerTask!!.cancel()
                                    }
                                    resultReady = true
                                }

                                // A failed download is handled like status 3: the result panel
                                // never appears and resultReady stays false.
                                override fun onLoadFailed(errorMessage: String) {
                                    if (loadingDialog != null && loadingDialog!!.isShowing()) {
                                        loadingDialog!!.dismiss()
                                    }
                                    Toaster.show("制作失败")
                                    if (progressTimer != null) {
                                        progressTimer!!.cancel()
                                    }
                                    if (progressTimerTask != null) {
                                        progressTimerTask!!.cancel()
                                    }
                                    if (makeTimerTask != null) {
                                        makeTimerTask!!.cancel()
                                        makeTimerTask = null
                                    }
                                    if (makeTimer != null) {
                                        makeTimer!!.cancel()
                                        makeTimer = null
                                    }
                                }
                            })
                    }
                }
            })
        }
        lifecycleScope.launch {
            viewModel.wxLoggedIn.observe(this@ChangeClothActivity, Observer { loggedIn: Boolean? ->
                if (loggedIn != null && loggedIn) {
                    Toaster.show("登录成功")
                }
            })
        }
    }

    /**
     * Copies the content behind uri into a new cacheDir file in 1 KB chunks, then routes it by
     * isAddMode. In add mode, the copy becomes uploadedImageFile and the original uri is passed to
     * the current page's fragment. Otherwise, the copy becomes the person photo, is shown in the
     * avatar, and its path is saved for initView. An IOException is only printed, leaving the
     * earlier file fields and the open sheet as they were.
     */
    private fun copyUriToTempFile(uri: Uri?) {
        try {
            val inputStream = contentResolver.openInputStream(uri!!)
            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            tempFile.deleteOnExit()
            inputStream!!.use { FileOutputStream(tempFile).use { outputStream ->
            val buffer = ByteArray(1024)
            var length: Int
            // Each chunk is written until read returns -1 at the end of the stream.
            while ((inputStream.read(buffer)).also { length = it } > 0) {
                outputStream.write(buffer, 0, length)
            }
            } }
            if (isAddMode) {
                uploadedImageFile = tempFile
                fragments!![currentPage].applyPickedImage(uri)
            } else {
                selectedImageFile = tempFile
                Glide.with(this).load(uri).into(mBinding.ivAvatar)
                // This stored path is what initView reloads on the next launch.
                AppMkHelper.put("SELECT_IMAGE_PATH", tempFile.absolutePath)
            }

            // The picker sheet closes only after a successful copy.
            if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing()) {
                bottomSheetDialog!!.dismiss()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun setupClickListeners() {
        // ivBack closes at once, while ivBack1 goes through the same save prompt as the system
        // back key.
        mBinding.ivBack.setOnClickListener { this.onCloseClick(it) }
        mBinding.ivBack1.setOnClickListener { this.onBackClick(it) }
        mBinding.tvSave.setOnClickListener { this.onSaveClick(it) }
        mBinding.ivShare.setOnClickListener { this.onShareClick(it) }
        mBinding.ivAvatar.setOnClickListener { this.onSelectPicClick(it) }
        mBinding.llMake.setOnClickListener { this.onMakeClick(it) }
        mBinding.tvBasic.setOnClickListener { this.onFirstTabClick(it) }
        mBinding.tvHot.setOnClickListener { this.onSecondTabClick(it) }
        // Tab styling follows the page: page 0 highlights tvBasic, and any other page highlights
        // tvHot.
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPage = position
                if (position == 0) {
                    mBinding.tvBasic.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
                    mBinding.tvBasic.setTextColor(getResources().getColor(R.color.white))
                    mBinding.tvHot.setBackgroundResource(0)
                    mBinding.tvHot.setTextColor(getResources().getColor(R.color.color_2B2A33))
                } else {
                    mBinding.tvBasic.setBackgroundResource(0)
                    mBinding.tvBasic.setTextColor(getResources().getColor(R.color.color_2B2A33))
                    mBinding.tvHot.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
                    mBinding.tvHot.setTextColor(getResources().getColor(R.color.white))
                }
            }
        })
        mBinding.tvOrigin.setOnClickListener { this.onPreviewTabClick(it) }
        mBinding.tvDuibi.setOnClickListener { this.onResultTabClick(it) }
    }

    /**
     * 点击制作
     */
    private fun onMakeClick(view: View) {
        // The click is reported before any gate, so it is counted even when login or a photo is
        // still missing.
        CustomerReportUtils.reportFunctionCall("证件照")
        viewModel.reportEvent(
            EventUploadYqhBean(
                "page_click",
                "click",
                "证件照",
                "立即制作"
            )
        )

        // Login gate, checked before the photo. When isLoggedIn is set, an account with neither
        // phone nor wx login must log in first. Otherwise, with isGuiyin, a VIP with one-key login
        // available is sent to the login guide. Otherwise, a VIP with neither login must log in.
        // Each gate returns without making. For example, isLoggedIn false, isGuiyin true, VIP but
        // one-key unavailable falls through to the photo check.
        val isVip = UserMKHelper.getBool("APP_IS_VIP", false)
        val isPhoneLogin = UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false)
        val isWxLogin = UserMKHelper.getBool("APP_IS_WX_LOGIN", false)
        val isLoggedIn = YqhConstants.isLoggedIn
        if (isLoggedIn) {
            if (!isPhoneLogin && !isWxLogin) {
                // When one-key login is available, a tip is shown first and leads to the login
                // dialog; otherwise the dialog opens directly.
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
        } else if (isGuiyin) {
            if (isVip && HelperUtils.isOneKeyLoginAvailable()) {
                UtilsApp.showPhoneLoginGuide(this, object : UtilsApp.OneKeyCallback {
                    override fun onResult(jgCode: String) {
                        // Unlike the other gates, the guide sends its code straight to jgLogin.
                        viewModel.jgLogin(jgCode)
                    }
                })
                return
            }
        } else if (isVip && !isPhoneLogin && !isWxLogin) {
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

        // With no person photo yet, logged-in users see the upload tip first, which then opens the
        // picker; others get the picker directly. Both use person-photo mode, not add mode.
        if (selectedImageFile == null) {
            if (YqhConstants.isLoggedIn) {
                showUploadTipDialog(false)
            } else {
                showSelectPicDialog(false)
            }
            return
        }
        // An empty page list means the lists have not loaded yet, so the click does nothing.
        if (fragments.isNullOrEmpty()) return
        startMakeWithDelay()
    }

    // region [Dialog]
    private fun showLoginDialog() {
        // Shows the login dialog in mode 2; confirming starts one-key login, and its code goes to
        // jgLogin.
        WechatLoginDialog.show(this, 2, object : WechatLoginDialogCallback {
            override fun onConfirm() {
                UtilsApp.showOneKeyLogin(this@ChangeClothActivity, object : UtilsApp.OneKeyCallback {
                    override fun onResult(jgCode: String) {
                        viewModel.jgLogin(jgCode)
                    }
                })
            }
        })
    }

    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Availability is checked twice: first whether any app handles the capture intent, then
        // HelperUtils.hasCamera as a fallback. The toast appears only if both fail.
        var cameraAvailable = intent.resolveActivity(packageManager) != null
        if (!cameraAvailable) {
            cameraAvailable = HelperUtils.hasCamera(this)
        }
        if (!cameraAvailable) {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
            return
        }
        // If file creation throws, only a toast is shown; the launch below runs only when
        // cameraFile is non-null.
        try {
            cameraFile = createImageFile()
        } catch (e: IOException) {
            Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
        }
        if (cameraFile != null) {
            // getUriForFile needs a provider registered under this authority, packageName plus
            // .fileprovider.
            cameraUri = FileProvider.getUriForFile(
                this,
                packageName + ".fileprovider",
                cameraFile!!
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
            startActivityForResult(intent, this.CAMERA_REQUEST_CODE)
        }
    }

    /**
     * Polls fetchTaskResult on the timer's own thread: first after 1 s, then every 3 s. The
     * taskResult observer stops it when the task fails or its result image has loaded.
     */
    private fun startMakeTimer(taskId: String) {
        makeTimer = Timer()
        makeTimerTask = object : TimerTask() {
            override fun run() {
                viewModel.fetchTaskResult(taskId)
            }
        }
        makeTimer?.schedule(makeTimerTask, 1000, 3000)
    }

    /**
     * Fake progress that adds 2 every 800 ms, starting at once. Run n shows 2n%, so 100% appears
     * on run 50, about 39.2 s in (49 × 800 ms), and the timer then cancels itself. The counter is
     * a local captured by the task, so each call starts from 0, and the text is set through
     * runOnUiThread because TimerTask runs off the UI thread.
     */
    private fun startProgressTimer(tvLoading: TextView) {
        var progress = 0
        progressTimer = Timer()
        progressTimerTask = object : TimerTask() {
            override fun run() {
                progress += 2
                if (progress >= 100) {
                    progress = 100
                    progressTimer?.cancel()
                    progressTimerTask?.cancel()
                }
                runOnUiThread(
                    Runnable {
                        tvLoading.text = "正在为您施展 AI 魔法，进度 $progress%"
                    })
            }
        }
        progressTimer?.schedule(progressTimerTask, 0, 800)
    }

    /**
     * Sets isAddMode before anything else, so the later copy knows where the image goes. A new
     * sheet is built on every call; only the hint text differs between add and normal mode.
     */
    fun showSelectPicDialog(isAdd: Boolean) {
        isAddMode = isAdd
        bottomSheetDialog =
            BottomSheetDialog(this, R.style.BottomSheetDialog)
        val inflater = LayoutInflater.from(this)
        bottomView = inflater.inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(bottomView!!)
        val tvContent = bottomView?.findViewById<TextView>(R.id.tvContent)
        if (isAdd) {
            tvContent?.text =
                "请上传全身照片，否则将会出现制作失败等情况，请勿上传未经授权的照片。"
        } else {
            tvContent?.text =
                "请上传你的全身照片，否则将会出现制作失败等情况，请勿上传未经授权的照片。"
        }
        val ivCenter = bottomView?.findViewById<ImageView>(R.id.ivCenter)
        ivCenter?.setImageResource(R.mipmap.ic_pic_dialog_center_cloth)
        bottomView!!.findViewById<View>(R.id.ivClose)
            .setOnClickListener { this.dismissBottomSheet(it) }
        bottomView!!.findViewById<View>(R.id.ivPicSel)
            .setOnClickListener { this.onPickImageClick(it) }
        bottomView!!.findViewById<View>(R.id.ivCamera)
            .setOnClickListener { this.onTakePhotoClick(it) }
        bottomSheetDialog?.show()
    }

    /**
     * The picker opens only if the tip is confirmed, and addMode is passed through unchanged.
     */
    fun showUploadTipDialog(addMode: Boolean) {
        val dialog = UploadSucaiTipDialogFragment()
        dialog.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                showSelectPicDialog(addMode)
            }
        })
        dialog.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }

    /**
     * Shown when camera permission is missing. Its callback requests the permission, and the
     * answer arrives in onRequestPermissionsResult.
     */
    private fun showCameraTipDialog() {
        val dialog = CameraTipDialogFragment()
        dialog.setCallback { requestCameraPermission() }
        dialog.show(supportFragmentManager, "CameraTipDialogFragment")
    }
    // endregion

    /**
     * 返回键
     */
    private fun onBackClick(view: View) {
        // Once a result exists and has not been saved, a prompt lets the user leave or save.
        // Confirming clicks tvSave, which saves but does not close the screen.
        if (resultReady) {
            if (saveClicked) {
                this.finish()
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
            this.finish()
        }
    }

    /**
     * 预览
     */
    private var resultUrl = ""
    /**
     * Shows the single result view and reloads resultUrl into it, which stays empty until a task
     * has succeeded.
     */
    private fun onPreviewTabClick(view: View) {
        mBinding.ivBg1.visibility = View.VISIBLE
        mBinding.llDuiBi.visibility = View.GONE
        mBinding.tvOrigin.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
        mBinding.tvOrigin.setTextColor(getResources().getColor(R.color.white))
        mBinding.tvDuibi.setBackgroundResource(0)
        mBinding.tvDuibi.setTextColor(getResources().getColor(R.color.color_2B2A33))
        Glide.with(this).load(resultUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.ivBg1)

    }

    /**
     * 对比
     */
    private fun onResultTabClick(view: View) {
        // Shows the original person photo file beside the result URL in the compare layout.
        mBinding.ivBg1.visibility = View.GONE
        mBinding.llDuiBi.visibility = View.VISIBLE
        mBinding.tvOrigin.setBackgroundResource(0)
        mBinding.tvOrigin.setTextColor(getResources().getColor(R.color.color_2B2A33))
        mBinding.tvDuibi.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
        mBinding.tvDuibi.setTextColor(getResources().getColor(R.color.white))
        // Compare shows the original person photo file beside the result URL.
        Glide.with(this).load(selectedImageFile).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.ivOrigin)
        Glide.with(this).load(resultUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.ivEffect)
    }

    /**
     * Switches to page 0 and, if that page has a selection, shows its image as the background;
     * with no selection, ivBg is left as it was.
     */
    private fun onFirstTabClick(view: View) {
        mBinding.viewPager.setCurrentItem(0)
        // getOrNull returns early if page 0 does not exist yet.
        val selectedBean = fragments!!.getOrNull(0)?.selectedBasic ?: return
        showFirstClothImage(selectedBean)
    }

    private fun onSecondTabClick(view: View) {
        mBinding.viewPager.setCurrentItem(1)
        // Same as the first tab, but reads page 1's selectedHot.
        val selectedBean = fragments!!.getOrNull(1)?.selectedHot ?: return
        showSecondClothImage(selectedBean)
    }

    /**
     * 返回
     */
    private fun onCloseClick(view: View) {
        this.finish()
    }

    /**
     * Loads the item image into the shared background view with full disk caching;
     * showSecondClothImage does the same.
     */
    fun showFirstClothImage(selectedTopImage: VideoYqhBean) {
        Glide.with(this).load(selectedTopImage.img)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.ivBg)
    }

    fun showSecondClothImage(selectedCloth: VideoYqhBean) {
        Glide.with(this).load(selectedCloth.img)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.ivBg)
    }

    /**
     * 保存
     */
    private fun onSaveClick(view: View) {
        // Set only after a successful save, so backing out still prompts if the save fails.
        var savedPath: String? = null
        // Every branch saves a watermarked copy except isGuiyin with VIP, which saves the bitmap
        // as is. The save counts only when saveBitmap returns a non-empty path.
        val isVip = UserMKHelper.getBool("APP_IS_VIP", false)
        if (YqhConstants.isLoggedIn) {
            savedPath = ImageUtils.saveBitmap(this, ImageConvertUtils.addWatermark(bitmap!!))
        } else if (isGuiyin) {
            if (isVip) {
                savedPath =
                    ImageUtils.saveBitmap(this, bitmap!!)
            } else {
                savedPath =
                    ImageUtils.saveBitmap(this, ImageConvertUtils.addWatermark(bitmap!!))
            }
        } else {
            savedPath = ImageUtils.saveBitmap(this, ImageConvertUtils.addWatermark(bitmap!!))
        }
        if (!TextUtils.isEmpty(savedPath)) {
            saveClicked = true
            Toaster.show("保存成功")
        } else {
            Toaster.show("保存失败")
        }
    }

    /**
     * 分享
     */
    private fun onShareClick(view: View) {
        // Shares the downloaded result bitmap, not the displayed view.
        WxLoginHelper.shareImage(bitmap!!)
    }

    /**
     * 点击头像
     */
    private fun onSelectPicClick(view: View) {
        // Uses the same logged-in split as onMakeClick's no-photo case, always in person-photo
        // mode.
        if (YqhConstants.isLoggedIn) {
            showUploadTipDialog(false)
        } else {
            showSelectPicDialog(false)
        }
    }

    // region [选择图片与拍照]
    private fun onPickImageClick(view: View) {
        openGallery()
    }

    private fun onTakePhotoClick(view: View) {
        checkCameraPermissionAndOpen()
    }

    private fun openGallery() {
        // Opens the gallery picker; the result comes back to onActivityResult under
        // PICK_REQUEST_CODE.
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        intent.setType("image/*")
        startActivityForResult(intent, this.PICK_REQUEST_CODE)
    }

    private fun checkCameraPermissionAndOpen() {
        // Without camera permission, an explanation dialog comes first, and the system request
        // follows only from its callback.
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
            this,
            arrayOf(Manifest.permission.CAMERA),
            this.CAMERA_PERMISSION_REQUEST_CODE
        )
    }

    /**
     * Creates a JPEG file in the app's external pictures directory with a timestamp prefix.
     * createTempFile adds a unique part, so two calls in the same second do not collide.
     */
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.getDefault()
        ).format(Date())
        val storageDir =
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imageFile = File.createTempFile("JPEG_$timeStamp" + "_", ".jpg", storageDir)
        imagePath = imageFile.absolutePath
        return imageFile
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery results need non-null data and use its uri. Camera results are read from
        // cameraFile, where EXTRA_OUTPUT had the photo written. Both go through copyUriToTempFile,
        // using isAddMode as it was set when the sheet opened.
        if (requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData()
            copyUriToTempFile(imageUri)
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            imageUri = Uri.fromFile(cameraFile)
            copyUriToTempFile(imageUri)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera request is handled; an empty result array counts as denied.
        if (requestCode == this.CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onBackPressed() {
        // Same rule as onBackClick, except that without a result it falls back to the default back
        // handling.
        if (resultReady) {
            if (saveClicked) {
                this.finish()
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
    // endregion

    private val PICK_REQUEST_CODE: Int = 1001
    /**
     * Request codes that keep the gallery, camera-permission and camera results apart in their
     * callbacks.
     */
    private val CAMERA_PERMISSION_REQUEST_CODE: Int = 100
    private val CAMERA_REQUEST_CODE: Int = 101
    /**
     * Output file of the current camera capture; onSaveInstanceState saves it and initView
     * restores it.
     */
    private var cameraFile: File? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the path is stored, since File itself is not written to the bundle.
        cameraFile?.let { outState.putString("cameraFile", it.absolutePath) }
    }

    override fun onDestroy() {
        // Stops both timers so nothing keeps polling or posting text after the screen ends, then
        // recycles the result bitmap, which cannot be drawn or shared after that.
        progressTimer?.cancel()
        makeTimer?.cancel()
        if (bitmap != null && !bitmap!!.isRecycled()) {
            bitmap!!.recycle()
        }
        super.onDestroy()
    }

    private fun dismissBottomSheet(view: View) {
        if (bottomSheetDialog != null) {
            bottomSheetDialog!!.dismiss()
        }
    }

    /**
     * Takes the selection from the current page. For an add item, the add-mode upload is the main
     * file and the person photo second, with flag true and an empty id. Otherwise, the person
     * photo is main and the upload second, with flag false and the item id. For example, on page 1
     * with a regular item of id 42, the call is changeOutfit(cacheDir, selectedImageFile,
     * uploadedImageFile, false, "42").
     */
    private fun submitMakeTask() {
        if (currentPage == 0) {
            val selectedBasic = fragments!![0].selectedBasic
            if (selectedBasic!!.isAdd) {
                viewModel.changeOutfit(cacheDir, uploadedImageFile!!, selectedImageFile, true, "")
            } else {
                viewModel.changeOutfit(
                    cacheDir,
                    selectedImageFile!!,
                    uploadedImageFile,
                    false,
                    selectedBasic.id.toString()
                )
            }
        } else {
            val selectedHot = fragments!![1].selectedHot
            if (selectedHot!!.isAdd) {
                viewModel.changeOutfit(cacheDir, uploadedImageFile!!, selectedImageFile, true, "")
            } else {
                viewModel.changeOutfit(
                    cacheDir,
                    selectedImageFile!!,
                    uploadedImageFile,
                    false,
                    selectedHot.id.toString()
                )
            }
        }
    }

    private fun startMakeWithDelay() {
        showLoadingDialog()
        // nextInt(3) gives 0 to 2, so the delay is 1000, 2000 or 3000 ms; the dialog and progress
        // text start before it.
        val delay = (Random().nextInt(3) + 1) * 1000.toLong()
        Handler().postDelayed(
            object : Runnable {
                override fun run() {
                    submitMakeTask()
                }
            },
            delay
        )
    }

    private fun showLoadingDialog() {
        // The content is set on the window after show, and the dialog is made non-cancelable, so
        // back does not close it and only the result observers do.
        val builder = AlertDialog.Builder(this, R.style.DialogNoBackground)
        loadingDialog = builder.create()
        val window = loadingDialog?.getWindow()
        loadingDialog?.show()
        window!!.setContentView(R.layout.dialog_create_loading)
        loadingDialog?.setCancelable(false)
        val progressText = window.findViewById<TextView>(R.id.tvJindu)
        // Progress starts from 0 on each make, whether or not a result arrives sooner.
        startProgressTimer(progressText)
    }


}
