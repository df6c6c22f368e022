/*
 * Lets the user choose one of four style cards for the mode given in the makeType extra, supply a
 * face photo from the gallery or camera, submit it through AiCreateViewModel, and then show, save
 * or share the image that comes back. initView builds the card list from makeType and the stored
 * sex value. The make button goes through a login check and then a picker dialog. The chosen image
 * is copied to a cache file, a loading dialog with a timer-driven percentage appears, and
 * uploadImage runs three seconds later. The two view-model observers stop the loading dialog and
 * timer, then either decode the result into bitmap and swap layoutMake for layoutResult, or report
 * the error; bitmap, hasResult and saved then drive the save, share and exit paths.
 */
package com.belrarex.xfzmsz.activity

import android.Manifest
import android.annotation.SuppressLint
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
import com.makeramen.roundedimageview.RoundedImageView
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.BannerBean
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.databinding.ActivityTimeTravelBinding
import com.belrarex.xfzmsz.dialog.CameraTipDialogFragment
import com.belrarex.xfzmsz.dialog.UploadSucaiTipDialogFragment
import com.belrarex.xfzmsz.model.AiCreateViewModel
import com.belrarex.xfzmsz.utlis.CustomerReportUtils
import com.belrarex.xfzmsz.utlis.DeviceUtils
import com.belrarex.xfzmsz.utlis.HelperUtils
import com.belrarex.xfzmsz.utlis.ImageUtils
import com.belrarex.xfzmsz.utlis.UtilsApp
import com.belrarex.xfzmsz.utlis.WxLoginHelper
import com.belrarex.xfzmsz.utlis.dpToPx
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import com.zhpan.bannerview.utils.BannerUtils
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
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class TimeTravelActivity : BaseMvvmActivity<ActivityTimeTravelBinding, AiCreateViewModel>()  {
    /**
     * Mode key read from the intent extra. Only "nianqing", "biaoqing" and "manhua" are acted on;
     * any other value leaves the title, the cards and the upload untouched.
     */
    private var makeType: String? = null
    /**
     * Cards shown in the banner. uploadImage reads the label of the card at the banner's current
     * position, so this list must match what refreshData was given.
     */
    private var banners: ArrayList<BannerBean>? = null
    /**
     * Result image set by the observers before they make layoutResult visible; save and share
     * dereference it with !!.
     */
    private var bitmap: Bitmap? = null
    /**
     * Read from "APP_IS_GUIYIN" in initView. It decides which users must log in before generating,
     * and whether a VIP save skips the watermark.
     */
    private var isGuiyin = false
    /**
     * Set once a result image is shown; onExitClick and onBackPressed use it to decide whether
     * leaving needs the save prompt.
     */
    private var hasResult = false
    /**
     * Set only when onSaveClick gets a non-empty path back from ImageUtils.saveBitmap.
     */
    private var saved = false
    /**
     * The value 1 selects the male card images; every other value, including the default 0,
     * selects the female set.
     */
    private var sex = 0

    /**
     * Content Uri handed to the camera app as EXTRA_OUTPUT; the result is read back through
     * tempCameraFile, not through this field.
     */
    private var photoUri: Uri? = null

    var bottomView: View? = null
    /**
     * Kept in a field so handlePickedImage can dismiss the picker sheet once an image has been
     * accepted.
     */
    var bottomDialog: BottomSheetDialog? = null
    /**
     * File the camera writes into. Its path goes through onSaveInstanceState and initView, so
     * onActivityResult can still find it if the activity is recreated while the camera app is in
     * front.
     */
    private var tempCameraFile: File? = null

    /**
     * Loading dialog and the Timer that drives its percentage; both observers and onDestroy tear
     * them down.
     */
    private var loadingDialog: AlertDialog? = null
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Holds the delayed uploadImage call, so onDestroy can drop it before it runs.
     */
    private val submitHandler = Handler()

    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult.
     */
    private val REQUEST_PICK = 1001
    private val REQUEST_CAMERA_PERMISSION = 100
    private val REQUEST_CAMERA = 101

    private fun bindClickListeners() {
        mBinding.tvMake.setOnClickListener { onGenerateClick(it) }
        mBinding.ivBack.setOnClickListener { onCloseClick(it) }
        mBinding.ivResultBack.setOnClickListener { onExitClick(it) }
        mBinding.tvSave.setOnClickListener { onSaveClick(it) }
        mBinding.tvShare.setOnClickListener { onShareClick(it) }
    }

    /**
     * Reports the tap under the label for the current mode, applies the login gate, and only then
     * opens a picker.
     */
    private fun onGenerateClick(view: View) {
        if (TextUtils.equals(makeType, "nianqing")) {
            CustomerReportUtils.report("变老变年轻")
            viewModel.reportEvent(EventReportBean("page_click", "click", "变老变年轻", "立即制作"))
        }else if (TextUtils.equals(makeType, "biaoqing")) {
            CustomerReportUtils.report("表情编辑")
            viewModel.reportEvent(EventReportBean("page_click", "click", "表情编辑", "立即制作"))
        }else if (TextUtils.equals(makeType, "manhua")) {
            CustomerReportUtils.report("人像漫画风")
            viewModel.reportEvent(EventReportBean("page_click", "click", "人像漫画风", "立即制作"))
        }
        val isVip = UserMKHelper.getBoolean("APP_IS_VIP",false)
        // With isGuiyin true, a VIP user for whom HelperUtils.needLogin() is true is sent to
        // one-key login and no picker opens, while a non-VIP user goes straight on. With isGuiyin
        // false, the rule is reversed.
        if (isGuiyin) {
            if (isVip && HelperUtils.needLogin()) {
                UtilsApp.oneKeyLogin(this, object : UtilsApp.OneKeyCallback {
                    override fun onResult(jgCode: String) {
                        viewModel.jgLogin(jgCode)
                    }
                })
                return
            }
        } else {
            if (!isVip && HelperUtils.needLogin()) {
                UtilsApp.oneKeyLogin(this, object : UtilsApp.OneKeyCallback {
                    override fun onResult(jgCode: String) {
                        viewModel.jgLogin(jgCode)
                    }
                })
                return
            }
        }

        // When Constants.debugEnabled is true, the tip dialog leads only to the gallery; otherwise
        // the bottom sheet offers both gallery and camera.
        if (Constants.debugEnabled) {
            showUploadTip()
        } else {
            showSelectPicDialog()
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * Leaves at once when there is no result or it is already saved; otherwise asks first, so an
     * unsaved result is never dropped without a prompt.
     */
    private fun onExitClick(view: View) {
        if (!hasResult) {
            finish() // 没有结果直接退出
            return
        }

        if (saved) {
            finish() // 已保存则直接退出
        } else {
            UtilsApp.showSaveDialog(this, object : UtilsApp.Callback {
                override fun onConfirm() {
                    // performClick runs onSaveClick synchronously, so saved is already updated for
                    // the next check; if the save failed, the activity stays open.
                    mBinding.tvSave.performClick() // 保存并退出
                    if (saved) finish()
                }

                override fun onCancel() {
                    finish() // 不保存直接退出
                }
            })
        }
    }

    /**
     * An unmarked bitmap is saved only when debugEnabled is false, isGuiyin is true and the user
     * is a VIP; every other combination saves the output of ImageUtils.addWatermark.
     */
    private fun onSaveClick(view: View) {
        val isVip = UserMKHelper.getBoolean("APP_IS_VIP",false)
        val path = if (Constants.debugEnabled) {
            ImageUtils.saveBitmap(this, ImageUtils.addWatermark(bitmap!!))
        } else {
            if (isGuiyin) {
                if (isVip) {
                    ImageUtils.saveBitmap(this, bitmap!!)
                } else {
                    ImageUtils.saveBitmap(this, ImageUtils.addWatermark(bitmap!!))
                }
            } else {
                ImageUtils.saveBitmap(this, ImageUtils.addWatermark(bitmap!!))
            }
        }
        // A null or empty path counts as failure and leaves saved false, so a later exit still
        // prompts.
        if (!TextUtils.isEmpty(path)) {
            saved = true
            Toaster.show("保存成功")
        } else Toaster.show("保存失败")
    }

    private fun onShareClick(view: View) {
        WxLoginHelper.shareBitmap(bitmap!!)
    }

    /**
     * The chosen image comes back in onActivityResult under REQUEST_PICK, with its Uri in data.
     */
    private fun openGallery() {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_PICK)
    }

    private fun showCameraTip() {
        val dialog = CameraTipDialogFragment()
        // The system permission request is made only after the user confirms this tip.
        dialog.setOnConfirm{requestCameraPermission()}//请求相机权限
        dialog.show(supportFragmentManager, "CameraTipDialogFragment")
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA),
            REQUEST_CAMERA_PERMISSION
        )
    }

    override fun getViewModelClass(): Class<AiCreateViewModel> =
        AiCreateViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        // sex is read first because the card images chosen below depend on it.
        sex = UserMKHelper.getInt("APP_USER_SEX",0)
        savedInstanceState?.getString("tempCameraFile")?.let { tempCameraFile = File(it) }
        isGuiyin = UserMKHelper.getBoolean("APP_IS_GUIYIN",false)
        makeType = intent.getStringExtra("makeType")
        // All styling calls must come before create(), which builds the pager with them;
        // setLifecycleRegistry ties the banner to this activity's lifecycle.
        val mBanner: BannerViewPager<BannerBean> = mBinding.banner as BannerViewPager<BannerBean>
        mBanner.setAdapter(SimpleAdapter())
        mBanner.setPageStyle(8, 0.85f)
        //设置 item 与 item 的间距，单位 px
        mBanner.setPageMargin(BannerUtils.dp2px(12f))
        val itemSize = mBanner.dpToPx(48)
        mBanner.setRevealWidth(itemSize, itemSize)
        mBanner.setLifecycleRegistry( lifecycle )
        mBanner.create()
        val params =  mBinding.banner.layoutParams
        // For example, a 1080 px wide screen at density 3 gives 1080 − 300 = 780, so the banner
        // height is 1014 px.
        var mWidth = DeviceUtils.getScreenWidth(this).toFloat() - DeviceUtils.dp2px(this, 100f).toFloat()
        val layoutParams: ConstraintLayout.LayoutParams = params as ConstraintLayout.LayoutParams
        layoutParams.height = (mWidth *1.3f).toInt()
        banners = ArrayList()
        if (TextUtils.equals(makeType, "nianqing")) {
            mBinding.tvTitle.setText("时光穿梭")
            // Each mode adds four cards. For "nianqing" the two ages repeat, so the pages
            // alternate between 5 and 70.
            if(sex==1){
                banners?.add(BannerBean(R.mipmap.ic_banner_man_5, "5岁", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_man_70, "70岁", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_man_5, "5岁", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_man_70, "70岁", 0))
            }else  {
                banners?.add(BannerBean(R.mipmap.ic_banner_woman_5, "5岁", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_woman_70, "70岁", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_woman_5, "5岁", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_woman_70, "70岁", 0))
            }
            mBinding.tvCount.text = HelperUtils.getUseCount("变老变年轻").toString()
        }else if (TextUtils.equals(makeType, "biaoqing")) {
            mBinding.tvTitle.setText("表情变化")
            if(sex==1){
                banners?.add(BannerBean(R.mipmap.ic_banner_man_zzx, "张嘴笑", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_man_lihua, "梨涡笑", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_man_wy, "威严", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_man_wx, "微笑", 0))
            }else  {
                banners?.add(BannerBean(R.mipmap.ic_banner_woman_zzx, "张嘴笑", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_woman_lihua, "梨涡笑", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_woman_wy, "威严", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_woman_wx, "微笑", 0))
            }
            mBinding.tvCount.text = HelperUtils.getUseCount("表情编辑").toString()
        }else if (TextUtils.equals(makeType, "manhua")) {
            mBinding.tvTitle.setText("人像漫画风")
            if(sex==1){
                banners?.add(BannerBean(R.mipmap.ic_banner_manhua_man_gm, "国潮", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_manhua_man_rm, "日漫", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_manhua_man_fg, "复古", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_manhua_man_mm, "萌漫", 0))
            }else  {
                banners?.add(BannerBean(R.mipmap.ic_banner_mahua_woman_gm, "国潮", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_manhua_woman_rm, "日漫", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_manhua_woman_fg, "复古", 0))
                banners?.add(BannerBean(R.mipmap.ic_banner_manhua_woman_mm, "萌漫", 0))
            }
            mBinding.tvCount.text = HelperUtils.getUseCount("人像漫画风").toString()
        }

        // Called once the list is complete. If makeType matched no mode, the banner gets an empty
        // list.
        mBinding.banner.refreshData(banners)

        bindClickListeners()

        mBinding.tvDesc.typeface = Typeface.DEFAULT_BOLD
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Both observers are bound to this activity as LifecycleOwner, so results reach them only
        // while it is active.
        lifecycleScope.launch {
            viewModel.ageChangeResult.observe(this@TimeTravelActivity) {
                it?.let {
                    // The teardown runs on success and on failure alike, so the loading dialog and
                    // its timer never outlive the response.
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog?.dismiss()
                    }
                    if (timer != null) {
                        timer?.cancel()
                    }
                    if (timerTask != null) {
                        timerTask?.cancel()
                    }
                    if (it.isOk) {
                        // The download runs off the main thread, and bitmap is assigned
                        // before setImageBitmap below reads it.
                        lifecycleScope.launch {
                            val url = withContext(Dispatchers.IO) { ImageUtils.downloadImage(it.url) }
                            bitmap = url.let { it1 ->
                                ImageUtils.decodeBitmap(
                                    it1
                                )
                            }
                            hasResult = true
                            mBinding.ivResult.setImageBitmap(bitmap)
                            mBinding.layoutMake.visibility = View.GONE
                            mBinding.layoutResult.visibility =  View.VISIBLE
                        }
                    } else {
                        // Codes 101, 102 and 103 open UtilsApp.showErrorDialog with the second
                        // argument true only for 101. Any other code shows it.msg as a toast.
                        when (it.code) {
                            101 -> {
                                UtilsApp.showErrorDialog(this@TimeTravelActivity, true, it.msg, supportFragmentManager, 1)
                            }
                            102 -> {
                                UtilsApp.showErrorDialog(this@TimeTravelActivity, false, it.msg, supportFragmentManager, 1)
                            }
                            103 -> {
                                UtilsApp.showErrorDialog(this@TimeTravelActivity, false, it.msg, supportFragmentManager, 1)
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
            viewModel.imageBeautifyResult.observe(this@TimeTravelActivity) {
                it?.let {
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog?.dismiss()
                    }
                    if (timer != null) {
                        timer?.cancel()
                    }
                    if (timerTask != null) {
                        timerTask?.cancel()
                    }
                    // Shares the teardown and error handling of the age observer; its error
                    // dialogs pass 4 where that one passes 1.
                    if (it.isOk) {
                        // A result that starts with "http" is downloaded first; any other string
                        // goes straight to ImageUtils.decodeBitmap on the main thread.
                        if (it.image.startsWith("http")) {
                            // Same as in the age observer: the download runs off the main
                            // thread and bitmap must be set before it is shown.
                            lifecycleScope.launch {
                                val url = withContext(Dispatchers.IO) { ImageUtils.downloadImage(it.image) }
                                bitmap = url.let { it1 ->
                                    ImageUtils.decodeBitmap(
                                        it1
                                    )
                                }
                                hasResult = true
                                mBinding.ivResult.setImageBitmap(bitmap)
                                mBinding.layoutMake.visibility = View.GONE
                                mBinding.layoutResult.visibility = View.VISIBLE
                            }
                        } else {
                            bitmap = ImageUtils.decodeBitmap(it.image)
                            hasResult = true
                            mBinding.ivResult.setImageBitmap(bitmap)
                            mBinding.layoutMake.visibility = View.GONE
                            mBinding.layoutResult.visibility = View.VISIBLE
                        }
                    } else {
                        when (it.code) {
                            101 -> {
                                UtilsApp.showErrorDialog(this@TimeTravelActivity, true, it.msg, supportFragmentManager, 4)
                            }
                            102 -> {
                                UtilsApp.showErrorDialog(this@TimeTravelActivity, false, it.msg, supportFragmentManager, 4)
                            }
                            103 -> {
                                UtilsApp.showErrorDialog(this@TimeTravelActivity, false, it.msg, supportFragmentManager, 4)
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
     * 按当前选中的样式提交图片处理
     */
   private fun uploadImage(tempFile: File) {
        // The age is chosen by whether the label contains "5": "5岁" yields "5", while "70岁" has no
        // 5 and yields "70". For example, card positions 0 and 2 submit "5".
        if (TextUtils.equals(makeType, "nianqing")) {
            val pos = mBinding.banner.currentItem
            viewModel.changeAge(cacheDir, tempFile,if (!banners!![pos].bannerAge.contains("5")) "70" else "5")
        }else if (TextUtils.equals(makeType, "biaoqing")) {
            val pos = mBinding.banner.currentItem
            // Each expression label maps to a fixed key passed with "9"; the chain is tested in
            // order, and the first label found wins.
            var expressionType:String=""
            if(banners!![pos].bannerAge.contains("张嘴笑")){
                expressionType = "classic_white_teeth"
            }else if(banners!![pos].bannerAge.contains("梨涡笑")){
                expressionType = "liwo"
            }else if(banners!![pos].bannerAge.contains("威严")){
                expressionType = "cool"
            }else if(banners!![pos].bannerAge.contains("微笑")){
                expressionType = "tight_smile"
            }
            // If no label matches, expressionType stays empty and is still submitted.
            viewModel.imageHandleBeautify(cacheDir,tempFile,expressionType,"9")
        }else if (TextUtils.equals(makeType, "manhua")) {
            val pos = mBinding.banner.currentItem
            // Each comic label maps to a fixed key, and imageHandleBeautify is called with "1"
            // instead of the "9" used for expressions.
            var cartoonType:String=""
            if(banners!![pos].bannerAge.contains("日漫")){
                cartoonType = "jpcartoon"
            }else if(banners!![pos].bannerAge.contains("国潮")){
                cartoonType = "hkcartoon"
            }else if(banners!![pos].bannerAge.contains("复古")){
                cartoonType ="classic_cartoon"
            }else if(banners!![pos].bannerAge.contains("萌漫")){
                cartoonType ="tccartoon"
            }
            viewModel.imageHandleBeautify(cacheDir,tempFile,cartoonType,"1")
        }
    }


    /**
     * A gallery result needs non-null data. The camera writes to EXTRA_OUTPUT, so its result is
     * read from tempCameraFile instead. Cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            handlePickedImage(data.data)
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            handlePickedImage(Uri.fromFile(tempCameraFile))
        }
    }

    /**
     * On the result screen, back goes through the same save prompt as the back icon; before that,
     * it leaves normally.
     */
    override fun onBackPressed() {
        if (hasResult) {
            onExitClick(mBinding.ivResultBack) // 结果页用户点返回也走保存逻辑
        } else {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tempCameraFile?.let { outState.putString("tempCameraFile", it.absolutePath) }
    }

    /**
     * The pending upload is removed first, so uploadImage cannot start after teardown. The bitmap
     * is recycled only if that has not happened yet.
     */
    override fun onDestroy() {
        submitHandler.removeCallbacksAndMessages(null)
        timer?.cancel()
        timerTask?.cancel()
        loadingDialog?.dismiss()
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap?.recycle()
        }
        super.onDestroy()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Only the first entry is checked, because requestCameraPermission asks for CAMERA
            // alone.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Binds each card's image and label and sizes the image from the screen width. For example,
     * 1080 px at density 3 gives (1080 − 360) × 1.2 = 864 px high.
     */
    class SimpleAdapter :  BaseBannerAdapter<BannerBean>() {
        override fun getLayoutId(viewType: Int): Int = R.layout.item_custom_view
        override fun bindData(
            holder: BaseViewHolder<BannerBean>,
            data: BannerBean?,
            position: Int,
            pageSize: Int
        ) {
            val imageView: RoundedImageView = holder.findViewById(R.id.banner_image)
            val params =  imageView.layoutParams
            var mWidth = DeviceUtils.getScreenWidth( holder.itemView.context).toFloat() - DeviceUtils.dp2px( holder.itemView.context, 120f).toFloat()
            val layoutParams: RelativeLayout.LayoutParams = params as RelativeLayout.LayoutParams
            layoutParams.height = (mWidth *1.2f).toInt()


            var describe = holder.findViewById<TextView>(R.id.tv_describe)
            describe.text = data?.bannerAge.toString()
            imageView.setImageResource(data!!.bannerId)
        }
    }

    /**
     * Copies the source into a cache file, so uploadImage always gets a plain File whether the
     * source was a gallery Uri or the camera's file Uri.
     */
    private fun handlePickedImage(uri: Uri?) {
        try {
            // 创建临时文件并复制数据
            val contentResolver = contentResolver
            val inputStream = contentResolver.openInputStream(uri!!)
            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            // deleteOnExit removes the file only when the process's JVM exits normally, not when
            // this activity finishes.
            tempFile.deleteOnExit()
    
            // 将原始数据写入临时文件
            val outputStream = FileOutputStream(tempFile)
            val buffer = ByteArray(1024)
            var len: Int
            try {
                // read returns −1 at end of stream, which ends the loop; the finally block closes
                // both streams even if a write throws.
                while (inputStream!!.read(buffer).also { len = it } > 0) {
                    outputStream.write(buffer, 0, len)
                }
            } finally {
                outputStream.close()
                inputStream?.close()
            }
    
            // 显示加载指示器并延时处理图片
            showLoadingDialog()
            submitHandler.postDelayed({ uploadImage(tempFile) }, 3000)
    
            // The sheet is closed only after the copy succeeds, so on a read failure it stays open
            // for another try.
            if (bottomDialog != null && bottomDialog!!.isShowing) {
                bottomDialog?.dismiss()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toaster.show("图片读取失败")
        }
    }
    
    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // resolveActivity returning null means no installed app handles the capture intent, so
        // only a toast is shown.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            try {
                tempCameraFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }

            if (tempCameraFile != null) {
                // The authority must match a FileProvider declared under "<package>.fileprovider".
                // It gives the camera app a content Uri it can write to, instead of a raw file
                // path.
                photoUri = FileProvider.getUriForFile(
                    this,
                    "${packageName}.fileprovider",
                    tempCameraFile!!
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(takePictureIntent, REQUEST_CAMERA)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }


    private fun showSelectPicDialog() {
        // A new sheet is built on each call, and the field is replaced, so handlePickedImage
        // dismisses the latest one.
        bottomDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomView = LayoutInflater.from(this).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomDialog!!.setContentView(bottomView!!)

        bottomView!!.findViewById<View>(R.id.ivClose).setOnClickListener { bottomDialog?.dismiss() }
        bottomView!!.findViewById<View>(R.id.ivPicSel).setOnClickListener { openGallery() }
        bottomView!!.findViewById<View>(R.id.ivCamera).setOnClickListener { checkCameraPermission() }

        bottomDialog?.show()
    }


    private fun showUploadTip() {
        // Confirming this tip opens only the gallery; the camera path is not offered here.
        val dialog = UploadSucaiTipDialogFragment()
        dialog.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() = openGallery()
        })
        dialog.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }

    private fun checkCameraPermission() {
        // Without the grant, the tip dialog appears first and its confirm starts the system
        // request; with it, the camera opens at once.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraTip()
        } else openCamera()
    }

    private fun showLoadingDialog() {
        // The layout is set on the window after show(), so it replaces the content the dialog
        // installs when first shown. setCancelable(false) keeps the user from dismissing it before
        // a result arrives.
        loadingDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = loadingDialog?.window
        loadingDialog?.show()
        window!!.setContentView(R.layout.dialog_create_loading)
        loadingDialog?.setCancelable(false)
        val tvJindu = window.findViewById<TextView>(R.id.tvJindu)
        startTimeTask(tvJindu)
    }

    private fun startTimeTask(tvLoading: TextView) {
        // The counter is captured by the task and changed only on the Timer's thread; each value
        // is posted to the UI thread for display.
        var progres = 0
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // The first run is immediate and shows 5%. The twentieth run, about 19 seconds in,
                // reaches 100 and cancels the timer, so the text stays at 100% until an observer
                // closes the dialog.
                progres += 5
                if (progres >= 100) {
                    progres = 100
                    timer?.cancel()
                    timerTask?.cancel()
                }
                runOnUiThread { updateProgressText(tvLoading, progres) }
            }
        }
        // Zero delay and a 1000 ms period give one step per second.
        timer?.schedule(timerTask, 0, 1000)
    }

    @SuppressLint("SetTextI18n")
    private fun updateProgressText(tvLoading: TextView, progres: Int) {
        tvLoading.text = "正在为您施展 AI 魔法，进度 $progres%"
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // createTempFile adds its own unique part after the timestamp prefix, so two photos taken
        // in the same second still get distinct files in the app's external pictures folder.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        return File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )
    }
}
