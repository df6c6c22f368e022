/*
 * Runs one photo-transformation screen whose mode comes from the "makeType" intent extra. A
 * carousel offers the styles for that mode, a gated make button leads to picking or shooting a
 * photo, and the photo is copied to the cache and sent through AiCreateViewModel with the style on
 * the carousel's current page. onGenerateClick applies the login checks before any picker opens,
 * then processPickedImage, submitImage, the loading dialog and its progress timer carry the
 * upload. observeViewModel closes that dialog and either opens YqhMakeLoadingActivity with the
 * returned task id or shows a paywall dialog or toast. bannerList, tempPhotoFile, loadingDialog
 * and the timer fields are shared across these steps, and onDestroy releases them.
 */
package com.torvevia.quyhe.ui.activity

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
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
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
import com.torvevia.quyhe.databinding.ActivityTimeTravelBinding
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
import com.torvevia.quyhe.utlis.dpToPx
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import com.zhpan.bannerview.utils.BannerUtils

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
 * Typed on the view binding and AiCreateViewModel, whose class getViewModelClass hands to
 * BaseMvvmActivity; mBinding and viewModel used throughout are inherited from that base.
 */
class TimeCrossActivity : BaseMvvmActivity<ActivityTimeTravelBinding, AiCreateViewModel>() {
    /**
     * Read once in initView; 1 selects the male artwork for "nianqing" and "manhua", and any other
     * value selects the female set.
     */
    private var userSex: Int = 0
    /**
     * Filled in initView before refreshData; submitImage indexes it with the carousel's
     * currentItem, so list order must match page order.
     */
    private lateinit var bannerList: ArrayList<BannerYqhBean>
    /**
     * Stored flag read in initView; onGenerateClick uses it to choose which login checks apply,
     * and onSaveClick uses it to let a VIP save without a watermark.
     */
    private var isGuiyin : Boolean = false
    /**
     * Replaced by each showLoadingDialog call and dismissed by either result observer or
     * onDestroy.
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * Matched in onActivityResult to treat the result as a gallery pick whose Uri arrives in
     * data.data.
     */
    private val REQUEST_PICK_IMAGE = 1001
    private var bitmap: Bitmap? = null
    private var saved = false
    /**
     * When false, both back paths finish at once; when true, the save prompt appears until saved
     * is set.
     */
    private var showExitConfirm = false
    /**
     * "nianqing", "biaoqing" or "manhua" pick the title, carousel, reported feature name and the
     * request built in submitImage.
     */
    private var makeType: String? = null
    /**
     * Created by startProgressTimer for each loading dialog; cancelled by its own task at 100%, by
     * either result observer, or by onDestroy.
     */
    private var progressTimer: Timer? = null
    private var progressTask: TimerTask? = null
    /**
     * Built anew on every showPhotoSourceDialog; processPickedImage dismisses it if it is still
     * showing.
     */
    var bottomSheetDialog: BottomSheetDialog? = null
    var bottomView: View? = null
    /**
     * Content Uri handed to the camera app as its output target; the result is read back through
     * tempPhotoFile, not this Uri.
     */
    private var photoUri: Uri? = null
    /**
     * Matched in onRequestPermissionsResult so only the camera request triggers launchCamera.
     */
    private val REQUEST_CAMERA_PERMISSION = 100
    private val REQUEST_CAPTURE_IMAGE = 101
    /**
     * File the camera app writes into; its path survives activity recreation via
     * onSaveInstanceState and initView.
     */
    private var tempPhotoFile: File? = null
    /**
     * A Handler built without a Looper binds to the thread creating the activity, so delayed
     * submits run on the main thread; onDestroy clears its queue.
     */
    private val submitHandler = Handler()

    override fun getViewModelClass(): Class<AiCreateViewModel> = AiCreateViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        userSex = UserMKHelper.decodeInt("APP_USER_SEX",0)
        // Restores the camera file path before any result arrives, so the camera branch of
        // onActivityResult still finds the file if the activity was recreated while the camera app
        // was in front.
        savedInstanceState?.getString("tempPhotoFile")?.let { tempPhotoFile = File(it) }
        isGuiyin = UserMKHelper.getBool("APP_IS_GUIYIN",false)
        makeType = intent.getStringExtra("makeType")
        // 初始化 BannerView
        (mBinding.banner as BannerViewPager<BannerYqhBean>).apply {
            // Sets the adapter, 12dp page margin and a 48dp reveal on both sides, ties the
            // carousel to this activity's lifecycle, and calls create() after all setters and
            // before refreshData.
            setAdapter(SimpleAdapter())
            setPageStyle(8, 0.85f)
            setPageMargin(BannerUtils.dp2px(12f))
            setRevealWidth(
                dpToPx(
                    mBinding.banner.context,
                    48
                ), dpToPx(mBinding.banner.context, 48)
            )
            setLifecycleRegistry(lifecycle)
            create()
        }
        // Worked example: if the screen height is 2400 and DeviceUtils.dp2px returns 300 for 100f,
        // the carousel height becomes (2400 - 300) * 1.3 = 2730.
        val params = mBinding.banner.layoutParams as ConstraintLayout.LayoutParams
        val screenHeight = DeviceUtils.getScreenHeight(this)
        val safeAreaHeight = screenHeight - DeviceUtils.dp2px(this,100f) // 安全区域高度（屏幕 - 100dp）
        val maxAllowedHeight = (safeAreaHeight * 1.3f).toInt()
        params.height = maxAllowedHeight
        // 添加数据
        bannerList = arrayListOf()
        // Only "nianqing", "biaoqing" and "manhua" fill the list and set a title. Any other makeType
        // leaves the banner empty, and submitImage then sends nothing.
        if(TextUtils.equals(makeType, "nianqing")){
            // The two ages are added twice, so the carousel shows four alternating pages;
            // submitImage only checks whether the label contains "4".
            mBinding.title.text = "时光穿梭"
            if(userSex == 1){
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_man_5,"4岁",0))
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_man_70,"70岁",0))
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_man_5,"4岁",0))
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_man_70,"70岁",0))
            }else{
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_woman_5,"4岁",0))
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_woman_70,"70岁",0))
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_woman_5,"4岁",0))
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_woman_70,"70岁",0))
            }
            mBinding.babyNum.text = HelperUtils.getUseCount("变老变年轻").toString()
        }else if(TextUtils.equals(makeType, "biaoqing")){
            mBinding.title.text = "表情变化"
            bannerList.add(BannerYqhBean(R.mipmap.ic_banner_woman_wx,"微笑",0))
            bannerList.add(BannerYqhBean(R.mipmap.ic_banner_woman_zzx,"张嘴笑",0))
            bannerList.add(BannerYqhBean(R.mipmap.ic_banner_woman_wy,"生气",0))
            bannerList.add(BannerYqhBean(R.mipmap.ic_banner_woman_hx,"害羞",0))
            bannerList.add(BannerYqhBean(R.mipmap.ic_banner_woman_wq,"委屈",0))
            // Compares the count's string form with "0"; a zero count hides both the flash icon
            // and the number, otherwise the number is shown.
            if(TextUtils.equals(HelperUtils.getUseCount("表情编辑").toString(),"0")){
                mBinding.flash.visibility = View.GONE
                mBinding.babyNum.visibility = View.GONE
            }else{
                mBinding.babyNum.text = HelperUtils.getUseCount("表情编辑").toString()
            }
        }else if(TextUtils.equals(makeType, "manhua")){
            mBinding.title.text = "人像漫画风"
            if(userSex == 1){
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_manhua_man_gm,"国潮",0))
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_manhua_man_rm,"日漫",0))
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_manhua_man_fg,"复古",0))
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_manhua_man_mm,"萌漫",0))
            }else{
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_mahua_woman_gm,"国潮",0))
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_manhua_woman_rm,"日漫",0))
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_manhua_woman_fg,"复古",0))
                bannerList.add(BannerYqhBean(R.mipmap.ic_banner_manhua_woman_mm,"萌漫",0))
            }
            mBinding.babyNum.text = HelperUtils.getUseCount("人像漫画风").toString()
        }
       // For any other makeType this pushes an empty list.
       mBinding.banner.refreshData(bannerList)
        initClickListeners()
        mBinding.make.typeface = Typeface.DEFAULT_BOLD
        // The observer is bound to this activity's lifecycle; each payload goes to onWxLoginEvent.
        LiveEventBus.get<Any>("event_wx_login_vip").observe(this, { any -> onWxLoginEvent(any) })
    }

    /**
     * Binds the five buttons; the secondary back button goes through the save prompt, while the
     * main back button closes directly.
     */
    private fun initClickListeners() {
        mBinding.makeRow.setOnClickListener { onGenerateClick(it) }
        mBinding.back.setOnClickListener { onCloseClick(it) }
        mBinding.backSecondary.setOnClickListener { onBackClick(it) }
        mBinding.save.setOnClickListener { onSaveClick(it) }
        mBinding.share.setOnClickListener { onShareClick(it) }
    }

    /**
     * Reports the click for the current makeType, then decides whether a login step must come
     * first or the photo flow can start.
     */
    private fun onGenerateClick(view: View) {
        if(TextUtils.equals(makeType, "nianqing")){
            CustomerReportUtils.reportFunctionCall("变老变年轻")
            viewModel.reportEvent(EventUploadYqhBean("page_click",
                "click",
                "变老变年轻",
                "立即制作"))
        }else if(TextUtils.equals(makeType, "biaoqing")){
            CustomerReportUtils.reportFunctionCall("表情编辑")
            viewModel.reportEvent(EventUploadYqhBean("page_click",
                "click",
                "表情编辑",
                "立即制作"))
        }else if(TextUtils.equals(makeType, "manhua")){
            CustomerReportUtils.reportFunctionCall("人像漫画风")
            viewModel.reportEvent(EventUploadYqhBean("page_click",
                "click",
                "人像漫画风",
                "立即制作"))
        }
        // Flags are re-read on every click, so a login finished in between takes effect on the
        // next tap.
        val isVip = UserMKHelper.getBool("APP_IS_VIP",false)
        val isPhoneLogin = UserMKHelper.getBool("APP_IS_PHONE_LOGIN",false)
        val isWxLogin = UserMKHelper.getBool("APP_IS_WX_LOGIN",false)
        // Logged-in branch: a phone or WeChat login lets the flow continue; otherwise a login
        // prompt opens and the method returns.
        if(YqhConstants.isLoggedIn){
            if(isPhoneLogin || isWxLogin){
            }else{
                // With one-key login available, a tip is shown first and its callback opens the
                // login dialog whatever jgCode it receives.
                if (HelperUtils.isOneKeyLoginAvailable()) {
                    UtilsApp.showPhoneLoginTip(this , object : UtilsApp.OneKeyCallback{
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
            // Not-logged-in branch: only a VIP can be stopped here; non-VIP users always go
            // straight to the photo sheet.
            if(isGuiyin){
                //vip
                if(isVip && HelperUtils.isOneKeyLoginAvailable()){
                    // For a VIP with isGuiyin set and one-key login available, the guide's code is
                    // sent straight to jgLogin without the login dialog.
                    UtilsApp.showPhoneLoginGuide(this, object : UtilsApp.OneKeyCallback{
                        override fun onResult(jgCode: String) {
                            viewModel.jgLogin(jgCode)
                        }

                    })
                    return
                }
            }else{
                // Without isGuiyin, a VIP lacking a phone or WeChat login gets the same prompt as
                // the logged-in branch.
                if(isVip){
                    if(isPhoneLogin || isWxLogin){

                    }else{
                        if (HelperUtils.isOneKeyLoginAvailable()) {
                            UtilsApp.showPhoneLoginTip(this , object : UtilsApp.OneKeyCallback{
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
        }

        // Logged-in users see the upload tip and then the gallery only; everyone else gets the
        // bottom sheet offering both gallery and camera.
        if(YqhConstants.isLoggedIn){
            showUploadSucaiTipDialog()
        }else{
            showPhotoSourceDialog()
        }
    }

    /**
     * Closes with no save prompt, unlike onBackClick and onBackPressed.
     */
    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * Same decision as onBackPressed, except that when no prompt is needed it calls finish instead
     * of the default back handling.
     */
    private fun onBackClick(view: View) {
        if (showExitConfirm) {
            if(saved){
                finish()
            }else{
                UtilsApp.showSaveTip(this,object : UtilsApp.Callback{
                    override fun onCancel() {
                        finish()
                    }

                    override fun onConfirm() {
                        // performClick runs onSaveClick; the activity stays open afterwards, and a
                        // successful save sets saved, so the next back press exits at once.
                        mBinding.save.performClick()
                    }

                })
            }
        } else {
            finish()
        }
    }

    private fun onSaveClick(view: View) {
        // saved is set only when the save succeeds, so a later back press then exits without the
        // save prompt.
        val isVip = UserMKHelper.getBool("APP_IS_VIP",false)
        // Case check: only a user who is not logged in, has isGuiyin set and is a VIP saves the
        // raw bitmap; every other combination saves a watermarked copy.
        val filePath = if(YqhConstants.isLoggedIn){
            ImageUtils.saveBitmap(this, ImageConvertUtils.addWatermark(bitmap!!))
        }else{
            if(isGuiyin){
                if(isVip){
                    ImageUtils.saveBitmap(this, bitmap!!)
                }else{
                    ImageUtils.saveBitmap(this, ImageConvertUtils.addWatermark(bitmap!!))
                }
            }else{
                ImageUtils.saveBitmap(this, ImageConvertUtils.addWatermark(bitmap!!))
            }
        }
        // TextUtils.isEmpty is also true for null, so a null or empty path counts as a failure and
        // leaves saved unchanged.
        if (!TextUtils.isEmpty(filePath)) {
            saved = true
            Toaster.show("保存成功")
        } else {
            Toaster.show("保存失败")
        }
    }

    /**
     * Shares the current bitmap through WxLoginHelper.
     */
    private fun onShareClick(view: View) {
        WxLoginHelper.shareImage(bitmap!!)

    }

    /**
     * A nested class without inner, so it holds no reference to the activity; each page inflates
     * item_custom_view.
     */
    class SimpleAdapter : BaseBannerAdapter<BannerYqhBean>() {
        override fun getLayoutId(viewType: Int): Int = R.layout.item_custom_view

        override fun bindData(
            holder: BaseViewHolder<BannerYqhBean>,
            data: BannerYqhBean?,
            position: Int,
            pageSize: Int
        ) {
            val imageView= holder.findViewById<RoundedImageView>(R.id.banner_image)
            // 1. 获取 RoundedImageView 的布局参数（实际类型为 RelativeLayout.LayoutParams）
            val params = imageView.layoutParams as RelativeLayout.LayoutParams
            // Worked example: with screen height 2400 and dp2px(120f) returning 360, the image
            // height becomes (2400 - 360) * 1.2 = 2448.
            val screenHeight = DeviceUtils.getScreenHeight(holder.itemView.context)
            val safeAreaHeight = screenHeight - DeviceUtils.dp2px(holder.itemView.context,120f) // 安全区域高度（屏幕 - 120dp）
            val maxAllowedHeight = (safeAreaHeight * 1.2f).toInt()
            params.height= maxAllowedHeight
            // 绑定数据
            holder.findViewById<TextView>(R.id.tv_describe).text = data?.bannerAge.toString()
            // bannerAge is the page label and bannerId the drawable resource, for example
            // R.mipmap.ic_banner_man_70 with "70岁".
            imageView.setImageResource(data!!.bannerId)
        }

    }


    /**
     * Forwards the bus payload's string form to wxLogin, skipping empty strings.
     */
    private fun onWxLoginEvent(any: Any) {
        if (!TextUtils.isEmpty(any.toString())) {
            viewModel.wxLogin(any.toString())
        }

    }

    /**
     * Registers three LiveData observers against this activity; the two result observers share one
     * pattern: close the loading UI, then route on success or failure.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.ageChangeResult.observe(this@TimeCrossActivity) {
                if (it != null) {
                    if (loadingDialog != null) {
                        if (loadingDialog!!.isShowing) {
                            loadingDialog!!.dismiss()
                        }
                    }
                    // Stopping the timer here keeps its background task from updating the dialog
                    // after a result has arrived.
                    progressTimer?.cancel()
                    progressTask?.cancel()
                    if (it.isOk) {
                        val bundle = Bundle()
                        bundle.putString("taskId", it.task_id)
                        bundle.putBoolean("isXiezhen", true)
                        // The task id is handed to YqhMakeLoadingActivity along with isXiezhen set
                        // to true.
                        navigateTo(YqhMakeLoadingActivity::class.java, bundle)
                    } else {
                        // 101 passes true and 102 or 103 pass false as the second argument; this
                        // observer passes 1 as the last argument, while the beautify observer
                        // passes 4; any other code shows the message as a toast.
                        when (it.code) {
                            101 -> UtilsApp.showVipOrBabyDialog(this@TimeCrossActivity, true,
                                msg = it.msg,
                                supportFragmentManager,1)
                            102 -> UtilsApp.showVipOrBabyDialog(this@TimeCrossActivity, false,
                                msg = it.msg,
                                supportFragmentManager,1)
                            103 -> UtilsApp.showVipOrBabyDialog(this@TimeCrossActivity, false,
                                msg = it.msg,
                                supportFragmentManager,1)
                            else -> Toaster.show(it.msg)
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Receives results for both "biaoqing" and "manhua", since submitImage sends both
            // through imageHandleBeautify.
            viewModel.beautifyResult.observe(this@TimeCrossActivity){
                if (it != null) {
                    if (loadingDialog != null) {
                        if (loadingDialog!!.isShowing) {
                            loadingDialog!!.dismiss()
                        }
                    }
                    progressTimer?.cancel()
                    progressTask?.cancel()
                    if(it.isOk){
                        val bundle = Bundle()
                        bundle.putString("taskId", it.task_id)
                        bundle.putBoolean("isXiezhen", true)
                        navigateTo(YqhMakeLoadingActivity::class.java, bundle)
                    }else{
                        when (it.code) {
                            101 -> {
                                UtilsApp.showVipOrBabyDialog(this@TimeCrossActivity, true,
                                    msg = it.msg,
                                    supportFragmentManager,4)
                            }
                            102 -> UtilsApp.showVipOrBabyDialog(this@TimeCrossActivity, false,
                                msg = it.msg,
                                supportFragmentManager,4)
                            103 -> UtilsApp.showVipOrBabyDialog(this@TimeCrossActivity, false,
                                msg = it.msg,
                                supportFragmentManager,4)
                            else -> Toaster.show(it.msg)
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.wxLoginResult.observe(this@TimeCrossActivity){
                // Only an explicit true shows the toast; false or null do nothing.
                if(it == true){
                    Toaster.show("登录成功")
                }
            }
        }
    }

    /**
     * Opens the gallery for images; the chosen Uri comes back through onActivityResult under
     * REQUEST_PICK_IMAGE.
     */
    private fun openPhotoPicker(){
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        pickIntent.type = "image/*" // 限制只选择图片
        startActivityForResult(pickIntent, REQUEST_PICK_IMAGE)
    }

    /**
     * Cancelled or unknown results are ignored; the camera branch does not read data, because the
     * image was written to tempPhotoFile via EXTRA_OUTPUT.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            processPickedImage(data.data)
        }else if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK) {
            // 相机拍照返回
            processPickedImage(Uri.fromFile(tempPhotoFile))
        }
    }

    override fun onBackPressed() {
        if (showExitConfirm) {
            if(saved){
                finish()
            }else{
                UtilsApp.showSaveTip(this,object : UtilsApp.Callback{
                    override fun onCancel() {
                        finish()
                    }

                    override fun onConfirm() {
                        mBinding.save.performClick()
                    }

                })
            }
        } else {
            // No prompt is needed, so the default back handling closes the activity.
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persists only the camera file path; initView reads it back under the same key.
        tempPhotoFile?.let { outState.putString("tempPhotoFile", it.absolutePath) }
    }

    override fun onDestroy() {
        // Dropping pending callbacks stops a queued submitImage from firing after the activity is
        // gone; the dialog is dismissed so its window is not left attached.
        submitHandler.removeCallbacksAndMessages(null)
        progressTimer?.cancel()
        progressTask?.cancel()
        loadingDialog?.dismiss()
        // Guarded so a bitmap already recycled is not recycled twice.
        if(bitmap != null && !bitmap!!.isRecycled){
            bitmap!!.recycle()
        }
        super.onDestroy()
    }

 ////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////    选择照片           /////////////////////////////////////////////

    private fun showPhotoSourceDialog() {
        // Each call creates a new sheet and view and binds the close, gallery and camera buttons
        // to it.
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomView = LayoutInflater.from(this).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(bottomView!!)

        // 对话框关闭按钮点击事件
        bottomView!!.findViewById<View>(R.id.ivClose).setOnClickListener {
            dismissPhotoSourceDialog(it)
        }

        // 更多图片按钮点击事件
        bottomView!!.findViewById<View>(R.id.ivPicSel).setOnClickListener { onPickPhotoClick(it) }

        // 自拍按钮点击事件
        bottomView!!.findViewById<View>(R.id.ivCamera).setOnClickListener { onCameraClick(it) }

        bottomSheetDialog?.show()
    }

    private fun dismissPhotoSourceDialog(view: View) {
        bottomSheetDialog?.dismiss()
    }

    private fun onPickPhotoClick(view: View) {
        openPhotoPicker()
    }

    private fun onCameraClick(view: View) {
        checkCameraAndCapture()
    }

    /**
     * Without camera permission, an explanatory tip comes first and the system request is made
     * only if the user confirms; with permission, the camera opens directly.
     */
    private fun checkCameraAndCapture() {
        // 检查并请求相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraTip()
        } else {
            launchCamera()
        }
    }



    /**
     * Creates the output file, wraps it in a FileProvider Uri and starts the capture with
     * REQUEST_CAPTURE_IMAGE.
     */
    private fun launchCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // The toast appears only when no app resolves the intent and HelperUtils.hasCamera is also
        // false; if either check passes, the capture is attempted.
        if (cameraIntent.resolveActivity(packageManager) == null && !HelperUtils.hasCamera(this)) {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        } else {
            try {
                // On IOException a toast is shown and the capture starts only if tempPhotoFile is
                // non-null.
                tempPhotoFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }

            if (tempPhotoFile != null) {
                val authority = "$packageName.fileprovider"
                // FileProvider.getUriForFile throws IllegalArgumentException if the file is
                // outside the paths configured for this authority.
                photoUri = FileProvider.getUriForFile(this, authority, tempPhotoFile!!)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE)
            }
        }
    }

    /**
     * File.createTempFile adds a random part between prefix and suffix, so repeated captures in
     * the same second still get distinct names; a null storageDir falls back to the default temp
     * directory.
     */
    private fun createImageFile(): File {
        // 创建临时文件
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }

    /**
     * The system permission request happens only from this dialog's confirm callback.
     */
    private fun showCameraTip() {
        val dialogFragment = CameraTipDialogFragment()
        dialogFragment.setCallback(object : CameraTipDialogFragment.Callback {
            override fun onConfirm() {
                requestCameraPermission()
            }
        })
        dialogFragment.show(supportFragmentManager, "CameraTipDialogFragment")
    }

    private fun showLoginDialog() {
        // On confirm, one-key login runs and its code is passed to jgLogin.
        WechatLoginDialog.show(this, key= 2,  object : WechatLoginDialogCallback {
            override fun onConfirm() {
                UtilsApp.showOneKeyLogin(this@TimeCrossActivity,object : UtilsApp.OneKeyCallback{
                    override fun onResult(jgCode: String) {
                        viewModel.jgLogin(jgCode)
                    }

                })
            }
        })
    }

    private fun requestCameraPermission() {
        // The answer arrives in onRequestPermissionsResult under REQUEST_CAMERA_PERMISSION.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA),
            REQUEST_CAMERA_PERMISSION
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // grantResults can be empty when the request is interrupted, so emptiness is treated
            // as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Copies the picked or captured image into a private cache file, then shows the loading dialog
     * and schedules submitImage after a short delay.
     */
    private fun processPickedImage(sourceUri: Uri?) {
        try {
            val inputStream = contentResolver.openInputStream(sourceUri!!)
            //临时文件存放的位置
            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            tempFile.deleteOnExit() // 确保程序退出时删除临时文件

            // 将 Uri 的内容写入临时文件
            val outStream = FileOutputStream(tempFile)
            // Copies in 1024-byte chunks until read returns -1 at end of stream; the finally block
            // closes both streams even if a write fails.
            val buffer = ByteArray(1024)
            var length: Int
            try {
                while (inputStream!!.read(buffer).also { length = it } > 0) {
                    outStream.write(buffer, 0, length)
                }
            } finally {
                outStream.close()
                inputStream?.close()
            }
            // Reached only after the copy succeeds; on IOException there is no dialog or submit,
            // only the failure toast.
            showLoadingDialog()
            // 随机延迟 1 到 3 秒
            val delay = (Random().nextInt(3) + 1)*1000L
            // Example: nextInt(3) returning 2 gives (2 + 1) * 1000 = 3000 ms before submitImage
            // runs.
            submitHandler.postDelayed({
               submitImage(tempFile)
            }, delay)

            // Closes the source sheet when the photo came from it; after the upload tip flow no
            // sheet exists and this is skipped.
            if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                bottomSheetDialog!!.dismiss()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toaster.show("图片读取失败")
        }
    }

    /**
     * Builds the request from makeType and the label on the carousel's current page; any other
     * makeType sends nothing while the loading dialog stays up.
     */
    private fun submitImage(tempFile: File){
        if(TextUtils.equals(makeType, "nianqing")){
            // currentItem is read when the delayed submit fires, so a swipe during the delay
            // changes the chosen style.
            val pos = mBinding.banner.currentItem
            // Example: "70岁" contains no "4" and sends "70", while "4岁" sends "4".
            viewModel.changeAge(cacheDir, tempFile,
                if(!bannerList[pos].bannerAge.contains("4")) "70" else "4")
        }else if(TextUtils.equals(makeType, "biaoqing")){
            val pos = mBinding.banner.currentItem
            // The label itself, such as "微笑", is passed as the style together with "9".
            viewModel.imageHandleBeautify(cacheDir,tempFile,bannerList[pos].bannerAge,"9")
        }else if(TextUtils.equals(makeType, "manhua")){
            val pos = mBinding.banner.currentItem
            // Maps the label to a cartoon type; a label matching none of the four leaves it empty.
            var cartoonType = ""
            if(bannerList[pos].bannerAge.contains("日漫")){
                cartoonType = "jpcartoon"
            }else if(bannerList[pos].bannerAge.contains("国潮")){
                cartoonType = "hkcartoon"
            }else if(bannerList[pos].bannerAge.contains("复古")){
                cartoonType = "classic_cartoon"
            }else if(bannerList[pos].bannerAge.contains("萌漫")){
                cartoonType = "tccartoon"
            }
            viewModel.imageHandleBeautify(cacheDir,tempFile,cartoonType,"1")
        }
    }

    /**
     * Shows a non-cancelable dialog with a progress line and starts the simulated progress
     * counter.
     */
    private fun showLoadingDialog() {
        loadingDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = loadingDialog!!.window
        // show() runs before window.setContentView because AlertDialog builds its own layout on
        // first show, which would replace a view set earlier.
        loadingDialog!!.show()
        window!!.setContentView(R.layout.dialog_create_loading)
        // Back presses and outside taps cannot close it; only a result observer or onDestroy
        // dismisses it.
        loadingDialog!!.setCancelable(false)

        val tvLoading : TextView = window.findViewById(R.id.tvJindu)
        // 启动计时器
        startProgressTimer(tvLoading)
    }

    /**
     * The counter is simulated: it steps by 5 each second from the first tick at 0 ms, so it reads
     * 5% right away and reaches 100% on the 20th tick at about 19 s, where the task cancels
     * itself.
     */
    private fun startProgressTimer(tvLoading: TextView) {
        var progress = 0
        progressTimer = Timer()
        progressTask = object : TimerTask() {
            override fun run() {
                // progress is captured by the task and changed only on the Timer thread; each
                // update passes its current value to the UI thread.
                progress += 5
                if (progress >= 100) {
                    progress = 100
                    progressTimer?.cancel()
                    progressTask?.cancel()
                }
                // 更新UI显示进度
                runOnUiThread {
                    updateProgressText(tvLoading, progress)
                }
            }
        }
        progressTimer?.schedule(progressTask, 0, 1000) // 每1秒更新一次
    }

    /**
     * The text is built by string interpolation, which lint flags; the warning is suppressed.
     */
    @SuppressLint("SetTextI18n")
    private fun updateProgressText(tvLoading: TextView, progress: Int) {
        tvLoading.text = "正在为您施展 AI 魔法，进度 $progress%"
    }

    /**
     * Confirming opens the gallery only; this path never offers the camera.
     */
    private fun showUploadSucaiTipDialog() {
        val dialogFragment = UploadSucaiTipDialogFragment()
        dialogFragment.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                openPhotoPicker()
            }
        })
        dialogFragment.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }
}
