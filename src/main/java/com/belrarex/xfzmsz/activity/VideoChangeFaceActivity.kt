/*
 * Shows a horizontal pager of sample videos, lets the user pick or take a photo, and sends that
 * photo with the selected video's first link to the view model for generation. The video list
 * comes either from an intent extra or from a category load in the view model, and the first page
 * shown is the one whose itemid matches videoId. A chosen photo is copied into a cache temp file
 * whose path is stored in AppMkHelper, so it is loaded again the next time the screen opens.
 * Tapping make runs a login check, opens a loading dialog with a timer-driven progress text, and
 * submits after three seconds. The observers of specialVideo and danceMakeResult close that
 * dialog, stop the timer, and then open the loading screen, a VIP page, an account dialog or a
 * toast, depending on the result code.
 */
package com.belrarex.xfzmsz.activity

import android.Manifest
import android.app.AlertDialog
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.torlavik.common.utlis.AppMkHelper
import com.torlavik.common.utlis.UserMKHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import com.lzf.easyfloat.utils.DisplayUtils
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.adapter.PicSingVideoAdapter
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.bean.VideoBean
import com.belrarex.xfzmsz.databinding.ActivityVideoChangeFaceBinding
import com.belrarex.xfzmsz.dialog.CameraTipDialogFragment
import com.belrarex.xfzmsz.model.AiCreateViewModel
import com.belrarex.xfzmsz.utlis.CustomerReportUtils
import com.belrarex.xfzmsz.utlis.DeviceUtils
import com.belrarex.xfzmsz.utlis.HelperUtils
import com.belrarex.xfzmsz.utlis.UtilsApp
import com.belrarex.xfzmsz.utlis.dpToPx
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class VideoChangeFaceActivity :
    BaseMvvmActivity<ActivityVideoChangeFaceBinding, AiCreateViewModel>() {


    // 输入文件与路径
    private var cameraUri: Uri? = null           // Camera capture output URI
    /**
     * Absolute path of the latest file made by createImageFile.
     */
    private var picPath: String? = null               // 拍照文件路径
    /**
     * Temp copy of the chosen photo, made by loadPickedImage. While it is null, onGenerateClick
     * opens the picker sheet instead of generating, and submitGenerate sends it as the only image.
     */
    private var imageFile: File? = null               // Unified file for generation submit

    // 数据集合
    private var bannerList: ArrayList<VideoBean>? = null

    // 轮播状态
    private var curIndex = 0
    private var extraCount = 0
    /**
     * Page index that matched videoId. While it is above 0, onPageSelected ignores position 0, so
     * an early selection of the first page does not overwrite curIndex before scrollToStartIndex
     * runs.
     */
    private var startIndex = 0                     // 初始选中视频索引

    // 启动参数
    private var isGuiyin = false
    private var videoType = 0
    /**
     * 0 selects the singing labels; any other value selects the dancing labels. 1 also shows the
     * cost row.
     */
    private var type = 0

    // 当前播放的视频
    private var videoView: VideoView? = null

    // 适配器与列表
    private var adapter: PicSingVideoAdapter? = null
    /**
     * ViewPager2's inner RecyclerView, used for side padding and for looking up page views by
     * position.
     */
    private var recyclerView: RecyclerView? = null
    // 底部选择照片 / 拍照 BottomSheet
    var bottomSheetDialog: BottomSheetDialog? = null
    var bottomView: View? = null

    private var loadingDialog: AlertDialog? = null

    /**
     * Cancelled both by the observers when a result arrives and by the task itself once it reaches
     * 100%.
     */
    private var progressTimer: Timer? = null
    private var progressTask: TimerTask? = null

    /**
     * The request codes tie onActivityResult and onRequestPermissionsResult back to the calls that
     * started them.
     */
    private val pickRequestCode = 1001
    private val cameraPermissionCode = 100
    private val captureRequestCode = 101

    // Camera 临时文件
    private var cameraFile: File? = null
    /**
     * -1 means the intent carried no videoId. In that case targetId is used and the list is loaded
     * by category.
     */
    private var videoId: Int = -1
    override fun initView(savedInstanceState: Bundle?) {
        // Restores the capture file saved in onSaveInstanceState, so a camera result that arrives
        // after the activity is recreated can still find the photo.
        savedInstanceState?.getString("cameraFilePath")?.let { cameraFile = File(it) }
        isGuiyin = UserMKHelper.getBoolean("APP_IS_GUIYIN", false)
        videoId = intent.getIntExtra("videoId", -1)
        videoType = intent.getIntExtra("videoType", 0)
        type = intent.getIntExtra("type", 0)

        mBinding.ivBack.setOnClickListener(this::onCloseClick)
        mBinding.viewPager.setOffscreenPageLimit(1)
        // Child 0 of ViewPager2 is its internal RecyclerView. A 60dp padding on both sides with
        // clipToPadding off lets neighbouring pages show at the edges.
        val child = mBinding.viewPager.getChildAt(0)
        recyclerView = child as RecyclerView
        recyclerView?.setPadding(dpToPx(60), 0, dpToPx(60), 0)
        recyclerView?.setClipToPadding(false)

        initListeners()

        if (videoId == -1) {
            videoId = intent.getIntExtra("targetId", 0)
            val cateName = intent.getStringExtra("cateName")
            // cateName!! throws if the caller supplied neither videoId nor cateName.
            viewModel.loadVideoListNew(cateName!!, type)
        } else {
            showVideoList(intent.getSerializableExtra("videoList") as ArrayList<VideoBean>)
        }

        // A photo chosen on an earlier visit is reloaded here. loadPickedImage copies it again
        // into a fresh temp file.
        val imagePath = AppMkHelper.getString("SELECT_IMAGE_PATH")
        if (!TextUtils.isEmpty(imagePath)) {
            loadPickedImage(Uri.fromFile(File(imagePath)))
        }
        mBinding.tvTitle.setTypeface(Typeface.DEFAULT_BOLD)
    }

    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    /**
     * Each observe call registers a LiveData observer tied to this activity's lifecycle. Results
     * are delivered on the main thread.
     */
    override fun observeViewModel() {
        // 获取视频列表
        lifecycleScope.launch {
            viewModel.videoListNew.observe(this@VideoChangeFaceActivity) { items ->
                if (items == null) return@observe
                showVideoList(items)

            }
        }

        lifecycleScope.launch {
            viewModel.specialVideo.observe(this@VideoChangeFaceActivity) { result ->
                if (result == null) return@observe
                loadingDialog?.let {
                    if (it.isShowing) it.dismiss()
                }
                progressTimer?.cancel()
                progressTask?.cancel()
                if (result.isOk) {

                    // generateCount counts successful results in pairs. For example, success A
                    // gives count 1, stores taskId=A, reports the first run and sends
                    // needRemake=true. Success B gives count 2, reports the rerun using A, then
                    // resets the count to 0 and taskId to "" so the next pair starts fresh.
                    generateCount++
                    var isSecond = false
                    if (generateCount == 2) {
                        generateCount = 0
                        viewModel.reportEvent(
                            EventReportBean(
                                "page_click",
                                "click",
                                "重新生成成功",
                                "",
                                mutableListOf(
                                    "model_type=照片唱歌,main_task_id=${taskId},sub_task_index=2"
                                )
                            )
                        )
                        taskId = ""
                    } else {
                        // Stored so that submitGenerate passes this id as taskId on the next
                        // request.
                        taskId = result.task_id
                        isSecond = true
                        viewModel.reportEvent(
                            EventReportBean(
                                "page_click",
                                "click",
                                "结果展示(初次生成)",
                                "",
                                mutableListOf(
                                    "model_type=照片唱歌,main_task_id=${taskId},sub_task_index=1"
                                )
                            )
                        )
                    }
                    val bundle = Bundle()
                    bundle.putString("taskId", result.task_id)
                    bundle.putBoolean("needRemake", isSecond)
                    navigateTo(AICreateLoadingActivity::class.java, bundle)
                } else {
                    // 101 opens a VIP page with the current video's first link as its background.
                    // 102 and 103 show the account tip dialog with the server message. Any other
                    // code shows the message as a toast.
                    when (result.code) {
                        101 -> {
                            val bundle = Bundle()
                            bundle.putString("vipBgType", "video")
                            // Expects bannerList to be loaded and the current video to have at
                            // least one link.
                            bundle.putString("vipBgUrl", bannerList!!.get(curIndex).link[0])
                            bundle.putString(Constants.enterVipPayFromLogKey, "into_pay_page_func")
                            // A user flag of 0 goes to the guide page; any other value goes
                            // straight to the open page.
                            if (UserMKHelper.getInt("APP_USER_FLAG") == 0) {
                                navigateTo(VipGuideActivity::class.java, bundle)
                            } else {
                                navigateTo(VipOpenActivity::class.java, bundle)
                            }

                        }

                        102 -> {
                            UtilsApp.showAccountTipDialog(
                                this@VideoChangeFaceActivity,
                                false,
                                result.msg, supportFragmentManager, 0
                            )
                        }

                        103 -> {
                            UtilsApp.showAccountTipDialog(
                                this@VideoChangeFaceActivity,
                                false,
                                result.msg, supportFragmentManager, 0
                            )
                        }

                        else -> {
                            Toaster.show(result.msg)
                        }
                    }

                }
            }
        }

        // Handled the same way as specialVideo, with three differences. Success sends makeType 13
        // and createType 1, generateCount is not touched, and code 101 always opens
        // VipOpenActivity.
        lifecycleScope.launch {
            viewModel.danceMakeResult.observe(this@VideoChangeFaceActivity) { req ->
                if (req == null) return@observe
                loadingDialog?.let {
                    if (it.isShowing) it.dismiss()
                }
                progressTimer?.cancel()
                progressTask?.cancel()
                if (req.isOk) {
                    val bundle = Bundle()
                    bundle.putString("taskId", req.task_id)
                    bundle.putInt("makeType", 13)
                    bundle.putInt("createType", 1)
                    navigateTo(AICreateLoadingActivity::class.java, bundle)
                } else {
                    when (req.code) {
                        101 -> {
                            val bundle = Bundle()
                            bundle.putString("vipBgType", "video")
                            bundle.putString("vipBgUrl", bannerList!!.get(curIndex).link[0])
                            bundle.putString(Constants.enterVipPayFromLogKey, "into_pay_page_func")
                            navigateTo(VipOpenActivity::class.java, bundle)

                        }

                        102 -> {
                            UtilsApp.showAccountTipDialog(
                                this@VideoChangeFaceActivity,
                                false,
                                req.msg, supportFragmentManager, 0
                            )
                        }

                        103 -> {
                            UtilsApp.showAccountTipDialog(
                                this@VideoChangeFaceActivity,
                                false,
                                req.msg, supportFragmentManager, 0
                            )
                        }

                        else -> {
                            Toaster.show(req.msg)
                        }
                    }

                }

            }
        }
    }

    private var generateCount = 0
    private var taskId = ""

    // ========== 事件实现 ==========

    private fun onPickClick(v: View) {
        showPickBottomSheet()
    }

    /**
     * After reporting the click, it requires a photo, then decides whether login is needed. A user
     * flagged APP_IS_GUIYIN is checked only when VIP; any other user is checked only when not VIP.
     * If HelperUtils.needLogin() is true, the callback only passes the code to jgLogin and
     * generation does not start on that tap.
     */
    private fun onGenerateClick(v: View) {
        if (type == 0) {
            CustomerReportUtils.reportFunctionClick("照片唱歌")
        } else {
            CustomerReportUtils.reportFunctionClick("照片跳舞")
        }
        viewModel.reportEvent(
            EventReportBean(
                "page_click",
                "click",
                "视频唱歌",
                "立即制作"
            )
        )
        if (imageFile == null) {
            showPickBottomSheet()
            return
        }
        val vip = UserMKHelper.getBoolean("APP_IS_VIP", false)
        if (isGuiyin) {
            if (vip) {
                if (HelperUtils.needLogin()) {
                    UtilsApp.oneKeyLogin(this, object : UtilsApp.OneKeyCallback {
                        override fun onResult(jgCode: String) {
                            viewModel.jgLogin(jgCode)
                        }
                    })
                    return
                }
            }
        } else {
            if (!vip) {
                if (HelperUtils.needLogin()) {

                    UtilsApp.oneKeyLogin(this, object : UtilsApp.OneKeyCallback {
                        override fun onResult(jgCode: String) {
                            viewModel.jgLogin(jgCode)
                        }
                    })
                    return
                }
            }
        }
        startGeneration()

    }

    private fun onCloseClick(v: View) {
        finish()
    }

    /**
     * Goes through every position, but findViewByPosition returns null for pages that are not laid
     * out, so those are skipped through the safe calls. The current page is shown at full size
     * with sound, and the others at 90% size and muted. start is called on every found view, so
     * neighbouring pages keep playing silently. The current VideoView is kept for the lifecycle
     * pause and resume calls.
     */
    private fun applyCenterScale() {
        val total = bannerList!!.size
        for (i in 0 until total) {
            val holderView = recyclerView?.layoutManager?.findViewByPosition(i)
            val vv = holderView?.findViewById<VideoView>(R.id.videoView)
            if (curIndex == i) {
                videoView = vv
                vv?.scaleX = 1.0f
                vv?.scaleY = 1.0f
                setVideoVolume(vv, 1f)
            } else {
                vv?.scaleX = 0.9f
                vv?.scaleY = 0.9f
                setVideoVolume(vv, 0f)
            }
            vv?.start()
        }
    }

    // ========== 工具方法 ==========
    fun setVideoVolume(videoView: VideoView?, volume: Float) {
        if (videoView == null) return
        val mp: MediaPlayer = getMediaPlayer(videoView) ?: return
        mp.setVolume(volume, volume)
    }

    /**
     * Reads VideoView's private mMediaPlayer field by reflection. It returns null when the player
     * is not yet created or the field is missing; only these two reflection exceptions are caught.
     */
    fun getMediaPlayer(videoView: VideoView?): MediaPlayer? {
        return try {
            val field = VideoView::class.java.getDeclaredField("mMediaPlayer")
            field.setAccessible(true)
            if (field.get(videoView) == null) {
                null
            } else {
                field.get(videoView) as MediaPlayer
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            null
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            null
        }
    }

    private fun initListeners() {
        mBinding.ivPic.setOnClickListener(this::onPickClick)
        mBinding.tvMake.setOnClickListener(this::onGenerateClick)
        mBinding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Example: if videoId matched index 3, any selection of page 0 is ignored until
                // the posted scroll selects page 3. That selection sets curIndex to 3 and clears
                // startIndex.
                if (startIndex > 0) {
                    if (position == 0) {
                        //启动时第一个视频
                        return
                    }
                }
                position.toString()
                curIndex = position
                // Once another page has been selected, page 0 may be chosen by the user.
                startIndex = 0
                // The 500 ms delay gives the pager time to lay out the newly selected page before
                // applyCenterScale looks up its views.
                val handler = Handler()
                handler.postDelayed({ applyCenterScale() }, 500)
            }
        })
    }

    /**
     * The picked image comes back through onActivityResult under pickRequestCode.
     */
    private fun pickImageFromGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, pickRequestCode)
    }

    /**
     * Searches linearly for videoId. With no match, index stays 0 and startIndex keeps its
     * previous value.
     */
    private fun showVideoList(items: ArrayList<VideoBean>) {
        bannerList = items
        var index: Int = 0
        for (i in 0 until items.size) {
            if (items.get(i).itemid == videoId) {
                index = i //根据 videoId 找到初始位置
                startIndex = i
                break
            }
        }
        val handler = Handler()
        // Posted rather than called directly, so it runs after setAdapter below has given the
        // pager its pages.
        handler.postDelayed({ scrollToStartIndex(index) }, 0)
        adapter = PicSingVideoAdapter(items)
        mBinding.viewPager.setAdapter(adapter)
    }

    /**
     * Besides moving to the start page, dance mode (type 1) shows the cost of the dance function.
     */
    private fun scrollToStartIndex(index: Int) {
        mBinding.viewPager.setCurrentItem(index)
        if (type == 1) {
            mBinding.llCost.visibility = View.VISIBLE
            mBinding.tvCost.visibility = View.VISIBLE
            mBinding.tvCost.text = "${HelperUtils.getFunctionCost("照片跳舞")}"
        }
    }

    /**
     * Explains why the camera is needed. Only the confirm button goes on to the system permission
     * request.
     */
    private fun showCameraTip() {
        val tipDialogFragment = CameraTipDialogFragment()
        tipDialogFragment.setOnConfirmListener(this::requestCameraPermission)
        tipDialogFragment.show(
            supportFragmentManager,
            "CameraTipDialogFragment"
        )
    }

    /**
     * Requires a non-null uri. The stream is copied in 1 KB chunks into a cache temp file, whose
     * path is saved and set as imageFile. The preview is loaded from the original uri, and an open
     * picker sheet is closed. An IOException shows a toast and leaves imageFile as it was.
     */
    private fun loadPickedImage(uri: Uri?) {
        try {
            val resolver = contentResolver
            val temp = resolver.openInputStream(uri!!).use { source ->
                val file = File.createTempFile("image_", "_temp", cacheDir)
                file.deleteOnExit()
                FileOutputStream(file).use { out ->
                    val buf = ByteArray(1024)
                    var len: Int
                    // read returns -1 at end of stream, so the loop stops on any result that is
                    // not positive.
                    while (source!!.read(buf).also { len = it } > 0) out.write(buf, 0, len)
                }
                file
            }
            AppMkHelper.putString("SELECT_IMAGE_PATH", temp.absolutePath)
            imageFile = temp
            Glide.with(this)
                .load(uri)
                .into(mBinding.ivPic)
            if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) bottomSheetDialog!!.dismiss()
        } catch (e: IOException) {
            e.printStackTrace()
            Toaster.show("图片加载失败，请重新选择")
        }
    }

    /**
     * The dialog cannot be cancelled by the user. It closes only when an observer receives a
     * result. Its tvJindu text is handed to the progress timer.
     */
    private fun showLoadingDialog() {
        val loadingDialogBuilder = AlertDialog.Builder(
            this, R.style.DialogNoBackground
        )
        loadingDialog = loadingDialogBuilder.create()
        val loadingDialogWindow = if (loadingDialog != null) loadingDialog!!.window else null
        loadingDialog?.show()
        loadingDialogWindow!!.setContentView(R.layout.dialog_create_loading)
        loadingDialog?.setCancelable(false)
        val tvLoading = loadingDialogWindow.findViewById<TextView>(R.id.tvJindu)
        startProgressTimer(tvLoading)
    }

    /**
     * The first tick runs at once with 5%, then one tick per second adds 5, so 100% shows after
     * about 19 seconds and the timer stops itself. The task runs on the timer thread, so the text
     * is set through runOnUiThread.
     */
    private fun startProgressTimer(tvLoading: TextView) {
        var progress = 0
        progressTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                progress += 5
                if (progress >= 100) {
                    progress = 100
                    progressTimer?.cancel()
                    progressTask?.cancel()
                }
                runOnUiThread {
                    tvLoading.text = "正在为您施展 AI 魔法，进度 " + progress + "%"
                }
            }
        }
        progressTask = task
        progressTimer?.schedule(task, 0, 1000)
    }

    /**
     * The loading dialog opens first, and the request is sent 3000 ms later.
     */
    private fun startGeneration() {
        showLoadingDialog()
        val handler = Handler()
        handler.postDelayed({ submitGenerate() }, 3000)
    }

    /**
     * Sends the current video's first link, the photo, taskId (empty on the first run, the first
     * task's id on the second) and a label chosen by type. onGenerateClick has already checked
     * that imageFile is not null.
     */
    private fun submitGenerate() {
        val imgs: MutableList<File> = ArrayList()
        imgs.add((imageFile)!!)
        viewModel.createFaceMovie(
            bannerList!!.get(curIndex).link[0],
            imgs,
            taskId,
            if (type == 0) "照片唱歌" else "照片跳舞"
        )
    }

    // ========== 选择照片/拍照 BottomSheet ==========
    private fun showPickBottomSheet() {
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomView =
            LayoutInflater.from(this).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(bottomView!!)
        bottomView!!.findViewById<View>(R.id.ivClose)
            .setOnClickListener { view -> dismissBottomSheet(view) }
        bottomView!!.findViewById<View>(R.id.ivPicSel)
            .setOnClickListener { view -> onPickImageClick(view) }
        bottomView!!.findViewById<View>(R.id.ivCamera)
            .setOnClickListener { view -> onCameraClick(view) }
        bottomSheetDialog?.show()
    }

    private fun dismissBottomSheet(v: View) {
        if (bottomSheetDialog != null) bottomSheetDialog!!.dismiss()
    }

    private fun onPickImageClick(v: View) {
        pickImageFromGallery()
    }

    private fun onCameraClick(v: View) {
        checkCameraAndCapture()
    }

    /**
     * If the permission is already granted, the camera opens directly. Otherwise the tip dialog
     * leads to the permission request, and onRequestPermissionsResult opens the camera if the user
     * grants it.
     */
    private fun checkCameraAndCapture() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraTip()
        } else {
            launchCamera()
        }
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(
            this, arrayOf<String?>(Manifest.permission.CAMERA),
            cameraPermissionCode
        )
    }

    // ========== Camera ==========
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss",
            Locale.getDefault()).format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imageFile = File.createTempFile(
            "JPEG_" + timeStamp + "_",
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
        picPath = imageFile.absolutePath
        return imageFile
    }

    /**
     * resolveActivity checks that some app can handle the capture intent. The FileProvider URI
     * uses the authority packageName + ".fileprovider", which must match a declared provider. The
     * camera writes into cameraFile, and onActivityResult reads it back.
     */
    private fun launchCamera() {
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (camera.resolveActivity(packageManager) != null) {
            try {
                cameraFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            if (cameraFile != null) {
                val authority = packageName + ".fileprovider"
                cameraUri = FileProvider.getUriForFile(
                    this,
                    authority,
                    cameraFile!!
                )
                camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                startActivityForResult(camera, captureRequestCode)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    // ========== Lifecycle ==========
    override fun onPause() {
        super.onPause()
        if (videoView != null && videoView!!.isPlaying) videoView!!.pause()
    }

    override fun onStop() {
        super.onStop()
        // stopPlayback releases the player, not only pausing it.
        if (videoView != null && videoView!!.isPlaying) videoView!!.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        if (videoView != null) {
            videoView!!.start()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in initView.
        cameraFile?.let { outState.putString("cameraFilePath", it.absolutePath) }
    }

    // ========== Result Handling ==========
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null) {
            loadPickedImage(data.data)
        } else if (requestCode == captureRequestCode && resultCode == RESULT_OK) {
            loadPickedImage(Uri.fromFile(cameraFile))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == cameraPermissionCode) {
            // Only CAMERA was requested, so only the first grant result is checked.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Banner adapter that plays each video on a loop in a rounded frame, with the height derived
     * from the screen width.
     */
    class SimpleAdapter : BaseBannerAdapter<VideoBean>() {
        override fun bindData(
            holder: BaseViewHolder<VideoBean>,
            data: VideoBean?,
            position: Int,
            pageSize: Int
        ) {
            val videoView: VideoView = holder.findViewById<View>(R.id.videoView) as VideoView
            val rl = videoView.layoutParams as RelativeLayout.LayoutParams
            // 以宽度为基准，按比例计算高度
            // 高宽比为 3:2，即 高度 = 宽度 * (3 / 2)
            val screenWidth = DeviceUtils.getScreenWidth(holder.itemView.context)
            val padding = DeviceUtils.dp2px(holder.itemView.context, 120f)
            // Example: a 1080 px screen with 120dp equal to 360 px gives (1080 − 360) × 1.5 = 1080
            // px of height.
            val calculatedHeight = ((screenWidth - padding) * (3f / 2f)).toInt()
            rl.height = calculatedHeight
            // Expects non-null data with at least one link.
            videoView.setVideoURI(data!!.link[0].toUri())
            videoView.setOnPreparedListener { mp: MediaPlayer ->
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            }
            // Restarting on completion makes each video loop.
            videoView.setOnCompletionListener { mp: MediaPlayer? -> videoView.start() }
            videoView.start()
            val radius = DisplayUtils.dp2px(holder.itemView.context, 10f).toFloat()
            // 圆角裁剪
            val viewOutlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // Clips the video to a rectangle with 10dp corners that matches the view's
                    // current size.
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                }
            }
            videoView.outlineProvider = viewOutlineProvider
            videoView.clipToOutline = true
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_video_change_face_layout
        }
    }
}
