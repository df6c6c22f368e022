/*
 * Lets the user pick a hairstyle and hair color on a female or male tab, preview the pick, then
 * upload a gallery or camera photo and show the generated result with save, share and compare
 * views. initView asks the view model for the edit data, and the hairEdit observer passes it to
 * bindHairEdit, which builds the two tab fragments and the first preview. Picks come back through
 * the public apply methods, which update per-tab state, previewUrl and the create button. Creating
 * copies the photo to cache, shows a loading dialog with a progress timer and submits after a
 * delay; handleMakeResult then shows the result or routes the error code. currentTab decides which
 * selection pair every method reads, and hasResult with saveClicked decide whether leaving asks to
 * save first.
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
import android.view.Window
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
import com.torlavik.common.utlis.UserMKHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.bean.HairBean
import com.belrarex.xfzmsz.bean.HairColorBean
import com.belrarex.xfzmsz.bean.HairEditBean
import com.belrarex.xfzmsz.bean.HairMakeResultBean
import com.belrarex.xfzmsz.databinding.ActivityHairEditBinding
import com.belrarex.xfzmsz.dialog.CameraTipDialogFragment
import com.belrarex.xfzmsz.dialog.UploadSucaiTipDialogFragment
import com.belrarex.xfzmsz.fragment.SubHairEditFragment
import com.belrarex.xfzmsz.model.AiCreateViewModel
import com.belrarex.xfzmsz.utlis.HelperUtils
import com.belrarex.xfzmsz.utlis.ImageUtils
import com.belrarex.xfzmsz.utlis.UtilsApp
import com.belrarex.xfzmsz.utlis.WxLoginHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * The layout holds an edit layout and a result layout; only handleMakeResult switches from the
 * first to the second.
 */
class HairEditActivity : BaseMvvmActivity<ActivityHairEditBinding, AiCreateViewModel>() {

    /**
     * Filled once in bindHairEdit with the female fragment at index 0 and the male fragment at
     * index 1, and returned directly by the pager adapter.
     */
    private var fragments: ArrayList<SubHairEditFragment>? = null
    /**
     * 0 means the female tab and 1 the male tab; each apply method ignores calls for the other
     * tab, and submitImage reads it to choose which selections to send.
     */
    private var currentTab = 0
    private var bitmap: Bitmap? = null
    private var isGuiyin = false
    /**
     * Set when a result arrives, so that back and confirm ask to save only after an image has been
     * generated.
     */
    private var hasResult = false
    private var saveClicked = false
    private var cameraUri: Uri? = null
    /**
     * Read from user storage; 1 opens the male tab first, any other value keeps the female tab.
     */
    private var userSex = 0
    /**
     * Holds the loaded edit data after the extra entries are inserted; its base URLs prefix every
     * preview URL.
     */
    private var editBean: HairEditBean? = null
    private var femaleColor: HairColorBean? = null
    private var maleColor: HairColorBean? = null
    private var femaleHair: HairBean? = null
    private var maleHair: HairBean? = null
    /**
     * The three request codes tie each startActivityForResult or permission request to its branch
     * in onActivityResult or onRequestPermissionsResult.
     */
    private val requestCodePick = 1001
    private val requestCodeCameraPermission = 100
    private val requestCodeCapture = 101
    /**
     * The chosen photo; a content Uri from the gallery or a file Uri from the camera, later shown
     * as the original in the compare view.
     */
    private var pickedUri: Uri? = null
    var bottomView: View? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * The file the camera app writes into; it is kept in the saved state because the capture
     * result carries no image data.
     */
    private var cameraFile: File? = null

    // 加载等待框
    private var loadingDialog: AlertDialog? = null

    // 进度条定时器
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null


    /**
     * The generated image's URL, reloaded by both result tabs.
     */
    private var imageUrl = ""
    /**
     * The last preview URL, passed as the VIP page background when making fails with code 101.
     */
    private var previewUrl = ""

    /**
     * Reads sex and the isGuiyin flag before anything else, because the tab choice in bindHairEdit
     * and the save and login rules use them.
     */
    override fun initView(savedInstanceState: Bundle?) {
        userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        isGuiyin = UserMKHelper.getBoolean("APP_IS_GUIYIN", false)
        fragments = ArrayList()
        // Restores the camera file path after the activity is recreated, so a capture that
        // finishes afterwards can still be read.
        savedInstanceState?.getString("cameraFile")?.let { cameraFile = File(it) }
        bindClickListeners()
        // Shows the style cost plus the color cost until bindHairEdit selects the first items and
        // refreshSaveButtonState recomputes it.
        mBinding.costText.setText(
            (HelperUtils.getCost("发型编辑-发型") + HelperUtils.getCost("发型编辑-发色")).toString(),
        )

        // The data arrives later through the hairEdit observer set up in observeViewModel.
        viewModel.loadHairEditData()

        mBinding.createText.setTypeface(Typeface.DEFAULT_BOLD)
    }

    private fun bindClickListeners() {
        mBinding.backButton.setOnClickListener { onBackButtonClick(it) }
        mBinding.finishButton.setOnClickListener { onConfirmClick(it) }
        mBinding.saveButton.setOnClickListener { onSaveClick(it) }
        mBinding.shareButton.setOnClickListener { onShareClick(it) }
        mBinding.createButton.setOnClickListener { onCreateClick(it) }
        mBinding.femaleTab.setOnClickListener { onFemaleTabClick(it) }
        mBinding.maleTab.setOnClickListener { onMaleTabClick(it) }

        // Paging by swipe is disabled in bindHairEdit, so this fires for setCurrentItem calls from
        // the tab clicks and from selectMaleSecondTab.
        mBinding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Recomputes the cost from the selections already held for the newly shown
                    // tab; for example, a new style with the original color costs only the style
                    // cost.
                    currentTab = position
                    if (position == 0) {
                        var totalTab = 0
                        if (!femaleHair!!.isDefault) {
                            totalTab += HelperUtils.getCost("发型编辑-发型")
                        }
                        if (!femaleColor!!.isDefault) {
                            totalTab += HelperUtils.getCost("发型编辑-发色")
                        }
                        mBinding.costText.setText(totalTab.toString())
                        mBinding.femaleIndicator.setVisibility(View.VISIBLE)
                        mBinding.femaleTabText.setTextColor(getResources().getColor(R.color.color_2B2A33))
                        mBinding.maleIndicator.setVisibility(View.INVISIBLE)
                        mBinding.maleTabText.setTextColor(getResources().getColor(R.color.color_99999B))
                    } else {
                        var totalTab = 0
                        if (!maleHair!!.isDefault) {
                            totalTab += HelperUtils.getCost("发型编辑-发型")
                        }
                        if (!maleColor!!.isDefault) {
                            totalTab += HelperUtils.getCost("发型编辑-发色")
                        }
                        mBinding.costText.setText(totalTab.toString())
                        mBinding.femaleIndicator.setVisibility(View.INVISIBLE)
                        mBinding.femaleTabText.setTextColor(getResources().getColor(R.color.color_99999B))
                        mBinding.maleIndicator.setVisibility(View.VISIBLE)
                        mBinding.maleTabText.setTextColor(getResources().getColor(R.color.color_2B2A33))
                    }
                }
            },
        )

        mBinding.resultTab.setOnClickListener { onResultTabClick(it) }
        mBinding.compareTab.setOnClickListener { onOriginalTabClick(it) }
    }

    private fun onBackButtonClick(v: View) {
        finish()
    }

    /**
     * Behaves like onBackPressed, except that with no result it calls finish directly instead of
     * the default back handling.
     */
    private fun onConfirmClick(v: View) {
        if (hasResult) {
            if (saveClicked) {
                finish()
            } else {
                // Confirming triggers the save button, so the dialog reuses onSaveClick and its
                // watermark rules.
                UtilsApp.showSaveTipDialog(this, object : UtilsApp.Callback {
                    override fun onConfirm() {
                        mBinding.saveButton.performClick()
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

    private fun onSaveClick(v: View) {
        // Set only after a successful save, so a failed save does not count and the next back
        // press still asks.
        val isVip = UserMKHelper.getBoolean("APP_IS_VIP", false)

        // Empty means nothing was saved; the check below counts only a non-empty path as success.
        var filePath: String=""
        // Debug builds always watermark; otherwise only a VIP user with isGuiyin set gets the
        // image without a watermark.
        if (com.belrarex.xfzmsz.Constants.debugEnabled) {
            filePath = ImageUtils.saveToAlbum(this, ImageUtils.addWatermark(bitmap!!))
        } else {
            if (isGuiyin) {
                filePath = if (isVip) ImageUtils.saveToAlbum(this, bitmap!!) else ImageUtils.saveToAlbum(this, ImageUtils.addWatermark(bitmap!!))
            } else {
                filePath = ImageUtils.saveToAlbum(this, ImageUtils.addWatermark(bitmap!!))
            }
        }
        if (!TextUtils.isEmpty(filePath)) {
            saveClicked = true
            Toaster.show("保存成功")
        } else {
            Toaster.show("保存失败")
        }
    }

    /**
     * Shares the decoded result bitmap, which handleMakeResult sets before the result layout
     * becomes visible.
     */
    private fun onShareClick(v: View) {
        WxLoginHelper.shareImage(bitmap!!)
    }

    /**
     * Reports the click, may send the user to one-key login, and otherwise opens the photo source:
     * the upload tip in debug builds, the picker sheet in release.
     */
    private fun onCreateClick(v: View) {
        viewModel.reportEvent(EventReportBean("page_click", "click", "发型编辑", "立即制作"))
        val isVip = UserMKHelper.getBoolean("APP_IS_VIP", false)
        // Login is demanded from VIP users when isGuiyin is set and from non-VIP users when it is
        // not; after starting login the method returns, so the user must tap again once logged in.
        if (isGuiyin) {
            if (isVip) {
                if (HelperUtils.needLogin()) {
                    UtilsApp.startOneKeyLogin(this, object : UtilsApp.OneKeyCallback {
                        override fun onSuccess(jgCode: String) {
                            viewModel.loginByJgCode(jgCode)
                        }
                    })
                    return
                }
            }
        } else {
            if (!isVip) {
                if (HelperUtils.needLogin()) {
                    UtilsApp.startOneKeyLogin(this, object : UtilsApp.OneKeyCallback {
                        override fun onSuccess(jgCode: String) {
                            viewModel.loginByJgCode(jgCode)
                        }
                    })
                    return
                }
            }
        }
        if (com.belrarex.xfzmsz.Constants.debugEnabled) {
            showUploadTip()
        } else {
            showPickBottomSheet()
        }
    }

    /**
     * Switches the pager to the female page and re-applies that fragment's current hair pick,
     * which refreshes the preview, cost and button for this tab.
     */
    private fun onFemaleTabClick(v: View) {
        if (fragments.isNullOrEmpty()) return
        currentTab = 0
        mBinding.viewPager.setCurrentItem(0)
        val firstFragment = fragments!![0]
        applyFemaleHair(firstFragment.getSelectedHair()!!)
    }

    /**
     * Mirrors the female tab click for page 1; currentTab must be set before applyMaleHair, whose
     * guard checks it.
     */
    private fun onMaleTabClick(v: View) {
        if (fragments.isNullOrEmpty()) return
        currentTab = 1
        mBinding.viewPager.setCurrentItem(1)
        val firstFragment = fragments!![1]
        applyMaleHair(firstFragment.getSelectedHair()!!)
    }

    /**
     * Shows the single result image and styles this tab as selected.
     */
    private fun onResultTabClick(v: View) {
        mBinding.resultImage.setVisibility(View.VISIBLE)
        mBinding.compareLayout.setVisibility(View.GONE)
        mBinding.resultTab.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
        mBinding.resultTab.setTextColor(getResources().getColor(R.color.white))
        mBinding.compareTab.setBackgroundResource(0)
        mBinding.compareTab.setTextColor(getResources().getColor(R.color.color_2B2A33))
        Glide.with(this)
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.resultImage)
    }

    /**
     * Shows the original photo beside the result, loading the picked Uri and the result URL into
     * the two compare views.
     */
    private fun onOriginalTabClick(v: View) {
        mBinding.resultImage.setVisibility(View.GONE)
        mBinding.compareLayout.setVisibility(View.VISIBLE)
        mBinding.resultTab.setBackgroundResource(0)
        mBinding.resultTab.setTextColor(getResources().getColor(R.color.color_2B2A33))
        mBinding.compareTab.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
        mBinding.compareTab.setTextColor(getResources().getColor(R.color.white))
        Glide.with(this)
            .load(pickedUri)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.originalImage)
        Glide.with(this)
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.compareResultImage)
    }

    /**
     * The result returns to onActivityResult under requestCodePick.
     */
    private fun openGalleryPick() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setType("image/*")
        startActivityForResult(intent, requestCodePick)
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA),
            requestCodeCameraPermission,
        )
    }

    /**
     * Both successful branches set pickedUri and hand it to copyUriToCache; cancelled or unknown
     * results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodePick && resultCode == RESULT_OK && data != null) {
            pickedUri = data.data
            copyUriToCache(pickedUri!!)
        } else if (requestCode == requestCodeCapture && resultCode == RESULT_OK) {
            pickedUri = Uri.fromFile(cameraFile)
            copyUriToCache(pickedUri!!)
        }
    }

    /**
     * Once a result exists, leaving without a save opens the same save prompt as the confirm
     * button.
     */
    override fun onBackPressed() {
        if (hasResult) {
            if (saveClicked) {
                finish()
            } else {
                UtilsApp.showSaveTipDialog(this, object : UtilsApp.Callback {
                    override fun onConfirm() {
                        mBinding.saveButton.performClick()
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

    /**
     * Paired with the restore in initView; only the path is stored, because the File is rebuilt
     * from it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        cameraFile?.let { outState.putString("cameraFile", it.absolutePath) }
    }

    /**
     * Cancels the progress timer so its task stops posting text updates, then recycles the result
     * bitmap when it is set and not yet recycled.
     */
    override fun onDestroy() {
        timer?.cancel()
        timerTask?.cancel()
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap!!.recycle()
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only CAMERA is requested, so the first grant result decides whether the camera opens.
        if (requestCode == requestCodeCameraPermission) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Used in debug builds; the gallery opens only when the dialog's confirm callback fires.
     */
    private fun showUploadTip() {
        val dialog = UploadSucaiTipDialogFragment()
        dialog.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                openGalleryPick()
            }
        })
        dialog.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }

    private fun onPickPhotoClick(v: View) {
        openGalleryPick()
    }

    private fun onCameraClick(v: View) {
        checkCameraPermissionAndOpen()
    }

    private fun onDialogCloseClick(v: View) {
        bottomSheetDialog?.dismiss()
    }

    /**
     * Copies the picked image into a private temp file so the upload does not depend on the
     * original Uri staying readable.
     */
    private fun copyUriToCache(uri: Uri) {
        try {
            val inputStream = contentResolver.openInputStream(uri)
            // A unique file in cacheDir with the given prefix and suffix; deleteOnExit removes it
            // only when the process exits normally.
            val outputFile = File.createTempFile("image_", "_temp", cacheDir)
            outputFile.deleteOnExit()
            inputStream!!.use { FileOutputStream(outputFile).use { fos ->
            val buf = ByteArray(1024)
            var len: Int
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((inputStream.read(buf).also { len = it }) > 0) {
                fos.write(buf, 0, len)
            }
            } }
            showLoadingDialog()
            // The loading dialog and timer start now, and the upload starts 3000 ms later with
            // whichever tab is current at that moment.
            Handler().postDelayed({ submitImage(outputFile) }, 3000)
            if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing()) {
                bottomSheetDialog?.dismiss()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toaster.show("图片读取失败")
        }
    }

    /**
     * Names the file from the local time, e.g. a prefix like JPEG_20240101_120000_, and
     * createTempFile appends a unique part before .jpg.
     */
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val stamp = "JPEG_" + timeStamp + "_"
        return File.createTempFile(stamp, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES))
    }

    /**
     * Opens the camera only when an app can handle the capture intent, directing its output to a
     * new file shared through FileProvider.
     */
    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // 创建图片文件
            try {
                cameraFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            if (cameraFile != null) {
                // The authority must equal the package name plus .fileprovider, matching a
                // provider declared for this app, or getUriForFile throws.
                val photoURI = FileProvider.getUriForFile(
                    this,
                    getPackageName() + ".fileprovider",
                    cameraFile!!,
                )
                cameraUri = photoURI
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                startActivityForResult(takePictureIntent, requestCodeCapture)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Both observers are bound to this activity's lifecycle, so values are delivered only while it
     * is started.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.hairEdit.observe(this@HairEditActivity, Observer { hairEditBean ->
                bindHairEdit(hairEditBean)
            })
        }
        lifecycleScope.launch {
            viewModel.hairMakeResult.observe(this@HairEditActivity, Observer { result ->
                handleMakeResult(result)
            })
        }
    }

    /**
     * Null results are ignored; any other result closes the loading dialog and stops the progress
     * timer before branching on success.
     */
    private fun handleMakeResult(result: HairMakeResultBean?) {
        if (result == null) return
        // 关闭等待框
        if ((loadingDialog != null) && loadingDialog!!.isShowing()) {
            loadingDialog?.dismiss()
        }
        // 关闭进度条定时器
        timer?.cancel()
        timerTask?.cancel()
        if (result.isOk) {
            // 使用结果图片
            hasResult = true
            // The download and decode run off the UI thread, and bitmap is set before the result
            // layout and its save and share buttons are shown.
            lifecycleScope.launch {
                // The download and decode run on the IO dispatcher, and the coroutine resumes on
                // the main thread to update views.
                bitmap = withContext(Dispatchers.IO) {
                    val bitmapFrom =
                        ImageUtils.downloadImage(result.getUrl())
                    ImageUtils.stringToBitmap(bitmapFrom)
                }
                // Kept so the result and compare tabs can load the same image again.
                imageUrl = result.getUrl()

                Glide.with(this@HairEditActivity)
                    .load(result.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mBinding.resultImage)

                mBinding.editLayout.setVisibility(View.GONE)
                mBinding.resultLayout.setVisibility(View.VISIBLE)
            }
        } else {
            // Codes 101, 102 and 103 are handled here and any other failure code shows the server
            // message as a toast.
            when (result.code) {
                // Opens a VIP page with the current preview as its image background, and the log
                // key marks the entry point.
                101 -> {
                    val bundle = Bundle()
                    bundle.putString("vipBgType", "img")
                    bundle.putString("vipBgUrl", previewUrl)
                    bundle.putString(
                        Constants.enterVipPayFromLogKey, "into_pay_page_func",
                    )
                    // A user flag of 0 goes to VIP guide, any other value to VIP open.
                    val userFlag = UserMKHelper.decodeInt("APP_USER_FLAG")
                    if (userFlag == 0) {
                        navigateTo(VipGuideActivity::class.java, bundle)
                    } else {
                        navigateTo(VipOpenActivity::class.java, bundle)
                    }
                }

                // Codes 102 and 103 both show the server message in the same tip dialog.
                102 -> UtilsApp.showTipDialog(
                    this,
                    false,
                    result.getMsg(),
                    getSupportFragmentManager(),
                    3,
                )

                103 -> UtilsApp.showTipDialog(
                    this,
                    false,
                    result.getMsg(),
                    getSupportFragmentManager(),
                    3,
                )

                else -> {
                    Toaster.show(result.getMsg())
                }
            }
        }
    }

    /**
     * Ignores null data; otherwise prepares the lists, builds both tab pages and selects the
     * starting tab.
     */
    private fun bindHairEdit(hairEdit: HairEditBean?) {
        if (hairEdit != null) {
            // The first server items are marked selected and stored as current before an extra
            // entry is inserted at index 0, so after insertion they sit at index 1.
            hairEdit.female[0].setSel(true)
            hairEdit.male[0].setSel(true)
            hairEdit.color_list[0].setSel(true)

            femaleHair = hairEdit.female[0]
            maleHair = hairEdit.male[0]
            femaleColor = hairEdit.color_list[0]
            // Both sexes start with the same color bean, because the color list is shared by both
            // tabs.
            maleColor = hairEdit.color_list[0]
            // Each inserted entry is built from the response's own folder or color field and
            // shifts every server item one place down.
            hairEdit.color_list.add(
                0,
                HairColorBean("", hairEdit.female_color, false, true),
            )
            hairEdit.female.add(
                0,
                HairBean(hairEdit.female_folder, ".jpg", false, true),
            )
            hairEdit.male.add(
                0,
                HairBean(hairEdit.male_folder, ".jpg", false, true),
            )

            editBean = hairEdit

            // Both pages get the same data object; the first argument, 0 or 1, matches the page
            // position and currentTab value.
            fragments?.add(SubHairEditFragment(0, hairEdit))
            fragments?.add(SubHairEditFragment(1, hairEdit))
            // The adapter returns the pre-built fragments instead of creating new ones, so the
            // activity keeps references to the instances it shows.
            mBinding.viewPager.setAdapter(object : FragmentStateAdapter(this) {
                override fun createFragment(position: Int): Fragment {
                    return fragments!![position]
                }

                override fun getItemCount(): Int {
                    return fragments!!.size
                }
            })
            // Both pages stay loaded, and swiping is off so pages change only through the tab
            // buttons.
            mBinding.viewPager.setOffscreenPageLimit(2)
            mBinding.viewPager.setUserInputEnabled(false)

            // For sex 1, currentTab is set before the posted call so applyMaleHair's guard passes,
            // and the tab styling is set here directly.
            if (userSex == 1) {
                currentTab = 1
                // Posting with delay 0 runs the page switch on a later pass of the main loop,
                // after the adapter has been attached.
                Handler().postDelayed({ selectMaleSecondTab(hairEdit) }, 0)
                mBinding.femaleIndicator.setVisibility(View.INVISIBLE)
                mBinding.femaleTabText.setTextColor(getResources().getColor(R.color.color_99999B))
                mBinding.maleIndicator.setVisibility(View.VISIBLE)
                mBinding.maleTabText.setTextColor(getResources().getColor(R.color.color_2B2A33))
            } else {
                // Index 1 holds the first server style, already stored as femaleHair; applying it
                // loads the first preview and sets the button and cost.
                applyFemaleHair(hairEdit.female[1])
            }
        }
    }

    /**
     * Shows page 1 and applies the first server male style, which sits at index 1 after the
     * insertion in bindHairEdit.
     */
    private fun selectMaleSecondTab(bean: HairEditBean) {
        mBinding.viewPager.setCurrentItem(1)
        applyMaleHair(bean.male[1])
    }

    /**
     * Called with a picked style; builds the preview URL as base URL + folder + "/" + color + file
     * type, e.g. base B, folder f1, color c2, type .jpg gives Bf1/c2.jpg.
     */
    fun applyFemaleHair(hairBean: HairBean) {
        if (currentTab == 0) {
            femaleHair = hairBean
            previewUrl =
                editBean?.female_url + hairBean.folder + "/" + femaleColor?.color + hairBean.file_type
            Glide.with(this)
                .load(previewUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mBinding.previewImage)
            refreshSaveButtonState()
        }
    }

    /**
     * Keeps the current female style and swaps in the new color, so the URL changes only in its
     * color part.
     */
    fun applyFemaleColor(hairColorBean: HairColorBean) {
        if (currentTab == 0) {
            femaleColor = hairColorBean
            previewUrl =
                editBean?.female_url + femaleHair?.folder + "/" + hairColorBean.color + femaleHair?.file_type
            Glide.with(this)
                .load(previewUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mBinding.previewImage)
            refreshSaveButtonState()
        }
    }

    /**
     * Same as the female version but uses male_url and maleColor, and acts only while the male tab
     * is current.
     */
    fun applyMaleHair(hairBean: HairBean) {
        if (currentTab == 1) {
            maleHair = hairBean
            previewUrl =
                editBean?.male_url + hairBean.folder + "/" + maleColor?.color + hairBean.file_type
            Glide.with(this)
                .load(previewUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mBinding.previewImage)
            refreshSaveButtonState()
        }
    }

    /**
     * Keeps the current male style and swaps in the new color, acting only while currentTab is 1.
     */
    fun applyMaleColor(hairColorBean: HairColorBean) {
        if (currentTab == 1) {
            maleColor = hairColorBean
            previewUrl =
                editBean?.male_url + maleHair?.folder + "/" + hairColorBean.color + maleHair?.file_type
            Glide.with(this)
                .load(previewUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mBinding.previewImage)
            refreshSaveButtonState()
        }
    }

    /**
     * Builds a new sheet on each call; the gallery, camera and close buttons route to the same
     * handlers, and copyUriToCache dismisses the sheet once a photo is read.
     */
    private fun showPickBottomSheet() {
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomView =
            LayoutInflater.from(this).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(bottomView!!)
        (bottomView!!.findViewById<View>(R.id.tvContent) as TextView).setText(
            "请上传符合标准的照片，否则将会出现制作失败等情况。",
        )
        (bottomView!!.findViewById<View>(R.id.ivCenter) as ImageView).setImageResource(R.mipmap.ic_pic_dialog_hair_center)
        bottomView!!.findViewById<View>(R.id.ivClose)
            .setOnClickListener { onDialogCloseClick(it) }
        bottomView!!.findViewById<View>(R.id.ivPicSel)
            .setOnClickListener { onPickPhotoClick(it) }
        bottomView!!.findViewById<View>(R.id.ivCamera)
            .setOnClickListener { onCameraClick(it) }
        bottomSheetDialog?.show()
    }

    /**
     * Without the permission a tip dialog is shown first, and the system request follows only
     * after the user confirms it.
     */
    private fun checkCameraPermissionAndOpen() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraTip()
        } else {
            openCamera()
        }
    }

    private fun showCameraTip() {
        val dialog = CameraTipDialogFragment()
        dialog.setOnConfirmListener { requestCameraPermission() }
        dialog.show(supportFragmentManager, "CameraTipDialogFragment")
    }

    /**
     * Sets the create button, tips and cost from the current tab's pair: both defaults disable
     * creating; a default style with a new color shows the keep-style tip; a new style with the
     * default color shows the color tip.
     */
    private fun refreshSaveButtonState() {
        if (currentTab == 0) {
            if (femaleHair!!.isDefault && femaleColor!!.isDefault) {
                mBinding.createButton.setBackgroundResource(R.drawable.shape_btn_common_trans50)
                mBinding.createButton.setClickable(false)
                mBinding.createButton.setEnabled(false)
                mBinding.createText.setTextColor(getResources().getColor(R.color.white))
                mBinding.defaultTipLayout.setVisibility(View.VISIBLE)
                mBinding.defaultTipTitle.setText("不改变发型发色")
                mBinding.defaultTipContent.setText("请选择需要改变的发型")
                mBinding.colorTip.setVisibility(View.GONE)
            } else {
                if (femaleHair!!.isDefault) {
                    mBinding.defaultTipLayout.setVisibility(View.VISIBLE)
                    mBinding.defaultTipTitle.setText("原发型")
                    mBinding.defaultTipContent.setText("不影响上传发型，仅改变发色")
                    mBinding.colorTip.setVisibility(View.GONE)
                } else {
                    if (femaleColor!!.isDefault) {
                        mBinding.defaultTipLayout.setVisibility(View.GONE)
                        mBinding.colorTip.setVisibility(View.VISIBLE)
                    } else {
                        mBinding.defaultTipLayout.setVisibility(View.GONE)
                        mBinding.colorTip.setVisibility(View.GONE)
                    }
                }
                mBinding.createButton.setBackgroundResource(R.drawable.shape_btn_common)
                mBinding.createButton.setClickable(true)
                mBinding.createButton.setEnabled(true)
                mBinding.createText.setTextColor(getResources().getColor(R.color.color_101E19))
            }

            // The cost sums only the parts that change; for example, with a style cost of 2 and a
            // color cost of 1, a new style with the default color shows 2.
            var totalTab = 0
            if (!femaleHair!!.isDefault) {
                totalTab += HelperUtils.getCost("发型编辑-发型")
            }
            if (!femaleColor!!.isDefault) {
                totalTab += HelperUtils.getCost("发型编辑-发色")
            }
            mBinding.costText.setText(totalTab.toString())
        } else {
            // Mirrors the female branch using the male selections.
            if (maleHair!!.isDefault && maleColor!!.isDefault) {
                mBinding.createButton.setBackgroundResource(R.drawable.shape_btn_common_trans50)
                mBinding.createButton.setClickable(false)
                mBinding.createButton.setEnabled(false)
                mBinding.createText.setTextColor(getResources().getColor(R.color.white))
                mBinding.defaultTipLayout.setVisibility(View.VISIBLE)
                mBinding.defaultTipTitle.setText("不改变发型发色")
                mBinding.defaultTipContent.setText("请选择需要改变的发型")
                mBinding.colorTip.setVisibility(View.GONE)
            } else {
                if (maleHair!!.isDefault) {
                    mBinding.defaultTipLayout.setVisibility(View.VISIBLE)
                    mBinding.defaultTipTitle.setText("原发型")
                    mBinding.defaultTipContent.setText("不影响上传发型，仅改变发色")
                    mBinding.colorTip.setVisibility(View.GONE)
                } else {
                    if (maleColor!!.isDefault) {
                        mBinding.defaultTipLayout.setVisibility(View.GONE)
                        mBinding.colorTip.setVisibility(View.VISIBLE)
                    } else {
                        mBinding.defaultTipLayout.setVisibility(View.GONE)
                        mBinding.colorTip.setVisibility(View.GONE)
                    }
                }
                mBinding.createButton.setBackgroundResource(R.drawable.shape_btn_common)
                mBinding.createButton.setClickable(true)
                mBinding.createButton.setEnabled(true)
                mBinding.createText.setTextColor(getResources().getColor(R.color.color_101E19))
            }

            var totalTab = 0
            if (!maleHair!!.isDefault) {
                totalTab += HelperUtils.getCost("发型编辑-发型")
            }
            if (!maleColor!!.isDefault) {
                totalTab += HelperUtils.getCost("发型编辑-发色")
            }
            mBinding.costText.setText(totalTab.toString())
        }
    }

    /**
     * Shows a non-cancelable dialog whose text the progress timer updates until handleMakeResult
     * dismisses it.
     */
    private fun showLoadingDialog() {
        loadingDialog = AlertDialog.Builder(
            this,
            R.style.DialogNoBackground,
        ).create()
        val window: Window? = loadingDialog?.window
        loadingDialog?.show()
        // setContentView on the window is called after show.
        window!!.setContentView(R.layout.dialog_create_loading)
        loadingDialog?.setCancelable(false)

        val tvJindu = window.findViewById<TextView>(R.id.tvJindu)

        // 开始进度条更新
        startProgressTimer(tvJindu)
    }

    /**
     * The progress counts up on a timer thread, and each tick posts its text update to the UI
     * thread.
     */
    private fun startProgressTimer(tvLoading: TextView) {
        var progress = 0
        timer = Timer()

        val task = object : TimerTask() {
            override fun run() {
                // The first tick runs at once and shows 5%; 100% is reached on the 20th tick, at
                // 19 × 1500 = 28500 ms, where the timer cancels itself.
                progress += 5 // 每次增加5%，大约需要20次才能达到100%
                if (progress >= 100) {
                    progress = 100
                    timer?.cancel()
                    timerTask?.cancel()
                }
                runOnUiThread(Runnable {
                    tvLoading.setText(
                        "正在为您施展 AI 魔法，进度 " + progress + "%",
                    )
                })
            }
        }
        timerTask = task

        // 每1500ms更新一次，实现进度条效果
        timer?.schedule(task, 0, 1500)
    }

    /**
     * A default style or color is sent as an empty string, so only the changed parts are
     * requested; the cache directory and the temp file go along with them.
     */
    private fun submitImage(tempFile: File) {
        if (currentTab == 0) {
            viewModel.makeHair(
                if (femaleHair!!.isDefault) "" else femaleHair!!.folder,
                if (femaleColor!!.isDefault) "" else femaleColor!!.color,
                cacheDir, tempFile,
            )
        } else {
            viewModel.makeHair(
                if (maleHair!!.isDefault) "" else maleHair!!.folder,
                if (maleColor!!.isDefault) "" else maleColor!!.color,
                cacheDir, tempFile,
            )
        }
    }

    /**
     * Tells the base class which view model class to create.
     */
    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }
}
