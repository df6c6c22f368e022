/*
 * Runs an ID-photo screen: the user supplies a face photo, picks a template on one of two
 * ViewPager2 pages, submits a face-swap task through AiCreateViewModel, and can then save or share
 * the result. initView reads stored flags, wires the clicks and requests the template config;
 * observeViewModel attaches the observers that fill the template fragments and the clone list. The
 * make button first passes login checks. It then shows a progress dialog that cannot be cancelled
 * and, after a random delay, calls faceSwapAiTask with the template id of the current page. An ok
 * result starts polling of fetchTaskResult every 3 s. The pick, make, save and exit paths share
 * imageFile, bitmap, hasContent and saved.
 */
package com.torvevia.quyhe.ui.activity

import android.app.AlertDialog
import android.content.Context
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
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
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
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.AiCloneBean
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.databinding.ActivityCardPhotoBinding
import com.torvevia.quyhe.dialog.FsPicDialogFragment
import com.torvevia.quyhe.dialog.UploadSucaiTipDialogFragment
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.dialog.WechatLoginDialogCallback
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.ui.fragment.NextIdCardFragment
import com.torvevia.quyhe.utlis.CustomerReportUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.ImageConvertUtils
import com.torvevia.quyhe.utlis.ImageUtils
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.utlis.WxLoginHelper
import com.torvevia.quyhe.view.GlideEngine
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//证件照
class IdCardActivity : BaseMvvmActivity<ActivityCardPhotoBinding, AiCreateViewModel>() {
    /**
     * Set to an empty list in initView. Index 0 supplies selectedBasic and index 1 supplies
     * selectedHot, and showLoadingThenGenerate reads the entry that matches pageIndex.
     */
    var fragments: ArrayList<NextIdCardFragment>? = null
    /**
     * Updated only by onPageSelected. It decides whose template id is submitted: 0 means basic,
     * anything else means hot.
     */
    var pageIndex = 0

    private var photoUri: Uri? = null

    private var photoPath: String? = null

    /**
     * The image that save and share act on. Both handlers dereference it with !!, so it must be
     * set before those buttons are used. onDestroy recycles it.
     */
    var bitmap: Bitmap? = null

    /**
     * The face photo that will be submitted. While it is null, the avatar and make buttons open a
     * picker dialog instead of acting. handleUri sets it, and so does a finished clone download.
     */
    var imageFile: File? = null
    /**
     * The running download for a tapped clone item. Each new tap cancels it before starting a new
     * one.
     */
    private var cloneDownload: Job? = null
    private var isGuiyin = false
    /**
     * Read together with saved by both exit paths. When hasContent is true and saved is false, a
     * save tip is shown instead of finishing.
     */
    var hasContent = false
    private var saved = false

    var userSex = 0
    /**
     * Set to true by a gallery pick and to false by a clone tap. While it is false, the avatar
     * dropdown leaves out the first clone entry.
     */
    var showFullList = false
    var fromGallery = false

    var loadingDialog: AlertDialog? = null
    var loadingTimer: Timer? = null
    var loadingTask: TimerTask? = null
    private var cameraFile: File? = null
    var makeTimer: Timer? = null
    var makeTask: TimerTask? = null

    /**
     * requestPick and requestCamera are matched in onActivityResult, and requestPermission is
     * matched in onRequestPermissionsResult.
     */
    private val requestPick = 1001
    private val requestPermission = 100
    private val requestCamera = 101

    /**
     * Feeds the avatar dropdown. Its size also decides whether rvAdd goes straight to the gallery
     * or shows the pick dialog first.
     */
    var cloneList: ArrayList<AiCloneBean> = ArrayList()
    val bzAdapter = IdCardBzAdapter(this)
    var videoList: ArrayList<VideoYqhBean> = ArrayList()

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.rvList.adapter = bzAdapter
        // These flags are read once here, so a change to the stored isGuiyin value only takes
        // effect when the screen is created again. The VIP and login flags, by contrast, are read
        // again on each click.
        userSex = UserMKHelper.decodeInt("APP_USER_SEX", 0)
        isGuiyin = UserMKHelper.getBool("APP_IS_GUIYIN", false)
        fragments = ArrayList()
        initClick()


        mBinding.tvBabyNum.text = HelperUtils.getUseCount("证件照").toString()
        mBinding.tvMake.typeface = Typeface.DEFAULT_BOLD

        // The result arrives through videoConfigs, which observeViewModel observes.
        viewModel.fetchVideoConfig(11, "", 2)

        // Any payload whose string form is non-empty is passed to wxLogin as it stands.
        LiveEventBus.get<Any>("event_wx_login_vip").observe(this) { it ->
            if (!TextUtils.isEmpty(it.toString())) {
                viewModel.wxLogin(it.toString())
            }
        }

    }

    private fun initClick() {
        mBinding.ivBack.setOnClickListener { finish() }
        //关闭
        mBinding.ivBack1.setOnClickListener {
            // Same rule as onBackPressed. ivBack, by contrast, finishes without asking.
            if (hasContent) {
                if (saved) {
                    finish()
                } else {
                    UtilsApp.showSaveTip(this@IdCardActivity, IdCardExitCallback(this@IdCardActivity))
                }
            } else {
                finish()
            }
        }
        //保存
        mBinding.tvSave.setOnClickListener {
            // saved is set only when the save succeeds, so after a failed save close and back
            // still ask.
            val isVip = UserMKHelper.getBool("APP_IS_VIP", false)
            // The watermark is skipped in one case only: no region lock, isGuiyin true and VIP
            // true. Every other combination, including a region-locked VIP, saves the watermarked
            // copy.
            val checkFile: String?
            if (YqhConstants.isRegionLocked()) {
                val transparentBitmap = ImageConvertUtils.addWatermark(bitmap!!)
                checkFile = ImageUtils.saveBitmap(this@IdCardActivity, transparentBitmap)
            } else {
                if (isGuiyin) {
                    if (isVip) {  //是vip
                        checkFile = ImageUtils.saveBitmap(this@IdCardActivity, bitmap!!)
                    } else {
                        val transparentBitmap = ImageConvertUtils.addWatermark(bitmap!!)
                        checkFile = ImageUtils.saveBitmap(this@IdCardActivity, transparentBitmap)
                    }
                } else {
                    val transparentBitmap = ImageConvertUtils.addWatermark(bitmap!!)
                    checkFile = ImageUtils.saveBitmap(this@IdCardActivity, transparentBitmap)

                }
            }

            // A null or empty path from saveBitmap counts as a failed save.
            if (!TextUtils.isEmpty(checkFile)) {
                saved = true
                Toaster.show("保存成功")

            } else {
                Toaster.show("保存失败")
            }


        }
        //分享
        mBinding.ivShare.setOnClickListener {


            // Passes bitmap as held. There is no watermark step here, unlike save.
            WxLoginHelper.shareImage(bitmap!!)
        }
        //底部背景下拉
        mBinding.ivAvatar.setOnClickListener {
            // With a region lock the upload tip always comes first. Otherwise, with no photo the
            // pick dialog opens; with a photo, the click toggles the dropdown.
            if (YqhConstants.isRegionLocked()) {
                showUploadTip()
            } else {
                if (imageFile == null) {
                    showPicDialog()
                } else {
                    if (mBinding.llFsView.visibility == View.GONE) {
                        mBinding.llFsView.visibility = View.VISIBLE
                        if (showFullList) {
                            bzAdapter.submitList(cloneList)
                        } else {
                            // The copy keeps cloneList whole. For example, with three clones and
                            // showFullList false, the dropdown lists only the second and third.
                            val filtered = ArrayList<AiCloneBean>()
                            filtered.addAll(cloneList)
                            if (filtered.size > 0) {
                                filtered.remove(filtered[0])
                            }
                            bzAdapter.submitList(filtered)

                        }
                    } else {
                        mBinding.llFsView.visibility = View.GONE
                    }

                }
            }

        }

        //上传
        mBinding.rvAdd.setOnClickListener {
            // The dropdown is hidden before either picker opens, so it never stays over the new
            // choice.
            mBinding.llFsView.visibility = View.GONE
            if (cloneList.size > 0) {
                openGallery()

            } else {
                showPicDialog()
            }


        }

        //立即制作
        mBinding.llMake.setOnClickListener {
            //埋点
            CustomerReportUtils.reportClick("证件照")
            viewModel.reportEvent(
                EventUploadYqhBean(
                    "page_click",
                    "click",
                    "证件照", "立即制作"
                )
            )


            // These are read fresh on each tap, so a login finished through the dialogs counts on
            // the next tap.
            val isVip = UserMKHelper.getBool("APP_IS_VIP", false)
            val isPhoneLogin = UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false)
            val isWxLogin = UserMKHelper.getBool("APP_IS_WX_LOGIN", false)
            if (YqhConstants.isRegionLocked()) {
                  // Region-locked users logged in by phone or WeChat fall through to generation.
                  // Otherwise a login dialog is shown and the handler returns; the phone-login tip
                  // leads on to the same login dialog.
                  if (isPhoneLogin || isWxLogin) {
                      //已登录
                  } else {
                      //登录
                      if (HelperUtils.isOneKeyLoginAvailable()) {
                          UtilsApp.showPhoneLoginTip(this, IdCardLoginDialogCallback(this))
                      } else {
                          //微信登录
                          showLoginDialog()
                      }
                      return@setOnClickListener
                  }

            } else {
                // isGuiyin VIP users with phone login enabled go through the one-key login guide,
                // whose code is sent to jgLogin. Non-VIP users, or VIP users without phone login,
                // fall through.
                if (isGuiyin) {
                    if (isVip) {  //是vip
                        if (HelperUtils.isOneKeyLoginAvailable()) {
                            UtilsApp.showPhoneLoginGuide(this, IdCardJgLoginCallback(this))
                            return@setOnClickListener
                        }
                    }
                } else {
                    // A non-isGuiyin VIP with neither login is sent to log in. Non-VIP users go on
                    // to generation without logging in.
                    if (isVip && (!isPhoneLogin && !isWxLogin)) {
                        if (HelperUtils.isOneKeyLoginAvailable()) {
                            UtilsApp.showPhoneLoginTip(this, IdCardLoginDialogCallbackAlt(this))
                            return@setOnClickListener
                        } else {
                            showLoginDialog()
                            return@setOnClickListener
                        }
                    }


                }
            }

            // Reached only after the login checks. With a photo but no fragments yet, the tap does
            // nothing.
            if (imageFile == null) {

                if (YqhConstants.isRegionLocked()) {
                    showUploadTip()
                } else {
                    showPicDialog()
                }
            } else if (!fragments.isNullOrEmpty()) {
                showLoadingThenGenerate()

            }
        }

        // Switches to page 0, then previews that fragment's selected template in ivBg. If nothing
        // is selected it only switches.
        mBinding.tvBasic.setOnClickListener {
            mBinding.viewPager.currentItem = 0
            // Both fragments must already exist, created when videoConfigs and cardMans deliver
            // their lists, and must have a current item.
            val firstItem = fragments!!.getOrNull(0)?.selectedBasic ?: return@setOnClickListener

            loadFirstImage(firstItem)
        }
        mBinding.tvHot.setOnClickListener {
            mBinding.viewPager.currentItem = 1
            val second = fragments!!.getOrNull(1)?.selectedHot ?: return@setOnClickListener
            loadSecondImage(second)

        }

        // Swiping updates pageIndex and the tab styles, but only a tab tap reloads the ivBg
        // preview.
        mBinding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pageIndex = position
                if (position == 0) {
                    mBinding.tvBasic.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
                    mBinding.tvBasic.setTextColor(resources.getColor(R.color.white))
                    mBinding.tvHot.setBackgroundResource(0)
                    mBinding.tvHot.setTextColor(resources.getColor(R.color.color_2B2A33))

                } else {
                    mBinding.tvBasic.setBackgroundResource(0)
                    mBinding.tvBasic.setTextColor(resources.getColor(R.color.color_2B2A33))
                    mBinding.tvHot.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
                    mBinding.tvHot.setTextColor(resources.getColor(R.color.white))


                }
            }
        })


        // The avatar shows the url at once, while the file for upload downloads in the background.
        bzAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.items[position]
            showFullList = false
            // A snapshot of imageFile taken at tap time. It is compared by identity when the
            // download ends, so a newer pick is never overwritten.
            val picked = imageFile
            cloneDownload?.cancel()
            cloneDownload = lifecycleScope.launch {
                val file = withContext(Dispatchers.IO) {
                    // submit().get() blocks until Glide has the file, which is why it runs on
                    // Dispatchers.IO.
                    Glide.with(this@IdCardActivity).asFile().load(item.url).submit().get()
                }
                // A photo picked while the download ran is kept; a later tap cancels this one.
                if (imageFile === picked) imageFile = file
            }
            Glide.with(this@IdCardActivity)
                .load(item.url)
                .into(mBinding.ivAvatar)
            mBinding.llFsView.visibility = View.GONE

        }

    }

    /**
     * DiskCacheStrategy.ALL caches both the source and the decoded image, so switching back to a
     * template reloads it from disk.
     */
    fun loadFirstImage(item: VideoYqhBean) {
        Glide.with(this@IdCardActivity).load(item.img)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.ivBg)
    }

    fun loadSecondImage(item: VideoYqhBean) {
        Glide.with(this@IdCardActivity).load(item.img)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.ivBg)
    }

    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    /**
     * Each observer is bound to this activity's lifecycle and delivers on the main thread.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.faceSwapAiTaskResult.observe(this@IdCardActivity) { result ->
                // A made task is polled here (the loading dialog stays until its result); refusals go to the handler.
                if (result != null && result.isOk) startMakeTimeTask(result.task_id) else IdCardMakeResultHandler(this@IdCardActivity)(result)
            }
        }
        lifecycleScope.launch {
            observeMakeResult()
        }
        lifecycleScope.launch {
            viewModel.videoConfigs.observe(this@IdCardActivity, FemaleListObserver(this@IdCardActivity))
        }
        lifecycleScope.launch {
            viewModel.cardMans.observe(this@IdCardActivity, MaleListObserver(this@IdCardActivity))
        }
        lifecycleScope.launch {
            viewModel.aiCloneLists.observe(this@IdCardActivity, AiCloneListObserver(this@IdCardActivity))
        }
    }

    /**
     * Confirming the WeChat dialog opens the one-key login, with OneKeyLoginCallback receiving its
     * outcome.
     */
    fun showLoginDialog() {
        WechatLoginDialog.show(
            this@IdCardActivity,
            2,
            object : WechatLoginDialogCallback {
                override fun onConfirm() {
                    UtilsApp.showOneKeyLogin(this@IdCardActivity, OneKeyLoginCallback(this@IdCardActivity))
                }
            })
    }

    /**
     * 开启 定时任务
     *
     * @param taskId
     */
    private fun startMakeTimeTask(taskId: String) {
        // A new Timer is made for each task id. Its task runs on that Timer's own background
        // thread, so fetchTaskResult is called off the main thread. onDestroy cancels makeTimer.
        makeTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                viewModel.fetchTaskResult(taskId)
            }

        }
        makeTask = task
        // Polling starts 1 s after the task is created and repeats every 3 s. It stops only when
        // taskResults reports status 3 or a url (or the screen is destroyed); any other result keeps it running.
        makeTimer?.schedule(task, 1000L, 3000L)
    }

    /**
     * 开启 定时任务
     *
     * @param tvLoading
     */
    private fun startTimeTask(tvLoading: TextView) {
        // The counter advances once per second starting at 0 s: 1% at 0 s, 30% at 29 s. On the
        // tick that reaches 100 both the timer and the task are cancelled, yet 100% is still
        // shown. The text is posted with runOnUiThread because the tick runs off the main thread.
        var progress = 0

        loadingTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // 递增数字并判断是否达到上限
                progress++
                if (progress > 99) {
                    loadingTimer?.cancel()
                    loadingTask?.cancel()
                }
                runOnUiThread {
                    tvLoading.text = "$progress%"
                }
            }
        }
        loadingTask = task
        /**
         * 从0秒创建定时器 每间隔1秒（1000毫秒）
         */
        loadingTimer?.schedule(task, 0L, 1000L)
    }

    /**
     * The dialog's confirm always leads to the gallery; the camera is not offered here.
     */
    private fun showPicDialog() {
        val dialog = FsPicDialogFragment()
        dialog.setCallback(object : FsPicDialogFragment.Callback {
            override fun onConfirm() {
                // 跳转到相册
                openGallery()
            }
        })
        dialog.show(supportFragmentManager, "FsPicDialogFragment")
    }

    /**
     * The dialog is shown before setContentView. AlertDialog installs its own layout when first
     * shown, which would replace content set earlier. tvJindu is looked up in that new layout.
     */
    private fun showLoadingDialog() {
        loadingDialog = AlertDialog.Builder(this@IdCardActivity, R.style.DialogNoBackground).create()
        val window = loadingDialog?.window
        loadingDialog?.show()
        window!!.setContentView(R.layout.dialog_create_loading)
        // 禁止关闭对话框
        loadingDialog?.setCancelable(false)
        val tvLoading = window.findViewById<TextView>(R.id.tvJindu)
        startTimeTask(tvLoading)

    }

    //生成
    private fun showLoadingThenGenerate() {
        // nextInt(3) yields 0 to 2, so the delay is 1000, 2000 or 3000 ms. pageIndex and the
        // fragment selection are read when the runnable runs, not at click time.
        showLoadingDialog()
        // 随机等待 1 到 3 秒后再提交
        val delay = (Random().nextInt(3) + 1) * 1000L
        Handler().postDelayed({
            if (pageIndex == 0) {
                viewModel.faceSwapAiTask(
                    cacheDir,
                    imageFile!!, "证件照", fragments!![0].selectedBasic?.id.toString(),
                    0
                )
            } else {
                viewModel.faceSwapAiTask(
                    cacheDir,
                    imageFile!!, "证件照", fragments!![1].selectedHot?.id.toString(),
                    0
                )
            }
        }, delay)
    }


    /**
     * 打开相册的方法
     */
    private fun openGallery() {
        // At most one image can be picked. onResult turns the first entry's path into a Uri and
        // sets showFullList so that the dropdown lists every clone. Cancelling leaves all state as
        // it was.
        PictureSelector.create(this@IdCardActivity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.getInstance())
            .setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    fromGallery = true
                    showFullList = true
                    mBinding.llFsView.visibility = View.GONE
                    // 结果回调中处理媒体路径
                    handleUri(Uri.parse(result[0]?.path))
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * On confirm, an existing photo leads straight to the gallery; otherwise the pick dialog opens
     * first.
     */
    private fun showUploadTip() {
        val dialog = UploadSucaiTipDialogFragment()
        dialog.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                if (imageFile != null) {
                    openGallery()
                } else {
                    showPicDialog()
                }
            }
        })
        dialog.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }

    /**
     * 相机
     */
    private fun openCamera() {
        // Goes ahead if some activity resolves the capture intent or HelperUtils.hasCamera is
        // true. The photo file goes to the app's Pictures directory and is shared through
        // FileProvider, whose authority must match the provider declared in the manifest.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(getPackageManager()) != null || HelperUtils.hasCamera(
                this@IdCardActivity
            )
        ) {
            try {
                cameraFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this@IdCardActivity, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            if (cameraFile != null) {
                photoUri = FileProvider.getUriForFile(
                    this@IdCardActivity,
                    (getPackageName() + ".fileprovider"),
                    cameraFile!!
                )
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(intent, requestCamera)
            }
        } else {
            Toast.makeText(this@IdCardActivity, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Copies whatever the Uri points to into a cache temp file, so that faceSwapAiTask gets a
     * plain File whatever the Uri scheme. imageFile and SELECT_IMAGE_PATH are updated only after
     * the copy completes. On an IOException, imageFile keeps its previous value.
     */
    fun handleUri(uri: Uri?) {
        try {
            val inputStream = getContentResolver().openInputStream(uri!!)

            // 确保临时文件在缓存目录中，并且是可写的
            val tempFile = File.createTempFile("image_", "_temp", getCacheDir())

            tempFile.deleteOnExit()

            inputStream!!.use { FileOutputStream(tempFile).use { outputStream ->

            // 从输入流读取数据写入输出流
            val buffer = ByteArray(1024)
            while (true) {
                val bytesRead = inputStream.read(buffer)
                // read returns -1 at end of stream. A 2500-byte image is written as 1024, 1024 and
                // 452 bytes before the loop stops.
                if (bytesRead <= 0) {
                    break
                }
                outputStream.write(buffer, 0, bytesRead)
            }
            } }
            AppMkHelper.put(
                "SELECT_IMAGE_PATH",
                tempFile.absolutePath
            )
            imageFile = tempFile
            // The preview loads from the original Uri rather than the cached copy.
            Glide.with(this@IdCardActivity).load(uri).into(mBinding.ivAvatar)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    /**
     * Produces a name such as JPEG_<yyyyMMdd_HHmmss>_ followed by the unique part that
     * createTempFile adds, then .jpg. Two calls within the same second therefore do not collide.
     * photoPath records the result.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
        photoPath = image.absolutePath
        return image
    }

    /**
     * The camera result carries no data Uri, so the file prepared in openCamera is read back and
     * copied by handleUri.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestPick && resultCode == RESULT_OK && data != null) {
            handleUri(data.data)
        } else if (requestCode == requestCamera && resultCode == RESULT_OK) {
            handleUri(Uri.fromFile(cameraFile))
        }
    }


    /**
     * Same check as ivBack1. Only with no content does the system back behaviour run.
     */
    override fun onBackPressed() {
        if (hasContent) {
            if (saved) {
                finish()
            } else {
                UtilsApp.showSaveTip(this@IdCardActivity, IdCardExitCallback(this@IdCardActivity))
            }
        } else {
            super.onBackPressed()
        }

    }

    /**
     * Cancelling both timers stops the polling and the progress ticks once the screen is gone. The
     * isRecycled check keeps recycle from running twice on the same bitmap.
     */
    override fun onDestroy() {
        makeTimer?.cancel()
        loadingTimer?.cancel()
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap?.recycle()
        }
        super.onDestroy()

    }

    /**
     * Only the first grant result is checked. If it is granted the camera opens; otherwise a toast
     * explains why it cannot.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


        if (requestCode == requestPermission) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 相机权限已授予，打开相机
                openCamera()
            } else {
                Toast.makeText(this@IdCardActivity, "需要相机权限才能拍照", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }


    /**
     * The refreshed list arrives through aiCloneLists, which is handled by AiCloneListObserver.
     */
    override fun onResume() {
        super.onResume()
        // The clone list is fetched again every time the screen returns to the foreground.
        viewModel.fetchAiCloneList()
    }


}
