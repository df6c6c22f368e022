/*
 * Runs the outfit-change screen: the user picks a full-body photo from the gallery or camera,
 * picks a garment on one of two pages, and sends both to the view model's outfitChange. The pages
 * are two SubClothFragment instances. They are built only after the view model's outfitMaterial
 * emits, so their lists and tabIndex decide which garment is sent. copyUriToTempFile is the single
 * funnel for picked or captured images; it fills selectedImageFile, or maskFile in add mode.
 * outfitChangeResult closes the simulated progress dialog and either shows the result panel or
 * routes the error code. hasResult and saveClicked then decide whether leaving first asks to save.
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
import android.widget.ImageView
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
import com.belrarex.xfzmsz.bean.ClothBean
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.databinding.ActivityChangeClothBinding
import com.belrarex.xfzmsz.dialog.CameraTipDialogFragment
import com.belrarex.xfzmsz.dialog.UploadSucaiTipDialogFragment
import com.belrarex.xfzmsz.fragment.SubClothFragment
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
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChangeClothActivity : BaseMvvmActivity<ActivityChangeClothBinding, AiCreateViewModel>() {
    /**
     * Created empty in initView and filled by the material observer with exactly two pages, index
     * 0 from the female list and index 1 from the male list. Until then it is empty, which is why
     * the tab and generate handlers check its size before indexing.
     */
    private var fragments: ArrayList<SubClothFragment>? = null
    /**
     * Mirrors the ViewPager2 page and is written only in onPageSelected. It picks the fragment
     * whose selection startGenerating sends and whose garment url goes to the membership page.
     */
    private var tabIndex: Int = 0
    /**
     * Content uri produced by FileProvider for tempCameraFile and handed to the camera app as its
     * output target.
     */
    private var photoUri: Uri? = null
    private var currentPhotoPath: String? = null
    /**
     * Null until a successful result has been downloaded and decoded; save and share read it, and
     * onDestroy recycles it.
     */
    private var resultBitmap: Bitmap? = null
    /**
     * Cache copy of the person photo made by copyUriToTempFile; generate refuses to start while it
     * is null.
     */
    private var selectedImageFile: File? = null
    /**
     * Read once in initView; it inverts which users must log in before generating and lets VIP
     * users save without a watermark.
     */
    private var guiyinMode: Boolean = false
    /**
     * Together with saveClicked, decides whether back or the result back button asks to save
     * before finishing.
     */
    private var hasResult: Boolean = false
    private var saveClicked: Boolean = false
    /**
     * Copy made while the picker was opened in add mode; sent to outfitChange with every request
     * and may be null.
     */
    private var maskFile: File? = null
    private var sourceUri: Uri? = null
    private var loadingDialog: AlertDialog? = null
    private var progressTimer: Timer? = null
    private var progressTask: TimerTask? = null
    var bottomView: View? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Set by showSelectPicDialog and read later by copyUriToTempFile to route the copied image to
     * maskFile or selectedImageFile.
     */
    private var isAddMode: Boolean = false
    /**
     * The camera writes its picture here. The path is kept in onSaveInstanceState and restored in
     * initView, so the capture result still finds the file if the activity is recreated meanwhile.
     */
    private var tempCameraFile: File? = null

    /**
     * Request codes that onActivityResult and onRequestPermissionsResult use to tell the gallery,
     * camera and permission replies apart.
     */
    private val pickImageRequestCode = 1001
    private val cameraPermissionRequestCode = 100
    private val captureRequestCode = 101
    /**
     * Empty until a successful result; the result and original tabs reload the images from it.
     */
    private var resultUrl: String = ""
    
    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    /**
     * Registers two LiveData observers bound to this activity's lifecycle: one builds the garment
     * pages, the other handles each generation result.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.outfitMaterial.observe(this@ChangeClothActivity) { clothBeans ->
                if (clothBeans != null) {
                    val femaleClothes = ArrayList<ClothBean>()
                    // Each list starts with one entry whose url is empty and whose third argument
                    // is true, followed by one entry per returned url with false. For example,
                    // three female urls give a four-entry list.
                    femaleClothes.add(ClothBean("", false,true))
                    for (s in clothBeans.female) {
                        femaleClothes.add(ClothBean(s, false,false))
                    }
                    val maleClothes = ArrayList<ClothBean>()
                    maleClothes.add(ClothBean("", false,true))
                    for (s in clothBeans.male) {
                         maleClothes.add(ClothBean(s, false,false))
                    }
                    // Page order matters: position 0 must hold the female list and position 1 the
                    // male list, because tabIndex and the two tab buttons index fragments by those
                    // numbers.
                    fragments?.add(SubClothFragment(0, femaleClothes))
                    fragments?.add(SubClothFragment(1, maleClothes))
                    // The adapter returns the stored instances instead of new ones, so the
                    // activity can read each page's current selection straight from the fragments
                    // list.
                    mBinding.viewPager.setAdapter(object :
                        FragmentStateAdapter(this@ChangeClothActivity) {
                        override fun createFragment(position: Int): Fragment {
                            return fragments!![position]
                        }

                        override fun getItemCount(): Int {
                            return fragments!!.size
                        }
                    })
                    // A limit of 2 keeps both pages created, so the other tab's selection is still
                    // there when the user switches back.
                    mBinding.viewPager.setOffscreenPageLimit(2)
                    //禁止用户滑动
                    mBinding.viewPager.setUserInputEnabled(false)
                }
            }
        }

        lifecycleScope.launch {
            viewModel.outfitChangeResult.observe(this@ChangeClothActivity) { outfitChangeResult ->
                if (outfitChangeResult != null) {
                    // The dialog and the progress timer are stopped before the result is checked,
                    // so neither success nor failure leaves the simulated progress running.
                    if (loadingDialog != null && loadingDialog!!.isShowing()) {
                        loadingDialog?.dismiss()
                    }
                    if (progressTimer != null) {
                        progressTimer?.cancel()
                    }
                    if (progressTask != null) {
                        progressTask?.cancel()
                    }
                    if (outfitChangeResult.isOk) {
                        hasResult = true
                        // The image is downloaded and decoded off the UI thread, and the result
                        // panel with save and share is shown only after resultBitmap is set.
                        lifecycleScope.launch {
                            resultBitmap = withContext(Dispatchers.IO) {
                                ImageUtils.decodeBitmap(
                                    ImageUtils.downloadImage(
                                        outfitChangeResult.url
                                    )
                                )
                            }
                            resultUrl = outfitChangeResult.url
                            Glide.with(this@ChangeClothActivity).load(outfitChangeResult.url)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(
                                    mBinding.ivResult
                                )
                            mBinding.llCreate.setVisibility(View.GONE)
                            mBinding.llResult.setVisibility(View.VISIBLE)
                        }
                    } else {
                        // Failure codes decide the follow-up: 101 opens a membership page, 102 and
                        // 103 show the server message in a tip dialog, and any other code shows it
                        // as a toast.
                        when (outfitChangeResult.code) {
                            101 -> {
                                //跳转会员页面
                                val bundle = Bundle()
                                bundle.putString("vipBgType", "img")
                                // The background image for the membership page is the garment
                                // chosen on the current tab; page 0 exposes selectedBasicCloth and
                                // page 1 selectedHotCloth.
                                if (tabIndex == 0) {
                                    bundle.putString(
                                        "vipBgUrl",
                                        fragments!![0].selectedBasicCloth?.url
                                    )
                                } else if (tabIndex == 1) {
                                    bundle.putString(
                                        "vipBgUrl",
                                        fragments!![1].selectedHotCloth?.url
                                    )
                                }
                                bundle.putString(
                                    Constants.enterVipPayFromLogKey,
                                    "into_pay_page_func"
                                )
                                // A stored user flag of 0 sends the user to VipGuideActivity; any
                                // other value sends them to VipOpenActivity, with the same bundle
                                // either way.
                                if (UserMKHelper.getInt("APP_USER_FLAG") == 0) {
                                    navigateTo(VipGuideActivity::class.java, bundle)
                                } else {
                                    navigateTo(VipOpenActivity::class.java, bundle)
                                }
                            }

                            102 -> {
                                UtilsApp.showTipDialog(
                                    this@ChangeClothActivity,
                                    false,
                                    outfitChangeResult.msg,
                                    supportFragmentManager,
                                    0
                                )
                            }

                            103 -> {
                                UtilsApp.showTipDialog(
                                    this@ChangeClothActivity,
                                    false,
                                    outfitChangeResult.msg,
                                    supportFragmentManager,
                                    0
                                )
                            }

                            else -> {
                                Toaster.show(outfitChangeResult.msg)
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Order matters here. fragments must exist before loadOutfitMaterial can trigger the observer
     * that appends to it, and tempCameraFile is restored before any capture result can arrive.
     */
    override fun initView(savedInstanceState: Bundle?) {
        guiyinMode =
            UserMKHelper.getBoolean(
                "APP_IS_GUIYIN",
                false
            )
        fragments = ArrayList<SubClothFragment>()
        savedInstanceState?.getString("tempCameraFile")?.let { tempCameraFile = File(it) }

        bindClickListeners()
        //获取上次选择的照片
        val selectImagePath =
            AppMkHelper.getString(
                "SELECT_IMAGE_PATH"
            )
        // The last photo path is copied again into a new cache file. isAddMode is still false
        // here, so the copy becomes selectedImageFile. If the stored file no longer exists,
        // opening it throws a FileNotFoundException, which is an IOException and is caught inside
        // the copy.
        if (!TextUtils.isEmpty(selectImagePath)) {
            val file = File(selectImagePath)
            sourceUri = Uri.fromFile(file)
            copyUriToTempFile(sourceUri)
        }
        mBinding.tvTitle.setText("${HelperUtils.getPageTitle("一键换装")}")
        // Starts the material request whose emission builds the two garment pages.
        viewModel.loadOutfitMaterial()
        mBinding.tvLabel.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /*
     * 绑定点击事件
     */
    fun bindClickListeners() {
        //关闭
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        //退出，有未保存的结果时先提醒保存
        mBinding.ivResultBack.setOnClickListener {
            // Same exit rule as onBackPressed. With an unsaved result the user can save or leave.
            // Confirming runs the save handler and does not finish, so the user stays on the
            // screen after saving.
            if (hasResult) {
                if (saveClicked) {
                    finish()
                } else {
                    UtilsApp.showSaveTipDialog(
                        this, object : UtilsApp.Callback {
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
        //保存
        mBinding.tvSave.setOnClickListener {
            // Set only after a successful save, so a failed save keeps the exit prompt.
            val isVip: Boolean =
                UserMKHelper.getBoolean(
                    "APP_IS_VIP",
                    false
                )
            // Only one combination saves the bitmap without a watermark: guiyin mode with a VIP
            // user, and only when debugEnabled is false. Debug builds, non-VIP users in guiyin
            // mode and every user outside guiyin mode all get addWatermark first.
            var path: String? = null
            run {
                if (Constants.debugEnabled) {
                    path = ImageUtils.saveBitmap(this, ImageUtils.addWatermark(resultBitmap!!))
                } else if (guiyinMode) {
                    path = if (isVip) {
                        ImageUtils.saveBitmap(this, resultBitmap!!)
                    } else {
                        ImageUtils.saveBitmap(this, ImageUtils.addWatermark(resultBitmap!!))
                    }
                } else {
                    path = ImageUtils.saveBitmap(this, ImageUtils.addWatermark(resultBitmap!!))
                }
            }
            // A null or empty path from saveBitmap counts as a failure, and saveClicked stays
            // false.
            if (!TextUtils.isEmpty(path)) {
                saveClicked = true
                Toaster.show("保存成功")
            } else {
                Toaster.show("保存失败")
            }
        }
        //分享
        mBinding.tvShare.setOnClickListener {
            // Shares the decoded result bitmap, not the remote url.
            WxLoginHelper.shareImage(resultBitmap!!)
        }
        //选择照片
        mBinding.ivSelectPhoto.setOnClickListener {
            showSelectPicDialog(false)
        }
        //点击生成
        mBinding.tvGenerate.setOnClickListener {
            CustomerReportUtils.report("证件照")
            //证件照
            val hashMap = EventReportBean(
                "page_click",
                "click",
                "证件照",
                "立即制作",
            )
            viewModel.reportEvent(hashMap)
            val isVip: Boolean =
                UserMKHelper.getBoolean(
                    "APP_IS_VIP",
                    false
                )
            // The login rule flips with guiyinMode. In that mode VIP users who need login are sent
            // to one-key login; otherwise non-VIP users are. The tap ends once login starts, so
            // the user must tap generate again afterwards.
            if (guiyinMode) {
                if (isVip && HelperUtils.needLogin()) {
                    UtilsApp.oneKeyLogin(
                        this@ChangeClothActivity,
                        object : UtilsApp.OneKeyCallback {
                            override fun onResult(jgCode: String) {
                                viewModel.jgLogin(jgCode)
                            }
                        })
                    return@setOnClickListener
                }
            } else {
                if (!isVip && HelperUtils.needLogin()) {
                    UtilsApp.oneKeyLogin(
                        this@ChangeClothActivity,
                        object : UtilsApp.OneKeyCallback {
                            override fun onResult(jgCode: String) {
                                viewModel.jgLogin(jgCode)
                            }
                        })
                    return@setOnClickListener
                }
            }
            //未选择人像时提醒上传
            if (selectedImageFile == null) {
                if (Constants.debugEnabled) {
                    //显示上传素材提醒
                    showUploadTip()
                } else {
                    //显示上传的弹窗
                    showSelectPicDialog(false)
                }
                return@setOnClickListener
            }
            // Stops generation until the garment pages have been built from the material response.
            if (fragments.isNullOrEmpty()) return@setOnClickListener

            startGenerating()
        }
        //第一个选项卡
        mBinding.tvFemale.setOnClickListener {
            mBinding.viewPager.setCurrentItem(0)
            // Before the material arrives the list is empty, so the page switches but no garment
            // image is loaded.
            if (fragments!!.isEmpty()) return@setOnClickListener
            //加载服装图
            val cb = fragments!![0].selectedBasicCloth!!
            loadFemaleCloth(cb)
        }
        //第二个选项卡
        mBinding.tvMale.setOnClickListener {
            mBinding.viewPager.setCurrentItem(1)
            // The male page sits at index 1, so two pages must exist before it can be read.
            if (fragments!!.size < 2) return@setOnClickListener
            //加载服装图
            val cb = fragments!![1].selectedHotCloth!!
            loadMaleCloth(cb)
        }
        mBinding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Swiping is disabled, so this fires only for setCurrentItem calls from the tab
            // buttons. It keeps tabIndex and the highlighted tab in step with the visible page.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabIndex = position
                if (position == 0) {
                    mBinding.tvFemale.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
                    mBinding.tvFemale.setTextColor(resources.getColor(R.color.white))
                    mBinding.tvMale.setBackgroundResource(0)
                    mBinding.tvMale.setTextColor(resources.getColor(R.color.color_2B2A33))
                } else {
                    mBinding.tvFemale.setBackgroundResource(0)
                    mBinding.tvFemale.setTextColor(resources.getColor(R.color.color_2B2A33))
                    mBinding.tvMale.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
                    mBinding.tvMale.setTextColor(resources.getColor(R.color.white))
                }
            }
        })
        //展示结果图，隐藏原图
        mBinding.tvResult.setOnClickListener {
            // The result tab shows the single full result image and hides the side-by-side
            // comparison.
            mBinding.ivResult.setVisibility(View.VISIBLE)
            mBinding.llCompare.setVisibility(View.GONE)
            mBinding.tvResult.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
            mBinding.tvResult.setTextColor(resources.getColor(R.color.white))
            mBinding.tvOriginal.setBackgroundResource(0)
            mBinding.tvOriginal.setTextColor(resources.getColor(R.color.color_2B2A33))
            Glide.with(this).load(resultUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mBinding.ivResult)
        }
        //展示原图，隐藏结果图
        mBinding.tvOriginal.setOnClickListener {
            // The original tab shows the comparison row instead: the local photo copy next to the
            // result url.
            mBinding.ivResult.setVisibility(View.GONE)
            mBinding.llCompare.setVisibility(View.VISIBLE)
            mBinding.tvResult.setBackgroundResource(0)
            mBinding.tvResult.setTextColor(resources.getColor(R.color.color_2B2A33))
            mBinding.tvOriginal.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
            mBinding.tvOriginal.setTextColor(resources.getColor(R.color.white))
            //加载原图和结果图
            Glide.with(this).load(selectedImageFile)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mBinding.ivCompareOriginal)
            Glide.with(this).load(resultUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mBinding.ivCompareResult)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed replies are ignored. Both accepted paths end in copyUriToTempFile,
        // so the add-mode routing applies to gallery and camera photos alike.
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK && data != null) {
            sourceUri = data.data
            copyUriToTempFile(sourceUri)
        } else if (requestCode == captureRequestCode && resultCode == RESULT_OK) {
            // With EXTRA_OUTPUT the picture is written to tempCameraFile, so the uri is built from
            // that file rather than taken from data.
            sourceUri = Uri.fromFile(tempCameraFile)
            copyUriToTempFile(sourceUri)
        }
    }

    override fun onBackPressed() {
        // Applies the same save prompt as the result back button. Without a result it falls back
        // to the default back behaviour instead of calling finish.
        if (hasResult) {
            if (saveClicked) {
                finish()
            } else {
                UtilsApp.showSaveTipDialog(
                    this,
                    object : UtilsApp.Callback {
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
        // Only the path is stored; initView rebuilds the File from it.
        tempCameraFile?.let { outState.putString("tempCameraFile", it.absolutePath) }
    }

    override fun onDestroy() {
        // Stops the progress ticks so they do not keep posting text updates after the screen is
        // gone, then frees the result bitmap once.
        progressTimer?.cancel()
        progressTask?.cancel()
        if (resultBitmap != null && !resultBitmap!!.isRecycled) {
            resultBitmap?.recycle()
        }
        super.onDestroy()
    }

    /*
     * 加载选中的女装图
     */
    fun loadFemaleCloth(cb: ClothBean) {
        Glide.with(this).load(cb.url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.ivCloth)
    }

    /*
     * 加载选中的男装图
     */
    fun loadMaleCloth(cb: ClothBean) {
        Glide.with(this).load(cb.url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.ivCloth)
    }

    /**
     * Copies the image behind the uri into a new file in cacheDir. The file is sent for upload,
     * while the preview and applyPickedPhoto get the uri itself. Only IOException is caught; when
     * it occurs, neither target file changes and the picker stays open.
     */
    fun copyUriToTempFile(uri: Uri?) {
        try {
            val contentResolver = contentResolver
            val inputStream = contentResolver.openInputStream(uri!!)
            val tempFile = File.createTempFile(
                "image_",
                "_temp", cacheDir
            )

            // 在应用退出时删除临时文件
            tempFile.deleteOnExit()

            inputStream!!.use {
                FileOutputStream(tempFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((inputStream.read(buffer).also { bytesRead = it }) > 0) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                }
            }
            // In add mode the copy becomes maskFile and the current page is given the uri.
            // Otherwise it becomes the person photo, is previewed, and its path is stored so
            // initView can restore it next time.
            if (isAddMode) {
                maskFile = tempFile
                fragments!![tabIndex].applyPickedPhoto(uri)
            } else {
                selectedImageFile = tempFile
                //显示所选图片
                Glide.with(this).load(uri).into(mBinding.ivSelectPhoto)
                AppMkHelper.putString(
                    "SELECT_IMAGE_PATH",
                    tempFile.absolutePath
                )
            }
            // Closes the picker only after a successful copy.
            if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                bottomSheetDialog?.dismiss()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    //创建新的图片文件
    @Throws(IOException::class)
    fun createImageFile(): File {
        // 创建一个唯一的文件名
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // The timestamp prefix plus the random part that createTempFile adds keep two captures
        // within the same second from sharing a name.
        val imageFileName = "JPEG_" + timeStamp + "_"
        // The file lives in the app's own external pictures folder, which the FileProvider uri in
        // openCamera exposes to the camera app.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* 文件名前缀 */
            ".jpg",  /* 文件扩展名 */
            storageDir /* 目录 */
        )

        // currentPhotoPath is written here but openCamera works from tempCameraFile.
        currentPhotoPath = image.absolutePath
        return image
    }

    /**
     * Shows the loading dialog and, after a fixed 3000 ms delay on the main thread, sends the
     * request for the current tab. If the selected entry reports isAdd, an empty garment url and
     * true are sent; otherwise its url and false. The person photo and maskFile go with every
     * request.
     */
    fun startGenerating() {
        showLoadingDialog()
        Handler().postDelayed(Runnable {
            //调用换装接口
            if (tabIndex == 0) {
                if (fragments!![0].selectedBasicCloth!!.isAdd) {
                    viewModel.outfitChange(
                        cacheDir,
                        selectedImageFile!!,
                        maskFile,
                        "",
                        true
                    )
                } else {
                    viewModel.outfitChange(
                        cacheDir,
                        selectedImageFile!!,
                        maskFile,
                        fragments!![0].selectedBasicCloth!!.url,
                        false
                    )
                }
            } else {
                if (fragments!![1].selectedHotCloth!!.isAdd) {
                    viewModel.outfitChange(
                        cacheDir,
                        selectedImageFile!!,
                        maskFile,
                        "",
                        true
                    )
                } else {
                    viewModel.outfitChange(
                        cacheDir,
                        selectedImageFile!!,
                        maskFile,
                        fragments!![1].selectedHotCloth!!.url,
                        false
                    )
                }
            }
        }, 3000)
    }

    /*
     * 展示loading
     *
     */
    fun showLoadingDialog() {
        // Each call builds a new dialog and replaces the stored reference.
        loadingDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = loadingDialog?.window
        loadingDialog?.show()
        // The window's content is replaced after show, and the progress text is then looked up in
        // that layout.
        window!!.setContentView(R.layout.dialog_create_loading)
        loadingDialog?.setCancelable(false)
        val tvLoading = window.findViewById<TextView>(R.id.tvJindu)
        //进度定时器
        startProgressTimer(tvLoading)
    }

    /**
     * Records whether this picker run is for an add-mode image, which decides where the copied
     * file goes. Each call builds a fresh bottom sheet and replaces bottomSheetDialog.
     */
    fun showSelectPicDialog(isAdd: Boolean) {
        isAddMode = isAdd
        bottomSheetDialog = BottomSheetDialog(
            this,
            R.style.BottomSheetDialog
        )
        bottomView =
            LayoutInflater.from(this).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(bottomView!!)
        //内容
        val tvContent = bottomView?.findViewById<TextView>(R.id.tvContent)
        if (isAdd) {
            tvContent?.setText("请上传全身照片，否则将会出现制作失败等情况，请勿上传未经授权的照片。")
        } else {
            tvContent?.setText("请上传你的全身照片，否则将会出现制作失败等情况，请勿上传未经授权的照片。")
        }
        val ivCenter = bottomView?.findViewById<ImageView>(R.id.ivCenter)
        ivCenter?.setImageResource(R.mipmap.ic_pic_dialog_center_cloth)

        //关闭
        bottomView!!.findViewById<View>(R.id.ivClose).setOnClickListener {
            bottomSheetDialog?.dismiss()
        }
        //拾取相册
        bottomView!!.findViewById<View>(R.id.ivPicSel).setOnClickListener { openAlbum() }
        //拍照
        bottomView!!.findViewById<View>(R.id.ivCamera).setOnClickListener { checkCameraPermissionAndOpen() }
        //显示弹窗
        bottomSheetDialog?.show()
    }

    /*
     * 展示上传素材提醒，确认后打开选图弹窗
     */
    fun showUploadTip() {
        // The picker opens only if the user confirms the reminder; dismissing it does nothing
        // more.
        val tipFragment = UploadSucaiTipDialogFragment()
        tipFragment.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                showSelectPicDialog(false)
            }
        })
        tipFragment.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }

    /*
     * 展示相机的提醒权限
     */
    fun showCameraTip() {
        // The system permission request starts only after the user confirms the explanation. Its
        // answer returns to onRequestPermissionsResult under cameraPermissionRequestCode.
        val tipFragment = CameraTipDialogFragment()
        tipFragment.setCallback {
            //申请相机权限
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(Manifest.permission.CAMERA),
                cameraPermissionRequestCode
            )
        }
        tipFragment.show(
            supportFragmentManager,
            "CameraTipDialogFragment"
        )
    }

    /**
     * Without the permission the explanation comes first; the camera opens later from the
     * permission result.
     */
    fun checkCameraPermissionAndOpen() {
        //检测相机权限，拍照逻辑
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //未授权时先展示相机权限说明
            showCameraTip()
        } else {
            openCamera()
        }
    }

    fun openCamera() {
        val takePictureIntent =
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Stops early with a toast when no activity can handle the capture intent.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // 创建用于保存照片的文件
            try {
                tempCameraFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            if (tempCameraFile != null) {
                // 使用 FileProvider 获取照片的 Uri
                photoUri = FileProvider.getUriForFile(
                    this,
                    packageName + ".fileprovider", tempCameraFile!!
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                // The result returns to onActivityResult under captureRequestCode.
                startActivityForResult(takePictureIntent, captureRequestCode)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    fun openAlbum() {
        // The result returns to onActivityResult under pickImageRequestCode and carries the chosen
        // uri in data.
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        intent.setType("image/*")
        startActivityForResult(intent, pickImageRequestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == cameraPermissionRequestCode) {
            // An empty grantResults array is treated as a refusal.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被授予
                openCamera()
            } else {
                // 权限被拒绝
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shows simulated progress that is not tied to the request. The first tick runs at once and
     * shows 5%, then 5 points are added every 1500 ms, so 100% appears on the twentieth tick,
     * about 28.5 seconds in. A result that arrives earlier cancels the timer from the result
     * observer.
     */
    fun startProgressTimer(tvLoading: TextView) {
        //开启模拟进度
        var progress = 0
        progressTimer = Timer()
        val task = object : TimerTask() {
            // Runs on the Timer's own thread, so the text update is posted to the UI thread.
            override fun run() {
                // 更新进度
                progress += 5

                // 判断进度是否达到最大值
                if (progress >= 100) {
                    progress = 100
                    // The timer stops itself at 100, but the 100% text is still posted by the call
                    // below.
                    progressTimer?.cancel()
                    progressTask?.cancel()
                }

                // 在主线程中更新界面
                this@ChangeClothActivity.runOnUiThread(Runnable {
                    tvLoading.text =
                        "正在为您施展 AI 魔法，进度 " + progress + "%"
                })
            }
        }
        progressTask = task

        // 定时器执行任务，每隔 1500 毫秒更新一次进度
        progressTimer?.schedule(
            task, 0, 1500
        )
    }
}
