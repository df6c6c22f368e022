/*
 * Builds an ID-photo screen: the user supplies a picture from the gallery or camera, picks a
 * template card on one of two pages, and gets a generated image to save or share. initView reads
 * user flags, reloads the last picked image and asks AiCreateViewModel for template material.
 * observeViewModel builds the two SubCardFragment pages when the material arrives and handles the
 * generation result. The pick path runs showPickSheet, then the gallery or camera (after a
 * permission step), then onActivityResult and loadImageFromUri, which sets imageFile. Generation
 * runs onGenerateClick, startGenerate, uploadCardPhoto and the xiezhenResult observer, and the
 * shared flags resultOk and saveClicked decide whether leaving the screen first asks to save.
 */
package com.belrarex.xfzmsz.activity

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
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torlavik.common.utlis.AppMkHelper
import com.torlavik.common.utlis.UserMKHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.CardBean
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.databinding.ActivityCardPhotoBinding
import com.belrarex.xfzmsz.dialog.CameraTipDialogFragment
import com.belrarex.xfzmsz.dialog.UploadSucaiTipDialogFragment
import com.belrarex.xfzmsz.fragment.SubCardFragment
import com.belrarex.xfzmsz.model.AiCreateViewModel
import com.belrarex.xfzmsz.utlis.CustomerReportUtils
import com.belrarex.xfzmsz.utlis.HelperUtils
import com.belrarex.xfzmsz.utlis.ImageUtils
import com.belrarex.xfzmsz.utlis.UtilsApp
import com.belrarex.xfzmsz.utlis.WxLoginHelper

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * 证件照制作页面
 */
class  CardPhotoActivity :
    BaseMvvmActivity<ActivityCardPhotoBinding, AiCreateViewModel>() {

    // ---------- 数据与状态 ----------
    private var fragments: ArrayList<SubCardFragment>? = null       // ViewPager 子页面
    /**
     * Kept equal to the ViewPager2 page by onPageSelected, and set to 1 directly when userSex is
     * 1; uploadCardPhoto and the code 101 branch choose the fragment by it.
     */
    private var pageIndex: Int = 0                                   // 当前页索引
    private var imageUri: Uri? = null                                // 临时拍照 Uri
    private var photoPath: String? = null                           // 临时照片路径
    private var bitmap: Bitmap? = null                              // 结果图 Bitmap
    /**
     * Cache copy written by loadImageFromUri; onGenerateClick will not start generation while it
     * is null.
     */
    private var imageFile: File? = null                              // 选择的图片文件
    /**
     * Read once in initView; it inverts the login gate in onGenerateClick and decides, together
     * with the VIP flag, whether onSaveClick watermarks.
     */
    private var isGuiyin: Boolean = false
    private var resultOk: Boolean = false                            // 是否成功拿到结果
    /**
     * Never reset, so after one successful save, close and back finish without asking again.
     */
    private var saveClicked: Boolean = false                         // 是否点击保存（用于返回拦截判断）
    private var userSex: Int = 0                                     // 用户性别

    // 进度弹窗相关
    private var loadingDialog: AlertDialog? = null
    /**
     * Owned by startProgressTimer and cancelled at 100%, when a result arrives and in onDestroy.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    // 选择图片 BottomSheet
    var bottomView: View? = null
    /**
     * Kept so loadImageFromUri can dismiss the sheet after a picture loads; each showPickSheet
     * call replaces both the sheet and its view.
     */
    var bottomSheet: BottomSheetDialog? = null

// 临时拍照文件
    private var tempPhotoFile: File? = null

// 请求码常量
    private val PICK_REQUEST_CODE = 1001
    private val CAMERA_PERMISSION_REQUEST_CODE = 100
    private val CAPTURE_REQUEST_CODE = 101
    /**
     * Sends imageFile and the imgUrl of the selected card on the current page to createIdPhoto;
     * the answer returns through the xiezhenResult observer. The !! operators assume
     * onGenerateClick's checks passed and that the page has a selected card. Page 0 reads
     * getSelFemaleCard and page 1 reads getSelMaleCard.
     */
    private fun uploadCardPhoto() {
        if(pageIndex==0){
            viewModel.createIdPhoto(cacheDir,imageFile!!,fragments!![0].getSelFemaleCard()!!.imgUrl,"证件照")
        }else{
            viewModel.createIdPhoto(cacheDir,imageFile!!,fragments!![1].getSelMaleCard()!!.imgUrl,"证件照")
        }

    }

    /**证件照点击所有监听块**/
    fun onFinishClick(view: View){
        finish()
    }
    /**
     * Makes the same choice as onBackPressed: it asks only when a result exists and has not been
     * saved.
     */
    fun onCloseClick(view: View) {
        if (resultOk){
                if (saveClicked){
                    finish()
                }else{
                    // Confirm saves by clicking btnSave, so onSaveClick runs and sets saveClicked
                    // on success; this path does not finish the screen after saving.
                    UtilsApp.showSaveTipDialog(this@CardPhotoActivity,object : UtilsApp.Callback{
                        override fun onConfirm() {
                            mBinding.btnSave.performClick()

                        }

                        override fun onCancel() {
                            finish()
                        }
                    })
                }
        }else{
            finish()

        }
    }


    fun onSaveClick(view: View) {
        // Set only when the save returns a Uri, so after a failed save close or back still asks.
       val vipFlag = UserMKHelper.getBoolean("APP_IS_VIP", false)

        // Debug builds always watermark. Otherwise the plain bitmap is saved only when isGuiyin
        // and the VIP flag are both true. For example, isGuiyin false with VIP true still saves a
        // watermarked copy.
        var imgUri = ""
        if (Constants.debugEnabled) {
            val markBitmap = ImageUtils.addWatermark(bitmap!!)
            imgUri = ImageUtils.saveToAlbum(this@CardPhotoActivity, markBitmap);
        } else {
            if (isGuiyin){
                if (vipFlag) {
                    imgUri = ImageUtils.saveToAlbum(this@CardPhotoActivity, bitmap!!);
                } else {
                    val markBitmap = ImageUtils.addWatermark(bitmap!!)
                    imgUri = ImageUtils.saveToAlbum(this@CardPhotoActivity, markBitmap);
                }
            }else{
                val markBitmap = ImageUtils.addWatermark(bitmap!!)
                imgUri = ImageUtils.saveToAlbum(this@CardPhotoActivity, markBitmap);
            }
        }
        // An empty string from saveToAlbum counts as a failed save.
        if (!TextUtils.isEmpty(imgUri)){
            saveClicked = true
            Toaster.show("保存成功")
        }else{
            Toaster.show("保存失败")
        }
    }


    fun onShareClick(view: View) {
        // bitmap is set only once a successful result is downloaded, and the share button sits in
        // the result layout shown after that.
        WxLoginHelper.shareImage(bitmap!!);
    }

    fun onSelectPhotoClick(view: View) {
        showPickSheet()
    }

    fun onGenerateClick(view: View) {
        CustomerReportUtils.report("证件照")
        viewModel.reportEvent(EventReportBean("page_click", "click", "证件照", "立即制作"))
        // The gate depends on isGuiyin: with it, a VIP who needs one-key login is sent to log in;
        // without it, a non-VIP is. The early return means the user must tap again after logging
        // in.
        var vipFlag = UserMKHelper.getBoolean("APP_IS_VIP",false)
        if (isGuiyin){
            if (vipFlag && HelperUtils.needOneKeyLogin()) {//极光认证
                UtilsApp.showOneKeyLogin(this@CardPhotoActivity,object : UtilsApp.OneKeyCallback{
                    override fun onResult(jgCode: String) {
                        viewModel.loginByJgCode(jgCode)
                    }
                })
                return
            }
        }else{
            if (!vipFlag && HelperUtils.needOneKeyLogin()) {//极光认证
                UtilsApp.showOneKeyLogin(this@CardPhotoActivity,object : UtilsApp.OneKeyCallback{
                    override fun onResult(jgCode: String) {
                        viewModel.loginByJgCode(jgCode)
                    }
                })
                return
            }
        }
        // With no image yet, debug builds first show an upload tip whose confirm opens the pick
        // sheet; other builds open the sheet directly.
        if (null == imageFile) {
            if (Constants.debugEnabled) {
                showUploadTip()
            } else {
                showPickSheet()

            }
            return
        }
        // The pages exist only after idPhotoMaterial arrives, so a tap before that does nothing.
        if (fragments.isNullOrEmpty()) {
            return
        }
        //开始生成
        startGenerate()
    }

    fun  onMaleTabClick(view: View){
        // Previews the selected card of the chosen page in ivTemplate. getOrNull and ?.let skip
        // quietly if the pages or the selection are missing.
        mBinding.viewPager.currentItem = 0
        fragments?.getOrNull(0)?.getSelFemaleCard()?.let { loadMaleCard(it) }
    }
    fun  onFemaleTabClick(view: View){
        mBinding.viewPager.currentItem = 1
        fragments?.getOrNull(1)?.getSelMaleCard()?.let { loadFemaleCard(it) }
    }



    /**证件照点击所有监听块**/

    fun loadImageFromUri(imageUri: Uri?) {
        // Copies the Uri's content into a new cache file, so the upload always gets a plain File.
        // This works for gallery content Uris, the camera's file Uri and the path restored in
        // initView alike.
        try {
            // 打开图片的 InputStream
            var inputStream = contentResolver.openInputStream(imageUri!!)

            // 创建临时文件
            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            tempFile.deleteOnExit()

            // 将 InputStream 写入临时文件
            inputStream!!.use { input ->
                FileOutputStream(tempFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((input.read(buffer).also { bytesRead = it }) > 0) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                }
            }

            // Storing the path lets initView show the same picture the next time this screen
            // opens.
            AppMkHelper.putString("SELECT_IMAGE_PATH", tempFile.absolutePath)

            imageFile = tempFile

            Glide.with(this)
                .load(imageUri)
                .into(mBinding.ivPhoto)
            // Dismisses the sheet only if it is showing; on the initView path there is no sheet
            // yet.
            if (bottomSheet!=null && bottomSheet!!.isShowing){
                bottomSheet?.dismiss()
            }

        } catch (e: IOException) {
            // Only IOException is caught, and it is just printed, leaving imageFile unchanged. A
            // null Uri or stream fails at !! with a NullPointerException that this catch does not
            // handle.
            e.printStackTrace()
        }
    }

    /**
     * Builds a name such as JPEG_yyyyMMdd_HHmmss_ plus random digits from createTempFile, so two
     * calls in the same second still differ. It also records photoPath.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        // If this returns null, createTempFile falls back to the default temporary directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        photoPath = image.absolutePath
        return image
    }

    /**
     * Shows the progress dialog, then uploads after a fixed 3000 ms delay. The new Handler uses
     * the calling thread's looper, so the upload runs on the main thread.
     */
    fun startGenerate() {
        showLoadingDialog() // 显示加载弹窗
        // 3秒后执行上传操作
        Handler().postDelayed({
            uploadCardPhoto() // 上传证件照
        }, 3000)
    }

    fun setupListeners() {
        // 顶部导航
        mBinding.btnBack.setOnClickListener { onFinishClick(it) }
        mBinding.btnClose.setOnClickListener { onCloseClick(it) }
        // 保存 / 分享 / 选择图片 / 生成
        mBinding.btnSave.setOnClickListener { onSaveClick(it) }
        mBinding.btnShare.setOnClickListener { onShareClick(it) }
        mBinding.ivPhoto.setOnClickListener { onSelectPhotoClick(it) }
        mBinding.btnCreate.setOnClickListener { onGenerateClick(it) }
        // 模版 Tab
        mBinding.tvTabLeft.setOnClickListener { onMaleTabClick(it) }
        mBinding.tvTabRight.setOnClickListener { onFemaleTabClick(it) }


        // Keeps pageIndex and the tab styles in step with the page. Swiping is turned off, so only
        // tab clicks and code change the page.
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pageIndex = position
                if (position == 0) {
                    mBinding.tvTabLeft.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
                    mBinding.tvTabLeft.setTextColor(resources.getColor(R.color.white))
                    mBinding.tvTabRight.setBackgroundResource(0)
                    mBinding.tvTabRight.setTextColor(resources.getColor(R.color.color_2B2A33))
                } else {
                    mBinding.tvTabLeft.setBackgroundResource(0)
                    mBinding.tvTabLeft.setTextColor(resources.getColor(R.color.color_2B2A33))
                    mBinding.tvTabRight.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
                    mBinding.tvTabRight.setTextColor(resources.getColor(R.color.white))
                }
            }
        })
    }

    /**
     * 从相册选择图片
     */
     fun pickFromGallery() {
        // The chosen image's Uri comes back in onActivityResult under PICK_REQUEST_CODE.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, PICK_REQUEST_CODE)
    }

    /**
     * Both loaders put the card's imgUrl into the same ivTemplate with full disk caching; they
     * differ only in their callers.
     */
    fun loadMaleCard(bean: CardBean) {
        Glide.with(this).load(bean.imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(mBinding.ivTemplate)
    }
    fun loadFemaleCard(bean: CardBean) {
        Glide.with(this).load(bean.imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(mBinding.ivTemplate)

    }
    /**
     * 显示相机权限说明弹窗
     */
    fun showCameraTip() {
        // The explanation dialog comes first; the system permission request is made only after the
        // user confirms, and its answer arrives in onRequestPermissionsResult.
        val dialog = CameraTipDialogFragment()
        dialog.setOnConfirmListener {
            // 回调：用户点击允许后再申请系统权限
            requestCameraPermission()
        }
        dialog.show(supportFragmentManager, "CameraTipDialogFragment")
    }
    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.CAMERA),
            CAMERA_PERMISSION_REQUEST_CODE
        )
    }

    /**
     * Each call makes a new dialog and a new timer. It cannot be cancelled, so it stays open until
     * the result observer dismisses it.
     */
    fun showLoadingDialog() {
        loadingDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = loadingDialog!!.window
        loadingDialog!!.show()
        window!!.setContentView(R.layout.dialog_create_loading)

        loadingDialog!!.setCancelable(false)

        // This lookup works because the layout was set on the window just before.
        val tvLoading = window.findViewById<TextView>(R.id.tvJindu)

        startProgressTimer(tvLoading)
    }

    fun showPickSheet() {
        // The sheet and its view are rebuilt on every call, and the listeners are bound to this
        // new instance.
        bottomSheet = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomView = LayoutInflater.from(this).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheet!!.setContentView(bottomView!!)

        bottomView!!.findViewById<View>(R.id.ivClose).setOnClickListener { view: View? ->
            bottomSheet?.dismiss()
        }
        bottomView!!.findViewById<View>(R.id.ivPicSel).setOnClickListener { view: View? ->
            pickFromGallery()
        }

        bottomView!!.findViewById<View>(R.id.ivCamera).setOnClickListener { view: View? ->
            checkCameraPermission()
        }
        bottomSheet?.show()
    }

    fun showUploadTip() {
        val dialog = UploadSucaiTipDialogFragment()
        dialog.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                showPickSheet()
            }
        })
        dialog.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }
    fun launchCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // A null result means no installed app can handle image capture.
        if (cameraIntent.resolveActivity(packageManager) != null) {
            try {
                // If the file cannot be created, only a toast is shown and tempPhotoFile keeps its
                // earlier value.
                tempPhotoFile = createImageFile()

            } catch (ignored: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            if (tempPhotoFile != null) {
                // The authority has to match the FileProvider declared for this package. With
                // EXTRA_OUTPUT the camera writes to the file, which is why onActivityResult reads
                // tempPhotoFile rather than the returned data.
                imageUri = FileProvider.getUriForFile(
                    this,
                    packageName + ".fileprovider",
                    tempPhotoFile!!
                )

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                startActivityForResult(cameraIntent, CAPTURE_REQUEST_CODE)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Adds 5 every 1000 ms, with the first tick running at once, so the text shows 5% first and
     * 100% on the 20th tick, about 19 s in. The ticks run on the Timer thread and post each text
     * update to the UI thread. The value is not tied to the upload.
     */
    fun startProgressTimer(tvLoading: TextView) {
        var progress = intArrayOf(0) // 使用数组来保存进度，以便在 Lambda 中修改

        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {

                progress[0] += 5
                // Clamps at 100 and stops the timer; the 100% text is still posted by the update
                // that follows.
                if (progress[0] >= 100) {
                    progress[0] = 100
                    timer?.cancel()
                    timerTask?.cancel()
                }

                // 更新进度显示
                runOnUiThread(Runnable { tvLoading.setText("正在为您施展 AI 魔法，进度 " + progress[0] + "%") })
            }
        }

        timer?.schedule(timerTask, 0, 1000) // 每秒执行一次任务
    }
    /**
     * Without the camera permission, the explanation and request flow runs; with it, the camera
     * opens directly.
     */
    fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，显示说明并申请
            showCameraTip()
        } else {
            // 已经有权限，直接打开相机
            launchCamera()
        }
    }
    /**
     * Reads the sex and flag values, restores the camera file path, wires the listeners, reloads
     * the last picture, shows the func count and requests the material.
     */
    override fun initView(savedInstanceState: Bundle?) {
        userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        isGuiyin = UserMKHelper.getBoolean("APP_IS_GUIYIN", false)
        fragments = ArrayList()
        // The camera app may take the foreground long enough for this activity to be recreated;
        // restoring the path lets the capture result still find the file.
        savedInstanceState?.getString("tempPhotoPath")?.let { tempPhotoFile = File(it) }
        setupListeners()
        val uri = AppMkHelper.getString("SELECT_IMAGE_PATH")
        if (!TextUtils.isEmpty(uri)) {
            // The stored value is an absolute path, hence Uri.fromFile. If the file is gone,
            // opening it throws FileNotFoundException, which loadImageFromUri catches.
            loadImageFromUri(Uri.fromFile(File(uri)))
        }

        mBinding.tvNum.text = HelperUtils.getFuncValue("证件照").toString()
        mBinding.tvTitle.typeface = Typeface.DEFAULT_BOLD
        viewModel.loadIdPhotoMaterial()

    }

    /**
     * Registers two LiveData observers once; each launch block only registers its observer and
     * then ends.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.idPhotoMaterial.observe(this@CardPhotoActivity) { bean ->
                if (bean != null) {
                    // 保存模版列表
                    val manList = ArrayList<CardBean>()
                    // manList comes from bean.male and womanList from bean.female.
                    for (s in bean.male) manList.add(CardBean(s, false))
                    // The material lists need at least one entry each.
                    manList[0].sel = true

                    val womanList = ArrayList<CardBean>()
                    for (s in bean.female) womanList.add(CardBean(s, false))
                    womanList[0].sel = true

                    // Page 0 holds the female list and page 1 the male list, in the order both tab
                    // handlers and uploadCardPhoto expect.
                    fragments?.add(SubCardFragment(0, womanList))
                    fragments?.add(SubCardFragment(1, manList))

                    // The adapter hands out the instances kept in fragments, so the selection
                    // getters read the same fragments that are on screen.
                    mBinding.viewPager.adapter = object : FragmentStateAdapter(this@CardPhotoActivity) {
                        override fun createFragment(position: Int): Fragment {
                            return fragments!![position]
                        }

                        override fun getItemCount(): Int = fragments!!.size
                    }
                    // A limit of 2 keeps both pages created, so either page's selection can be
                    // read; input is disabled so only the tabs change pages.
                    mBinding.viewPager.offscreenPageLimit = 2
                    mBinding.viewPager.isUserInputEnabled = false

                    // For userSex 1, pageIndex is set at once, so an upload reads page 1 even
                    // before the page switch posted with a zero delay runs after this callback.
                    if (userSex == 1) {
                        pageIndex = 1
                        Handler().postDelayed({
                            mBinding.viewPager.currentItem = 1
                            loadFemaleCard(manList[0])
                        }, 0)
                        mBinding.tvTabLeft.setBackgroundResource(0)
                        mBinding.tvTabLeft.setTextColor(resources.getColor(R.color.color_2B2A33))
                        mBinding.tvTabRight.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
                        mBinding.tvTabRight.setTextColor(resources.getColor(R.color.white))
                    } else {
                        // Any other sex stays on page 0 and previews the first card of womanList.
                        loadMaleCard(womanList[0])
                    }
                }
            }
        }

        lifecycleScope.launch {
            // 接口结果监听
            viewModel.xiezhenResult.observe(this@CardPhotoActivity) { xiezhenResultBean ->
                if (null != xiezhenResultBean) {
                    // Any non-null result closes the progress dialog and stops the timer, whether
                    // it succeeded or failed.
                    if (null != loadingDialog && loadingDialog!!.isShowing) {
                        loadingDialog!!.dismiss()
                    }
                    timer?.cancel()
                    timerTask?.cancel()
                    if (xiezhenResultBean.isOk) {
                        resultOk = true
                        // The download and decode run off the main thread, and bitmap is assigned
                        // before the result layout (with save and share) becomes visible.
                        lifecycleScope.launch {
                            // The download and decode run on the IO dispatcher, while Glide
                            // fetches the same url separately for display.
                            bitmap = withContext(Dispatchers.IO) {
                                val nwimg = ImageUtils.downloadImage(xiezhenResultBean.url)
                                ImageUtils.toBitmap(nwimg)
                            }
                            Glide.with(this@CardPhotoActivity).load(xiezhenResultBean.url).into(mBinding.ivResult)
                            mBinding.layoutInit.visibility = View.GONE
                            mBinding.layoutResult.visibility = View.VISIBLE
                        }
                    } else {
                        // Code 101 opens a VIP page with the current template as its background,
                        // 102 and 103 show the same tip dialog with msg, and any other code shows
                        // msg as a toast.
                        if (xiezhenResultBean.code == 101) {
                            var bundle = Bundle()
                            bundle.putString("vipBgType", "img")
                            if (pageIndex == 0) {
                                bundle.putString("vipBgUrl", fragments!![0].getSelFemaleCard()?.imgUrl)
                            } else if (pageIndex == 1) {
                                bundle.putString("vipBgUrl", fragments!![1].getSelMaleCard()?.imgUrl)
                            }
                            bundle.putString(
                                Constants.enterVipPayFromLogKey,
                                "into_pay_page_func"
                            )
                            val appVipFlag =
                                    UserMKHelper.decodeInt("APP_USER_FLAG")
                            // An APP_USER_FLAG of 0 opens VipGuideActivity; any other value opens
                            // VipOpenActivity.
                            if (appVipFlag == 0) {
                                navigateTo(
                                    VipGuideActivity::class.java,
                                    bundle
                                )
                            } else {
                                navigateTo(
                                    VipOpenActivity::class.java,
                                    bundle
                                )
                            }
                        } else if (xiezhenResultBean.code == 102) {
                            UtilsApp.showTipDialog(
                                this@CardPhotoActivity,
                                false,
                                xiezhenResultBean.msg,
                                supportFragmentManager,
                                0
                            )
                        } else if (xiezhenResultBean.code == 103) {
                            UtilsApp.showTipDialog(
                                this@CardPhotoActivity,
                                false,
                                xiezhenResultBean.msg,
                                supportFragmentManager,
                                0
                            )
                        } else {
                            Toaster.show(xiezhenResultBean.msg)
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理系统返回键：
     * - 结果成功 & 未保存，提示用户保存；
     * - 其他情况直接返回上一页。
     */
    public override fun onBackPressed() {
        // With no result, the default back behaviour runs; with an unsaved result, the save tip is
        // shown as in onCloseClick.
        if (resultOk) {
            if (saveClicked) {
                finish()
            } else {
                UtilsApp.showSaveTipDialog(this@CardPhotoActivity,object : UtilsApp.Callback{
                    override fun onConfirm() {
                        mBinding.btnSave.performClick()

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

    override fun onDestroy() {
        // Timer.cancel discards its scheduled task, so no more progress updates are posted after
        // destruction.
        timer?.cancel()
        // 释放 Bitmap 内存
        if (null != bitmap && !bitmap!!.isRecycled) {
            bitmap!!.recycle()
        }
        super.onDestroy()
    }

    /**
     * Only the camera request is handled. An empty grantResults, as for a cancelled request,
     * counts as a denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if ((grantResults.size > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // 权限被允许，打开相机
                launchCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that initView can restore tempPhotoFile after recreation.
        tempPhotoFile?.let { outState.putString("tempPhotoPath", it.absolutePath) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery result needs a non-null data intent; a capture result ignores data and loads
        // tempPhotoFile instead.
        if ((requestCode == PICK_REQUEST_CODE) && (resultCode == RESULT_OK) && data != null) {
            loadImageFromUri(data.data)
        } else if (requestCode == CAPTURE_REQUEST_CODE && resultCode == RESULT_OK) {
            var imgFile = Uri.fromFile(tempPhotoFile)
            loadImageFromUri(imgFile)
        }
    }

    /**
     * Tells the base class which ViewModel type to create for this screen.
     */
    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }
}
