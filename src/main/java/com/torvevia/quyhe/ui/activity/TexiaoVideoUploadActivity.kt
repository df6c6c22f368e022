/*
 * Lets the user pick a template video from a swipeable pager and a photo from the gallery or
 * camera, then asks the view model to generate a video from both. initView reads the intent extras
 * and requests the template configs. When they arrive, loadBannerList finds the start page by
 * matching videoId, builds the pager and starts playback. The chosen photo is copied into cacheDir
 * and kept in imageFile, which the make button needs before startUploadWithLoading shows a timed
 * progress dialog and, after a random delay, calls makeSpecialVideo or createVideo. Both result
 * streams end in the createVideoResult observer, which closes the dialog and either opens the
 * loading screen with the task id or routes by error code.
 */
package com.torvevia.quyhe.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Outline
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.torlavik.common.utlis.AppMkHelper
import com.torlavik.common.utlis.UserMKHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torvevia.okfloat.utils.DisplayUtils
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhApplication
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.adapter.MakeSingAdapter
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.CreateVideoBean
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.databinding.ActivityEffectUploadPicBinding
import com.torvevia.quyhe.dialog.CameraTipDialogFragment
import com.torvevia.quyhe.dialog.UploadSucaiTipDialogFragment
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.dialog.WechatLoginDialogCallback
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.UtilsApp

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask

import kotlin.math.max

import kotlinx.coroutines.launch

/**
 * currentIndex, videoId, credit and videoUrl follow the selected pager page, and imageFile must be
 * set before a make request is sent.
 */
class TexiaoVideoUploadActivity : BaseMvvmActivity<ActivityEffectUploadPicBinding, AiCreateViewModel>() {
    /**
     * Read from preferences in initView; it selects which login branch the make button follows
     * when the user is not logged in.
     */
    var isGuiyin=false
    var fromType: String?=null
    var sucaiId:String?=null
    var scoreNum:String?=null
    /**
     * Stays null until videoConfigs delivers a list. startUploadWithLoading refuses to run while
     * it is null or empty, and setupBanner and playVideo unwrap it with !!, so they only run after
     * loadBannerList.
     */
    var bannerList: ArrayList<VideoYqhBean>?=null
    var currentIndex = 0
    var imageUrl:String?=null
    var videoUrl:String?=null
    /**
     * Index of the page whose id equals videoId; stays 0 when no template matches.
     */
    var initialPosition = 0
    var videoView: VideoView? = null
    var bottomView: View?=null
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Target file for the camera app's output. onSaveInstanceState saves its path and initView
     * restores it, so the capture result can still find the file after the activity is recreated.
     */
    var cameraFile: File?=null
    var loadingDialog: AlertDialog? = null
    /**
     * Timer and task are cancelled by the createVideoResult observer, and by the task itself once
     * progress reaches 100.
     */
    var progressTimer: Timer? = null
    var progressTask: TimerTask? = null
    private val REQUEST_PICK_IMAGE = 1001
    private val REQUEST_CAMERA_PERMISSION = 100
    private val REQUEST_CAPTURE = 101
    /**
     * Credit string of the selected template; for a VIP user a credit of "5" is displayed as "0".
     */
    var credit="0"
    var imageFile: File?=null
    var pickedUri: Uri?=null
    @Throws(IOException::class)
    fun saveBitmap(bitmap: Bitmap, fileName: String = "upload_image.png"): File {
        // With the default name, each call overwrites the same file in cacheDir.
        val file = File(cacheDir, fileName)
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
        }
        return file
    }
    /**
     * Starts at -1 from the intent; loadBannerList matches it against template ids, and
     * onPageSelected overwrites it with the selected page's id.
     */
    var videoId=-1
    /**
     * Copies the picked content into a private temp file, so the later upload can use a plain File
     * whether the uri came from the gallery, the camera or an intent extra. The preview is still
     * loaded from the original uri. On IOException imageFile keeps its previous value.
     */
    private fun handleImageUri(uri: Uri?) {
        try {
            // 读取图片数据到本地文件
            val inputStream = contentResolver.openInputStream(uri!!)
            // createTempFile inserts a random part between prefix and suffix, so each pick gets a
            // new file; deleteOnExit only acts when the VM exits.
            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            tempFile.deleteOnExit()
            inputStream.use {
                FileOutputStream(tempFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var len: Int
                    // read returns -1 at end of stream, which ends the loop; a read of 0 would
                    // also end it.
                    while ((inputStream!!.read(buffer).also { len = it }) > 0) {
                        outputStream.write(buffer, 0, len)
                    }
                }
            }

            // 保存本地路径
            AppMkHelper.put("SELECT_IMAGE_PATH", tempFile.absolutePath)
            // 赋值
            imageFile = tempFile
            // 加载本地图片
            Glide.with(this)
                .load(uri)
                .into(mBinding.ivAvatar)
            if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                bottomSheetDialog?.dismiss()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show()
        }
    }
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The timestamp plus the random temp-file part keeps names unique. The file lives in the
        // app-specific external pictures directory and is shared with the camera app through
        // FileProvider in launchCamera.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            storageDir
        )
    }
    override fun initView(savedInstanceState: Bundle?) {
        // Restored before anything else, so a capture result delivered after recreation still has
        // its file.
        savedInstanceState?.getString("cameraFilePath")?.let { cameraFile = File(it) }
        isGuiyin=UserMKHelper.getBool("APP_IS_GUIYIN", false)
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        fromType = intent.getStringExtra("fromType")
        sucaiId = intent.getStringExtra("sucaiId")
        scoreNum = intent.getStringExtra("scoreNum")
        videoId=intent.getIntExtra("videoId", -1)
        // Only "videotexiao" and "magic" change the title; any other fromType keeps the layout's
        // title. The same value decides the request in startUploadWithLoading: "videotexiao" calls
        // makeSpecialVideo, and anything else calls createVideo.
        if(TextUtils.equals(fromType, "videotexiao")){
            mBinding.tvTitle.text="视频特效"
            mBinding.tvBabyNum.text = scoreNum
        }else if(TextUtils.equals(fromType, "magic")){
            mBinding.tvTitle.text="魔法视频"
            mBinding.tvBabyNum.text = scoreNum
        }
        videoUrl = intent.getStringExtra("videoUrl")
        // An optional imgUriString extra preloads a photo, so the make button can upload without
        // asking for one.
        intent.getStringExtra("imgUriString")?.let { handleImageUri(Uri.parse(it)) }
        // The result arrives through videoConfigs, observed in observeViewModel, which drives
        // loadBannerList.
        viewModel.fetchVideoConfig(7,"",0)
        initClick()
        // A non-empty payload on this bus event is passed to wxLogin, and success is reported
        // through wxLoginResult.
        LiveEventBus.get<Any>("event_wx_login_vip").observe(this, Observer {
            if(!TextUtils.isEmpty(it.toString())){
                viewModel.wxLogin(it.toString())
            }
        })
    }

    private fun initClick(){
        // Logged-in users first see the upload tip dialog, whose confirm opens the same picker
        // sheet that others get directly.
        mBinding.ivAvatar.setOnClickListener {
            if(YqhConstants.isLoggedIn){
                showUploadTipDialog()
            }else{
                showPicSelectSheet()
            }
        }
        // The steps run in a fixed order: report the click, pass the login gate, make sure a photo
        // exists, then upload.
        mBinding.tvMake.setOnClickListener {
            if(TextUtils.equals(fromType, "videotexiao")){
                viewModel.reportEvent(
                    EventUploadYqhBean(
                        "page_click",
                        "click",
                        "视频特效",
                        "立即制作"
                    )
                )
            }else if(TextUtils.equals(fromType, "magic")){
                viewModel.reportEvent(
                    EventUploadYqhBean(
                        "page_click",
                        "click",
                        "魔法视频",
                        "立即制作"
                    )
                )
            }
            val APP_IS_VIP = UserMKHelper.getBool("APP_IS_VIP", false)
            val APP_IS_PHONE_LOGIN = UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false)
            val APP_IS_WX_LOGIN = UserMKHelper.getBool("APP_IS_WX_LOGIN", false)
            // Gate trace: logged in with the phone or wx flag set falls through; logged in without
            // either shows a login prompt and stops. If not logged in: with isGuiyin, a VIP with
            // one-key login available gets the one-key guide and stops, and every other case falls
            // through. Without isGuiyin, a VIP lacking both flags gets a prompt and stops, and
            // everyone else falls through.
            if(YqhConstants.isLoggedIn){
                if(APP_IS_PHONE_LOGIN||APP_IS_WX_LOGIN){

                }else{
                    if (HelperUtils.isOneKeyLoginAvailable()) {
                        UtilsApp.showPhoneLoginTip(this, object : UtilsApp.OneKeyCallback {
                            override fun onResult(jgCode: String) {
                                showLoginDialog()
                            }
                        })
                    } else {
                        showLoginDialog()
                    }
                    return@setOnClickListener
                }
            }else{
                if(isGuiyin){
                    if(APP_IS_VIP && HelperUtils.isOneKeyLoginAvailable()){
                        UtilsApp.showPhoneLoginGuide(this, object : UtilsApp.OneKeyCallback {
                            override fun onResult(jgCode: String) {
                                viewModel.jgLogin(jgCode)
                            }
                        })
                        return@setOnClickListener
                    }
                }else{
                    if(APP_IS_VIP){
                        if(APP_IS_PHONE_LOGIN||APP_IS_WX_LOGIN){

                        }else{
                            if (HelperUtils.isOneKeyLoginAvailable()) {
                                UtilsApp.showPhoneLoginTip(this, object : UtilsApp.OneKeyCallback {
                                    override fun onResult(jgCode: String) {
                                        showLoginDialog()
                                    }
                                })
                            } else {
                                showLoginDialog()
                            }
                            return@setOnClickListener
                        }
                    }
                }
            }
            // With no photo yet, the button opens the picker instead of uploading.
            if (imageFile == null) {
                if(YqhConstants.isLoggedIn){
                    showUploadTipDialog()
                }else{
                    showPicSelectSheet()
                }
                return@setOnClickListener
            }
            startUploadWithLoading()
        }
    }
    fun startUploadWithLoading() {
        // The template id is read from bannerList, so uploading must wait until the configs have
        // loaded.
        if (bannerList.isNullOrEmpty()) {
            Toaster.show("数据加载中，请稍后再试")
            return
        }
        val imageFiles = arrayListOf<File>()
        imageFiles.add(imageFile!!)
        showLoadingDialog()
        // nextInt(3) returns 0 to 2, so the delay is 1 to 3 seconds; for example, 2 gives 3000 ms.
        // The progress dialog keeps counting during the delay.
        val delaySec = Random().nextInt(3) + 1
        val delayMillis = delaySec * 1000L
        val handler = android.os.Handler()
        handler.postDelayed({
            if (TextUtils.equals(fromType, "videotexiao")) {
                // currentIndex and imageFile are read when the delayed callback runs, not when the
                // button was pressed.
                viewModel.makeSpecialVideo(cacheDir, imageFile!!, bannerList!![currentIndex].id.toString())
            } else {
                viewModel.createVideo(cacheDir, imageFile!!, bannerList!![currentIndex].id.toString())
            }
        }, delayMillis)
    }
    private fun setupBanner() {// 设置 ViewPager2
        // The slide guide is shown only the first time, because the flag is stored right away; it
        // is hidden once the user starts dragging.
        if(!UserMKHelper.getBool("APP_HAS_SHOW_SING_SLIDE_GUIDE")){
            mBinding.lavSlide.visibility=View.VISIBLE
            UserMKHelper.put("APP_HAS_SHOW_SING_SLIDE_GUIDE", true)
        }
        val adapter = MakeSingAdapter(bannerList!!)
        mBinding.viewPager.adapter = adapter
        // A new callback is registered on each setupBanner call.
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // 开始拖动时隐藏滑动引导
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    mBinding.lavSlide.visibility=View.GONE
                }
            }
            // Selecting a page updates all per-template state, pauses every player in the adapter,
            // then starts the selected one.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentIndex = position
                videoId=bannerList!![currentIndex].id
                credit = bannerList!![currentIndex].credit
                imageUrl = bannerList!![currentIndex].img
                if(UserMKHelper.getBool("APP_IS_VIP", false)&&TextUtils.equals(credit, "5")){
                    mBinding.tvBabyNum.text = "0"
                }else{
                    mBinding.tvBabyNum.text = credit
                }
                // Requires a non-empty link list. This URL is also passed to the member page when
                // the result code is 101.
                videoUrl=bannerList!![position].link[0]
                adapter.pauseAll()
                playVideo()
            }
        })
        // Jumps without animation to the page chosen in loadBannerList. The offscreen limit of 1
        // keeps the neighbouring pages bound.
        mBinding.viewPager.setCurrentItem(initialPosition, false)
        mBinding.viewPager.setOffscreenPageLimit(1)
    }
    /**
     * The view must already be laid out: a width or height of 0 makes createBitmap throw
     * IllegalArgumentException.
     */
    private fun captureViewBitmap(view: View): Bitmap {
        val width = view.width
        val height = view.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
    /**
     * Example: a 300x400 image and a 200x500 image give a 500x500 result, with the second image
     * drawn at x=300. The unused area below the shorter image stays transparent.
     */
    private fun joinBitmaps(beforeBitmap: Bitmap, afterBitmap: Bitmap): Bitmap {
        val width = beforeBitmap.width + afterBitmap.width
        val height = max(beforeBitmap.height, afterBitmap.height) // 取最大高度以处理不同边高
        val combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combinedBitmap)
        // 绘制 before Bitmap 在左侧
        canvas.drawBitmap(beforeBitmap, 0f, 0f, null)
        // 绘制 after Bitmap 在右侧
        canvas.drawBitmap(afterBitmap, beforeBitmap.width.toFloat(), 0f, null)
        return combinedBitmap
    }
    // 获取当前视频并自动播放
    fun playVideo() {
        // 获取当前 itemView，并找到视频控件
        var holder = (mBinding.viewPager.getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(currentIndex)
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0. If the page is not bound
        // yet the holder is null, videoView becomes null, and every videoView call below is
        // skipped.
        videoView = holder?.itemView?.findViewById(R.id.videoView)
        val bean = bannerList!![currentIndex]
        // 获取代理服务器并生成代理URL
        val proxy = YqhApplication.getForeground().getProxyCacheServer(this)
        // Playback goes through the local proxy cache server instead of the remote URL directly.
        val proxyUrl = proxy.getProxyUrl(bean.link[0])
        videoView?.setVideoPath(proxyUrl)
        // 准备完成后按比例裁剪铺满
        videoView?.setOnPreparedListener { mp ->
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        }
        // 播放结束后重新播放本控件
        val currentView = videoView
        // The completion listener restarts the view captured in currentView, so it loops its own
        // video even after the videoView field points to another page.
        videoView?.setOnCompletionListener {
            currentView?.start()
        }
        videoView?.start()
        // Rounds the corners to 16dp; clipToOutline below makes the outline actually clip the
        // video.
        val radiusPx = DisplayUtils.dp2px(this, 16f)
        videoView?.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radiusPx.toFloat())
            }
        }
        videoView?.clipToOutline = true
    }
    // 请求图片选择
    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }
        startActivityForResult(intent, REQUEST_PICK_IMAGE)
    }

    /**
     * Sets the list first so the later steps can read it. Credit and start index come from the
     * template matching videoId, and the loop stops at the first match.
     */
    fun loadBannerList(list: ArrayList<VideoYqhBean>) {
        bannerList = list
        for (i in list.indices) {
            if (list[i].id == videoId) {
                credit = list[i].credit
                if(UserMKHelper.getBool("APP_IS_VIP", false)&&TextUtils.equals(credit, "5")){
                    mBinding.tvBabyNum.text = "0"
                }else{
                    mBinding.tvBabyNum.text = credit
                }
                initialPosition = i
                currentIndex = i
                break
            }
        }
        // A 0 ms delay still defers the change until after the current message has been handled.
        Handler().postDelayed(Runnable {
            mBinding.tvBabyNum.visibility=View.VISIBLE
        }, 0)
        setupBanner()
        // The 500 ms delay gives the pager time to bind the page holder that playVideo looks up.
        Handler().postDelayed(Runnable {
            playVideo()
        }, 500)
    }
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.videoConfigs.observe(this@TexiaoVideoUploadActivity) { res ->
                if(res!=null){
                    loadBannerList(res)
                }
            }
        }
        lifecycleScope.launch {
            viewModel.createVideoResult.observe(this@TexiaoVideoUploadActivity) { res ->
                if (res != null) {
                    // Every result, success or failure, closes the dialog and stops the progress
                    // timer first.
                    loadingDialog?.takeIf { it.isShowing }?.dismiss()
                    progressTimer?.cancel()
                    progressTask?.cancel()
                    if(res.isOk){
                        //进入生成中界面，传递taskId参数
                        val bundle = Bundle().apply {
                            putString("taskId", res.task_id)
                        }
                        navigateTo(YqhMakeLoadingActivity::class.java, bundle)
                    }else{
                        // 101 opens a member page (the guide page when APP_USER_TYPE is 0 or 1,
                        // otherwise the pay page). 102 and 103 show the same dialog with the
                        // server message, and any other code shows it as a toast.
                        when (res.code) {
                            101 -> {// 跳转到会员开通页面
                                val bundle = Bundle().apply {
                                    putString("vipBgType", "video")
                                    putString("vipBgUrl", videoUrl)
                                    putString(YqhConstants.enterVipPayAction,"into_pay_page_func")
                                }
                                val payType = UserMKHelper.decodeInt("APP_USER_TYPE", 0)
                                if(payType==0||payType==1){
                                    navigateTo(MemberGuideActivity::class.java, bundle)
                                }else{
                                    navigateTo(MemberPayActivity::class.java,bundle)
                                }
                            }
                            102 -> {
                                UtilsApp.showVipOrBabyDialog(this@TexiaoVideoUploadActivity,false,res.msg,supportFragmentManager,0)
                            }
                            103 -> {
                                UtilsApp.showVipOrBabyDialog(this@TexiaoVideoUploadActivity,false,res.msg,supportFragmentManager,0)
                            }
                            else -> {
                                Toaster.show(res.msg)
                            }
                        }
                    }
                }
            }
        }
        // Special-video results are converted into CreateVideoBean and pushed into
        // createVideoResult, so a single observer handles both request types.
        viewModel.specialVideoResult.observe(this) { res ->
            res?.let { viewModel.createVideoResult.value = CreateVideoBean(it.isOk, it.code, it.msg, it.task_id) }
        }
        lifecycleScope.launch {
            viewModel.wxLoginResult.observe(this@TexiaoVideoUploadActivity) { res ->
                if (res==true) {
                    Toaster.show("登录成功")
                }
            }
        }
    }
    // 处理选择结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery pick needs a data uri. A camera capture written to EXTRA_OUTPUT is read back
        // from cameraFile instead.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            handleImageUri(data.data)
        }else if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            handleImageUri(Uri.fromFile(cameraFile))
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        cameraFile?.let { outState.putString("cameraFilePath", it.absolutePath) }
    }
    override fun onPause() {
        super.onPause()
        // 暂停当前播放
        if (videoView != null && videoView!!.isPlaying) {
            videoView?.pause()
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // grantResults can be empty when the request is interrupted, so the size check comes
            // before indexing.
            if (grantResults.size>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // 恢复播放
        if (videoView != null && videoView != null) {
            videoView!!.start()
        }
    }
    override fun onStop() {
        super.onStop()
        // 停止并释放视频
        if (videoView != null) {
            if (videoView!!.isPlaying) {
                videoView?.stopPlayback()
            }
        }
    }

    private fun showPicSelectSheet() {
        // Each call builds a new sheet and replaces the field, which handleImageUri uses to
        // dismiss it after a pick.
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomView =
            LayoutInflater.from(this).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(bottomView!!)
        val ivClose = bottomView!!.findViewById<View>(R.id.ivClose)
        val ivPicSel = bottomView!!.findViewById<View>(R.id.ivPicSel)
        val ivCamera = bottomView!!.findViewById<View>(R.id.ivCamera)
        ivClose.setOnClickListener { bottomSheetDialog?.dismiss() }
        ivPicSel.setOnClickListener { openGallery() }
        ivCamera.setOnClickListener { checkCameraPermission() }
        bottomSheetDialog?.show()
    }
    private fun showCameraTip() {
        val dialog = CameraTipDialogFragment()
        dialog.callback = CameraTipDialogFragment.Callback {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_CAMERA_PERMISSION
            )
        }
        dialog.show(supportFragmentManager, "CameraTipDialogFragment")
    }
    private fun launchCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (cameraIntent.resolveActivity(packageManager) != null) {
            try {
                cameraFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            if (cameraFile != null) {
                // The authority has to match the FileProvider declared for this package, or
                // getUriForFile throws.
                pickedUri = FileProvider.getUriForFile(this, "$packageName.fileprovider",
                    cameraFile!!
                )
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pickedUri)
                startActivityForResult(cameraIntent, REQUEST_CAPTURE)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraTip()
        } else {
            launchCamera()
        }
    }

    private fun showLoadingDialog() {
        // The content view is set after show(), because the dialog installs its own layout when
        // first shown and would replace a view set earlier.
        loadingDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = loadingDialog?.window
        loadingDialog?.show()
        window!!.setContentView(R.layout.dialog_create_loading)
        loadingDialog?.setCancelable(false)

        val tvLoading = window.findViewById<TextView>(R.id.tvJindu)
        startProgressTimer(tvLoading)
    }
    private fun startProgressTimer(tvLoading: TextView) {
        // Adds 5 every 500 ms starting at once, so the first tick shows 5% and 100 is reached
        // after 20 ticks, about 10 seconds, when the task cancels itself. run() executes on the
        // timer thread, so the text is updated through runOnUiThread.
        var progress = 0
        progressTimer = Timer()
        progressTask=object : TimerTask() {
            override fun run() {
                progress+=5
                if (progress >= 100) {
                    progress = 100
                    progressTimer?.cancel()
                    progressTask?.cancel()
                }
                runOnUiThread {
                    tvLoading.text = "正在为您施展 AI 魔法，进度 $progress%"
                }
            }
        }
        progressTimer?.schedule(progressTask, 0, 500L)
    }
    private fun showUploadTipDialog() {
        // Confirming the tip opens the photo picker sheet.
        val dialog = UploadSucaiTipDialogFragment()
        dialog.callback = object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                showPicSelectSheet()
            }
        }
        dialog.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }
    private fun showLoginDialog(){
        val callback = object : WechatLoginDialogCallback {
            override fun onConfirm() {
                // Confirming the login dialog starts one-key login, and the returned code is sent
                // to jgLogin.
                UtilsApp.showOneKeyLogin(this@TexiaoVideoUploadActivity, object : UtilsApp.OneKeyCallback {
                    override fun onResult(jgCode: String) {
                        viewModel.jgLogin(jgCode)
                    }
                })
            }
        }
        WechatLoginDialog.show(this, 2, callback)
    }
    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

}
