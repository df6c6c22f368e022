/*
 * Lets the user pick a portrait template from a paging banner, choose a face photo and submit a
 * face-swap generation task through AiCreateViewModel. The photo can come from a server clone
 * list, the gallery or the camera. initView builds the template list from intent extras, and
 * bindListeners wires every click. onResume fetches the clone list, and its observer may preselect
 * the first entry as imageFile. onCreateClick checks login flags and then calls
 * scheduleGeneration, which shows a timed progress dialog and submits after 1 to 3 seconds. The
 * faceSwapAiTaskResult observer closes that dialog and routes to a loading screen, a membership
 * screen, a dialog or a toast.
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
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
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
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.AiCloneBean
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.XieZhenMakeBean
import com.torvevia.quyhe.bean.XiezhenBean
import com.torvevia.quyhe.databinding.ActivityPeopleXiezhenBinding
import com.torvevia.quyhe.dialog.FsPicDialogFragment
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
import com.torvevia.quyhe.view.GlideEngine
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
import java.util.Random
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Mode state lives in checkDouble and isShowAdd, and positon and currentBean follow the banner
 * page. imageFile, isBaBaPhoto, imageDownload and imgList are shared by the picker, the clone list
 * click and the clone list observer.
 */
class PeopleYqhDetailActivity :
    BaseMvvmActivity<ActivityPeopleXiezhenBinding, AiCreateViewModel>() {


    /**
     * Gallery and camera codes are matched in onActivityResult, and the permission code in
     * onRequestPermissionsResult.
     */
    private val GALLERY_REQUEST_CODE = 1001
    private val CAMERA_PERMISSION_REQUEST_CODE = 100
    private val CAMERA_REQUEST_CODE = 101
    /**
     * Set by openCamera to the FileProvider uri that the camera writes into.
     */
    private var imageUri: Uri? = null
    /**
     * Absolute path of the last file made by createImageFile.
     */
    private var imagePath: String? = null
    /**
     * The image that save and share use. onDestroy recycles it if it has not been recycled yet.
     */
    private var bitmap: Bitmap? = null
    /**
     * Face photo uploaded by submitGeneration. It is set by loadImageFromUri, by a clone list
     * pick, or by the clone list observer's default.
     */
    private var imageFile: File? = null
    /**
     * Key sent with saveUserData after a successful save.
     */
    private var taskKey: String = ""

    /**
     * Selected template. Its material_id goes with the task, and its img becomes the membership
     * page background on code 101.
     */
    private var currentBean: XiezhenBean? = null
    /**
     * Read once in initView from APP_IS_GUIYIN. It selects branches in onSaveClick and
     * onCreateClick.
     */
    private var isGuiyin: Boolean = false
    /**
     * When true, close and back ask to save unless saved is set. Otherwise they finish at once.
     */
    private var needConfirmExit = false
    private var saved = false
    /**
     * Banner data, indexed by the position that onPageSelected receives.
     */
    private var list: ArrayList<XiezhenBean>? = null
    /**
     * Whether the mode dropdown is open. onExpandClick toggles it, and both mode clicks reset it.
     */
    private var isShowAdd: Boolean = false
    /**
     * True while tvMode reads "生成单图" and false for "生成组图". onExpandClick uses it to order the two
     * labels.
     */
    var checkDouble: Boolean = true
    /**
     * Extra shown in tvBabyNum, with "5" used when it is null or empty.
     */
    var credit: String? = null

    /**
     * Latest list delivered by aiCloneLists. It decides whether rvAdd opens the gallery or the
     * picture dialog.
     */
    private var imgList: ArrayList<AiCloneBean> = ArrayList()
    /**
     * True when the current photo came from the gallery. It decides whether the clone panel shows
     * every entry or drops the first.
     */
    private var isBaBaPhoto: Boolean = false
    /**
     * Set by a gallery pick. The next clone list update then reloads the copy stored under
     * SELECT_IMAGE_PATH and clears this flag.
     */
    private var imageDownload = false
    private var cunzhi = 0

    /**
     * Banner page index, passed to faceSwapAiTask with the template.
     */
    private var positon = 0
    /**
     * loadingDialog, timer and task are created by showLoadingDialog and startProgressTimer. They
     * are stopped by the result observer and by onDestroy.
     */
    private var loadingDialog: AlertDialog? = null
    private var timer: Timer? = null
    private var task: TimerTask? = null
    /**
     * File the camera writes to through EXTRA_OUTPUT. It is read back for CAMERA_REQUEST_CODE.
     */
    private var cameraPhotoFile: File? = null

    /**
     * Reached only through scheduleGeneration after onCreateClick has returned early when
     * imageFile was null, and no shown code sets imageFile back to null.
     */
    private fun submitGeneration() {
        viewModel.faceSwapAiTask(
            cacheDir, imageFile!!, "人像写真", currentBean?.material_id.toString(), positon
        )
    }

    /**
     * Keeps tvMode's own label. checkDouble becomes true when it reads "生成单图" and false otherwise.
     * The dropdown then closes and both items stay disabled until onExpandClick opens it again.
     */
    private fun onPrimaryModeClick(v: View) {
        mBinding.ivArrow.rotation = 0f
        mBinding.tvModeMulti.setVisibility(View.GONE)

        if (TextUtils.equals(mBinding.tvMode.text, "生成单图")) {
            mBinding.tvMode.text = "生成单图"
            checkDouble = true
        } else {
            mBinding.tvMode.text = "生成组图"
            checkDouble = false
        }
        isShowAdd = false

        mBinding.llModeSingle.isClickable = false;
        mBinding.llModeSingle.isEnabled = false;
        mBinding.tvModeMulti.isClickable = false;
        mBinding.tvModeMulti.isEnabled = false;
    }

    /**
     * Moves tvModeMulti's label into tvMode. For example, with tvMode showing "生成单图" and
     * tvModeMulti showing "生成组图", a tap sets tvMode to "生成组图" and checkDouble to false.
     */
    private fun onMultiModeClick(v: View) {
        mBinding.ivArrow.rotation = 0f
        mBinding.tvModeMulti.setVisibility(View.GONE)
        if (TextUtils.equals(mBinding.tvModeMulti.text, "生成单图")) {
            mBinding.tvMode.text = "生成单图"
            checkDouble = true
        } else {
            mBinding.tvMode.text = "生成组图"
            checkDouble = false
        }
        isShowAdd = false
        mBinding.llModeSingle.isClickable = false;
        mBinding.llModeSingle.isEnabled = false;
        mBinding.tvModeMulti.isClickable = false;
        mBinding.tvModeMulti.isEnabled = false;
    }

    /**
     * Uses a clone entry as the face photo. The URL shows in the avatar at once and the panel
     * hides. imageFile changes only when the download finishes, so a create tap before then uses
     * the previous file.
     */
    private fun onCloneItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The cast holds because cloneAdapter only holds AiCloneBean items.
        val item = adapter.items[position] as AiCloneBean
        isBaBaPhoto = false
        // The download runs off the main thread, and imageFile is set on the main thread once it
        // returns.
        lifecycleScope.launch {
            imageFile = withContext(Dispatchers.IO) { ImageUtils.downloadImage(item.url, cacheDir) }
        }
        Glide.with(this).load(item.url).into(mBinding.ivAvatar)
        mBinding.llFsView.visibility = View.GONE
    }

    /**
     * Grid of clone photos using item_fs_select_layout. Each url is loaded with Glide's ALL disk
     * cache strategy, and a null item binds nothing.
     */
    private val cloneAdapter: BaseQuickAdapter<AiCloneBean, QuickViewHolder> =
        object : BaseQuickAdapter<AiCloneBean, QuickViewHolder>() {

            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: AiCloneBean?
            ) {
                if (item != null) {
                    Glide.with(this@PeopleYqhDetailActivity)
                        .load(item.url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.getView<RoundedImageView>(R.id.ivAvatar))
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
     * ivBack finishes directly, without the save prompt that onCloseClick and onBackPressed apply.
     */
    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Applies the same rule as onBackPressed. Confirming runs tvSave's click listener, so
     * onSaveClick does the save, and cancelling finishes.
     */
    private fun onCloseClick(v: View) {
        if (needConfirmExit) {
            if (saved) {
                finish()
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
            finish()
        }
    }

    /**
     * saved is set before saving, so close and back no longer prompt even if the save fails.
     * Without a bitmap, only the failure message is shown.
     */
    private fun onSaveClick(v: View) {
        if (bitmap == null) {
            Toaster.show("保存失败")
            return
        }
        saved = true
        // isVip only matters in the isGuiyin branch.
        val isVip = UserMKHelper.getBool( "APP_IS_VIP", false)
        var path: String? = null
        // Only one case saves without a watermark: not isLoggedIn, isGuiyin set and VIP. Every
        // other case saves through addWatermark.
        if (YqhConstants.isLoggedIn) {
            path = ImageUtils.saveBitmap(this@PeopleYqhDetailActivity, ImageConvertUtils.addWatermark(bitmap!!))
        } else if (isGuiyin) {
            if (isVip) {
                path = ImageUtils.saveBitmap(this@PeopleYqhDetailActivity, bitmap!!)
            } else {
                path = ImageUtils.saveBitmap(this@PeopleYqhDetailActivity, ImageConvertUtils.addWatermark(bitmap!!))
            }
        } else {
            path = ImageUtils.saveBitmap(this@PeopleYqhDetailActivity, ImageConvertUtils.addWatermark(bitmap!!))
        }
        // An empty or null path counts as failure, and then saveUserData is not called.
        if (!TextUtils.isEmpty(path)) {
            Toaster.show("保存成功")
            viewModel.saveUserData(taskKey, "写真", "1")
        } else {
            Toaster.show("保存失败")
        }
    }

    private fun onShareClick(v: View) {
        // Shares the same bitmap that onSaveClick writes, with no watermark step.
        WxLoginHelper.shareImage(bitmap!!)
    }

    /**
     * Avatar tap. Logged-in users get the upload tip, and a missing photo opens the picture
     * dialog. Otherwise llFsView toggles. With a clone face, three entries show as two, because
     * the first is the observer's default.
     */
    private fun onToggleCloneListClick(v: View) {
        if (YqhConstants.isLoggedIn) {
            showUploadTipDialog()
        } else if (imageFile == null) {
            showFsPicDialog()
        } else if (mBinding.llFsView.visibility == View.GONE) {
            mBinding.llFsView.visibility = View.VISIBLE
            if (isBaBaPhoto) {
                cloneAdapter.submitList(imgList)
            } else {
                // Works on a copy so imgList itself keeps its first entry.
                val list = ArrayList<AiCloneBean>()
                list.addAll(imgList)
                if (list.size > 0) {
                    list.remove(list[0])
                }
                cloneAdapter.submitList(list)
            }
        } else {
            mBinding.llFsView.visibility = View.GONE
        }
    }

    /**
     * Opens the gallery directly when clone entries exist, and otherwise the picture dialog.
     */
    private fun onPickImageClick(v: View) {
        mBinding.llFsView.visibility = View.GONE
        if (imgList.size > 0) {
            openGalleryPicker()
        } else {
            showFsPicDialog()
        }
    }

    /**
     * Reports the click and then applies the login gates. Each gate that shows a login prompt
     * returns. Calls that fall through reach the photo check: no imageFile opens a dialog, and
     * otherwise scheduleGeneration runs.
     */
    private fun onCreateClick(v: View) {
        CustomerReportUtils.reportFunctionCall("人像写真")
        viewModel.reportEvent(
            EventUploadYqhBean(
                "page_click",
                "click",
                "人像写真",
                "立即制作"
            )
        )
        val isVip = UserMKHelper.getBool("APP_IS_VIP", false)
        val isPhoneLogin = UserMKHelper.getBool( "APP_IS_PHONE_LOGIN", false)
        val isWxLogin = UserMKHelper.getBool( "APP_IS_WX_LOGIN", false)

        // For logged-in users missing both the phone and WeChat login flags, both routes end at
        // showLoginDialog. One-key availability only adds the tip before it.
        if (YqhConstants.isLoggedIn) {
            if (!isPhoneLogin && !isWxLogin) {
                if (HelperUtils.isOneKeyLoginAvailable()) {
                    UtilsApp.showPhoneLoginTip(this, object : UtilsApp.OneKeyCallback {

                        override fun onResult(jgCode: String) {
                            showLoginDialog();
                        }

                    })
                } else {
                    showLoginDialog();
                }

                return
            }
        } else if (isGuiyin) {
            // Guiyin users who are not VIP, or who cannot use one-key login, go on to the photo
            // check with no login step.
            if (isVip) {
                if (HelperUtils.isOneKeyLoginAvailable()) {
                    UtilsApp.showPhoneLoginGuide(
                        this@PeopleYqhDetailActivity,
                        object : UtilsApp.OneKeyCallback {
                            override fun onResult(jgCode: String) {
                                viewModel.jgLogin(jgCode)
                            }
                        })
                    return
                }
            }
        } else if (isVip) {
            // Non-guiyin VIPs missing both login flags get the same prompt as the logged-in
            // branch.
            if (!isPhoneLogin && !isWxLogin) {
                if (HelperUtils.isOneKeyLoginAvailable()) {
                    UtilsApp.showPhoneLoginTip(this@PeopleYqhDetailActivity, object : UtilsApp.OneKeyCallback {
                        override fun onResult(jgCode: String) {
                            showLoginDialog();
                        }

                    })
                } else {
                    showLoginDialog();
                }
                return
            }
        }

        // This check comes after the login gates, so a login prompt always comes before a photo
        // prompt.
        if (imageFile == null) {
            if (YqhConstants.isLoggedIn) {
                showUploadTipDialog()
            } else {
                showFsPicDialog()
            }
            return
        }
        scheduleGeneration()
    }

    /**
     * Opening enables both items, turns the arrow 180 degrees and labels tvMode with the current
     * mode and tvModeMulti with the other. Closing resets the arrow and disables both items so
     * they ignore taps.
     */
    private fun onExpandClick(v: View) {
        if (isShowAdd) {
            isShowAdd = false
            mBinding.ivArrow.rotation = 0f
            mBinding.tvModeMulti.setVisibility(View.GONE)
            mBinding.llModeSingle.isClickable = false;
            mBinding.llModeSingle.isEnabled = false;
            mBinding.tvModeMulti.isClickable = false;
            mBinding.tvModeMulti.isEnabled = false;
        } else {
            isShowAdd = true
            mBinding.tvModeMulti.setVisibility(View.VISIBLE)

            mBinding.llModeSingle.isClickable = true;
            mBinding.llModeSingle.isEnabled = true;
            mBinding.tvModeMulti.isClickable = true;
            mBinding.tvModeMulti.isEnabled = true;

            mBinding.ivArrow.rotation = 180f
            if (checkDouble) {
                mBinding.tvMode.text = "生成单图"
                mBinding.tvModeMulti.text = "生成组图"
            } else {
                mBinding.tvMode.text = "生成组图"
                mBinding.tvModeMulti.text = "生成单图"
            }
        }
    }


    /**
     * The event payload is turned into a string, and a non-empty one goes to wxLogin. The outcome
     * arrives through the wxLoginResult observer.
     */
    private fun onLoginResult(s: Any) {
        if (!TextUtils.isEmpty(s.toString())) {
            viewModel.wxLogin(s.toString())
        }
    }

    /**
     * Each URL in the "link" extra becomes a XiezhenBean sharing material_id, which defaults to 0.
     * Index 0 is read directly, so the extra needs at least one entry. The first template starts
     * selected and current.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mBinding.rvList.setAdapter(cloneAdapter)
        isGuiyin =
            UserMKHelper.getBool("APP_IS_GUIYIN", false)
        bindListeners()
        UserMKHelper.decodeInt("APP_USER_SEX", 0)
        credit = intent.getStringExtra("credit")
        val materialId = intent.getIntExtra("material_id", 0)
        val list: ArrayList<String>? = intent.getStringArrayListExtra("link")
        val arrayList: ArrayList<XiezhenBean> = ArrayList()
        for (item: String in list!!) {
            arrayList.add(XiezhenBean(item, materialId, false))
        }
        arrayList.get(0).isSel = true
        currentBean = arrayList.get(0)

        (mBinding.bannerView as BannerViewPager<XiezhenBean>).setAdapter(
            SimpleAdapter()
        ).setPageStyle(8, 0.85f)
            .setPageMargin(BannerUtils.dp2px(10f)).setRevealWidth(
                dpToPx(mBinding.bannerView.context, 30),
                dpToPx(mBinding.bannerView.context, 30)
            ).setLifecycleRegistry(lifecycle).create()

        // onPageSelected indexes this copy, which holds the same beans the banner shows.
        this.list = ArrayList(arrayList)

        mBinding.bannerView.refreshData(this.list)

        if (TextUtils.isEmpty(credit)) {
            mBinding.tvBabyNum.text = "5"
        } else {
            mBinding.tvBabyNum.text = (credit)
        }
        mBinding.tvMake.typeface = Typeface.DEFAULT_BOLD
        // observe(this) binds the subscription to this activity's lifecycle.
        LiveEventBus.get<Any>(
            "event_wx_login_vip"
        ).observe(this) { s: Any ->
            this@PeopleYqhDetailActivity
                .onLoginResult(s)
        }
    }

    /**
     * Wires every view listener. The mode items start disabled to match the closed dropdown.
     */
    private fun bindListeners() {
        mBinding.ivBack.setOnClickListener(this::onBackClick)
        mBinding.ivBack1.setOnClickListener(this::onCloseClick)
        mBinding.tvSave.setOnClickListener(this::onSaveClick)
        mBinding.ivShare.setOnClickListener(this::onShareClick)
        mBinding.ivAvatar.setOnClickListener(this::onToggleCloneListClick)
        mBinding.rvAdd.setOnClickListener(this::onPickImageClick)
        mBinding.llMake.setOnClickListener(this::onCreateClick)
        // Keeps positon and currentBean in step with the visible page, and loads that template
        // into ivBg.
        mBinding.bannerView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(pos: Int) {
                super.onPageSelected(pos)
                positon = pos
                currentBean = list!![pos]
                Glide.with(this@PeopleYqhDetailActivity).load(currentBean?.img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mBinding.ivBg)
            }
        })
        mBinding.llChange.setOnClickListener(this::onExpandClick)
        mBinding.llModeSingle.setOnClickListener(this::onPrimaryModeClick)
        mBinding.tvModeMulti.setOnClickListener(this::onMultiModeClick)

        mBinding.llModeSingle.isClickable = false;
        mBinding.llModeSingle.isEnabled = false;
        mBinding.tvModeMulti.isClickable = false;
        mBinding.tvModeMulti.isEnabled = false;
        // Item taps on the clone grid go to onCloneItemClick.
        cloneAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            this@PeopleYqhDetailActivity.onCloneItemClick(
                adapter, view,
                position
            )
        })
    }

    /**
     * Nested rather than inner, so it uses only the holder's context. Image height is (screen
     * width minus 80dp) times 1.78. For example, 1080 px wide at density 3 gives (1080 - 240) *
     * 1.78 = 1495.2, which truncates to 1495.
     */
    class SimpleAdapter : BaseBannerAdapter<XiezhenBean>() {
        override fun bindData(
            holder: BaseViewHolder<XiezhenBean?>,
            data: XiezhenBean?,
            position: Int,
            pageSize: Int
        ) {
            val imageView = holder.findViewById(R.id.banner_image) as RoundedImageView
            // The cast requires the banner image's parent in item_custom_xiezhen_loop_view to be a
            // RelativeLayout.
            val marginLayoutParams = imageView.getLayoutParams() as RelativeLayout.LayoutParams
            marginLayoutParams.height = ((DeviceUtils.getScreenWidth(
                holder.itemView.context
            ) - DeviceUtils.dp2px(holder.itemView.context, 80f)) * 1.78f).toInt()
            Glide.with(holder.itemView.context).load(data!!.img).diskCacheStrategy(
                DiskCacheStrategy.ALL
            ).into(imageView)
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_custom_xiezhen_loop_view
        }
    }

    /**
     * Registers three LiveData observers with this activity as owner. The coroutines only wrap the
     * registration calls.
     */
    override fun observeViewModel() {

        lifecycleScope.launch {
            viewModel.faceSwapAiTaskResult.observe(
                this@PeopleYqhDetailActivity
            ) { it: XieZhenMakeBean? ->
                if (it != null) {
                    // The dialog and timer stop before any branching, so success and error results
                    // alike end the loading state.
                    if (loadingDialog != null) {
                        if (loadingDialog!!.isShowing) {
                            loadingDialog?.dismiss()
                        }
                    }
                    timer?.cancel()
                    task?.cancel()
                    if (it.isOk) {
                        val bundle = Bundle()
                        bundle.putString("taskId", it.task_id)
                        bundle.putBoolean("isXiezhen", true)
                        // Success passes task_id and the isXiezhen flag to YqhMakeLoadingActivity.
                        navigateTo(YqhMakeLoadingActivity::class.java, bundle)
                    } else {

                        // Code 101 opens a membership screen with the template image as
                        // background. User type 0 or 1 goes to MemberGuideActivity and any other
                        // type to MemberPayActivity. Codes 102 and 103 show the same dialog with
                        // the server message, and other codes show the message as a toast.
                        if (it.code == 101) {
                            val bundle =
                                Bundle()
                            bundle.putString("vipBgType", "img")
                            bundle.putString("vipBgUrl", currentBean?.img)
                            bundle.putString(
                                YqhConstants.enterVipPayAction,
                                "into_pay_page_func"
                            )
                            val userType = UserMKHelper.decodeInt("APP_USER_TYPE", 0)
                            if (userType == 0 || userType == 1) {
                                navigateTo(
                                    MemberGuideActivity::class.java,
                                    bundle
                                )
                            } else {
                                navigateTo(
                                    MemberPayActivity::class.java,
                                    bundle
                                )
                            }
                        } else if (it.code == 102) {
                            UtilsApp.showVipOrBabyDialog(
                                this@PeopleYqhDetailActivity,
                                false,
                                it.msg,
                                supportFragmentManager,
                                2
                            )
                        } else if (it.code == 103) {
                            UtilsApp.showVipOrBabyDialog(
                                this@PeopleYqhDetailActivity,
                                false,
                                it.msg,
                                supportFragmentManager,
                                2
                            )
                        } else {
                            Toaster.show(it.msg)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Each update replaces imgList and the grid. With entries and no photo yet, the first
            // entry becomes the default face. After a gallery pick, the stored copy is reloaded
            // instead.
            viewModel.aiCloneLists.observe(
                this@PeopleYqhDetailActivity
            ) {
                if (it != null) {
                    imgList = it.list
                    cloneAdapter.submitList(it.list)

                    if (imgList.size > 0 && imageFile == null) {
                        isBaBaPhoto = false
                        val firstUrl = imgList[0].url
                        lifecycleScope.launch {
                            val file = withContext(Dispatchers.IO) { ImageUtils.downloadImage(firstUrl, cacheDir) }
                            // A pick made while the download ran is kept.
                            if (imageFile == null) imageFile = file
                        }
                        Glide.with(this@PeopleYqhDetailActivity)
                            .load(imgList[0].url)
                            .into(mBinding.ivAvatar)
                    } else if (imageDownload) {
                        val picCache: String =
                            AppMkHelper.getString("SELECT_IMAGE_PATH")
                        if (!TextUtils.isEmpty(picCache)) {
                            imageDownload = false
                            isBaBaPhoto = true
                            loadImageFromUri(Uri.fromFile(File(picCache)))
                        }
                    }
                }
            }
        }

        //微信登录返回
        lifecycleScope.launch {
            // Only a true value shows the toast, and false or null is ignored.
            viewModel.wxLoginResult.observe(
                this@PeopleYqhDetailActivity
            ) {
                if (it == true) {
                    Toaster.show("登录成功")
                }
            }
        }
    }

    /**
     * Opens PictureSelector for one image with the Glide engine. On a result, the photo is marked
     * as a gallery pick and the first item's path is loaded. Cancelling leaves every field
     * unchanged.
     */
    private fun openGalleryPicker() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>) {
                    imageDownload = true
                    isBaBaPhoto = true
                    mBinding.llFsView.setVisibility(View.GONE)
                    val media: LocalMedia? =
                        result.get(0)
                    // The path is parsed as a uri and opened through the content resolver in
                    // loadImageFromUri.
                    loadImageFromUri(Uri.parse(media?.path))
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * 构造上传素材 Dialog 的显示。
     */
    private fun showUploadTipDialog() {
        val dialogFragment = UploadSucaiTipDialogFragment()
        // Confirming opens the picture dialog when no photo is set yet, and otherwise the gallery
        // directly.
        dialogFragment.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                if (imageFile == null) {
                    showFsPicDialog()
                } else {
                    openGalleryPicker()
                }
            }
        })
        dialogFragment.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }

    /**
     * Called from onRequestPermissionsResult once the camera permission is granted. It continues
     * if the capture intent resolves or HelperUtils.hasCamera says so. The FileProvider authority
     * is packageName + ".fileprovider", which must match a provider declared in the manifest.
     */
    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(packageManager) != null || HelperUtils.hasCamera(
                this@PeopleYqhDetailActivity
            )
        ) {
            try {
                cameraPhotoFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            if (cameraPhotoFile != null) {
                val photoUri = FileProvider.getUriForFile(
                    this,
                    packageName + ".fileprovider",
                    cameraPhotoFile!!
                )
                imageUri = photoUri
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(intent, CAMERA_REQUEST_CODE)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The name is "JPEG_" followed by the yyyyMMdd_HHmmss stamp and "_". createTempFile adds its
     * own unique digits before ".jpg", in the app's external Pictures directory.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        imagePath = image.absolutePath

        return image
    }


    /**
     * The gallery code needs RESULT_OK and a non-null intent. The camera code needs only
     * RESULT_OK, because the photo is already in cameraPhotoFile. Any other code or result is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            loadImageFromUri(
                data.data!!
            )
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            loadImageFromUri(
                Uri.fromFile(
                    cameraPhotoFile
                )
            )
        }
    }

    /**
     * Copies the uri's stream into a new temp file in cacheDir, in 1024-byte chunks, and shows the
     * uri in the avatar. On an IOException the stack trace prints and imageFile keeps its previous
     * value.
     */
    private fun loadImageFromUri(imageUri: Uri) {
        try {
            val inputStream = contentResolver.openInputStream(imageUri)
            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            // deleteOnExit only removes the file when the VM exits normally.
            tempFile.deleteOnExit()

            val outputStream = FileOutputStream(tempFile)
            val buffer = ByteArray(1024)
            var bytesRead: Int
            // read returns -1 at the end of the stream, so the `> 0` test ends the loop there.
            while ((inputStream!!.read(buffer).also { bytesRead = it }) > 0) {
                outputStream.write(buffer, 0, bytesRead)
            }
            outputStream.close()
            inputStream.close()
            // Storing the path lets the clone list observer reload this copy when imageDownload is
            // set.
            AppMkHelper.put("SELECT_IMAGE_PATH", tempFile.absolutePath)
            imageFile = tempFile
            Glide.with(this).load(imageUri).into(mBinding.ivAvatar)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Choosing a picture in this dialog opens the gallery picker.
     */
    private fun showFsPicDialog() {
        val dialogFragmentFsPic = FsPicDialogFragment()
        dialogFragmentFsPic.setCallback(object : FsPicDialogFragment.Callback {
            override fun onSelectPicture() {
                openGalleryPicker()
            }
        })
        dialogFragmentFsPic.show(supportFragmentManager, "FsPicDialogFragment")
    }

    /**
     * Applies the same save prompt as onCloseClick. With no prompt needed, it falls through to the
     * default back behaviour.
     */
    public override fun onBackPressed() {
        if (needConfirmExit) {
            if (saved) {
                finish()
            } else {
                UtilsApp.showSaveTip(
                    this@PeopleYqhDetailActivity,
                    object : UtilsApp.Callback {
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

    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    /**
     * Stops the dialog, timer and bitmap before super.onDestroy, so no timer tick updates a
     * destroyed window.
     */
    override fun onDestroy() {
        loadingDialog?.dismiss()
        timer?.cancel()
        task?.cancel()
        if (bitmap != null) {
            if (!bitmap!!.isRecycled) {
                bitmap!!.recycle()
            }
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty result array counts as a denial, as does a first entry that is not granted.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                // 权限被拒绝时提示用户
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Refetches on every resume so the list updates after other screens. The observer's imageFile
     * == null check keeps an existing photo in place.
     */
    override fun onResume() {
        super.onResume()
        viewModel.fetchAiCloneList()
    }

    /**
     * Opens WechatLoginDialog with type 2. Confirming opens one-key login, and the returned code
     * goes to jgLogin.
     */
    private fun showLoginDialog() {
        WechatLoginDialog.show(
            this, 2,
            object : WechatLoginDialogCallback {
                override fun onConfirm() {
                    UtilsApp.showOneKeyLogin(this@PeopleYqhDetailActivity, object : UtilsApp.OneKeyCallback {
                        override fun onResult(jgCode: String) {
                            viewModel.jgLogin(jgCode)
                        }
                    })
                }
            })
    }

    /*
    等待生成dialog
     */
    private fun showLoadingDialog() {
        val dialog =
            AlertDialog.Builder(this@PeopleYqhDetailActivity, R.style.DialogNoBackground)
        // loadingDialog holds this loading dialog. The faceSwapAiTaskResult observer dismisses it
        // and stops the progress timer.
        loadingDialog = dialog.create()
        val window = (loadingDialog as AlertDialog).window
        // show() comes before setContentView, because AlertDialog installs its own layout when
        // first shown. Setting the content afterwards replaces it.
        loadingDialog?.show()
        window!!.setContentView(R.layout.dialog_create_loading)
        // Not cancelable, so only the result observer or onDestroy closes it.
        loadingDialog?.setCancelable(false)
        val tvJindu = window.findViewById<TextView>(R.id.tvJindu)
        startProgressTimer(tvJindu)
    }

    /**
     * Progress is time based, not read from the task. It rises by 5 every 2 seconds starting at
     * once. The 20th run, about 38 seconds in, shows 100% and cancels the timer.
     */
    private fun startProgressTimer(loadText: TextView) {
        var currentProgress = 0
        val maxProgress = 100
        timer = Timer()
        task = object : TimerTask() {
            override fun run() {
                currentProgress += 5
                if (currentProgress >= maxProgress) {
                    currentProgress = 100
                    timer?.cancel()
                    task?.cancel()
                }
                // TimerTask runs on the Timer's own thread, so the text update is posted to the UI
                // thread.
                this@PeopleYqhDetailActivity.runOnUiThread {
                    loadText.text = "正在为您施展 AI 魔法，进度 ${currentProgress}%"
                }
            }
        }
        timer?.schedule(task, 0, 2000)
    }

    /**
     * The loading dialog appears first. nextInt(3) gives 0 to 2, so the delay is 1000, 2000 or
     * 3000 ms. Handler() binds to the calling thread's looper, which is the main thread here, so
     * submitGeneration runs there.
     */
    private fun scheduleGeneration() {
        showLoadingDialog()
        val randomDelay = Random().nextInt(3) + 1
        Handler().postDelayed({
            submitGeneration()
        }, (randomDelay * 1000).toLong())
    }
}
