/*
 * Lets the user pick a template video from a swipeable carousel and a face photo, then submits
 * both to the view model to generate a movie. initView reads the intent extras and requests the
 * video configs. observeViewModel turns the configs into pager pages, the photo list into the
 * picker, and generation results into navigation or membership prompts. Photo choices from the
 * list, the gallery or the camera all end in selectedFile. The generate button checks login state,
 * shows a timed loading dialog and submits selectedFile with the current page's video. The key
 * shared state is selectedFile, bannerList, currentPosition, promptText and generateCount.
 */
package com.torvevia.quyhe.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Outline
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.torlavik.common.utlis.AppMkHelper
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.okfloat.utils.DisplayUtils
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.adapter.ImageToSingAdapter
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.AiCloneBean
import com.torvevia.quyhe.bean.AiCloneList
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.FaceMovie
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.databinding.ActivityVideoChangeFaceBinding
import com.torvevia.quyhe.dialog.CameraTipDialogFragment
import com.torvevia.quyhe.dialog.FsPicDialogFragment
import com.torvevia.quyhe.dialog.UploadSucaiTipDialogFragment
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.dialog.WechatLoginDialogCallback
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.utlis.CustomerReportUtils
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.ImageUtils
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.utlis.dpToPx
import com.torvevia.quyhe.view.GlideEngine
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * getViewModelClass returns the class object that BaseMvvmActivity asks for when it creates
 * viewModel.
 */
class ImageToSingActivity : BaseMvvmActivity<ActivityVideoChangeFaceBinding, AiCreateViewModel>() {
    override fun getViewModelClass(): Class<AiCreateViewModel> = AiCreateViewModel::class.java

    // 正在拍摄的照片文件
    private var mCameraPhotoFile: File? = null
    /**
     * Counts successful results and cycles 0 → 1 → 0. The first success sets it to 1 and is
     * reported as the initial generation. The second success reaches 2, is reset to 0 and is
     * reported as the regeneration.
     */
    private var generateCount = 0

    // 拍摄照片的URI
    private var mCameraUri: Uri? = null

    /**
     * Written by createImageFile with the absolute path of the most recent camera target file.
     */
    private var imagePath: String? = null

    /**
     * The photo that submitTask sends. While it is null, the avatar and generate clicks open the
     * picking dialogs instead of generating. It is assigned by loadSelectedImage and by the two
     * list-image downloads.
     */
    private var selectedFile: File? = null
    /**
     * Templates last delivered by videoConfigs. currentPosition indexes into it in submitTask, in
     * the code-101 branch and in refreshVideoPlayback.
     */
    private var bannerList: ArrayList<VideoYqhBean>? = null
    /**
     * Only onPageSelected changes it, so it stays 0 until a page callback passes the
     * initial-position filter.
     */
    private var currentPosition = 0 // 当前页面索引
    private var currentVideoView: VideoView? = null // 当前播放的VideoView
    /**
     * Adapter created for each new config list in setBannerList and set on vpVideo.
     */
    private var mBanner: ImageToSingAdapter? = null
    /**
     * ViewPager2's inner RecyclerView. refreshVideoPlayback uses its layout manager to find page
     * views.
     */
    private var mRecyclerView: RecyclerView? = null
    private var fileUrl: String = ""
    /**
     * Set by setBannerList to the index of the template whose id matches. While it is above 0,
     * onPageSelected ignores page 0, so the first page selected when the adapter is attached does
     * not replace the target. It resets to 0 once the target page is selected.
     */
    private var initialPagerPosition = 0 // 视频预览进入时的初始页面索引

    var videoType = 0
    private var type = 0 // 0 照片唱歌，其它 照片跳舞
    /**
     * Read once in initView. It only decides which login branch a not-logged-in user gets in
     * onGenerateClick.
     */
    private var isGuiyinUser = false
    private var cateName: String? = null

    /**
     * When true, the photo list shows every entry of fsList. When false, onSelectClick hides the
     * first entry. Gallery picks set it to true; picks from the list set it to false.
     */
    private var isShowingAll = false

    /**
     * Set by a gallery pick. The next aiCloneLists emission reloads the image saved under
     * SELECT_IMAGE_PATH as the avatar, then clears the flag.
     */
    private var isShowingImage = false
    /**
     * loadingDialog and the countdown timer and task are created together by showLoadingDialog.
     * The faceMovieResult observer dismisses and cancels them.
     */
    private var loadingDialog: AlertDialog? = null
    private var countdownTimer: Timer? = null
    private var countdownTask: TimerTask? = null

    /**
     * Template id to scroll to. It comes from "videoId"; if that is missing (-1), it comes from
     * "targetId" with a default of 0.
     */
    private var id = -1
    /**
     * These request codes tie the launched intents and the permission request to the branches in
     * onActivityResult and onRequestPermissionsResult.
     */
    private val PICK_IMAGE_REQUEST = 1001

    private val REQUEST_CAMERA_PERMISSION = 100
    private val REQUEST_IMAGE_CAPTURE = 101
    /**
     * Holds the task_id of the first successful generation. It is passed as the third argument of
     * makeFaceMovie and reported as main_task_id, and it is cleared after the second success.
     */
    private var promptText = ""
    /**
     * Credit of the shown template, copied into tvBabyNum whenever the selected page changes.
     */
    private var credit = "0"
    /**
     * Replaced by every aiCloneLists emission. onSelectClick and onConfirmClick read it.
     */
    private var fsList = ArrayList<AiCloneBean>()


    /**
     * Reads the launch extras, sets up the pager and listeners, and starts the config request. The
     * "cateName" extra must be present, because each branch below dereferences it with !!.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mBinding.rvList.adapter = fsAdapter
        // Restores the camera target path written in onSaveInstanceState, so a capture result that
        // arrives after the activity is recreated still finds its file.
        savedInstanceState?.getString("cameraPhotoPath")?.let { mCameraPhotoFile = File(it) }

        isGuiyinUser = UserMKHelper.getBool("APP_IS_GUIYIN", false)
        id = intent.getIntExtra("videoId", -1)
        videoType = intent.getIntExtra("videoType", 0)
        type = intent.getIntExtra("type", 0)
        cateName = intent.getStringExtra("cateName")
        mBinding.ivBack.setOnClickListener { v -> onBackClick(v) }
        mBinding.vpVideo.setOffscreenPageLimit(1)
        // Child 0 of a ViewPager2 is its RecyclerView. The 60dp side padding with clipToPadding
        // off lets the neighbouring pages show at the edges. SimpleAdapter subtracts the same
        // 120dp when it sizes the video.
        mRecyclerView = (mBinding.vpVideo.getChildAt(0)) as RecyclerView

        mRecyclerView?.setPadding(
            dpToPx(this, 60),
            0,
            dpToPx(this, 60),
            0
        ) // 设置左右边距
        mRecyclerView?.clipToPadding = false
        setupListeners()

        // The first argument to fetchVideoConfig is 2 when no videoId was given or when type is 0,
        // and 3 otherwise.
        if (id == -1) {
            id = intent.getIntExtra("targetId", 0)
            viewModel.fetchVideoConfig(2, cateName!!, 0)
        } else {
            if (type == 0) {
                viewModel.fetchVideoConfig(2, cateName!!, 0)
            } else {
                viewModel.fetchVideoConfig(3, cateName!!, 0)
            }
        }
        mBinding.tvMake.typeface = Typeface.DEFAULT_BOLD
        // 订阅微信登录结果
        LiveEventBus.get<Any>("event_wx_login_vip").observe(this) { o: Any ->
            onWxLoginEvent(
                o
            )
        }
    }

    /**
     * Each launch only registers a LiveData observer with this activity as owner. The callbacks
     * themselves run on the main thread whenever the view model posts a value.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.videoConfigs.observe(this@ImageToSingActivity) { configs: ArrayList<VideoYqhBean>? ->
                if ((configs != null)) {
                    setBannerList(configs)
                }
            }
        }
        lifecycleScope.launch {
            viewModel.faceMovieResult.observe(this@ImageToSingActivity) { result: FaceMovie? ->
                if ((result != null)) {
                    // The dialog and the progress timer are stopped first, so the timer thread
                    // stops writing progress text on both success and failure.
                    if ((loadingDialog != null) && loadingDialog!!.isShowing) {
                        loadingDialog?.dismiss()
                    }
                    countdownTimer?.cancel()
                    countdownTask?.cancel()
                    // Passed to YqhMakeLoadingActivity. It stays true for a first generation and
                    // becomes false for the second.
                    var needRemake = true
                    if (result.isOk) {
                        generateCount++
                        var taskParams: String = ""
                        // Trace: the first ok result takes the count from 0 to 1 and saves task_id
                        // into promptText (sub_task_index=1). The next ok result reaches 2 and
                        // resets both (sub_task_index=2, needRemake false).
                        if (generateCount == 2) {
                            generateCount = 0
                            taskParams = (("model_type=" + "照片唱歌") + (",main_task_id=" + promptText)
                                    + (",sub_task_index=2"))
                            promptText = ""
                            viewModel.reportEvent(
                                EventUploadYqhBean(
                                    "page_click",
                                    "click",
                                    "重新生成成功",
                                    "",
                                    arrayListOf(taskParams)
                                )
                            )
                            needRemake = false
                        } else {
                            promptText = result.task_id
                            taskParams = (("model_type=" + "照片唱歌") + (",main_task_id=" + promptText)
                                    + (",sub_task_index=1"))
                            viewModel.reportEvent(
                                EventUploadYqhBean(
                                    "page_click",
                                    "click",
                                    "结果展示(初次生成)",
                                    "",
                                    arrayListOf(taskParams)
                                )
                            )
                        }


                        val bundle = Bundle()
                        bundle.putString("taskId", result.task_id)
                        bundle.putBoolean("needRemake", needRemake)
                        navigateTo(
                            YqhMakeLoadingActivity::class.java, bundle
                        )
                    } else {
                        // For a failed result, code 101 opens a membership page, 102 and 103 show
                        // the same dialog with result.msg, and any other code shows msg as a
                        // toast.
                        when (result.code) {
                            101 -> {
                                val bundle = Bundle()
                                bundle.putString("vipBgType", "video")
                                bundle.putString(
                                    "vipBgUrl",
                                    bannerList!![currentPosition].link[0]
                                )
                                bundle.putString(
                                    YqhConstants.enterVipPayAction,
                                    "into_pay_page_func"
                                )
                                val userType = UserMKHelper.decodeInt("APP_USER_TYPE", 0)

                                // User type 0 or 1 goes to MemberGuideActivity; every other value
                                // goes to MemberPayActivity.
                                if ((userType == 0) || (userType == 1)) {
                                    navigateTo(MemberGuideActivity::class.java, bundle)
                                } else {
                                    navigateTo(MemberPayActivity::class.java, bundle)
                                }
                            }

                            102 -> UtilsApp.showVipOrBabyDialog(
                                this@ImageToSingActivity,
                                false,
                                result.msg,
                                supportFragmentManager,
                                0
                            )

                            103 -> UtilsApp.showVipOrBabyDialog(
                                this@ImageToSingActivity, false, result.msg,
                                supportFragmentManager, 0
                            )

                            else -> Toaster.show(result.msg)
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.aiCloneLists.observe(this@ImageToSingActivity) { result: AiCloneList? ->
                if ((result != null)) {
                    // onResume requests this list on every resume, so this callback runs again
                    // after returning from the gallery, camera or other pages.
                    fsList = result.list
                    fsAdapter.submitList(result.list)
                    // The first list entry is auto-selected only while no photo has been chosen. A
                    // list that arrives later does not override the user's choice.
                    if ((fsList.size > 0) && (selectedFile == null)) {
                        isShowingAll = false
                        // The download runs off the main thread, and selectedFile is set on the
                        // main thread once it completes.
                        val firstUrl = fsList[0].url
                        lifecycleScope.launch {
                            val file = withContext(Dispatchers.IO) {
                                ImageUtils.downloadImage(firstUrl, cacheDir)
                            }
                            // A pick made while the download ran is kept.
                            if (selectedFile == null) selectedFile = file
                        }

                        // The avatar shows the image at once, but selectedFile stays null until
                        // the download finishes. A generate click in that window therefore opens a
                        // picking dialog.
                        Glide.with(this@ImageToSingActivity).load(fsList[0].url)
                            .into(mBinding.ivAvatar)
                    } else {
                        // This branch runs when the list is empty or a photo already exists. After
                        // a gallery pick it reloads the copied file from SELECT_IMAGE_PATH, which
                        // also rewrites selectedFile and the saved path.
                        if (isShowingImage) {
                            val selectedPath = AppMkHelper.getString("SELECT_IMAGE_PATH")
                            if (!TextUtils.isEmpty(selectedPath)) {
                                isShowingImage = false
                                isShowingAll = true
                                loadSelectedImage(Uri.fromFile(File(selectedPath)))
                            }
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.wxLoginResult.observe(this@ImageToSingActivity) { success: Boolean? ->
                if ((success != null) && success) {
                    Toaster.show("登录成功")
                }
            }
        }
    }

    /**
     * Registers the click handlers, the page-change callback and the photo-list item handler.
     * initView calls it once.
     */
    private fun setupListeners() {
        mBinding.ivAvatar.setOnClickListener { v -> onSelectClick(v) }
        mBinding.rvAdd.setOnClickListener { v -> onConfirmClick(v) }
        mBinding.llMake.setOnClickListener { v -> onGenerateClick(v) }

        // 监听页面切换
        mBinding.vpVideo.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 有初始索引时忽略第 0 页的选中回调
                if (initialPagerPosition > 0 && position == 0) return
                if (position == initialPagerPosition) initialPagerPosition = 0
                currentPosition = position
                // 延迟一段时间后刷新页面
                val refreshHandler = Handler()
                refreshHandler.postDelayed({
                    this@ImageToSingActivity.refreshVideoPlayback()
                }, 500)
            }
        })

        fsAdapter.setOnItemClickListener { adapter, view, position ->
            this@ImageToSingActivity.onTemplateClick(
                adapter, view, position
            )
        }
    }

    /**
     * A logged-in user always gets the upload tip. Otherwise, with no photo, the picture dialog
     * opens. With a photo, the photo list is toggled.
     */
    private fun onSelectClick(v: View) {
        if (YqhConstants.isLoggedIn) {
            showUploadTipDialog()
        } else {
            if (selectedFile == null) {
                showPicDialog()
            } else {
                if (mBinding.llFsView.visibility == View.GONE) {
                    mBinding.llFsView.visibility = View.VISIBLE
                    if (isShowingAll) {
                        fsAdapter.submitList(fsList)
                    } else {
                        // When the list is not in show-all mode, a copy of fsList is shown without
                        // its first entry; fsList itself is not changed.
                        val showList: ArrayList<AiCloneBean> = ArrayList<AiCloneBean>()
                        showList.addAll(fsList)
                        if (showList.size > 0) {
                            showList.remove(showList[0])
                        }
                        fsAdapter.submitList(showList)
                    }
                } else {
                    mBinding.llFsView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Hides the list. If there are stored images, the gallery opens; otherwise the picture dialog
     * opens.
     */
    private fun onConfirmClick(v: View) {
        mBinding.llFsView.visibility = View.GONE
        if (fsList.size > 0) {
            openGallery()
        } else {
            showPicDialog()
        }
    }

    /**
     * Reports the click, then requires a photo. After that, login checks may show a prompt and
     * return before startGenerate; only users who pass every check reach it.
     */
    private fun onGenerateClick(v: View) {
        if (type == 0) {
            CustomerReportUtils.reportFunctionCall("照片唱歌")
        } else {
            CustomerReportUtils.reportFunctionCall("照片跳舞")
        }
        viewModel.reportEvent(
            EventUploadYqhBean(
                "page_click",
                "click",
                "视频唱歌",
                "立即制作"
            )
        )
        if (selectedFile == null) {
            if (YqhConstants.isLoggedIn) {
                showUploadTipDialog()
            } else {
                showPicDialog()
            }
        } else {
            val isVip = UserMKHelper.getBool("APP_IS_VIP", false)
            val isPhoneLogin = UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false)
            val isWxLogin = UserMKHelper.getBool("APP_IS_WX_LOGIN", false)

            // Logged-in users who have neither phone nor WeChat login get a login prompt instead
            // of generation.
            if (YqhConstants.isLoggedIn) {
                if (!isPhoneLogin && !isWxLogin) {
                    if (HelperUtils.isOneKeyLoginAvailable()) {
                        UtilsApp
                            .showPhoneLoginTip(
                                this@ImageToSingActivity,
                                object : UtilsApp.OneKeyCallback {
                                    override fun onResult(jgCode: String) {
                                        this@ImageToSingActivity.showLoginDialog()
                                    }
                                })
                    } else {
                        this@ImageToSingActivity.showLoginDialog()
                    }
                    return
                }
            } else {
                // A not-logged-in attribution user who is VIP and has one-key login available is
                // sent through the one-key guide and jgLogin without generating. Any other
                // attribution user generates directly.
                if (isGuiyinUser) {
                    if (isVip && HelperUtils.isOneKeyLoginAvailable()) {
                        UtilsApp
                            .showPhoneLoginGuide(
                                this@ImageToSingActivity,
                                object : UtilsApp.OneKeyCallback {
                                    override fun onResult(jgCode: String) {
                                        viewModel!!.jgLogin(jgCode)
                                    }
                                })
                        return
                    }
                } else if (isVip && !isPhoneLogin && !isWxLogin) {
                    if (HelperUtils.isOneKeyLoginAvailable()) {
                        UtilsApp
                            .showPhoneLoginTip(
                                this@ImageToSingActivity,
                                object : UtilsApp.OneKeyCallback {
                                    override fun onResult(jgCode: String) {
                                        this@ImageToSingActivity.showLoginDialog()
                                    }
                                })
                    } else {
                        this@ImageToSingActivity.showLoginDialog()
                    }
                    return
                }
            }
            this@ImageToSingActivity.startGenerate()
        }
    }

    /**
     * The loading dialog appears first, and submission follows after a random delay. For example,
     * nextInt(3) returning 1 gives 2 seconds, or 2000 ms.
     */
    private fun startGenerate() {
        showLoadingDialog()
        val random = Random()
        val delaySeconds = random.nextInt(3) + 1 // 生成1到3之间的随机数
        val delayMillis = (delaySeconds * 1000L)
        Handler().postDelayed({ this@ImageToSingActivity.submitTask() }, delayMillis)
    }

    /**
     * Sends the chosen photo with the first link and id of the current page's template. The
     * category text follows type. selectedFile and bannerList must both be set by this time.
     */
    private fun submitTask() {
        val imageFiles = ArrayList<File>()
        imageFiles.add(selectedFile!!)
        val videoUrl = bannerList!![currentPosition].link[0]
        val category = if (type == 0) "照片唱歌" else "照片跳舞"
        viewModel.makeFaceMovie(
            videoUrl,
            imageFiles,
            promptText,
            category,
            cacheDir,
            "${bannerList!![currentPosition].id}"
        )
    }


    /**
     * position indexes the adapter's current list, which may be the shortened copy, so the clicked
     * bean is read from adapter.items rather than fsList.
     */
    private fun onTemplateClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.items[position] as AiCloneBean
        isShowingAll = false
        // The downloaded file replaces selectedFile when the download finishes. Until then
        // selectedFile still holds the previous photo, while the avatar already shows the new one.
        lifecycleScope.launch {
            selectedFile = withContext(Dispatchers.IO) {
                ImageUtils.downloadImage(data.url, cacheDir)
            }
        }
        Glide.with(this@ImageToSingActivity).load(data.url).into(mBinding.ivAvatar)
        mBinding.llFsView.visibility = View.GONE
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * The event payload's string form is passed as the login code; an empty string is skipped.
     */
    private fun onWxLoginEvent(data: Any) {
        if (!TextUtils.isEmpty(data.toString())) {
            viewModel.wxLogin(data.toString())
        }
    }

    // 自动滚动到指定索引
    private fun scrollToIndex(index: Int) {
        // 跳转到目标页面
        mBinding.vpVideo.setCurrentItem(index)
        // The credit icon and count become visible only once a scroll target has been applied.
        mBinding.ivBaby.visibility = View.VISIBLE
        mBinding.tvBabyNum.visibility = View.VISIBLE
    }

    /**
     * Initialised when the activity is constructed, before initView attaches it to rvList. Each
     * row loads its image with Glide, caching on disk.
     */
    private val fsAdapter: BaseQuickAdapter<AiCloneBean, QuickViewHolder> =
        object : BaseQuickAdapter<AiCloneBean, QuickViewHolder>() {
            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                data: AiCloneBean?
            ) {
                // 加载图片
                if (data != null) {
                    val ivAvatar = holder.getView<RoundedImageView>(R.id.ivAvatar)
                    Glide.with(this@ImageToSingActivity).load(data.url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivAvatar)
                }
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.item_fs_select_layout, parent)
            }
        }


    /**
     * Does nothing when the view or its player is missing. For example, before the video has
     * opened, getMediaPlayer returns null.
     */
    fun setVideoVolume(videoView: VideoView?, volume: Float) {
        if (videoView == null) {
            return
        }

        val mediaPlayer = getMediaPlayer(videoView) ?: return
        mediaPlayer.setVolume(volume, volume)
    }

    /**
     * Copies the image behind any Uri into a temp file in cacheDir, so selectedFile is a plain
     * file whatever the source scheme. The path is also saved under SELECT_IMAGE_PATH for later
     * reloading. Read or write errors show a toast and leave selectedFile unchanged.
     */
    private fun loadSelectedImage(imageUri: Uri?) {
        try {
            // 从Uri中获取图片数据
            val inputStream = contentResolver.openInputStream(imageUri!!)
            // 创建一个临时文件
            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            tempFile.deleteOnExit()

            // 将Uri中的图片数据写入到临时文件中
            inputStream.use {
                FileOutputStream(tempFile).use { outputStream: OutputStream ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    // read returns -1 at end of stream, which ends the loop; each pass writes at
                    // most 1024 bytes.
                    while ((inputStream!!.read(buffer).also { length = it }) > 0) {
                        outputStream.write(buffer, 0, length)
                    }
                }
            }

            AppMkHelper.put("SELECT_IMAGE_PATH", tempFile.absolutePath)
            selectedFile = tempFile

            // The avatar is loaded from the original Uri, not from the copy.
            Glide.with(this@ImageToSingActivity).load(imageUri).into(mBinding.ivAvatar)
        } catch (e: IOException) {
            e.printStackTrace()
            Toaster.show("图片加载失败，请重新选择")
        }
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory. The name is JPEG_ plus a
     * timestamp, and createTempFile adds random characters to keep it unique.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        )
        imagePath = image.absolutePath
        return image
    }

    /**
     * Reads VideoView's private mMediaPlayer field through reflection. It returns null when the
     * field is absent, cannot be accessed, or holds no player yet.
     */
    private fun getMediaPlayer(videoView: VideoView?): MediaPlayer? {
        try {
            val videoViewClass: Class<*> = VideoView::class.java
            val playerField = videoViewClass.getDeclaredField("mMediaPlayer")
            playerField.setAccessible(true)
            return if (playerField.get(videoView) == null) {
                null
            } else playerField.get(videoView) as MediaPlayer
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Stores the templates and finds the one whose id matches, taking its credit and initial
     * index. With no match, the scroll index is 0 and credit keeps its previous value.
     */
    private fun setBannerList(datas: ArrayList<VideoYqhBean>) {
        this.bannerList = datas
        var scrollIndex = 0
        for (i in datas.indices) {
            val bean = datas[i]
            if (bean.id == id) {
                scrollIndex = i
                credit = datas[i].credit
                mBinding.tvBabyNum.text = credit
                initialPagerPosition = i
                break
            }
        }

        // The posted scroll runs after this method returns, so it happens after the adapter below
        // is attached.
        Handler().postDelayed(
            Runnable { this@ImageToSingActivity.scrollToIndex(scrollIndex) },
            0
        )
        mBanner = ImageToSingAdapter(datas)
        mBinding.vpVideo.setAdapter(mBanner)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery results carry the picked Uri in data. Camera results carry nothing useful in
        // data, because the photo was written to mCameraPhotoFile through EXTRA_OUTPUT.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            // 获取选中的Uri
            loadSelectedImage(data.data)
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // 加载拍摄的照片
            loadSelectedImage(Uri.fromFile(mCameraPhotoFile))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the camera target path, because the capture result may arrive in a recreated
        // activity; initView reads it back.
        mCameraPhotoFile?.let { outState.putString("cameraPhotoPath", it.absolutePath) }
    }

    override fun onPause() {
        super.onPause()
        // Only the page last marked current by refreshVideoPlayback is paused.
        if (currentVideoView != null) {
            if (currentVideoView!!.isPlaying) {
                currentVideoView!!.pause()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Only one permission is requested, so only the first grant result is checked.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the current page's video and refreshes the photo list, which re-runs the
        // aiCloneLists observer.
        if (currentVideoView != null) {
            currentVideoView!!.start()
        }
        // 刷新可选图片列表
        viewModel.fetchAiCloneList()
    }


    override fun onStop() {
        super.onStop()
        // stopPlayback releases the current page's player when the activity is no longer visible.
        if (currentVideoView != null) {
            if (currentVideoView!!.isPlaying) {
                currentVideoView!!.stopPlayback()
            }
        }
    }

    /**
     * Walks every template index, but only pages with a laid-out view are changed. Example: with
     * currentPosition 2 and pages 1–3 laid out, page 2 gets scale 1.0 and full volume, pages 1 and
     * 3 get scale 0.9 and are muted, and all three are started.
     */
    private fun refreshVideoPlayback() {
        for (i in bannerList!!.indices) {
            val itemView = if ((mRecyclerView != null) &&
                (mRecyclerView!!.layoutManager != null)
            ) mRecyclerView!!.layoutManager!!.findViewByPosition(i) else null

            val videoView: VideoView? = itemView?.findViewById<VideoView>(R.id.videoView)
            if (currentPosition == i) { // 当前选中的页面
                credit = bannerList!![i].credit
                mBinding.tvBabyNum.text = credit
                currentVideoView = videoView // 保存当前的VideoView引用
                videoView?.setScaleX(1.0f) // 恢复当前页面的宽度
                videoView?.setScaleY(1.0f) // 恢复当前页面的高度
                setVideoVolume(videoView, 1.0f)
            } else { // 非当前页面
                videoView?.setScaleX(0.9f) // 缩小非当前页面的宽度
                videoView?.setScaleY(0.9f) // 缩小非当前页面的高度
                setVideoVolume(videoView, 0.0f)
            }
            videoView?.start()
        }
    }


    /**
     * 跳转到系统相册选择图片
     */
    fun openImagePicker() {
        // The result comes back to onActivityResult under PICK_IMAGE_REQUEST.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setType("image/*")
        startActivityForResult(intent, PICK_IMAGE_REQUEST)
    }


    /**
     * The permission flow runs: checkCameraPermission, then this tip, then
     * requestCameraPermission, then onRequestPermissionsResult, which opens the camera when
     * permission is granted.
     */
    private fun showCameraTipDialog() {
        val f = CameraTipDialogFragment().apply {
            setCallback { requestCameraPermission() }
        }
        f.show(supportFragmentManager, "CameraTipDialogFragment")
    }

    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraTipDialog()
        } else {
            openCamera()
        }
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf<String?>(Manifest.permission.CAMERA),
            REQUEST_CAMERA_PERMISSION
        )
    }

    // 打开相机
    private fun openCamera() {
        // 执行拍摄操作

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Either an activity that resolves the capture intent or a true HelperUtils.hasCamera is
        // enough to proceed.
        if (takePictureIntent.resolveActivity(packageManager) != null || HelperUtils.hasCamera(
                this
            )
        ) {
            // 创建保存照片的文件
            try {
                mCameraPhotoFile = createImageFile()
            } catch (ex: IOException) {
                // 处理创建文件失败的情况
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }

            // 继续只有当文件被成功创建时
            if (mCameraPhotoFile != null) {
                // 获取保存照片的URI
                mCameraUri = FileProvider.getUriForFile(
                    this,
                    packageName + ".fileprovider",
                    mCameraPhotoFile!!
                )
                // The camera app writes the full image to this content Uri. The authority must
                // match a FileProvider declared for this package.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri)
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
            }
        } else {
            // 提示用户设备没有相机应用
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only the album option is handled here, and it opens the gallery selector.
     */
    private fun showPicDialog() {
        val f = FsPicDialogFragment().apply {
            setCallback(object : FsPicDialogFragment.Callback {
                override fun onAlbumSelected() {
                    openGallery()
                }
            })
        }
        f.show(supportFragmentManager, "FsPicDialogFragment")
    }


    /**
     * Opens PictureSelector for a single image. The first result's path is copied by
     * loadSelectedImage. Both flags are set so the next list refresh reloads the copy and shows
     * the full list. A cancel changes nothing.
     */
    private fun openGallery() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.getInstance()) // 添加自定义的引擎
            .setMaxSelectNum(1) // 最大选择数量
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>) {
                    isShowingImage = true
                    isShowingAll = true
                    mBinding.llFsView.visibility = View.GONE
                    val media = result[0]
                    val uri = Uri.parse(media?.path)
                    loadSelectedImage(uri)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * The custom layout is set on the window after show(), and the progress text view is looked up
     * in it. The dialog cannot be cancelled, so only the result observer closes it.
     */
    private fun showLoadingDialog() {
        // 创建进度对话框
        val builder = AlertDialog.Builder(this, R.style.DialogNoBackground)
        // 使用自定义布局创建AlertDialog
        loadingDialog = builder.create()
        val window = loadingDialog!!.window
        loadingDialog!!.show()
        // 将自定义布局设置为对话框内容
        window!!.setContentView(R.layout.dialog_create_loading)
        // 设置对话框不可取消
        loadingDialog!!.setCancelable(false)

        val tvLoading = window.findViewById<TextView>(R.id.tvJindu)
        startCountdownTimer(tvLoading)
    }

    /**
     * 开始进度计时
     */
    private fun startCountdownTimer(tvLoading: TextView) {
        var countdown = 0
        countdownTimer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                countdown += 5
                if (countdown >= 100) {
                    countdown = 100
                    countdownTimer?.cancel()
                    countdownTask?.cancel()
                }
                runOnUiThread { tvLoading.text = "正在为您施展 AI 魔法，进度 " + countdown + "%" }
            }
        }
        countdownTask = timerTask
        countdownTimer?.schedule(timerTask, 0, 1000)
    }

    /**
     * Confirming opens the picture dialog when no photo exists, and the gallery selector when one
     * does.
     */
    private fun showUploadTipDialog() {
        val f = UploadSucaiTipDialogFragment().apply {
            setCallback(object : UploadSucaiTipDialogFragment.Callback {
                override fun onConfirm() {
                    if (selectedFile == null) {
                        showPicDialog()
                    } else {
                        openGallery()
                    }
                }
            })
        }
        f.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }

    /**
     * Confirming the WeChat login dialog starts one-key login, and the code it returns goes to
     * jgLogin.
     */
    private fun showLoginDialog() {
        WechatLoginDialog.show(this, 2, object : WechatLoginDialogCallback {
            override fun onConfirm() {
                UtilsApp.showOneKeyLogin(
                    this@ImageToSingActivity,
                    object : UtilsApp.OneKeyCallback {
                        override fun onResult(jgCode: String) {
                            viewModel.jgLogin(jgCode)
                        }
                    })
            }
        })
    }

    // SimpleAdapter 类
    class SimpleAdapter : BaseBannerAdapter<VideoYqhBean>() {
        /**
         * Supplies the page layout for a zhpan banner view. Each page holds one VideoView that
         * plays a template's first link.
         */
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_video_change_face_layout
        }


        override fun bindData(
            holder: BaseViewHolder<VideoYqhBean>,
            data: VideoYqhBean?,
            position: Int,
            pageSize: Int
        ) {
            val videoView = holder.findViewById<VideoView>(R.id.videoView)

            val layoutParams = videoView.layoutParams as RelativeLayout.LayoutParams
            val screenWidth = DeviceUtils.getScreenWidth(holder.itemView.context)
            val padding = DeviceUtils.dp2px(holder.itemView.context, 120f) // 左右各60dp的边距
            // Example: a 1080 px screen at density 3 loses 360 px to the 120dp padding, giving
            // (1080 − 360) × 1.5 = 1080 px of height.
            layoutParams.height = ((screenWidth - padding) * 1.5f).toInt()// 高度为宽度的1.5倍
            videoView.setVideoURI(Uri.parse(data!!.link[0]))
            videoView.setOnPreparedListener(MediaPlayer.OnPreparedListener { mp: MediaPlayer ->
                this.onVideoPrepared(
                    mp
                )
            })

            // 设置视频播放结束监听器
            videoView.setOnCompletionListener(MediaPlayer.OnCompletionListener { mp: MediaPlayer ->
                this.onVideoCompletion(
                    videoView,
                    mp
                )
            })


            videoView.start()

            // A 10dp rounded outline, together with clipToOutline, gives the video rounded
            // corners.
            val radius = DisplayUtils.dp2px(holder.itemView.context, 10f)
            videoView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
                }
            }
            videoView.clipToOutline = true
        }

        /**
         * Scales the video to fill its view, cropping the overflow.
         */
        private fun onVideoPrepared(mp: MediaPlayer) {
            // 设置视频铺满屏幕
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        }

        /**
         * Restarting on completion makes each page's video loop.
         */
        private fun onVideoCompletion(videoView: VideoView, mp: MediaPlayer) {
            // 视频播放结束后循环播放
            videoView.start()
        }
    }


}
