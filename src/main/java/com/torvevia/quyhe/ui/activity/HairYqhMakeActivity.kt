/*
 * Runs a hair restyling screen: the user supplies a portrait, picks a hairstyle and a hair color
 * on a female or male tab, previews the look, and then starts a remote edit. The hairstyle config,
 * edit result, task result, clone list and login result arrive as LiveData and go to separate
 * handler objects. The selection callbacks rebuild resultUrl from the config's base URL and the
 * chosen beans, then refresh the make button. Pressing make passes through login checks and a
 * selectedFile check, then shows a dialog whose timer fakes progress while generateRunnable calls
 * editHairstyle after a random delay. Shared mutable fields (currentTab, the four hair and color
 * beans, selectedFile, cloneUrl, isFromGallery, resultUrl) tie these paths together; a tab's hair
 * and color beans must be set before a selection or make runs, because they are dereferenced with
 * !!.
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
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.AiCloneBean
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.HairColorBean
import com.torvevia.quyhe.bean.HairYqhBean
import com.torvevia.quyhe.bean.HairYqhEditBean
import com.torvevia.quyhe.databinding.ActivityHairEditBinding
import com.torvevia.quyhe.dialog.FsPicDialogFragment
import com.torvevia.quyhe.dialog.UploadSucaiTipDialogFragment
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.dialog.WechatLoginDialogCallback
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.ui.fragment.SubYqhHairFragment
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.ImageUtils
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.utlis.WxLoginHelper
import com.torvevia.quyhe.view.GlideEngine
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask

/**
 * getViewModelClass supplies AiCreateViewModel as the type argument's class, so viewModel refers
 * to that model everywhere below.
 */
class HairYqhMakeActivity : BaseMvvmActivity<ActivityHairEditBinding, AiCreateViewModel>() {

    /**
     * Created by showLoadingDialog and cancelled by the progress timer only once progress reaches
     * 100 and resultUrl is non-empty.
     */
    var loadingDialog : AlertDialog? = null
    /**
     * Drives the simulated progress in startTimeTask; onDestroy cancels it and sets it to null,
     * which the task checks on each tick.
     */
    var timeTimer: Timer? = null
    var timeTask: TimerTask? = null

    /**
     * Assigned an empty list in initView; index 0 is read for the female tab and index 1 for the
     * male tab, and the tab clicks return early while the list is empty.
     */
    lateinit var fragments: ArrayList<SubYqhHairFragment>
    /**
     * 0 selects the female tab and 1 the male tab; each on*Selected method ignores calls whose tab
     * does not match this value.
     */
    var currentTab = 0
    /**
     * Read by save and share and recycled in onDestroy; the save handler's bitmap!! throws if this
     * is still null.
     */
    var bitmap : Bitmap?=null
    /**
     * Read once in initView from UserMKHelper; it switches which login rule the make button
     * applies outside review mode.
     */
    private var isGuiYin = false
    /**
     * Together with isSaved, decides whether ivBack1 and the system back show the save prompt:
     * only when edited and not yet saved.
     */
    var isEdited = false
    private var isSaved = false
    /**
     * Set by openCamera before launching the capture intent; onActivityResult reads it because the
     * camera writes into this file instead of returning data.
     */
    private var photoFile: File? = null
    private var cameraUri: Uri? = null
    /**
     * The gallery and camera codes are matched in onActivityResult, and the permission code in
     * onRequestPermissionsResult.
     */
    private val requestCodeGallery = 1001
    private val requestCodePermission = 100
    private val requestCodeCamera = 101
    /**
     * Read in initView and passed as the "sex" extra to YqhLaifuResultActivity.
     */
    var userSex = 0

    /**
     * Holds female_url and male_url, the base prefixes used for every preview URL; the selection
     * methods build strings from it, so it must be set before they run.
     */
    var editBean: HairYqhEditBean?=null

    /**
     * The selected color and hairstyle for each tab; updateButtonState and generateRunnable
     * dereference the pair for the current tab with !!.
     */
    var femaleColorBean: HairColorBean?=null
    var maleColorBean: HairColorBean?=null
    var femaleHairBean: HairYqhBean?=null
    var maleHairBean: HairYqhBean?=null
    /**
     * Shown by showOriginal in ivBg1; it stays empty unless something assigns it.
     */
    var originalUrl = ""
    /**
     * Set by the gallery picker and onActivityResult; showResult uses it as the left-hand
     * comparison image, with cloneUrl as the other candidate.
     */
    private var selectedUri: Uri? = null
    /**
     * Rebuilt by each selection method; also passed to the result screen, which the progress timer
     * opens only when this is non-empty.
     */
    var resultUrl = ""
    /**
     * Read from the launching intent, defaulting to 0 when the extra is absent.
     */
    var hairIndex = 0
    /**
     * Backs the list in bzAdapter; item clicks set isSel on every entry by comparing URLs.
     */
    var cloneBeans = arrayListOf<AiCloneBean>()


    /**
     * Binds the adapter, reads user prefs, empties fragments, and wires listeners before
     * requesting the hairstyle config, whose result arrives through the hairstyleConfigs observer.
     */
    override fun initView(savedInstanceState: Bundle?) {

        // bzAdapter is a property initializer further down, so it already exists by the time
        // initView runs.
        mBinding.rvAdd.adapter=bzAdapter

        userSex=UserMKHelper.decodeInt("APP_USER_SEX", 0)
        isGuiYin=UserMKHelper.getBool("APP_IS_GUIYIN", false)
        hairIndex = intent.getIntExtra("hairIndex", 0)

        fragments = ArrayList()

        bindClickListeners()

        // Shows the remaining use count that HelperUtils reports for the hair edit feature.
        mBinding.tvBabyNum.text = HelperUtils.getUseCount("发型编辑").toString()

        viewModel.fetchHairstyleConfig()

        mBinding.tvMake.typeface = Typeface.DEFAULT_BOLD



        // Forwards any non-empty event, converted with toString, to viewModel.wxLogin; the
        // observer is tied to this activity's lifecycle.
        LiveEventBus.get<Any>("event_wx_login_vip").observe(this) { event ->
            if (!TextUtils.isEmpty(event.toString())) {
                viewModel.wxLogin(event.toString())
            }
        }
    }

    /**
     * Each launch block only registers a LiveData observer with the activity as lifecycle owner;
     * updates are then delivered to the handler objects, which receive this activity.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.hairstyleConfigs.observe(this@HairYqhMakeActivity, HairYqhEditBeanObserver(this@HairYqhMakeActivity))
        }
        lifecycleScope.launch {
            viewModel.hairEditResult.observe(this@HairYqhMakeActivity, HairMakeResultHandler(this@HairYqhMakeActivity))
        }
        lifecycleScope.launch {
            viewModel.taskResults.observe(this@HairYqhMakeActivity, MakeResultHandler(this@HairYqhMakeActivity))
        }
        lifecycleScope.launch {
            viewModel.aiCloneLists.observe(this@HairYqhMakeActivity, CloneListHandler(this@HairYqhMakeActivity))
        }
        lifecycleScope.launch {
            viewModel.wxLoginResult.observe(this@HairYqhMakeActivity) { }
        }

    }

    /**
     * Installs every click and page listener once from initView; later taps read the shared fields
     * at the moment they fire.
     */
    private fun bindClickListeners() {
        // Unlike ivBack1, this button finishes at once without checking for unsaved edits.
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        // Applies the same save-prompt rule as onBackPressed.
        mBinding.ivBack1.setOnClickListener {
            if (isEdited) {
                if (isSaved) {
                    finish()
                } else {
                    UtilsApp.showSaveTip(this, HairYqhMakeCallback(this))
                }
            } else {
                finish()
            }
        }
        mBinding.tvSave.setOnClickListener {
            // isSaved is set only when the save succeeds.
            val bitmap = ImageUtils.prepareBitmap(this, bitmap!!)
            val result = ImageUtils.saveBitmap(this, bitmap!!)
            if (!TextUtils.isEmpty(result)) {
                isSaved = true
                Toaster.show("保存成功")
            } else {
                Toaster.show("保存失败")
            }
        }
        mBinding.ivShare.setOnClickListener {
            // prepareBitmap is handed the nullable field, and its result is forced with !!, so
            // sharing requires a prepared image.
            val shareBitmap = ImageUtils.prepareBitmap(this, bitmap)
            WxLoginHelper.shareImage(shareBitmap!!)
        }
        // In review mode this only shows the upload tip. Otherwise, with no file loaded it opens
        // the picture dialog, and with one loaded it toggles the clone list panel.
        mBinding.ivAvatar.setOnClickListener {
            if (YqhConstants.isShenhe()) {
                showUploadTip()
            } else {
                if (selectedFile==null) {
                    showFsPicDialog()
                } else {
                    if (mBinding.llFsView.visibility == View.GONE) {
                        mBinding.llFsView.visibility = View.VISIBLE

                        // A gallery pick shows the whole clone list. Otherwise a copy without its
                        // first entry is shown; for example [A, B, C] displays [B, C], while
                        // cloneBeans itself keeps all three.
                        if (isFromGallery) {
                            bzAdapter.submitList(cloneBeans)
                        } else {
                            var list = arrayListOf<AiCloneBean>()
                            list.addAll(cloneBeans)
                            if (list.size > 0)
                                list.remove(list[0])
                            bzAdapter.submitList(list)
                        }
                    } else {
                        mBinding.llFsView.visibility = View.GONE
                    }
                }
            }

        }
        // Hides the clone panel, then goes straight to the gallery when clones exist, or to the
        // explanatory dialog when the list is empty.
        mBinding.llUpload.setOnClickListener {
            mBinding.llFsView.visibility = View.GONE
            if (cloneBeans.size>0){
                openGallery()
            }else{
                showFsPicDialog()
            }

        }
        // Reports the click first, so the event is sent even when a login prompt or missing image
        // stops the flow below.
        mBinding.llMake.setOnClickListener {
            viewModel.reportEvent(EventUploadYqhBean(
                "page_click",
                "click",
                "发型编辑",
                "立即制作"))

            val isVip = UserMKHelper.getBool("APP_IS_VIP", false)
            val isPhoneLogin = UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false)
            val isWxLogin = UserMKHelper.getBool("APP_IS_WX_LOGIN", false)
            val isShenhe = YqhConstants.isShenhe()
            // In review mode any user without phone or WeChat login must log in first. Otherwise a
            // VIP with the APP_IS_GUIYIN flag is always sent to the one-key login guide when phone
            // login is enabled. Without that flag only a VIP lacking both logins is stopped.
            if (isShenhe) {
                if (!isPhoneLogin && !isWxLogin) {
                    if (HelperUtils.isOneKeyLoginAvailable()) {
                        UtilsApp.showPhoneLoginTip(this, HairYqhLoginDialogCallback(this))
                    } else {
                        showLoginDialog()
                    }
                    return@setOnClickListener
                }
            } else {
                if (isGuiYin){
                    if (isVip && HelperUtils.isOneKeyLoginAvailable()) {
                        UtilsApp.showPhoneLoginGuide(this@HairYqhMakeActivity, LoginOneKeyCallback(this@HairYqhMakeActivity))
                        return@setOnClickListener
                    }
                } else {
                    if (isVip && !(isPhoneLogin || isWxLogin)) {
                        if (HelperUtils.isOneKeyLoginAvailable()) {
                            UtilsApp.showPhoneLoginTip(this, HairYqhLoginDialogCallbackAlt(this))
                        } else {
                            showLoginDialog()
                        }
                        return@setOnClickListener

                    }
                }
            }

            // A portrait file is required; the prompt shown depends on review mode, and the make
            // flow stops here.
            if (selectedFile == null) {
                if (isShenhe) {
                    showUploadTip()
                }else {
                    showFsPicDialog()
                }
                return@setOnClickListener
            }

            // Only reached once the login checks pass and selectedFile exists.
            generateWithDelay()
        }

        // currentTab is set before the selection is re-applied so that the currentTab == 0 guard
        // in onFemaleHairSelected passes; the fragment must already have a selected bean or !!
        // throws.
        mBinding.llSexWoman.setOnClickListener {
            if (fragments.isEmpty()) return@setOnClickListener
            currentTab = 0
            mBinding.viewPager.currentItem = 0

            val bean = fragments[0].getSelectedBean()
            bean!!.let { hairBean -> onFemaleHairSelected(hairBean) }

        }

        // Mirrors the female tab with index 1 so that onMaleHairSelected's guard passes.
        mBinding.llSexMan.setOnClickListener {
            if (fragments.isEmpty()) return@setOnClickListener
            currentTab = 1
            mBinding.viewPager.currentItem = 1

            val bean = fragments[1].getSelectedBean()
            bean!!.let { hairBean -> onMaleHairSelected(hairBean) }

        }

        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Swipes update currentTab and re-apply the tab's hair selection too, not only the
                // tab clicks.
                currentTab = position
                fragments.getOrNull(position)?.getSelectedBean()?.let {
                    if (position == 0) onFemaleHairSelected(it) else onMaleHairSelected(it)
                }
                // Highlights the label of the selected tab and dims the other; the page callback
                // runs for both swipes and the setCurrentItem calls from the tab clicks.
                if (position == 0) {
                    mBinding.ivSelWoman.visibility = View.VISIBLE
                    mBinding.tvSexWoman.setTextColor(resources.getColor(R.color.color_2B2A33))
                    mBinding.ivSelMan.visibility = View.INVISIBLE
                    mBinding.tvSexMan.setTextColor(resources.getColor(R.color.color_99999B))
                } else {
                    mBinding.ivSelWoman.visibility = View.INVISIBLE
                    mBinding.tvSexWoman.setTextColor(resources.getColor(R.color.color_99999B))
                    mBinding.ivSelMan.visibility = View.VISIBLE
                    mBinding.tvSexMan.setTextColor(resources.getColor(R.color.color_2B2A33))
                }
            }
        })

        // 设置查看原图和效果图点击事件
        mBinding.tvOrigin.setOnClickListener { showOriginal() }
        mBinding.tvDuibi.setOnClickListener { showResult() }



        // Choosing a clone switches the source away from the gallery and records its URL for
        // showResult; selectedFile is not changed, so editHairstyle still receives the last loaded
        // file.
        bzAdapter.setOnItemClickListener { adapter,view,position ->
            var bean = adapter.items[position]
            isFromGallery = false;
            cloneUrl = bean.url

            // runBlocking only runs this loop on the calling thread; each clone's isSel becomes
            // true exactly when its URL equals the clicked one.
            runBlocking {
                cloneBeans.forEach { it.isSel = it.url == bean.url }
            }
            Glide.with(this).load(bean.url).into(mBinding.ivAvatar)

            mBinding.llFsView.visibility = View.GONE
        }
    }

    /**
     * Switches to the single-image view of originalUrl and swaps the highlighted style from
     * tvDuibi to tvOrigin.
     */
    private fun showOriginal() {
        mBinding.ivBg1.visibility = View.VISIBLE
        mBinding.llDuiBi.visibility = View.GONE

        mBinding.tvOrigin.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
        mBinding.tvOrigin.setTextColor(resources.getColor(R.color.white))

        mBinding.tvDuibi.setBackgroundResource(0)
        mBinding.tvDuibi.setTextColor(resources.getColor(R.color.color_2B2A33))

        Glide.with(this@HairYqhMakeActivity)
            .load(originalUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.ivBg1)
    }

    /**
     * Switches to the side-by-side view: the left image is the source portrait and the right one
     * is resultUrl.
     */
    private fun showResult() {
        mBinding.ivBg1.visibility = View.GONE
        mBinding.llDuiBi.visibility = View.VISIBLE

        mBinding.tvOrigin.setBackgroundResource(0)
        mBinding.tvOrigin.setTextColor(resources.getColor(R.color.color_2B2A33))

        mBinding.tvDuibi.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg)
        mBinding.tvDuibi.setTextColor(resources.getColor(R.color.white))

        // Source priority depends on where the last pick came from: after a gallery pick,
        // selectedUri wins over cloneUrl; after a clone pick, cloneUrl wins over selectedUri. If
        // neither is set, ivOrigin is left as it was.
        if (isFromGallery){
            if (selectedUri!=null){
                Glide.with(this@HairYqhMakeActivity)
                    .load(selectedUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mBinding.ivOrigin)
            }else if (!TextUtils.isEmpty(cloneUrl)){
                Glide.with(this@HairYqhMakeActivity)
                    .load(cloneUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mBinding.ivOrigin)
            }
        }else{
            if (!TextUtils.isEmpty(cloneUrl)){
                Glide.with(this@HairYqhMakeActivity)
                    .load(cloneUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mBinding.ivOrigin)
            }else if (selectedUri!=null){
                Glide.with(this@HairYqhMakeActivity)
                    .load(selectedUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mBinding.ivOrigin)
            }
        }

        Glide.with(this@HairYqhMakeActivity)
            .load(resultUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.ivEffect)
    }

    /**
     * Builds the preview as female_url + folder + "/" + color + file_type; for example, base "B/",
     * folder "a", color "c" and file_type ".png" give "B/a/c.png".
     */
    fun onFemaleHairSelected(bean: HairYqhBean) {
        if (currentTab == 0) {
            femaleHairBean = bean

            resultUrl = editBean?.female_url + bean.folder + "/" + femaleColorBean?.color + bean.file_type
            Glide.with(this@HairYqhMakeActivity)
                .load(resultUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mBinding.ivBg)
            updateButtonState()
        }
    }

    /**
     * Keeps the current hairstyle and swaps only the color segment of the URL, so femaleHairBean
     * should already be chosen.
     */
    fun onFemaleColorSelected(bean: HairColorBean) {
        if (currentTab == 0) {
            femaleColorBean = bean

            resultUrl = editBean?.female_url + femaleHairBean?.folder + "/" + bean.color + femaleHairBean?.file_type
            Glide.with(this@HairYqhMakeActivity)
                .load(resultUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mBinding.ivBg)
            updateButtonState()
        }
    }

    /**
     * Same URL scheme as the female tab, but with male_url and the male beans.
     */
    fun onMaleHairSelected(bean: HairYqhBean) {
        if (currentTab == 1) {
            maleHairBean = bean

            resultUrl = editBean?.male_url + bean.folder +"/"+ maleColorBean?.color + bean.file_type
            Glide.with(this@HairYqhMakeActivity)
                .load(resultUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mBinding.ivBg)
            updateButtonState()
        }
    }

    /**
     * Swaps only the male color segment, reusing the stored maleHairBean folder and file_type.
     */
    fun onMaleColorSelected(bean: HairColorBean) {
        if (currentTab == 1) {
            maleColorBean = bean

            resultUrl = editBean?.male_url + maleHairBean?.folder +"/"+ bean.color + maleHairBean?.file_type
            Glide.with(this@HairYqhMakeActivity)
                .load(resultUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mBinding.ivBg)
            updateButtonState()
        }
    }


    /**
     * Covers three cases per tab. When both hair and color are default, make is disabled and the
     * "no change" panel is shown. When only the hair is default, the panel shows a color-only
     * message and make is enabled. When the hair is changed, the panel is hidden and tvTip appears
     * only when the color is still default.
     */
    private fun updateButtonState() {
        if (currentTab == 0) {
            if (femaleHairBean!!.isDefault && femaleColorBean!!.isDefault) {
                mBinding.llMake.setBackgroundResource(R.drawable.shape_btn_common_trans50)
                mBinding.llMake.isClickable=false
                mBinding.llMake.isEnabled=false
                mBinding.tvMake.setTextColor(resources.getColor(R.color.white))

                mBinding.llDefaultBg.visibility=View.VISIBLE
                mBinding.tvEmptyTitle.text = "不改变发型发色"
                mBinding.tvEmptyDesc.text = "请选择需要改变的发型"
                mBinding.tvTip.visibility=View.GONE
                return
            }

            if (femaleHairBean!!.isDefault) {
                mBinding.llDefaultBg.visibility=View.VISIBLE
                mBinding.tvEmptyTitle.text = "原发型"
                mBinding.tvEmptyDesc.text = "不影响上传发型，仅改变发色"
                mBinding.tvTip.visibility=View.GONE
            } else {
                if (femaleColorBean!!.isDefault) {
                    mBinding.llDefaultBg.visibility=View.GONE
                    mBinding.tvTip.visibility=View.VISIBLE
                } else {
                    mBinding.llDefaultBg.visibility=View.GONE
                    mBinding.tvTip.visibility=View.GONE
                }
            }
            mBinding.llMake.setBackgroundResource(R.drawable.shape_btn_common)
            mBinding.llMake.isClickable=true
            mBinding.llMake.isEnabled=true
            mBinding.tvMake.setTextColor(resources.getColor(R.color.color_101E19))
        } else {
            if (maleHairBean!!.isDefault && maleColorBean!!.isDefault) {
                mBinding.llMake.setBackgroundResource(R.drawable.shape_btn_common_trans50)
                mBinding.llMake.isClickable=false
                mBinding.llMake.isEnabled=false
                mBinding.tvMake.setTextColor(resources.getColor(R.color.white))

                mBinding.llDefaultBg.visibility=View.VISIBLE
                mBinding.tvEmptyTitle.text = "不改变发型发色"
                mBinding.tvEmptyDesc.text = "请选择需要改变的发型"
                mBinding.tvTip.visibility=View.GONE
                return
            }

            if (maleHairBean!!.isDefault) {
                mBinding.llDefaultBg.visibility=View.VISIBLE
                mBinding.tvEmptyTitle.text = "原发型"
                mBinding.tvEmptyDesc.text = "不影响上传发型，仅改变发色"
                mBinding.tvTip.visibility=View.GONE
            } else {
                if (maleColorBean!!.isDefault) {
                    mBinding.llDefaultBg.visibility=View.GONE
                    mBinding.tvTip.visibility=View.VISIBLE
                } else {
                    mBinding.llDefaultBg.visibility=View.GONE
                    mBinding.tvTip.visibility=View.GONE
                }
            }
            mBinding.llMake.setBackgroundResource(R.drawable.shape_btn_common)
            mBinding.llMake.isClickable=true
            mBinding.llMake.isEnabled=true
            mBinding.tvMake.setTextColor(resources.getColor(R.color.color_101E19))
        }
    }

    /**
     * Opens a single-image picker; onResult reads only the first entry, and cancelling leaves
     * every earlier selection untouched.
     */
    private fun openGallery() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.getInstance())
            .setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>) {
                    // The picked path is parsed into a Uri and then copied by loadSelectedImage,
                    // which sets selectedFile.
                    selectedUri = Uri.parse(result[0]?.path)
                    isPicked=true
                    isFromGallery=true
                    mBinding.llFsView.visibility=View.GONE

                    loadSelectedImage(Uri.parse(result[0]?.path))
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * On confirm, opens the picture dialog when no file is loaded yet, otherwise opens the gallery
     * directly.
     */
    private fun showUploadTip() {
        val dialog = UploadSucaiTipDialogFragment()
        dialog.setCallback(object :UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                if (selectedFile==null){
                    showFsPicDialog()
                }else{
                    openGallery()
                }

            }

        })
        dialog.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }

    /**
     * Proceeds when an activity can handle the capture intent or HelperUtils reports a camera; the
     * photo is written through a FileProvider Uri, whose authority must match a provider the app
     * declares.
     */
    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null || HelperUtils.hasCamera(
                this
            )
        ) {
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            // photoFile stays null if creating the file failed, in which case the camera is not
            // launched.
            if (photoFile != null) {
                cameraUri = FileProvider.getUriForFile(
                    this,
                    packageName + ".fileprovider",
                    photoFile!!
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                startActivityForResult(takePictureIntent, requestCodeCamera)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    /** //////////////// 开始制作 ///////////////// */
    var makeTimer: Timer? = null
    var makeTimeTask: TimerTask? = null
    /**
     * Polls fetchTaskResult on the Timer's background thread, first after 1000 ms and then every
     * 3000 ms, until onDestroy cancels it.
     */
    fun startMakeTimeTask(taskId: String) {
        makeTimer = Timer()
        makeTimeTask = object : TimerTask() {
            override fun run() {
                viewModel.fetchTaskResult(taskId)
            }
        }
        makeTimer?.schedule(makeTimeTask, 1000, 3000)
    }

    // 开始定时任务，模拟工作
    fun startTimeTask(tvLoading: TextView?) {
        var curJindu = 0 // 当前进度

        // 启动定时器
        timeTimer = Timer()
        timeTask = object : TimerTask() {
            override fun run() {
                // onDestroy sets timeTimer to null, so a tick already queued after destruction
                // returns without touching the UI.
                if (timeTimer == null) {
                    // 如果定时器已取消，直接返回
                    return
                }

                if (curJindu < 90) {
                    curJindu += 2 // 每次增加2%
                    // The task runs off the main thread, so text updates are posted with
                    // runOnUiThread; tvLoading must be non-null.
                    runOnUiThread { tvLoading!!.text = " ${curJindu}%" }
                } else if (curJindu < 95) {
                    curJindu += 1 // 每次增加1%
                    runOnUiThread { tvLoading!!.text = " ${curJindu}%" }
                } else if (curJindu < 96) {
                    curJindu = 96
                    runOnUiThread { tvLoading!!.text = " ${curJindu}%" }
                } else if (curJindu < 97) {
                    curJindu += 1
                    runOnUiThread { tvLoading!!.text = " ${curJindu}%" }
                } else if (curJindu < 98) {
                    curJindu += 1
                    runOnUiThread { tvLoading!!.text = " ${curJindu}%" }
                } else if (curJindu < 99) {
                    curJindu += 1
                    runOnUiThread { tvLoading!!.text = " ${curJindu}%" }
                } else if (curJindu < 100) {
                    curJindu += 1
                    runOnUiThread { tvLoading!!.text = " ${curJindu}%" }
                } else {
                    // Both timers are cancelled whether or not a result exists; the dialog is
                    // closed only when a result screen is opened.
                    timeTimer?.cancel()
                    timeTask?.cancel()
                    if (!TextUtils.isEmpty(resultUrl)) {
                        startActivity(
                            Intent(this@HairYqhMakeActivity, YqhLaifuResultActivity::class.java)
                                .putExtra("sex", userSex)
                                .putExtra("result_url", resultUrl)
                        )
                        loadingDialog?.cancel()
                    }
                }
            }
        }
        timeTimer?.schedule(timeTask, 0, 800) // 立即启动，每隔800毫秒执行一次
    }

    /**
     * Copies the image behind the Uri into a temp file in cacheDir, records its path in
     * AppMkHelper under SELECT_IMAGE_PATH, and makes it the selectedFile sent to editHairstyle.
     */
    fun loadSelectedImage(uri: Uri) {
        try {
            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            tempFile.deleteOnExit()
            val inputStream = contentResolver.openInputStream(uri)

            inputStream.use {
                FileOutputStream(tempFile).use { fos ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    // Copies in 1 KB chunks until read returns 0 or -1 at end of stream.
                    while (inputStream!!.read(buffer).also { bytesRead = it } > 0) {
                        fos.write(buffer, 0, bytesRead)
                    }
                }
            }

            AppMkHelper.put("SELECT_IMAGE_PATH", tempFile.absolutePath)
            selectedFile = tempFile
            Glide.with(this@HairYqhMakeActivity)
                .load(uri).into(mBinding.ivAvatar)
        } catch (e: IOException) {
            e.printStackTrace()
            selectedFile = null
            Toaster.show("图片加载失败")
        }
    }

    /**
     * createTempFile appends random characters between the timestamped prefix and ".jpg", so two
     * captures in the same second still get different names in the app's external Pictures folder.
     */
    private fun createImageFile(): File {
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        return File.createTempFile(
            "JPEG_" + timestamp + "_",
            ".jpg",
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )
    }

    /**
     * The gallery code needs returned data for its Uri. The camera code ignores data and uses
     * photoFile, which EXTRA_OUTPUT told the camera to write.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeGallery && resultCode == RESULT_OK && data != null) {
            selectedUri = data.data
            loadSelectedImage(selectedUri!!)
        } else if (requestCode == requestCodeCamera && resultCode == RESULT_OK) {
            selectedUri = Uri.fromFile(photoFile)
            loadSelectedImage(selectedUri!!)
        }
    }


    /**
     * Shows the save prompt only for unsaved edits; a saved edit finishes directly, and an
     * unedited screen falls back to the default back behaviour.
     */
    override fun onBackPressed() {
        if (isEdited){
            if (!isSaved) {
                UtilsApp.showSaveTip(this, HairYqhMakeCallback(this))
            } else {
                finish()
            }
        }else{
            super.onBackPressed()
        }
    }


    /**
     * Stops both timers so no callbacks reach the destroyed activity, and recycles the bitmap once
     * if it is not already recycled.
     */
    override fun onDestroy() {
        timeTimer?.cancel()
        timeTask?.cancel()
        timeTimer = null
        makeTimer?.cancel()
        makeTimeTask?.cancel()
        if (bitmap != null) {
            if (!bitmap!!.isRecycled) {
                bitmap?.recycle()
            }
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The clone list is refreshed each time the screen returns to the foreground, for example
        // after a login flow.
        viewModel.fetchAiCloneList()
    }

    /**
     * Receives the activity so that its item views can work with this screen; the list is supplied
     * through submitList in the avatar handler.
     */
    val bzAdapter = HairYqhBzAdapter(this)

    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    /**
     * Handles only requestCodePermission: a granted first result opens the camera, and anything
     * else shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestCodePermission) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Set only by loadSelectedImage, and cleared when it fails; the make button requires it, and
     * generateRunnable forces it with !!.
     */
    var selectedFile: File? = null

    /**
     * Sends an empty string for a default hairstyle or color in place of its folder or color
     * value, along with cacheDir and the loaded file; it reads the beans at run time, after the
     * random delay.
     */
    private val generateRunnable = object : java.lang.Runnable {
        override fun run() {
            if (currentTab == 0) {
                viewModel.editHairstyle((if (femaleHairBean!!.isDefault) "" else femaleHairBean!!.folder), if (femaleColorBean!!.isDefault) "" else femaleColorBean!!.color, cacheDir, selectedFile!!)
            } else {
                viewModel.editHairstyle((if (maleHairBean!!.isDefault) "" else maleHairBean!!.folder),if (maleColorBean!!.isDefault) "" else maleColorBean!!.color, cacheDir, selectedFile!!)
            }
        }
    }

    /**
     * AlertDialog installs its own layout when first shown, so the custom layout is set on the
     * window after show(); the progress text is then looked up in that layout.
     */
    private fun showLoadingDialog() {
        loadingDialog =
            AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = loadingDialog?.window
        loadingDialog?.show()
        window!!.setContentView(R.layout.dialog_create_loading)
        loadingDialog?.setCancelable(false)

        val tvLoading: TextView = window.findViewById(R.id.tvJindu)
        startTimeTask(tvLoading)
    }

    private fun generateWithDelay() {
        showLoadingDialog()
        // nextInt(3) yields 0 to 2, so the delay is 1000, 2000 or 3000 ms.
        val delayRandom = ((Random().nextInt(3) + 1) * 1000).toLong()
        // Handler() binds to the current thread's looper, here the main thread, so
        // generateRunnable runs on the UI thread.
        Handler().postDelayed(generateRunnable, delayRandom)
    }

    /**
     * Confirming the dialog opens the gallery picker; no other outcome of the dialog is handled
     * here.
     */
    private fun showFsPicDialog() {
        val dialog = FsPicDialogFragment()
        dialog.setCallback(object : FsPicDialogFragment.Callback {
            override fun onConfirm() {
                openGallery()
            }

        })
        dialog.show(supportFragmentManager, "FsPicDialogFragment")
    }

    /**
     * Set when a clone is tapped in the list; showResult prefers it over selectedUri unless the
     * last pick came from the gallery.
     */
    var cloneUrl = ""
    /**
     * True after a gallery pick and false after a clone pick; it decides the list shown under the
     * avatar and the source image in showResult.
     */
    var isFromGallery = false
    var isPicked = false

    /**
     * Confirming the dialog starts one-key login, with HairYqhAiSubmitCallback receiving this
     * activity.
     */
    fun showLoginDialog() {
        WechatLoginDialog
            .show(this, 2, object : WechatLoginDialogCallback {
                override fun onConfirm() {
                    UtilsApp.showOneKeyLogin(this@HairYqhMakeActivity, HairYqhAiSubmitCallback(this@HairYqhMakeActivity))
                }
            })
    }
}
