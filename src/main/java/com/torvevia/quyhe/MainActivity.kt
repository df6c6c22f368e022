/*
 * Hosts the app's main screen: a ViewPager2 of five tab fragments behind a custom tab bar, with a
 * splash overlay, a two-hour countdown pay float, a one-time new-user pay dialog, an app-recommend
 * carousel, an update dialog with an in-dialog download, and a repeating stay-time report.
 * initView wires views and event-bus listeners and decides which entry path runs, while
 * observeViewModel turns the view model's LiveData and flows into dialogs and pay steps. A payment
 * runs as: float click or dialog confirm, then viewModel.aliPay, then alipayResultFlow, then
 * startAlipayPay on a worker thread, then payHandler on the UI thread, then queryAlipaySuccess,
 * then aliPaySuccessFlow. The pay steps share isCountdownPay, orderNum and payConfig, and the
 * float's state survives restarts through UserMKHelper keys such as FLOAT_PAY_START_TIME,
 * IS_NEED_SHOW_PAY_FLOAT and APP_IS_PAY_TIME_OUT.
 */
package com.torvevia.quyhe

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Outline
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alipay.sdk.app.PayTask
import com.torlavik.common.utlis.AppMkHelper
import com.torlavik.common.utlis.UserMKHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torvevia.okfloat.utils.DisplayUtils
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.HomePopupBean
import com.torvevia.quyhe.bean.PayResult
import com.torvevia.quyhe.bean.PayYqhConfBean
import com.torvevia.quyhe.databinding.ActivityMainBinding
import com.torvevia.quyhe.dialog.NewUserPayDialogFragment
import com.torvevia.quyhe.model.SplashViewModel
import com.torvevia.quyhe.ui.activity.FixOldImageActivity
import com.torvevia.quyhe.ui.activity.HairYqhMakeActivity
import com.torvevia.quyhe.ui.activity.IdCardActivity
import com.torvevia.quyhe.ui.activity.ImageToSingActivity
import com.torvevia.quyhe.ui.activity.MagicVideoActivity
import com.torvevia.quyhe.ui.activity.MakeTexiaoPlayActivity
import com.torvevia.quyhe.ui.activity.MemberGuideActivity
import com.torvevia.quyhe.ui.activity.MemberPayActivity
import com.torvevia.quyhe.ui.activity.NameAvatarDetailActivity
import com.torvevia.quyhe.ui.activity.OneKeyLogin
import com.torvevia.quyhe.ui.activity.TimeCrossActivity
import com.torvevia.quyhe.ui.activity.TimeCrossNewActivity
import com.torvevia.quyhe.ui.activity.WebActivity
import com.torvevia.quyhe.ui.fragment.HomeMainFragment
import com.torvevia.quyhe.ui.fragment.ImageMainFragment
import com.torvevia.quyhe.ui.fragment.MineFragment
import com.torvevia.quyhe.ui.fragment.PlayListFragment
import com.torvevia.quyhe.ui.fragment.VideoPlayFragment
import com.torvevia.quyhe.utlis.DownloadTask
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.ad.YqhHelper
import com.torvevia.quyhe.utlis.UtilsApp
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * mBinding and viewModel come from BaseMvvmActivity, and getViewModelClass tells it to build a
 * SplashViewModel.
 */
class MainActivity : BaseMvvmActivity<ActivityMainBinding, SplashViewModel>() {
    /**
     * All five fragments are assigned in initView through restoredOrNew, and their order in the
     * fragments list fixes the tab index: 0 videoFragment, 1 redBagFragment, 2 playListFragment, 3
     * fanliFragment, 4 meFragment. Reading one before initView throws, as with any lateinit.
     */
    lateinit var videoFragment: HomeMainFragment
    lateinit var redBagFragment: VideoPlayFragment
    lateinit var playListFragment: PlayListFragment
    lateinit var fanliFragment: ImageMainFragment
    lateinit var meFragment: MineFragment

    /**
     * Loaded once in initView from the APP_IS_GUIYIN flag, with false as the default.
     */
    var isGuiyin = false
    /**
     * Read from the needShowSplash intent extra, which defaults to true, so a plain launch shows
     * the splash overlay.
     */
    private var needShowSplash = false

    /**
     * Lazy because mBinding is not ready when the activity is constructed. Index i here matches
     * pager page i and the i-th entry of tabBgViewList, and updateTabStyle depends on that.
     */
    private val tabTextViewList by lazy {
        listOf(
            mBinding.imVideo,
            mBinding.imRedBag,
            mBinding.tvPlay,
            mBinding.ivFanli,
            mBinding.imMine
        )
    }
    /**
     * The views here are shown only for the selected tab and hidden for the others. The list must
     * stay the same length and order as tabTextViewList.
     */
    private val tabBgViewList by lazy {
        listOf(
            mBinding.ivFx,
            mBinding.ivSp,
            mBinding.ivPlay,
            mBinding.ivXz,
            mBinding.ivWd
        )
    }

    /**
     * Holds the countdown float's pay config. It is set by the REFRESH_NEED_PAY_ORDER event or
     * restored from FLOAT_PAY_CONFIG_BEAN, and cleared when the countdown ends, when payment
     * succeeds or when the user is VIP. While it is null, clicking the float starts no payment.
     */
    private var payConfig: PayYqhConfBean? = null
    /**
     * Tells which entry started the current payment: true from the countdown float, false from the
     * new-user dialog. It picks the event label in payHandler and alipayResultFlow and the saveLog
     * tag in aliPaySuccessFlow.
     */
    private var isCountdownPay = false
    private var pendingPayFloat = false  // onResume 执行 float 上报的待处理标记

    /**
     * Set from alipayResultFlow just before the SDK is launched, then echoed in every pay result
     * event and passed to queryAlipaySuccess.
     */
    private var orderNum = ""

    /**
     * Created once by startStayTimer and cancelled in onDestroy.
     */
    private var stayTimer: Timer? = null

    private var bannerViewPager: BannerViewPager<HomePopupBean>? = null
    /**
     * Holds the most recent recommend dialog, so that its buttons can dismiss it.
     */
    private var recommendDialog: AlertDialog? = null

    /**
     * The only message code payHandler acts on. startAlipayPay tags its result with it.
     */
    private val payMsgWhat = 1

    /**
     * Set when the recommend dialog opens. onPause, onResume and onStop pause, restart and stop it
     * so the looping popup video follows the activity's lifecycle.
     */
    private var popupVideoView: VideoView? = null

    /**
     * Bound to the looper of the thread that builds the activity, which is the UI thread. Because
     * of that, the SDK result that startAlipayPay posts from its worker thread is handled here
     * where views and the view model can be touched.
     */
    @SuppressLint("HandlerLeak")
    private val payHandler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            // Messages with any other code are ignored.
            if (msg.what != payMsgWhat) return
            val resultInfo = msg.obj as String
            // The string in resultStatus, parsed from the raw SDK result, decides the branch
            // below.
            val payResult = PayResult(resultInfo)
            val resultStatus = payResult.resultStatus

            // On "9000" the order is handed to the view model to confirm. Success is not shown
            // here; the toast and float cleanup wait for aliPaySuccessFlow.
            if (TextUtils.equals(resultStatus, "9000")) {
                viewModel.queryAlipaySuccess(orderNum)
                if (isCountdownPay) {
                    viewModel.eventReport(
                        EventUploadYqhBean(
                            "payment",
                            "payment",
                            "倒计时支付",
                            "成功,$orderNum",
                        )
                    )
                } else {
                    viewModel.eventReport(
                        EventUploadYqhBean(
                            "payment",
                            "payment",
                            "新用户限时福利弹窗",
                            "成功,$orderNum",
                        )
                    )
                }
            } else {
                // "6001" reports a cancel event. Any other status reports payResult.result
                // instead, so a status of "4000" gives "<result>,<orderNum>" as the detail.
                if (TextUtils.equals(resultStatus, "6001")) {
                    if (isCountdownPay) {
                        viewModel.eventReport(
                            EventUploadYqhBean(
                                "payment",
                                "payment",
                                "倒计时支付",
                                "取消,$orderNum",
                            )
                        )
                    } else {
                        viewModel.eventReport(
                            EventUploadYqhBean(
                                "payment",
                                "payment",
                                "新用户限时福利弹窗",
                                "取消,$orderNum",
                            )
                        )
                    }
                } else {
                    if (isCountdownPay) {
                        viewModel.eventReport(
                            EventUploadYqhBean(
                                "payment",
                                "payment",
                                "倒计时支付",
                                payResult.result + "," + orderNum,
                            )
                        )
                    } else {
                        viewModel.eventReport(
                            EventUploadYqhBean(
                                "payment",
                                "payment",
                                "新用户限时福利弹窗",
                                payResult.result + "," + orderNum,
                            )
                        )
                    }
                }
                // Shown for both the cancel case and any other non-"9000" status.
                Toaster.show("支付失败，请稍后重试")
            }
        }
    }

    private var newUserPayDialog: NewUserPayDialogFragment? = null

    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    /**
     * Runs once per creation. It builds the fragments and pager, registers the bus listeners,
     * starts fetches and a possible VIP page, picks the splash or tab path, wires the pay float
     * and finally starts the stay timer.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 是否展示启动页
        needShowSplash = intent.getBooleanExtra("needShowSplash", true)
        // 拦截启动页上的点击
        mBinding.splashFrame.setOnClickListener(this::onEmptyClick)
        // Nothing later in this file reads the value again; it is a snapshot taken at creation.
        isGuiyin = UserMKHelper.getBool("APP_IS_GUIYIN", false)

        //创建首页Fragment
        videoFragment = restoredOrNew { HomeMainFragment() }
        // restoredOrNew reuses a fragment the FragmentManager restored after recreation, so these
        // fields point at the instances actually attached.
        redBagFragment = restoredOrNew { VideoPlayFragment() }
        playListFragment = restoredOrNew { PlayListFragment() }
        fanliFragment = restoredOrNew { ImageMainFragment() }
        meFragment = restoredOrNew { MineFragment() }

        // Any value whose toString() is non-empty schedules the music dialog 3 seconds later. The
        // isFinishing and isDestroyed check stops the delayed post from opening a dialog on a dead
        // activity.
        LiveEventBus.get<Any>("HOME_SHOW_FS_DIALOG")
            .observe(this) {
                if (!TextUtils.isEmpty(it.toString())) {
                    Handler().postDelayed({
                        if (!isFinishing && !isDestroyed) showFsMpdDialog()
                    }, 3000)
                }
            }

        // The list order here is the tab index used by selectTab, onNewIntent and jumpToTab.
        val fragments = arrayListOf(videoFragment, redBagFragment, playListFragment, fanliFragment, meFragment)


        // createFragment hands back the instances already held in the fields rather than new ones,
        // so the fragment methods this activity calls reach the pages that are displayed.
        mBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): Fragment = fragments[position]
        }
        // Swiping is off, so pages change only through selectTab or a tab click.
        mBinding.viewPager.isUserInputEnabled = false
        // Keeping every page offscreen means all five fragments are created and stay alive, which
        // lets refreshFragments and the VIP observer call into them at any time.
        mBinding.viewPager.offscreenPageLimit = fragments.size
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Page 3 asks fanliFragment to schedule its guide each time that page is selected.
                if (position == 3){
                    fanliFragment.scheduleGuide()
                }
                selectTab(position)
            }
        })

        // Each tab row maps to a fixed index, and onNewIntent reaches the same code through
        // performClick.
        mBinding.llVideo.setOnClickListener { selectTab(0) }
        mBinding.llRedBag.setOnClickListener { selectTab(1) }
        mBinding.llPlay.setOnClickListener { selectTab(2) }
        mBinding.llFanli.setOnClickListener { selectTab(3) }
        mBinding.llMine.setOnClickListener { selectTab(4) }

        // Clicks that land on the tab bar outside the five rows are consumed by a no-op handler.
        mBinding.calTablayout.setOnClickListener(this::onEmptyClick)

        // fetchHomeData only requests the version check, whose result shows the update dialog in
        // observeViewModel.
        fetchHomeData()

        viewModel.fetchCreditList()

        // OneKeyLogin is constructed with false and null, and preLogin is called on it right away.
        OneKeyLogin(this, false, null).preLogin()

        // 需要直接打开会员购买页
        if (intent.getBooleanExtra("needToStartVip", false)) {
            val bundle = Bundle()
            bundle.putString(YqhConstants.getPayFromKey(), "into_pay_yindao")
            navigateTo(MemberPayActivity::class.java, bundle)
            UserMKHelper.put("APP_HAS_SHOW_HOME_VIP_OPEN_PAGE" + HelperUtils.getUserId(), true)
        } else {
            val hasShowVipPage = UserMKHelper.getBool("APP_HAS_SHOW_HOME_VIP_OPEN_PAGE" + HelperUtils.getUserId(), false)
            val isVip = UserMKHelper.getBool("APP_IS_VIP", false)
            val userType = UserMKHelper.decodeInt("APP_USER_TYPE", 0)
            // The page opens only if this user has not seen it, is not VIP and has a non-zero
            // APP_USER_TYPE. With userType 0 it never opens here, and after the first time the
            // flag keeps it closed.
            if (!hasShowVipPage && !isVip && userType != 0) {
                val bundle = Bundle()
                bundle.putString(YqhConstants.getPayFromKey(), "into_pay_yindao")
                navigateTo(MemberPayActivity::class.java, bundle)
                UserMKHelper.put("APP_HAS_SHOW_HOME_VIP_OPEN_PAGE" + HelperUtils.getUserId(), true)
            }
        }

        // Four of the five tab labels are made bold here. tvPlay keeps the typeface from the
        // layout.
        mBinding.imVideo.typeface = Typeface.DEFAULT_BOLD
        mBinding.imRedBag.typeface = Typeface.DEFAULT_BOLD
        mBinding.ivFanli.typeface = Typeface.DEFAULT_BOLD
        mBinding.imMine.typeface = Typeface.DEFAULT_BOLD


        // 指定跳转 tab 3 时不展示启动页
        if (intent.getIntExtra(YqhConstants.getJumpTabKey(), 0) == 3) {
            mBinding.splashFrame.visibility = View.GONE
            selectTab(3)
            // Only the tab-3 path refreshes visitor data at start.
            viewModel.fetchVisitor()
            showVipTipDialog(true)
            showPayFloatIfNeeded()
        } else if(needShowSplash){
            mBinding.splashFrame.visibility = View.VISIBLE
            // The overlay covers the UI for 2000 ms, and its click listener swallows taps during
            // that time.
            Handler().postDelayed({ onDelayedSplashEnd() }, 2000)
        } else {
            mBinding.splashFrame.visibility = View.GONE
            showAppRecommendIfNeeded()
            showPayFloatIfNeeded()
        }

        // 倒计时支付 float 相关监听
        mBinding.ivPayClose.setOnClickListener { v ->
            mBinding.rlPayFloat.visibility = View.GONE
            viewModel.eventReport(
                EventUploadYqhBean(
                    "page_view",
                    "view",
                    "关闭倒计时",
                )
            )
        }

        mBinding.rlPayFloat.setOnClickListener { v ->
            viewModel.eventReport(
                EventUploadYqhBean(
                    "page_click",
                    "click",
                    "点击支付倒计时支付按钮",
                )
            )
            // The flag is set before the null check, so the pay entry is recorded even when no
            // config is loaded.
            isCountdownPay = true
            payConfig?.let { seance ->
                if (YqhConstants.getPayTipType() == 1) {
                    showRefuseTipDialog()
                    return@setOnClickListener
                }
                //点击倒计时进入支付
                viewModel.saveLog("1", "countdown_payment")
                viewModel.aliPay(seance)
            }
        }

        mBinding.tvPayTitle.typeface = Typeface.DEFAULT_BOLD
        mBinding.tvGoPay.typeface = Typeface.DEFAULT_BOLD

        // 收到需要支付的订单配置后展示倒计时浮层
        LiveEventBus.get<Any>("REFRESH_NEED_PAY_ORDER")
            .observe(this) { seance ->
                if (UserMKHelper.getBool("APP_IS_PAY_TIME_OUT", false)) {
                    return@observe
                }
                // onResume consumes this flag and sends the float-shown event once.
                pendingPayFloat = true
                val startTime = UserMKHelper.getLong("FLOAT_PAY_START_TIME")
                payConfig = seance as PayYqhConfBean
                mBinding.rlPayFloat.visibility = View.VISIBLE
                mBinding.tvPayTitle.text =
                    "${payConfig?.money}元${payConfig?.num}天试用 即将到期"
                UserMKHelper.put("IS_NEED_SHOW_PAY_FLOAT", true)
                UserMKHelper.put("FLOAT_PAY_CONFIG_BEAN", Gson().toJson(payConfig))
                // 首次展示时记录开始时间并启动 2 小时倒计时
                if (startTime <= 0L) {
                    UserMKHelper.put("FLOAT_PAY_START_TIME", System.currentTimeMillis())
                    mBinding.countDownView.start2(7200L)
                } else {
                    // Resumes from the saved start time. With 1800 s elapsed it starts at 7200 -
                    // 1800 = 5400 s. With 8000 s elapsed the value is negative, and
                    // coerceAtLeast(1) makes it 1 so the finish listener soon marks the timeout.
                    val remainSeconds = 7200 - (System.currentTimeMillis() - startTime) / 1000
                    mBinding.countDownView.start2(remainSeconds.coerceAtLeast(1L))
                }
            }

        // 倒计时 timer 到 0 自动关闭 float
        mBinding.countDownView.setOnCountDownFinishListener {
            mBinding.rlPayFloat.visibility = View.GONE
            UserMKHelper.put("IS_NEED_SHOW_PAY_FLOAT", false)
            UserMKHelper.put("APP_IS_PAY_TIME_OUT", true)
            payConfig = null
        }

        // startStayTimer runs last, after the pager and listeners are set up.
        startStayTimer()
    }

    /**
     * After recreation the FragmentManager already holds the pager's fragments. This takes the
     * first one of type T, or builds a new one with create when there is none. Each type is used
     * once, so each tab gets at most one instance.
     */
    private inline fun <reified T : Fragment> restoredOrNew(create: () -> T): T =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull() ?: create()

    /**
     * Each LiveData observer is bound to this activity's lifecycle. The two pay flows are
     * collected inside lifecycleScope, so they stop when the activity is destroyed.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.checkVersionLive.observe(this@MainActivity) {
                it?.let {
                    // The dialog shows only when the server's version_num is above the local
                    // version code. With model 2 nothing is shown; with model 1 the update is
                    // forced and the "later" button stays hidden. For example, local 10 against
                    // server 12 with model 0 gives an optional update.
                    if (HelperUtils.getVersionCode() < it.version_num) {
                        if (it.model != 2) {
                            showUpdateDialog(
                                it.download_url,
                                it.version,
                                it.remark,
                                1 == it.model
                            )
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewModel.creditListLiveData.observe(this@MainActivity) {
                it?.let {
                    // The credit list is kept in YqhConstants for use elsewhere.
                    YqhConstants.setCreditList(it)
                }
            }
        }


        lifecycleScope.launch {
            viewModel.homePopupListLive.observe(this@MainActivity) {
                it?.let {
                    // An empty list shows no dialog, which also lets showAppRecommendDialog read
                    // index 0 without a check.
                    if (it.isEmpty()) return@let
                    showAppRecommendDialog(it)
                }
            }
        }


        lifecycleScope.launch {
            viewModel.userInfoLive.observe(this@MainActivity) {
                it?.let {
                    // These saved flags are what onResume and the VIP page check in initView read.
                    UserMKHelper.put("APP_IS_VIP", it.user_info.is_vip)
                    UserMKHelper.put("APP_VIP_DATE", it.user_info.vip_date)

                    if (it.user_info.is_vip) {
                        // Only VIP users change the home fragment here. A non-VIP result leaves
                        // its entry as it is.
                        videoFragment.hideVipEntry()
                    }
                }
            }
        }


        lifecycleScope.launch {
            // A non-null order starts the SDK. The order number is stored first so that payHandler
            // can attach it to the result events.
            viewModel.alipayResultFlow.collect { seance ->
                seance?.let {
                    if (isCountdownPay) {
                        viewModel.eventReport(
                            EventUploadYqhBean(
                                "order",
                                "order",
                                "倒计时支付",
                                "成功",
                            )
                        )
                    } else {
                        viewModel.eventReport(
                            EventUploadYqhBean(
                                "order",
                                "order",
                                "新用户限时福利弹窗",
                                "成功",
                            )
                        )
                    }

                    orderNum = seance.order_num
                    startAlipayPay(seance.body)
                }
            }
        }

        lifecycleScope.launch {
            // Nulls are skipped, so each non-null value counts as one confirmed payment.
            viewModel.aliPaySuccessFlow.filterNotNull().collect { v ->
                Toaster.show("支付成功")
                if (isCountdownPay) {
                    viewModel.saveLog("2","countdown_payment")
                } else {
                    viewModel.saveLog("2","new_user_limited_popup")
                }
                // 支付成功后关闭倒计时浮层
                payConfig = null
                mBinding.rlPayFloat.visibility = View.GONE
                UserMKHelper.put("IS_NEED_SHOW_PAY_FLOAT", false)
                // Refreshes visitor data after a confirmed payment.
                viewModel.fetchVisitor()
                // 支付成功后自动关闭限时福利弹窗
                if (newUserPayDialog?.dialog?.isShowing == true) {
                    newUserPayDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Public, so callers can request the version check again.
     */
    fun fetchHomeData() {
        viewModel.fetchCheckVersion()
    }

    /** 启动页展示结束后的处理 */
    private fun onDelayedSplashEnd() {
        // These are the same steps the no-splash path in initView runs, done here once the
        // 2-second splash is over.
        mBinding.splashFrame.visibility = View.GONE
        showAppRecommendIfNeeded()
        showPayFloatIfNeeded()
    }

    /**
     * Restyles all five tabs and then switches the page without animation. viewIndex must be 0 to
     * 4, because updateTabStyle reads both lists at that index. When the pager callback calls this
     * for a page that is already current, it only restyles.
     */
    private fun selectTab(viewIndex: Int) {
        tabTextViewList.forEachIndexed { index, _ ->
            updateTabStyle(index, index == viewIndex)
        }

        mBinding.viewPager.setCurrentItem(viewIndex, false)
    }

    /**
     * Switches tabs first. isHomeSing also tells redBagFragment to pick its inner tab, with
     * isDance passed through.
     */
    fun jumpToTab(index: Int, isHomeSing: Boolean, isDance: Boolean = false) {
        selectTab(index)
        if (isHomeSing) {
            redBagFragment.selectTab(isDance)
        }
    }

    /**
     * Asks three of the fragments to reload their content; playListFragment and meFragment are not
     * called.
     */
    fun refreshFragments() {
        redBagFragment.refresh()
        fanliFragment.refreshVideos()
        videoFragment.loadVideosBySex()
    }

    /**
     * The selected tab gets the selected text color and shows its background view, and every other
     * tab gets the unselected color with its background view hidden.
     */
    fun updateTabStyle(index: Int, isSelected: Boolean) {
        val textView = tabTextViewList[index]
        val bgView = tabBgViewList[index]

        val textColor = if (isSelected) {
            getSelectedColor(index)
        } else {
            getUnselectedColor(index)
        }
        textView.setTextColor(resources.getColor(textColor))

        if (isSelected) {
            bgView.visibility = View.VISIBLE
        } else {
            bgView.visibility = View.GONE
        }
    }

    /**
     * Returns the same color resource for every index.
     */
    fun getSelectedColor(index: Int): Int = R.color.color_2B2A33

    fun getUnselectedColor(index: Int): Int = R.color.color_99999B

    /**
     * A public wrapper, so code outside this activity can switch tabs.
     */
    fun selectTabOf(index: Int) {
        selectTab(index)
    }

    /**
     * PayTask.pay blocks until the user leaves the pay page, so it runs on a new thread. The raw
     * result string goes back to the UI thread through payHandler under payMsgWhat.
     */
    fun startAlipayPay(payUrl: String) {
        val payRunnable = Runnable {
            val aliPay = PayTask(this)
            val result: String = aliPay.pay(payUrl, true)
            val msg = Message()
            msg.what = payMsgWhat
            msg.obj = result
            payHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Shows the recommend popup at most once per user. The flag is set before the fetch, so a
     * failed or empty fetch is not retried on a later launch.
     */
    fun showAppRecommendIfNeeded() {
        if (YqhConstants.isHideAppRecommend()) return
        val hasShown =
            AppMkHelper.getBool("HAS_SHOW_APP_RECOMMEND_DIALOG" + HelperUtils.getUserId(), false)
        if (!hasShown) {
            AppMkHelper.put("HAS_SHOW_APP_RECOMMEND_DIALOG" + HelperUtils.getUserId(), true)
            viewModel.fetchHomePopupConfig()
        }
    }

    private var lastBackPressTime: Long = 0
    private val backPressInterval = 2000L

    /**
     * Two presses within 2000 ms end the process. A press at 10000 ms shows the toast; another at
     * 11500 ms (1500 ms later) exits; one at 12500 ms instead would show the toast again and
     * restart the window.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime > backPressInterval) {
            Toaster.show("再按一次退出应用")
            lastBackPressTime = currentTime
        } else {
            System.exit(0)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Only intents carrying the jump-tab key are handled. Tab values 0 to 4 are acted on; any
        // other value does nothing.
        if (intent?.extras?.containsKey(YqhConstants.getJumpTabKey()) == true) {
            // Extras with no jump-tab key were already filtered out above, so the default 0 is
            // only a fallback.
            val jumpTab = intent.getIntExtra(YqhConstants.getJumpTabKey(), 0)
            val shouldShowVipDialog = intent.getBooleanExtra("showVipDialog", false)

            when (jumpTab) {
                // performClick runs the same listeners as a tap, which call selectTab.
                0 -> mBinding.llVideo.performClick()
                1 -> mBinding.llRedBag.performClick()
                2 -> mBinding.llPlay.performClick()
                3 -> mBinding.llFanli.performClick()
                4 -> {
                    // A mine-refresh code of 1 sets the shared refresh flag and asks meFragment to
                    // check its pending tab before the switch. Other codes only switch the tab.
                    if (intent.extras?.containsKey(YqhConstants.getMineRefreshKey()) == true) {
                        val code = intent.getIntExtra(YqhConstants.getMineRefreshKey(), 0)
                        if (code == 1) {
                            YqhConstants.setMineRefresh(1)
                            meFragment.checkPendingTab()
                        }
                    }
                    mBinding.llMine.performClick()
                }
            }
            // The pay pages send showVipDialog together with tab 3.
            if (shouldShowVipDialog) {
                showVipTipDialog(true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses only a video that is playing, so onResume can call start on it again.
        popupVideoView?.let {
            if (it.isPlaying){
                it.pause()
            }
        }
    }

    /**
     * Runs on every resume. It does a one-time attribution report, sends the float-shown event the
     * bus listener set up, hides the float for VIP users, and may show the new-user dialog for
     * others.
     */
    override fun onResume() {
        //只上传一次
        val isHasUploadFgx = AppMkHelper.getBool("APP_HAS_UPLOAD_GUIYIN", false)
        if (!isHasUploadFgx) {
            val fgx = HelperUtils.getCurrentTime()
            // The first argument is an empty string and the second is the current time from
            // HelperUtils.
            viewModel.attributionReport("", fgx)
            AppMkHelper.put("APP_HAS_UPLOAD_GUIYIN", true)
        }
        super.onResume()
        if (pendingPayFloat) {
            pendingPayFloat = false
            viewModel.eventReport(
                EventUploadYqhBean(
                    "page_view",
                    "view",
                    "展示倒计时",
                )
            )
        }
        // VIP comes from the flag the user-info observer writes, so it reflects the last fetched
        // profile.
        val isVip = UserMKHelper.getBool("APP_IS_VIP", false)
        if (isVip) {
            // 会员用户关闭 float
            mBinding.rlPayFloat.visibility = View.GONE
            UserMKHelper.put("IS_NEED_SHOW_PAY_FLOAT", false)
            payConfig = null
        } else {
            // Both flags are per user, so each user is judged on their own.
            val isHomeInto = UserMKHelper.getBool("HAS_ENTER_VIP_PAY_PAGE" + HelperUtils.getUserId(), false)
            val isNewShow = UserMKHelper.getBool("HAS_SHOW_NEW_USER_PAY_DIALOG" + HelperUtils.getUserId(), false)
            // 进入了会员页 且没有显示过新用户限时福利弹窗 才展示
            if (isHomeInto && !isNewShow) {
                showNewUserPayDialog()
            }
        }
        // Restarts the recommend popup's video if one was ever set up.
        popupVideoView?.start()
    }

    override fun onStop() {
        super.onStop()
        popupVideoView?.let {
            if (it.isPlaying){
                // Playback is stopped only when the video is still playing.
                it.stopPlayback()
            }
        }
    }

    override fun onDestroy() {
        // Cancelling ends the timer thread, so no stay-time reports are sent after the activity is
        // gone.
        stayTimer?.cancel()
        stayTimer = null
        super.onDestroy()
    }

    /**
     * Kept so the update dialog can cancel the download, and its progress handler can check
     * completion and install.
     */
    var downloadTask: DownloadTask? = null


    /**
     * A no-op click handler. Setting it makes a view consume taps without acting on them.
     */
    private fun onEmptyClick(v: View) {}

    fun showNewUserPayDialog() {
        // Reports the dialog being shown, then marks it shown for this user before it appears, so
        // onResume's check does not open it again.
        viewModel.eventReport(
            EventUploadYqhBean(
                "page_view",
                "view",
                "展示新用户限时福利弹窗",
            )
        )
        UserMKHelper.put("HAS_SHOW_NEW_USER_PAY_DIALOG" + HelperUtils.getUserId(), true)
        // 取出新用户弹窗的支付配置
        val configJson = UserMKHelper.getString("NEW_USER_DIALOG_PAY_CONFIG")
        // The config is read from the NEW_USER_DIALOG_PAY_CONFIG key, not from payConfig, so this
        // dialog and the float can offer different plans.
        val payBean = Gson().fromJson(configJson, PayYqhConfBean::class.java)
        newUserPayDialog = NewUserPayDialogFragment().apply {
            setPayConf(payBean)
        }
        newUserPayDialog?.setCallback(object : NewUserPayDialogFragment.Callback {
            override fun onConfirm() {
                viewModel.eventReport(
                    EventUploadYqhBean(
                        "page_click",
                        "click",
                        "点击限时福利支付按钮",
                    )
                )
                // Marks the payment as coming from this dialog before anything else, so the result
                // handlers choose its labels and saveLog tag.
                isCountdownPay = false
                viewModel.saveLog("1", "new_user_limited_popup")
                // 提示类型为 1 时只弹提示弹窗，不执行支付
                if (YqhConstants.getPayTipType() == 1) {
                    showRefuseTipDialog()
                    return
                }
                viewModel.aliPay(payBean)
            }

            // Closing needs no extra work, since the shown flag was set when the dialog opened.
            override fun onClose() {

            }
        })
        // The tag lets the FragmentManager find this dialog.
        newUserPayDialog?.show(supportFragmentManager, "NewUserPayDialogFragment")
    }

    /**
     * Restores the countdown float on launch when a float was pending and more than 10 s remain.
     * Otherwise it marks the countdown as timed out so the float is not offered again.
     */
    fun showPayFloatIfNeeded() {
        // 倒计时已结束 → 不再展示
        if (UserMKHelper.getBool("APP_IS_PAY_TIME_OUT", false)) return
        // 有 float 缓存 → 检查是否过期
        if (UserMKHelper.getBool("IS_NEED_SHOW_PAY_FLOAT", false)) {
            val startTime = UserMKHelper.getLong("FLOAT_PAY_START_TIME")
            // 总时长 2 小时
            val remainSeconds = 7200 - (System.currentTimeMillis() - startTime) / 1000

            if (remainSeconds > 10L) { // 还剩超过10秒，展示 float 并启动倒计时
                viewModel.eventReport(
                    EventUploadYqhBean(
                        "page_view",
                        "view",
                        "展示倒计时",
                    )
                )
                mBinding.rlPayFloat.visibility = View.VISIBLE
                UserMKHelper.put("IS_NEED_SHOW_PAY_FLOAT", true)
                // The countdown starts from the remaining seconds, so its finish listener fires at
                // the original deadline.
                mBinding.countDownView.start2(remainSeconds)
                // 从缓存恢复支付配置
                val configJson = UserMKHelper.getString("FLOAT_PAY_CONFIG_BEAN")
                // The config saved by the bus listener is read back here, so clicking the float
                // can pay without a new server event.
                payConfig = Gson().fromJson(configJson, PayYqhConfBean::class.java)
                mBinding.tvPayTitle.text =
                    "${payConfig?.money}元${payConfig?.num}天试用 即将到期"
            } else { // 倒计时已过期，标记不再展示
                UserMKHelper.put("APP_IS_PAY_TIME_OUT", true)
            }
        }
    }

    /**
     * The first report is sent 30 s after start and then one every 30 s, each with the value "30".
     * TimerTask runs on the Timer's own thread, so eventReport is called off the UI thread.
     */
    fun startStayTimer() {
        stayTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    viewModel.eventReport(
                        EventUploadYqhBean(
                            "use",
                            "use",
                            "APP停留时长",
                            "30",
                        )
                    )
                }
            }, 30_000L, 30_000L)  // 首次 30 秒后触发，之后每隔 30 秒
        }
    }

    // -------------------
    // 展示APP推荐弹窗相关
    // -------------------

    private fun showAppRecommendDialog(appPopupBean: ArrayList<HomePopupBean>) {
        // Follows the page the carousel last selected. The confirm button and the page-click
        // handler both read it, so both open the bean for the visible page.
        var lastIndex = 0
        // The window content is set after show(), and from then on the views are found through the
        // window.
        recommendDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = recommendDialog?.window
        recommendDialog?.show()
        window!!.setContentView(R.layout.dialog_app_recommend)

        recommendDialog?.setCancelable(false)

        // popupVideoView is stored in the field here, so the activity's lifecycle methods can
        // control the popup video.
        bannerViewPager = window.findViewById(R.id.bannerView)
        popupVideoView = window.findViewById(R.id.videoView)
        val tvTitle = window.findViewById<TextView>(R.id.tvTitle)
        val tvSubTitle = window.findViewById<TextView>(R.id.tvSubTitle)
        tvTitle.typeface = Typeface.DEFAULT_BOLD
        // The list is never empty when it reaches this point, so the first bean's texts can fill
        // the header before the carousel fires its first page change.
        tvTitle.text = appPopupBean[0].title
        tvSubTitle.text = appPopupBean[0].sub_title


        window.findViewById<TextView>(R.id.ivConfirm).typeface = Typeface.DEFAULT_BOLD
        window.findViewById<View>(R.id.ivClose).setOnClickListener { view ->
            recommendDialog?.dismiss()
        }
        //应用推荐弹窗-确认
        window.findViewById<View>(R.id.ivConfirm).setOnClickListener { view ->
            val bean = appPopupBean[lastIndex]
            // Opens the photo-singing page for the current bean, reports the click, and closes the
            // dialog.
            val bundle = Bundle()
            bundle.putString("cateName", bean.cate_id)
            bundle.putInt("targetId", bean.target_id)
            navigateTo(ImageToSingActivity::class.java, bundle)
            viewModel.eventReport(
                EventUploadYqhBean(
                    "page_click",
                    "click",
                    "首页-照片唱歌弹窗",
                )
            )
            recommendDialog?.dismiss()
        }

        // setPageStyle(0) is applied before create().
        bannerViewPager?.let {
            // SimpleAdapter binds nothing, so each page shows only the inflated item layout. The
            // titles and video live outside the carousel.
            it.setAdapter(SimpleAdapter())
            it.setPageStyle(0)
            it.setLifecycleRegistry(lifecycle)
            it.create()
        }
        // The clicked position is not used. The bean comes from lastIndex, which the page-change
        // callback keeps in step with the visible page.
        bannerViewPager?.setOnPageClickListener { clickedView, position ->
            val bean = appPopupBean[lastIndex]
            val bundle = Bundle()
            bundle.putString("cateName", bean.cate_id)
            bundle.putInt("targetId", bean.target_id)
            navigateTo(ImageToSingActivity::class.java, bundle)
            viewModel.eventReport(
                EventUploadYqhBean(
                    "page_click",
                    "click",
                    "首页-照片唱歌弹窗",
                )
            )
            recommendDialog?.dismiss()
        }
        // Each page change updates lastIndex and the header text, then plays that bean's video in
        // the shared video view.
        bannerViewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                //轮播切换时更新文案并播放视频
                lastIndex = position
                tvTitle.text = appPopupBean[position].title
                tvSubTitle.text = appPopupBean[position].sub_title
                playPopupVideo(popupVideoView!!, appPopupBean[position].video_url)
            }
        })
        // Supplying the data here fills the carousel, and its page-change callback then loads the
        // first video.
        bannerViewPager?.refreshData(appPopupBean)
    }

    /**
     * Plays the clip through the URL the application's proxy returns for it. The video is scaled
     * to fill with cropping, restarts when it completes so it loops, and is clipped to corners
     * rounded by 10 dp.
     */
    private fun playPopupVideo(videoView: VideoView, uri: String) {
        val proxyUrl = YqhApplication.getInstance().getProxy(this).getProxyUrl(uri)
        videoView.setVideoPath(proxyUrl)


        videoView.setOnPreparedListener {
            it.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        }
        videoView.setOnCompletionListener {
            videoView.start()
        }
        videoView.start()
        // 圆角裁剪
        val radius = DisplayUtils.dp2px(this, 10.0f)
        videoView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        videoView.clipToOutline = true
    }

    /**
     * type=1 外链跳转，type=3 按 func 跳转到对应功能页
     */
    fun onPopupBannerItem(bannerBean: HomePopupBean) {
        // Type 1 opens jump_url in WebActivity, and type 3 picks a feature page by func. Any other
        // type, or a func outside 1 to 12, does nothing. func 6 switches to tab 2 instead of
        // opening a page.
        val func = bannerBean.func
        if (bannerBean.type == 1) {
            val bundle = Bundle()
            bundle.putString("url", bannerBean.jump_url)
            navigateTo(WebActivity::class.java, bundle)
        } else if (bannerBean.type == 3) {
            // func 是功能码
            when (func) {
                1 -> navigateTo(MakeTexiaoPlayActivity::class.java)
                2 -> {
                    val bundle = Bundle().apply { putString("makeType", "xiufu") }
                    navigateTo(FixOldImageActivity::class.java, bundle)
                }
                3 -> {
                    val bundle = Bundle().apply {
                        putString("cateName", bannerBean.cate_id)
                        putInt("targetId", bannerBean.target_id)
                    }
                    navigateTo(ImageToSingActivity::class.java, bundle)
                }

                4 -> navigateTo(IdCardActivity::class.java)
                5 -> {
                    val bundle = Bundle().apply { putString("makeType", "nianqing") }
                    navigateTo(TimeCrossNewActivity::class.java, bundle)
                }

                6 -> selectTabOf(2)
                7 -> navigateTo(HairYqhMakeActivity::class.java)

                8 -> {
                    val bundle = Bundle().apply { putString("makeType", "biaoqing") }
                    navigateTo(TimeCrossActivity::class.java, bundle)
                }

                9 -> {
                    val bundle = Bundle().apply { putString("makeType", "manhua") }
                    navigateTo(TimeCrossActivity::class.java, bundle)
                }

                10 -> navigateTo(MagicVideoActivity::class.java)
                11 -> navigateTo(NameAvatarDetailActivity::class.java)

                12 -> {
                    val bundle = Bundle().apply { putString("makeType", "meiyan") }
                    navigateTo(FixOldImageActivity::class.java, bundle)
                }

            }
        }
    }


    //----放歌dialog---
    fun showFsMpdDialog() {
        // A bottom sheet with three actions. Close and "not now" only dismiss it, while "open"
        // routes to a pay page based on the user type.
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_fs_mpd_bottom, null)

        dialog.setContentView(view)

        //关闭
        view.findViewById<View>(R.id.ivClose).setOnClickListener { v ->
            dialog.dismiss()
        }


        //去开启
        view.findViewById<View>(R.id.tvOpen).setOnClickListener { v ->
            val bundle = Bundle()
            bundle.putString(YqhConstants.getPayFromKey(), "into_pay_page_func")
            // User types 0 and 1 go to MemberGuideActivity; any other type goes straight to
            // MemberPayActivity. Both get the same pay-from value.
            val userType = UserMKHelper.decodeInt("APP_USER_TYPE", 0)
            if (userType != 0 && userType != 1) {
                navigateTo(MemberPayActivity::class.java, bundle)
            } else {
                navigateTo(MemberGuideActivity::class.java, bundle)
            }
            dialog.dismiss()
        }

        //暂不开启
        view.findViewById<View>(R.id.tvCancel).setOnClickListener { v ->
            dialog.dismiss()
        }

        dialog.show()
    }
    //----end 放歌dialog---


    fun setTextViewHtml(view: Window, id: Int, value: Any?) {
        // Renders value's string form as HTML in the TextView with the given id inside the window.
        val viewById = view.findViewById<TextView>(id);
        viewById.text = Html.fromHtml(toSafeString(value))
    }

    /**
     * A null value gives the text "null", because Kotlin's toString on a null reference returns
     * that. If toString throws an exception, the result is an empty string.
     */
    fun toSafeString(value: Any?): String {
        return try {
            value.toString()
        } catch (e: Exception) {
            ""
        }
    }


    //支付拒绝提示弹窗
    private fun showRefuseTipDialog() {
        // The dialog cannot be cancelled by back or outside taps; its close and confirm buttons
        // both only dismiss it.
        val alertDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = alertDialog?.window
        alertDialog?.show()
        window!!.setContentView(R.layout.dialog_refuse_tip)
        alertDialog.setCancelable(false)


        window.findViewById<View>(R.id.ivClose).setOnClickListener { view ->
            alertDialog.dismiss()
        }
        window.findViewById<View>(R.id.ivConfirm).setOnClickListener { view ->
            alertDialog.dismiss()
        }
    }

    //显示会员提示弹窗
    fun showVipTipDialog(isOpen: Boolean) {
        // With isOpen true the layout's own text is kept. With false, the title and content are
        // replaced with the text saying VIP is already active. Both buttons refresh meFragment's
        // user info before dismissing.
        val alertDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = alertDialog?.window
        alertDialog?.show()
        window!!.setContentView(R.layout.dialog_vip_tip_dialog)
        alertDialog.setCancelable(false)

        if (!isOpen) {
            window.findViewById<TextView>(R.id.tvTitle).text = "您已经是尊贵的vip用户"
            window.findViewById<TextView>(R.id.tvContent).text =
                "所有功能会员特权已开启，\n尽情去使用吧!"
        }


        window.findViewById<View>(R.id.ivClose).setOnClickListener { view ->
            meFragment.updateUserInfoAll()
            alertDialog.dismiss()
        }
        window.findViewById<View>(R.id.ivConfirm).setOnClickListener { view ->
            meFragment.updateUserInfoAll()
            alertDialog.dismiss()
        }
    }

    //查看更新弹窗
    private fun showUpdateDialog(
        downUrl: String,
        versionName: String,
        desc: String,
        force: Boolean
    ) {
        try {
            // Returns without a dialog if the activity is finishing.
            val isDestroy = isFinishing
            if (isDestroy) {
                return
            }
            val alertDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
            val window = alertDialog.window
            alertDialog.show()
            window!!.setContentView(R.layout.dialog_update)
            // The dialog cannot be cancelled, so a forced update leaves the user only the update
            // button.
            alertDialog.setCancelable(false)
            window.let {
                setTextViewHtml(it, R.id.version_name, "v$versionName")
                setTextViewHtml(it, R.id.tvCurVersion, "当前版本v${UtilsApp.getVersionName()}");
                // The server text carries literal backslash-n pairs. Replacing each one with a
                // real newline turns "a\nb" into two lines.
                it.findViewById<TextView>(R.id.desc).text = desc.replace("\\n", "\n")
                //更新应用->立即更新
                it.findViewById<View>(R.id.ok).setOnClickListener { view ->
                    downloadApk(it, view, downUrl)
                }
                // The "later" button is made visible only for an optional update. It cancels any
                // running download, clears YqhHelper.isDownloading and closes the dialog.
                if (!force) {
                    //更新应用→稍后再说
                    it.findViewById<View>(R.id.channel).visibility =
                        View.VISIBLE
                    it.findViewById<View>(R.id.channel)
                        .setOnClickListener(View.OnClickListener { view ->
                            downloadTask?.cancel()
                            YqhHelper.isDownloading = false
                            alertDialog.dismiss()
                        })
                }
            }
        } catch (e: Exception) {
            // Any failure while building the dialog is printed and swallowed, so no update dialog
            // appears.
            e.printStackTrace()
        }
    }

    /**
     * Downloads the update with progress shown in the dialog. While a download runs, taps on the
     * button do nothing. After a failure, a tap retries. Once progress arrives, a tap below 100%
     * shows a toast, a tap on a completed download installs it, and a tap at 100% without
     * completion restarts the download.
     */
    private fun downloadApk(window: Window, dialog: View?, downUrl: String) {
        //下载中点击不处理
        dialog?.setOnClickListener(this::onEmptyClick)

        downloadTask = DownloadTask(this, getString(R.string.app_name), downUrl, object : DownloadTask.Download {
            override fun onFail() {
                // On failure the button is re-armed to call downloadApk again with the same window
                // and URL.
                dialog?.setOnClickListener(View.OnClickListener { view ->
                    downloadApk(window, dialog, downUrl)
                })
            }

            override fun onProgress(curLength: Int) {
                // curLength is used as a percentage both in the text and as the progress bar
                // value.
                setTextViewHtml(window, R.id.jindu_text, "下载中($curLength%)")
                window.findViewById<View>(R.id.jindu).let {
                    (it as ProgressBar).progress = curLength
                }

                // The listener is replaced on each progress call, so a tap always acts on the
                // latest percentage.
                dialog?.setOnClickListener(View.OnClickListener {
                    if (curLength < 100) {
                        Toaster.show("正在下载")
                    } else if (downloadTask?.isCompleted() == true) {
                        downloadTask?.install()
                    } else {
                        downloadApk(window, dialog, downUrl)
                    }
                })
            }
        }, false)
    }

    /**
     * A carousel adapter that only supplies the item layout; bindData fills nothing, so every page
     * looks the same and the dialog's header shows the per-page text.
     */
    class SimpleAdapter : BaseBannerAdapter<HomePopupBean>() {

        override fun bindData(
            holder: BaseViewHolder<HomePopupBean>,
            data: HomePopupBean?,
            position: Int,
            pageSize: Int
        ) {
        }

        override fun getLayoutId(viewType: Int): Int = R.layout.item_app_popup_banner

    }
}
