/*
 * Hosts the home screen: a four-tab ViewPager2, a timed splash overlay and the dialogs driven by
 * SplashViewModel results. initView builds or restores the tab fragments, wires the tab bar and
 * starts the requests; observeViewModel turns each LiveData result into a dialog or stored state.
 * Tab state always goes through selectTab, which recolours the labels and moves the pager, so
 * clicks, intents and fragments all share one path. The recommend dialog owns the VideoView that
 * the lifecycle callbacks pause and resume. The update dialog and startDownload share the
 * downloadTask field so cancelling and retrying act on the same download.
 */
package com.belrarex.xfzmsz

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Outline
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.ViewOutlineProvider
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.torlavik.common.utlis.AppMkHelper
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lzf.easyfloat.utils.DisplayUtils
import com.belrarex.xfzmsz.activity.CardPhotoActivity
import com.belrarex.xfzmsz.activity.HairEditActivity
import com.belrarex.xfzmsz.activity.MagicVideoActivity
import com.belrarex.xfzmsz.activity.NameAndAvatarActivity
import com.belrarex.xfzmsz.activity.OldPicFixActivity
import com.belrarex.xfzmsz.activity.OneKeyLogin
import com.belrarex.xfzmsz.activity.TimeTravelActivity
import com.belrarex.xfzmsz.activity.TimeTravelNewActivity
import com.belrarex.xfzmsz.activity.VideoChangeFaceActivity
import com.belrarex.xfzmsz.activity.VideoEffectsActivity
import com.belrarex.xfzmsz.activity.VipOpenActivity
import com.belrarex.xfzmsz.activity.WebViewActivity
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.HomePopupBean
import com.belrarex.xfzmsz.databinding.ActivityMainBinding
import com.belrarex.xfzmsz.fragment.HomeFragment
import com.belrarex.xfzmsz.fragment.MeFragment
import com.belrarex.xfzmsz.fragment.TexiaoFragment
import com.belrarex.xfzmsz.fragment.VideoFragment
import com.belrarex.xfzmsz.fragment.XiezhenFragment
import com.belrarex.xfzmsz.model.SplashViewModel
import com.belrarex.xfzmsz.utlis.DownloadTask
import com.belrarex.xfzmsz.utlis.HelperUtils
import com.belrarex.xfzmsz.utlis.ad.HelpConfig
import com.belrarex.xfzmsz.utlis.getVersionName
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import kotlinx.coroutines.launch

/**
 * 首页
 */
class MainActivity : BaseMvvmActivity<ActivityMainBinding, SplashViewModel>() {


    /**
     * Tab labels in tab order 0..3; selectTab and updateTabState index this list and tabBgViewList
     * with the same number. Lazy because mBinding only exists once the activity has set up its
     * binding.
     */
    private val imageViewList by lazy { // 存储所有的 View 容器
        listOf(mBinding.tvHome, mBinding.tvTabTwo, mBinding.tvTabThree, mBinding.tvMine)
    }

    /**
     * Selected-tab backgrounds, index-aligned with imageViewList; only the selected one is
     * VISIBLE.
     */
    private val tabBgViewList by lazy {
        listOf(mBinding.ivHomeBg, mBinding.ivTabTwoBg, mBinding.ivTabThreeBg, mBinding.ivMineBg)
    }
    /**
     * Assigned in initView, restored or new. refreshFragments and selectTabAndSing use them, so
     * calling those before initView throws UninitializedPropertyAccessException.
     */
    lateinit var homeFragment: HomeFragment
    lateinit var videoFragment: VideoFragment
    lateinit var xiezhenFragment: XiezhenFragment
    lateinit var texiaoFragment: TexiaoFragment
    lateinit var meFragment: MeFragment

    private var isGuiyinMode = false
    /**
     * Taken from the "needShowSplash" extra, default true; decides whether the splash overlay
     * stays up for 2 seconds.
     */
    private var showSplash = false

    /**
     * Registers four observers tied to this activity's lifecycle; each only reacts to non-null
     * values.
     */
    override fun observeViewModel() {
        /**首页版本信息 */
        lifecycleScope.launch {
            viewModel
                .checkVersionLiveData()
                .observe(
                    this@MainActivity,
                    Observer {
                        // Example: installed code 10, server version_num 12 → dialog; model 2
                        // shows nothing, model 1 passes force = true, so no cancel button is
                        // shown.
                        it?.apply {
                            // 服务端版本号 大于 当前版本号 说明要升级
                            if (HelperUtils.getVersionCode() < version_num) {
                                // model 为 2 时不弹窗，为 1 时不可取消
                                if (model != 2) {
                                    showUpdateDialog(
                                            download_url,
                                            version,
                                            remark,
                                            model == 1
                                    )
                                }
                            }
                        }
                    }
            )
        }
        lifecycleScope.launch {
            viewModel
                .creditLiveData()
                .observe(
                    this@MainActivity,
                    Observer {
                        it?.apply {
                            // Overwrites the global list on every emission; readers of
                            // Constants.creditList see the latest response.
                            Constants.creditList = this
                        }
                    }
                )
        }
        lifecycleScope.launch {
            viewModel
                .homePopupLiveData()
                .observe(
                    this@MainActivity,
                    Observer {
                        it?.apply {
                            // An empty list is skipped because showAppRecommendDialog reads
                            // list[0] for the initial title.
                            if (size != 0) {
                                showAppRecommendDialog(this)
                            }
                        }
                    }
                )
        }
        lifecycleScope.launch {
            viewModel
                .userVisitorLiveData()
                .observe(
                    this@MainActivity,
                    Observer {
                        it?.apply {
                            // Mirrors the visitor's VIP flag and date into UserMKHelper storage
                            // for later reads.
                            UserMKHelper.put("APP_IS_VIP", user_info.is_vip())
                            UserMKHelper.put("APP_VIP_DATE", user_info.vip_date)
                        }
                    }
                )
        }
    }
    /**
     * Last recommend dialog and its views; videoView stays null until that dialog is shown, so the
     * lifecycle calls below use ?. to skip it.
     */
    private var dialog: AlertDialog? = null
    private var bannerViewPager: BannerViewPager<HomePopupBean>? = null
    private var videoView: VideoView? = null

    /**处理跳转到指定标签页 */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only tabs 1–3 are handled; index 0 or unknown values leave the current tab. performClick
        // runs the listeners set in initView, which call selectTab.
        if (intent?.extras != null) {
            if (intent.extras!!.containsKey(Constants.jumpTabIndexKey)) {
                val tabIndex = intent.getIntExtra(Constants.jumpTabIndexKey, 0)
                val needShowVipDialog = intent.getBooleanExtra("showVipDialog", false)
                when (tabIndex) {
                    1 -> mBinding.tabTwo.performClick()
                    2 -> mBinding.tabThree.performClick()
                    3 -> {
                        mBinding.tabMine.performClick()
                        if (needShowVipDialog) {
                            // The VIP dialog opens only together with tab 3, and flag true keeps
                            // the layout's default text.
                            showVipDialog(true)
                        }
                    }
                }
            }
        }
    }
    /**初始化adapter数据 */
    override fun initView(savedInstanceState: Bundle?) {
        showSplash = intent.getBooleanExtra("needShowSplash", true)
        /**防止冲突 */
        mBinding.layoutSplash.setOnClickListener {}
        //是否是桂银模式
        isGuiyinMode = UserMKHelper.getBoolean("APP_IS_GUIYIN", false)
        // Reuses fragments the FragmentManager already holds after recreation, so the pager list
        // and the attached fragments are the same instances.
        homeFragment = restoredOrNew { HomeFragment() }
        videoFragment = restoredOrNew { VideoFragment() }
        xiezhenFragment = restoredOrNew { XiezhenFragment() }
        texiaoFragment = restoredOrNew { TexiaoFragment() }
        meFragment = restoredOrNew { MeFragment() }

        // Two tab layouts. debugEnabled: tab 1 = xiezhen, tab 2 = texiao, and videoFragment is
        // created but not hosted. Otherwise: tab 1 = video, tab 2 = xiezhen.
        val paramsList = when {
            Constants.debugEnabled -> {
                mBinding.tvTabTwo.text = "写真"
                mBinding.tvTabThree.text = "特效"
                arrayListOf(homeFragment, xiezhenFragment, texiaoFragment, meFragment)
            }
            else -> {
                mBinding.tvTabTwo.text = "视频"
                mBinding.tvTabThree.text = "写真"
                arrayListOf(homeFragment, videoFragment, xiezhenFragment, meFragment)
            }
        }
        // createFragment returns the prebuilt instances instead of new ones, so the lateinit
        // fields point at the pages actually shown.
        mBinding.viewPager.adapter =
                object : FragmentStateAdapter(this) {
                    override fun getItemCount(): Int = paramsList.size

                    override fun createFragment(position: Int): Fragment {
                        return paramsList[position]
                    }
                }
        // Swiping is off; pages change only through selectTab.
        mBinding.viewPager.setUserInputEnabled(false)
        // With four pages and a limit of 3, every page stays alive once created.
        mBinding.viewPager.setOffscreenPageLimit(3)
        // Keeps the tab bar in sync with the pager; selectTab's setCurrentItem to the page already
        // selected does not fire onPageSelected again, so there is no loop.
        mBinding.viewPager.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        selectTab(position)
                    }
                }
        )
        // Indices must match paramsList order and imageViewList order.
        mBinding.tabHome.setOnClickListener { selectTab(0) }
        mBinding.tabTwo.setOnClickListener { selectTab(1) }
        mBinding.tabThree.setOnClickListener { selectTab(2) }
        mBinding.tabMine.setOnClickListener { selectTab(3) }
        // 拦截点击
        mBinding.viewMask.setOnClickListener {}
        // Starts the init-data and config requests; results come back through the observers
        // registered in observeViewModel.
        loadData()
        viewModel.requestConfig()

        /**一键登录 */
        OneKeyLogin(this, false, null).login()

        // Opens the VIP page on top of the home screen, tagging the entry with "into_pay_yindao"
        // under the log key.
        if (intent.getBooleanExtra("needToStartVip", false)) {
            val bundle = Bundle()
            bundle.putString(Constants.enterVipPayFromLogKey, "into_pay_yindao")
            navigateTo(VipOpenActivity::class.java, bundle)
        }
        // All labels are bold whatever the selection; selection is shown only by colour and
        // background in updateTabState.
        mBinding.tvHome.typeface = Typeface.DEFAULT_BOLD
        mBinding.tvTabTwo.typeface = Typeface.DEFAULT_BOLD
        mBinding.tvTabThree.typeface = Typeface.DEFAULT_BOLD
        mBinding.tvMine.typeface = Typeface.DEFAULT_BOLD

        // Exactly one branch runs: a tab-3 jump skips the splash and the recommend dialog; with
        // showSplash the overlay hides after 2000 ms and then checks the recommend popup;
        // otherwise both happen at once.
        if (intent.getIntExtra("jumpTabIndex", 0) == 3) {
            mBinding.layoutSplash.visibility = View.GONE
            selectTab(3)
            viewModel.refreshUserInfo() //加载会员最新信息
            showVipDialog(true)
        } else if (showSplash) {
            mBinding.layoutSplash.visibility = View.VISIBLE
            // Handler() binds to the calling thread's looper, here the main thread, so the delayed
            // block may touch views.
            Handler().postDelayed({
                mBinding.layoutSplash.visibility = View.GONE
                showRecommendIfNeeded()
            }, 2000)
        } else {
            mBinding.layoutSplash.visibility = View.GONE
            showRecommendIfNeeded()
        }
        // A sex-change event from anywhere in the app reloads the tab fragments while this
        // activity is observing.
        LiveEventBus.get("EVENT_REFRESH_SEX_CHANGE").observe(this) { refreshFragments() }
    }

    /**
     * reified lets filterIsInstance check the real type; if several instances of T exist, the
     * first one listed is taken.
     */
    private inline fun <reified T : Fragment> restoredOrNew(create: () -> T): T =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull() ?: create()

    /**
     * At most one recommend request per day key. The flag is stored before the request, so a
     * failed or empty response is not retried that day. Skipped entirely when debugEnabled.
     */
    private fun showRecommendIfNeeded() {
        if (!Constants.debugEnabled) {
            val hasShowKey: String = "HAS_SHOW_APP_RECOMMEND_DIALOG" + HelperUtils.getDayKey()
            val hasShown = AppMkHelper.getBoolean(hasShowKey, false)
            if (!hasShown) {
                AppMkHelper.put(hasShowKey, true)
                viewModel.requestAppRecommend()
            }
        }
    }

    /**
     * The upload flag is set right after calling uploadGuiyin, whatever the request's result, so
     * the upload is attempted once per install's storage.
     */
    override fun onResume() {
        /**一次性上传桂银标识 */
        if (!AppMkHelper.getBoolean("APP_HAS_UPLOAD_GUIYIN", false)) {
            viewModel.uploadGuiyin("", HelperUtils.getVipGuideDateTime())
            AppMkHelper.put("APP_HAS_UPLOAD_GUIYIN", true)
        }
        super.onResume()
        // Restarts the recommend video if that dialog has been shown.
        videoView?.start() //继续播放视频
    }

    override fun onPause() {
        super.onPause()
        videoView?.apply { if (isPlaying) pause() } // 视频暂停
    }

    override fun onStop() {
        super.onStop()
        // stopPlayback is used here instead of the pause in onPause.
        videoView?.apply { if (isPlaying) stopPlayback() } // 视频结束
    }
    /**推荐弹窗 */
    private fun showAppRecommendDialog(list: ArrayList<HomePopupBean>) {
        // Index of the banner page on screen, updated by onPageSelected; the confirm button and
        // page clicks act on list[realPosition].
        var realPosition = 0
        // The dialog is shown before its content is set on the window. Not cancelable, so only
        // ivClose or ivConfirm dismisses it.
        dialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window: Window? = dialog?.window
        dialog?.apply {
            show()
            window!!.setContentView(R.layout.dialog_app_recommend)
            setCancelable(false)
            bannerViewPager = window.findViewById(R.id.bannerView)
            videoView = window.findViewById(R.id.videoView)
            val tvTitle = window.findViewById<TextView>(R.id.tvTitle)
            val tvSubTitle = window.findViewById<TextView>(R.id.tvSubTitle)

            tvTitle.apply {
                typeface = Typeface.DEFAULT_BOLD
                // Initial texts come from the first item; onPageSelected replaces them as pages
                // change.
                text = list[0].title
            }
            tvSubTitle.apply { text = list[0].sub_title }
            window
                    .findViewById<TextView>(R.id.ivConfirm)
                    .typeface = Typeface.DEFAULT_BOLD
            window.findViewById<View>(R.id.ivClose).setOnClickListener { dialog?.dismiss() }
            window.findViewById<View>(R.id.ivConfirm).setOnClickListener {
                val bannerBean = list[realPosition]
                handlePopupClick(bannerBean)
                dialog?.dismiss()
            }
            // SimpleAdapter binds nothing, so per-item content lives outside the banner in
            // tvTitle, tvSubTitle and videoView. refreshData below supplies the page count.
            bannerViewPager?.apply {
                adapter = SimpleAdapter()
                setPageStyle(0)
                setLifecycleRegistry(lifecycle)
                create()
            }
            // The clicked position is ignored; realPosition identifies the item.
            bannerViewPager?.setOnPageClickListener { view, position ->
                val bannerBean = list[realPosition]
                handlePopupClick(bannerBean)
                dialog?.dismiss()
            }
            bannerViewPager?.registerOnPageChangeCallback(
                    object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            realPosition = position
                            tvTitle.text = list[position].title
                            tvSubTitle.text = list[position].sub_title
                            // Each page change plays that item's video_url in the single shared
                            // VideoView.
                            playVideoView(videoView!!, list[position].video_url)
                        }
                    }
            )
            bannerViewPager?.refreshData(list)
        }
    }

    /**会员提示弹窗 */
    private fun showVipDialog(flag: Boolean) {
        // flag true keeps the layout's default texts; false replaces them with the already-VIP
        // message. Both buttons only dismiss.
        val dialog: AlertDialog =
                AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window: Window? = dialog.window
        dialog.apply {
            show()
            window!!.setContentView(R.layout.dialog_vip_tip_dialog)
            setCancelable(false)
            if (!flag) {
                val tvTitle = window.findViewById<TextView>(R.id.tvTitle)
                val tvContent = window.findViewById<TextView>(R.id.tvContent)
                tvTitle.text = "您已经是尊贵的vip用户"
                tvContent.text = "所有功能会员特权已开启，\n尽情去使用吧!"
            }
            window.findViewById<View>(R.id.ivClose).setOnClickListener { this.dismiss() }
            window.findViewById<View>(R.id.ivConfirm).setOnClickListener { this.dismiss() }
        }
    }

    /**
     * Nested (not inner) adapter that inflates a fixed layout and binds no data.
     */
    class SimpleAdapter : BaseBannerAdapter<HomePopupBean>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_app_popup_banner
        }

        override fun bindData(
                holder: BaseViewHolder<HomePopupBean>,
                data: HomePopupBean?,
                position: Int,
                pageSize: Int
        ) {}
    }

    /**
     * Plays through the proxy cache server's URL for the path. Crops to fill on prepare, loops by
     * restarting on completion and clips to 10 dp rounded corners. Listeners are replaced on every
     * call.
     */
    private fun playVideoView(videoView: VideoView, videoPath: String) {
        val cacheServer =
                BaseApplication.instance.getProxyCacheServer(
                        this@MainActivity
                )
        videoView.setVideoPath(cacheServer.getProxyUrl(videoPath))
        videoView.setOnPreparedListener { mp ->
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        }
        videoView.setOnCompletionListener { videoView.start() } //循环
        videoView.start() //播放
        val radius = DisplayUtils.dp2px(this@MainActivity, 10f)
        val viewOutlineProvider: ViewOutlineProvider =
                object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.width, view.height, radius)
                    }
                }
        videoView.outlineProvider = viewOutlineProvider
        videoView.clipToOutline = true
    }

    /**
     * s is the download URL. Returns early while finishing, since showing a dialog then would
     * fail. Any exception in building the dialog is only printed.
     */
    private fun showUpdateDialog(s: String, versionName: String, desc: String, force: Boolean) {
        try {
            if (isFinishing) {
                return
            }
            val dialog: AlertDialog =
                    AlertDialog.Builder(this, R.style.DialogNoBackground).create()
            val window: Window? = dialog.window
            dialog.apply {
                show()
                window!!.setContentView(R.layout.dialog_update)
                setCancelable(false)
                setHtmlText(window, R.id.version_name, "v$versionName")
                setHtmlText(window, R.id.tvCurVersion, "当前版本v" + getVersionName())
                val descView = window.findViewById<TextView>(R.id.desc)
                // Turns literal backslash-n sequences from the server into line breaks, e.g.
                // "fix\\nspeed" shows as two lines.
                descView.apply { text = desc.replace("\\n", "\n") }
                // The clicked view is passed on so startDownload can rebind its click to match the
                // download state.
                window.findViewById<View>(R.id.ok).setOnClickListener { ok ->
                    startDownload(window, ok, s)
                }
                // Only non-forced updates get a dismiss route, because the dialog is not
                // cancelable; cancelling also stops any running download and clears
                // HelpConfig.needUpdate.
                if (!force) { // 非强制更新时可取消
                    window.findViewById<View>(R.id.channel).visibility = View.VISIBLE
                    window.findViewById<View>(R.id.channel).setOnClickListener {
                        downloadTask?.cancel()
                        HelpConfig.needUpdate = false
                        dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shared by the cancel button and the retry paths; each startDownload replaces it.
     */
    var downloadTask: DownloadTask? = null

    private fun startDownload(
            window: Window,
            view: View?,
            downloadUrl: String
    ) {
        // Blocks repeated starts until the first onProgress or onFail rebinds the button.
        view?.setOnClickListener {} // 空实现

        downloadTask = DownloadTask(
                this,
                getString(R.string.app_name),
                downloadUrl,
                object : DownloadTask.Download {
                    // Each progress update rebinds the button. Example: at 42% a tap shows "正在下载";
                    // at 100% with isComplete() true it installs; at 100% but incomplete it
                    // restarts the download.
                    override fun onProgress(progress: Int) {
                        setHtmlText(window, R.id.jindu_text, "下载中($progress%)")
                        (window.findViewById<View>(R.id.jindu) as ProgressBar).progress = progress
                        view?.setOnClickListener {
                            if (progress < 100) {
                                Toaster.show("正在下载")
                            } else if (downloadTask?.isComplete() == true) {
                                downloadTask?.install()
                            } else {
                                startDownload(window, view, downloadUrl)
                            }
                        }
                    }

                    // After a failure, a tap retries with the same window, button and URL.
                    override fun onFail() {
                        view?.setOnClickListener {
                            startDownload(window, view, downloadUrl)
                        }
                    }
                },
                false
        )
    }

    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    private fun loadData() {
        viewModel.requestInitData()
    }

    /**更新标签状态 */
    private fun updateTabState(index: Int, isSelected: Boolean) {
        val imageView = imageViewList[index]
        val tabBgView = tabBgViewList[index]
        val colorResId = if (isSelected) getSelectedColor(index) else getUnselectedColor(index)

        imageView.setTextColor(resources.getColor(colorResId))
        if (isSelected) {
            tabBgView.visibility = View.VISIBLE
        } else {
            tabBgView.visibility = View.GONE
        }
    }

    /**
     * index is unused, so every tab shares one selected colour and one unselected colour.
     */
    private fun getSelectedColor(index: Int): Int {
        return R.color.color_2B2A33
    }

    private fun getUnselectedColor(index: Int): Int {
        return R.color.color_99999B
    }

    /**
     * Updates all four tabs before moving the pager without animation; an index outside 0..3
     * throws from imageViewList.
     */
    private fun selectTab(viewIndex: Int) {
        imageViewList.indices.forEach { index -> updateTabState(index, index == viewIndex) }
        mBinding.viewPager.setCurrentItem(viewIndex, false)
    }

    /**
     * Public entry for fragments and popup handling to switch tabs through the same path as the
     * tab bar.
     */
    fun selectTabByIndex(index: Int) {
        selectTab(index)
    }

    fun selectTabAndSing(index: Int, isHomeSing: Boolean, isDance: Boolean = false) {
        selectTab(index)
        // Only when not debugEnabled is videoFragment hosted by the pager, so startSing is skipped
        // otherwise.
        if (isHomeSing && !Constants.debugEnabled) {
            videoFragment.startSing(isDance)
        }
    }

    /**
     * type 1 opens jump_url in WebViewActivity, and type 3 dispatches on func; other types and
     * unlisted func values do nothing.
     */
    private fun handlePopupClick(bannerBean: HomePopupBean) {
        val func: Int = bannerBean.func
        if (bannerBean.type == 1) {
            val bundle = Bundle()
            bundle.putString("url", bannerBean.jump_url)
            navigateTo(WebViewActivity::class.java, bundle)
        } else if (bannerBean.type == 3) {
            when (func) {
                // Under debugEnabled, tab 2 is the texiao page, so func 1 switches tabs instead of
                // opening an activity.
                1 -> if (!Constants.debugEnabled) {
                    navigateTo(VideoEffectsActivity::class.java)
                } else {
                    selectTabByIndex(2)
                }

                12 -> {
                    var bundle = Bundle()
                    bundle.putString("makeType", "meiyan")
                    navigateTo(OldPicFixActivity::class.java, bundle)
                }
                5 -> {
                    val bundle = Bundle()
                    bundle.putString("makeType", "nianqing")
                    navigateTo(TimeTravelNewActivity::class.java, bundle)
                }
                2 -> {
                    val bundle = Bundle()
                    bundle.putString("makeType", "xiufu")
                    navigateTo(OldPicFixActivity::class.java, bundle)
                }
                7 -> {
                    navigateTo(HairEditActivity::class.java)
                }
                8 -> {
                    var bundle = Bundle()
                    bundle.putString("makeType", "biaoqing")
                    navigateTo(TimeTravelActivity::class.java, bundle)
                }
                9 -> {
                    var bundle = Bundle()
                    bundle.putString("makeType", "manhua")
                    navigateTo(TimeTravelActivity::class.java, bundle)
                }
                // 魔法视频
                10 -> navigateTo(MagicVideoActivity::class.java)
                11 -> {
                    navigateTo(NameAndAvatarActivity::class.java)
                }
                3 -> {
                    val bundle = Bundle()
                    bundle.putString("cateName", bannerBean.cate_name)
                    bundle.putInt("targetId", bannerBean.target_id)
                    navigateTo(VideoChangeFaceActivity::class.java, bundle)
                }
                // Targets the xiezhen tab, whose index depends on the layout: 2 normally, 1 under
                // debugEnabled.
                6 -> {
                    if (!Constants.debugEnabled) {
                        selectTabByIndex(2)
                    } else {
                        selectTabByIndex(1)
                    }
                }
                4 -> {
                    // 证件照
                    navigateTo(CardPhotoActivity::class.java)
                }
            }
        }
    }
    // 性别切换后刷新各页面
    private fun refreshFragments() {
        // videoFragment is not in the pager under debugEnabled, so it is refreshed only otherwise.
        if (!Constants.debugEnabled) {
            videoFragment.refreshData()
        }
        xiezhenFragment.refreshData()
        homeFragment.refreshData()
    }


    // toString 安全
    fun Any?.toSafeString(): String {
        // A null receiver gives "null" through Kotlin's Any?.toString(); an exception thrown by
        // toString() gives an empty string.
        return try {
            this.toString()
        } catch (e: Exception) {
            ""
        }
    }

    // 以 Html 形式设置 Window 中 TextView 的文本
    fun setHtmlText(window: Window, resid: Int, text: Any?) {
        (window.findViewById<View>(resid) as TextView).text = Html.fromHtml(text.toSafeString())
    }
}
