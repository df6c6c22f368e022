/*
 * Runs the VIP purchase screen. It loads a payment configuration and fills four price tabs, each
 * backed by a list of plan beans in which one bean is marked isSel. The pay button then goes to
 * Alipay, WeChat Pay or a bank-card list. The configuration comes either from
 * YqhConstants.payConfig or from the view model, and applyPayConfig has to run first, because
 * dataLoaded gates both the pay button and the back key. A pay click passes a login gate and then
 * an agreement gate; the agreement gate may tick the box itself and re-click the pay button, using
 * two one-shot flags so the second pass is not tracked twice. Alipay results return from a worker
 * thread as a message to payResultHandler, while WeChat results arrive through view-model flows
 * and an event bus, and a row of guide videos rotates every five seconds.
 */
package com.torvevia.quyhe.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.torlavik.common.utlis.UserMKHelper
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhApplication
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.BankPrivacy
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.PayResult
import com.torvevia.quyhe.bean.PayYqhConf
import com.torvevia.quyhe.bean.PayYqhConfBean
import com.torvevia.quyhe.bean.WxPayBean
import com.torvevia.quyhe.databinding.ActivityVipOpenBinding
import com.torvevia.quyhe.dialog.PayTypeDialogFragment
import com.torvevia.quyhe.dialog.PrivacyConfirDialogFragment
import com.torvevia.quyhe.dialog.VipNewUserRetainDialogFragment
import com.torvevia.quyhe.dialog.VipRetainDialogFragment
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.dialog.WechatLoginDialogCallback
import com.torvevia.quyhe.event.PayEvent
import com.torvevia.quyhe.model.VipViewModel
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.utlis.YqhSpanUtil
import com.torvevia.quyhe.utlis.dpToPx
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Overrides initView, observeViewModel and getViewModelClass of BaseMvvmActivity, and reaches the
 * views through mBinding and the VipViewModel through viewModel.
 */
class MemberPayActivity : BaseMvvmActivity<ActivityVipOpenBinding, VipViewModel>() {

    /**
     * Read in initView from a UserMKHelper key that ends with HelperUtils.todaySuffix(); when
     * true, showRetainDialog finishes the screen instead of showing the dialog.
     */
    private var hasShownVipRetainToday = false
    /**
     * Taken from the configuration's xieyi block; navigateToBankList forwards its baofu_pay and
     * pay_hebing strings to the bank list screen.
     */
    private var bankPrivacy: BankPrivacy? = null
    /**
     * Read from APP_USER_TYPE. Values 0 and 1 form one group and 2 and 5 another when
     * applyPayConfig picks plans, and when the login gate and the retain plan are chosen.
     */
    private var userType = 0
    /**
     * Read from APP_VIP_TYPE; only the value 2, together with isGuiyinUser, changes which Alipay
     * plan fills the fourth tab.
     */
    private var vipType = 1
    private var fromUserCenter = false    // 从个人中心进入会员购买页面
    private var agreementClickedByUser = false  // 用户主动点击过协议按钮
    private var agreementAutoChecked = false     // 下次点击支付时跳过点击埋点
    private var agreementAutoCheckTracked = false // 下次点击支付时跳过支付上报
    private var agreementChecked = false   // 会员协议勾选状态
    private var selectedPayType = 0  // 当前选中的价格档位 0-3

    /**
     * Holds the plan marked isSel in each tab's list. It is refreshed from the list before paying
     * or redrawing, and a null value means the configuration has not been applied yet.
     */
    private var selectedPayConfTab0: PayYqhConfBean? = null
    private var selectedPayConfTab1: PayYqhConfBean? = null
    private var selectedPayConfTab2: PayYqhConfBean? = null
    private var selectedPayConfTab3: PayYqhConfBean? = null

    /**
     * Plan offered by the retain dialog; it is chosen by userType at the end of applyPayConfig.
     */
    private var wanliuConf: PayYqhConfBean? = null
    /**
     * Per-tab plan lists shown by PayTypeDialogFragment. applyPayConfig appends one or two beans
     * to each list, and the dialog callback may replace a whole list.
     */
    private var payListTab0: ArrayList<PayYqhConfBean> = arrayListOf()
    private var payListTab1: ArrayList<PayYqhConfBean> = arrayListOf()
    private var payListTab2: ArrayList<PayYqhConfBean> = arrayListOf()
    private var payListTab3: ArrayList<PayYqhConfBean> = arrayListOf()

    /**
     * Raw plan lists from the configuration. applyPayConfig reads them by fixed positions.
     */
    private var bankConfList: ArrayList<PayYqhConfBean> = arrayListOf()
    private var alipayConfList: ArrayList<PayYqhConfBean> = arrayListOf()
    private var weixinConfList: ArrayList<PayYqhConfBean> = arrayListOf()

    /**
     * payProductName is appended after the outcome in every payment report built by
     * payResultHandler, and is passed to queryAlipaySuccess on success. An empty wxOrderNo stops
     * the WeChat order query.
     */
    internal var payProductName = ""
    internal var wxOrderNo = ""

    /**
     * Set on the first back action, so the retain dialog is offered at most once per screen
     * instance.
     */
    private var retainDialogShown = false
    private var isGuiyinUser = false
    private var fromType = 0  // 0: 唱歌, 1: 修复, 2: 写真, 3: 头发, 4: 年龄, 5: 视频
    /**
     * Entry source taken from the launching intent. It selects the labels of every tracking
     * report, and it is rewritten to into_yindao_wanliu or into_pay_wanliu when the retain dialog
     * is confirmed.
     */
    internal var sourcePage: String? = null
    /**
     * Number of guide tabs in the rotation: 5 when logged in, because the first tab is hidden, and
     * 6 otherwise.
     */
    private var guideCount = 0
    private var guideIndex = 0

    /**
     * Becomes true in applyPayConfig. Until then pay clicks are ignored and the back key gets its
     * default handling.
     */
    private var dataLoaded = false

    /**
     * A non-empty vipBgUrl replaces the guide area with a background video or image; vipBgType
     * must be video or img to choose between them.
     */
    private var vipBgType: String? = null
    private var vipBgUrl: String? = null
    private var showQyMode = false

    /**
     * Message code that tags the Alipay results sent from the worker thread in payByAlipay.
     */
    private val R_WHAT = 1

    // 引导视频自动切换
    private val guideHandler = Handler()
    /**
     * Each run advances guideIndex, selects that tab, and then posts itself again after 5000 ms.
     */
    private val guideSwitcher = object : Runnable {
        override fun run() {
            guideIndex++
            if (guideCount == 5) {
                if (guideIndex == 6) {
                    guideIndex = 1
                    selectGuideTab(guideIndex)
                } else {
                    selectGuideTab(guideIndex)
                }
            } else {
                if (guideIndex == 6) {
                    guideIndex = 0
                    selectGuideTab(guideIndex)
                } else {
                    selectGuideTab(guideIndex)
                }
            }
            guideHandler.postDelayed(this, 5000)
        }
    }

    // 支付结果处理
    @SuppressLint("HandlerLeak")
    private val payResultHandler: Handler = object : Handler(Looper.myLooper()!!) {
        // Runs on the looper captured when the field is built, which is the thread that creates
        // the activity. Results posted from payByAlipay's worker thread are therefore handled
        // here, where views and the view model can be touched.
        override fun handleMessage(msg: Message) {
            if (msg.what == R_WHAT) {
                // PayResult parses the raw string returned by PayTask; only its resultStatus and
                // result are read.
                val result = PayResult(msg.obj as String)
                val resultStatus = result.resultStatus
                // Status 9000 is the only value treated as success. It asks the view model to
                // confirm payProductName and reports success under a label chosen by sourcePage.
                // Any sourcePage not listed, including the retain-dialog values, falls to the last
                // label.
                if (TextUtils.equals(resultStatus, "9000")) {
                    viewModel.queryAlipaySuccess(payProductName)
                    if (TextUtils.equals(sourcePage, "into_pay_page_func")) {
                        viewModel.eventReport(EventUploadYqhBean("payment", "payment","功能绑定购买", "成功,$payProductName"))
                    } else if (TextUtils.equals(sourcePage, "user_center")) {
                        viewModel.eventReport(EventUploadYqhBean("payment", "payment","个人中心购买", "成功,$payProductName"))
                    } else if (TextUtils.equals(sourcePage, "into_pay_yindao")) {
                        viewModel.eventReport(EventUploadYqhBean("payment", "payment","首次功能购买", "成功,$payProductName"))
                    } else if (TextUtils.equals(sourcePage, "index_vip")){
                        viewModel.eventReport(EventUploadYqhBean("payment","payment", "首页VIP标识功能购买", "成功,$payProductName"))
                    } else {
                        viewModel.eventReport(EventUploadYqhBean("payment", "payment","挽留弹窗购买", "成功,$payProductName"))
                    }
                } else {
                    // 支付未成功时，归因用户且配置开启，通知刷新待支付订单
                    val floatPayConf = UserMKHelper.decodeInt("APP_IS_SHOW_FLOAT_PAY", 0)
                    // Posts the first tab's plan on REFRESH_NEED_PAY_ORDER only for a
                    // not-logged-in Guiyin user of type 0 or 1 whose APP_IS_SHOW_FLOAT_PAY value
                    // is 1, who paid from the first tab with an Alipay plan.
                    if (!YqhConstants.isLoggedIn && isGuiyinUser && floatPayConf == 1 &&
                        (userType == 0 || userType == 1) && selectedPayType == 0 &&
                        TextUtils.equals(selectedPayConfTab0?.payway, "alipay")
                    ) {
                        LiveEventBus.get<PayYqhConfBean>("REFRESH_NEED_PAY_ORDER").post(selectedPayConfTab0)
                    }

                    // Status 6001 is reported with the fixed word 取消. Any other failing status
                    // reports the SDK's result text instead, so each report body is the outcome, a
                    // comma and the product name.
                    if (TextUtils.equals(resultStatus, "6001")) {
                        if (TextUtils.equals(sourcePage, "into_pay_page_func")) {
                            viewModel.eventReport(EventUploadYqhBean("payment", "payment","功能绑定购买", "取消,$payProductName"))
                        } else if (TextUtils.equals(sourcePage, "user_center")) {
                            viewModel.eventReport(EventUploadYqhBean("payment", "payment","个人中心购买", "取消,$payProductName"))
                        } else if (TextUtils.equals(sourcePage, "into_pay_yindao")) {
                            viewModel.eventReport(EventUploadYqhBean("payment", "payment","首次功能购买", "取消,$payProductName"))
                        } else if (TextUtils.equals(sourcePage, "index_vip")){
                            viewModel.eventReport(EventUploadYqhBean("payment","payment", "首页VIP标识功能购买", "取消,$payProductName"))
                        } else {
                            viewModel.eventReport(EventUploadYqhBean("payment", "payment","挽留弹窗购买", "取消,$payProductName"))
                        }
                    } else {
                        if (TextUtils.equals(sourcePage, "into_pay_page_func")) {
                            viewModel.eventReport(EventUploadYqhBean("payment", "payment","功能绑定购买", "${result.result},$payProductName"))
                        } else if (TextUtils.equals(sourcePage, "user_center")) {
                            viewModel.eventReport(EventUploadYqhBean("payment", "payment","个人中心购买", "${result.result},$payProductName"))
                        } else if (TextUtils.equals(sourcePage, "into_pay_yindao")) {
                            viewModel.eventReport(EventUploadYqhBean("payment", "payment","首次功能购买", "${result.result},$payProductName"))
                        } else if (TextUtils.equals(sourcePage, "index_vip")){
                            viewModel.eventReport(EventUploadYqhBean("payment","payment", "首页VIP标识功能购买", "${result.result},$payProductName"))
                        } else {
                            viewModel.eventReport(EventUploadYqhBean("payment", "payment","挽留弹窗购买", "${result.result},$payProductName"))
                        }
                    }
                    // Every status other than 9000 ends with this toast, 6001 included.
                    Toaster.show("支付失败，请稍后重试")
                }
            }
        }
    }

    /**
     * Launch extras and stored user flags are read first, because the tracking, the initial guide
     * tab and the plan choice below all depend on them.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 获取启动参数
        showQyMode = intent.getBooleanExtra("showQyMode", false)
        this.fromType = getIntent().getIntExtra("fromType", 0)
        this.sourcePage = getIntent().getStringExtra(YqhConstants.enterVipPayAction)
        this.vipBgType = getIntent().getStringExtra("vipBgType")
        this.vipBgUrl = getIntent().getStringExtra("vipBgUrl")
        this.fromUserCenter = getIntent().getBooleanExtra("isFromUserCenter", false)
        // These three values must be set before applyPayConfig, which picks plans from userType,
        // vipType and isGuiyinUser.
        isGuiyinUser = UserMKHelper.getBool("APP_IS_GUIYIN", false)
        userType = UserMKHelper.decodeInt("APP_USER_TYPE", 0)
        vipType = UserMKHelper.decodeInt("APP_VIP_TYPE", 1)

        // 记录进入VIP支付页（排除引导页进入）
        if ((userType == 0 || userType == 1) && !TextUtils.equals(sourcePage, "into_pay_yindao")) {
            // The key carries the user id, the key MainActivity reads for the new-user offer.
            // Guide-page entries are not recorded.
            UserMKHelper.put("HAS_ENTER_VIP_PAY_PAGE${HelperUtils.getUserId()}", true)
        }

        // 进入页面埋点
        if (TextUtils.equals(sourcePage, "into_pay_page_func")) {
            viewModel.eventReport(EventUploadYqhBean("page_view", "view","进入功能绑定购买页面"))
        } else if (TextUtils.equals(sourcePage, "user_center")) {
            viewModel.eventReport(EventUploadYqhBean("page_view", "view","进入个人中心购买页"))
        } else if (TextUtils.equals(sourcePage, "into_pay_yindao")) {
            viewModel.eventReport(EventUploadYqhBean("page_view", "view","进入首次功能购买页面"))
        } else if (TextUtils.equals(sourcePage, "index_vip")){
            viewModel.eventReport(EventUploadYqhBean("page_view", "view","进入首页VIP标识购买页面"))
        }

        // The stored key carries today's suffix, so the flag no longer matches once the suffix
        // changes.
        hasShownVipRetainToday = UserMKHelper.getBool("APP_HAS_SHOW_VIP_RETAIN_TODAY${HelperUtils.todaySuffix()}", false)

        // Order matters here. setupPriceViews picks the initial guide tab, and applyPayConfig then
        // binds the prices and sets dataLoaded.
        bindClickListeners()
        setupPriceViews()

        // A configuration already held in YqhConstants is applied at once. Otherwise it is
        // requested from the view model with argument 2, whose payConfigLive is observed in
        // observeViewModel.
        if (YqhConstants.payConfig != null) {
            applyPayConfig(YqhConstants.payConfig!!)
        } else {
            viewModel.getPayConfig(2)
        }
        // A non-empty payload on event_wx_login_vip_new goes to viewModel.wxLogin; payloads on
        // event_bank_pay_fail go to onBankPayFailEvent.
        LiveEventBus.get<Any>("event_wx_login_vip_new").observe(this@MemberPayActivity) { obj -> handleWxLoginEvent(obj)}
        LiveEventBus.get<Any>("event_bank_pay_fail").observe(this@MemberPayActivity) { onBankPayFailEvent(it) }

        // 页面背景
        if (!TextUtils.isEmpty(this.vipBgUrl)) {
            // A custom background hides the guide tab row. selectGuideTab then does nothing, so no
            // guide video starts over it.
            mBinding.ivBottomBg.setImageResource(R.mipmap.ic_vip_guide_bottom_bg)
            mBinding.llTqRoot.visibility = View.INVISIBLE
            if (TextUtils.equals("video", this.vipBgType)) {
                // The background video plays from the URL the proxy object returns for vipBgUrl.
                // It is scaled to fill with cropping and restarts on completion through
                // videoBgEndPlay.
                val proxy = YqhApplication.getForeground().getProxyCacheServer(this)
                val proxyUrl = proxy.getProxyUrl(this.vipBgUrl)
                mBinding.videoView.setVideoPath(proxyUrl)
                mBinding.videoView.setOnPreparedListener { p -> p.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) }
                mBinding.videoView.setOnCompletionListener { videoBgEndPlay() }
                mBinding.videoView.start()
            } else if (TextUtils.equals("img", this.vipBgType)) {
                // An image background hides the video view, and Glide loads vipBgUrl into ivBg.
                mBinding.videoView.visibility = View.GONE
                Glide.with(this@MemberPayActivity).load(this.vipBgUrl).into(mBinding.ivBg)
            }
        }
    }

    /**
     * Each flow collect suspends for the life of the lifecycle scope, so every collector needs its
     * own launch. The LiveData observers are bound to this activity as owner.
     */
    override fun observeViewModel() {
        // 支付配置
        lifecycleScope.launch {
            viewModel.payConfigLive.observe(this@MemberPayActivity, PayConfObserver(this@MemberPayActivity))
        }
        // 微信支付结果
        lifecycleScope.launch {
            viewModel.wxPayFlow.collect(WxPayResultCollector(this@MemberPayActivity))
        }
        lifecycleScope.launch {
            viewModel.wxPayStateFlow.collect(WxPayStateCollector(this@MemberPayActivity))
        }
        // 微信登录
        lifecycleScope.launch {
            viewModel.getUserInfoLive().observe(this@MemberPayActivity, UserInfoObserver(this@MemberPayActivity))
        }
        lifecycleScope.launch {
            viewModel.wxLoginLive.observe(this@MemberPayActivity, LoginResultObserver)
        }
        // 支付宝
        lifecycleScope.launch {
            viewModel.aliOrderFlow.collect(AliPayResultCollector(this@MemberPayActivity))
        }
        lifecycleScope.launch {
            // filterNotNull drops null emissions from the Alipay query flow before the success
            // collector sees them.
            viewModel.getAliQueryFlow().filterNotNull().collect(AliPaySuccessCollector(this@MemberPayActivity))
        }
    }

    // 点击事件
    private fun bindClickListeners() {
        // clFirst to clForth are the four price tabs, tabs 0 to 3. rlQY1 to rlQY6 are guide tabs 0
        // to 5.
        mBinding.ivBack.setOnClickListener { onBackClick(it) }
        mBinding.rlPay.setOnClickListener { onPayButtonClick(it) }
        mBinding.clFirst.setOnClickListener { onAlipayTabClick(it) }
        mBinding.clSecond.setOnClickListener { onWxTabClick(it) }
        mBinding.clThird.setOnClickListener { onTab2Click(it) }
        mBinding.clForth.setOnClickListener { onTab3Click(it) }
        mBinding.ivCheck.setOnClickListener { onAgreementCheckClick(it) }
        mBinding.rlPayType.setOnClickListener { onPayTypeSelectClick(it) }
        mBinding.rlQY1.setOnClickListener { selectGuideVideo0(it) }
        mBinding.rlQY2.setOnClickListener { selectGuideVideo1(it) }
        mBinding.rlQY3.setOnClickListener { selectGuideVideo2(it) }
        mBinding.rlQY4.setOnClickListener { selectGuideVideo3(it) }
        mBinding.rlQY5.setOnClickListener { selectGuideVideo4(it) }
        mBinding.rlQY6.setOnClickListener { selectGuideVideo5(it) }
    }

    // 初始化价格文字样式
    private fun setupPriceViews() {
        // The strike-through flag is added to the paint's existing flags.
        mBinding.tvDelPrice.paint.flags = mBinding.tvDelPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        mBinding.tvWeekDel.paint.flags = mBinding.tvWeekDel.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        mBinding.tvDelYear.paint.flags = mBinding.tvDelYear.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        mBinding.tvForeverDel.paint.flags = mBinding.tvForeverDel.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        // Each guide tab is one sixth of the screen width less 40dp, and 1.22 times as tall.
        // Example: a 1080 px screen with 40dp equal to 120 px gives tabs 160 px wide and 195 px
        // tall.
        val itemSize = (DeviceUtils.screenWidth(this@MemberPayActivity) - dpToPx(this@MemberPayActivity, 40)) / 6f
        repeat(mBinding.llTqRoot.childCount) { idx ->
            mBinding.llTqRoot.getChildAt(idx).layoutParams.apply {
                width = itemSize.toInt()
                height = (itemSize * 1.22).toInt()
            }
        }
        // The count is 5 when logged in because rlQY1 is hidden below; guideSwitcher then never
        // returns to index 0.
        guideCount = if (YqhConstants.isLoggedIn) 5 else 6

        // A fromType above 0 opens on that guide tab. fromType 0 opens on tab 1 for logged-in
        // users, whose first tab is hidden, and on tab 0 otherwise.
        if (this.fromType > 0) {
            selectGuideTab(this.fromType)
        } else {
            if (YqhConstants.isLoggedIn) {
                mBinding.rlQY1.visibility = View.GONE
                selectGuideTab(1)
            } else {
                mBinding.rlQY1.visibility = View.VISIBLE
                selectGuideTab(0)
            }
        }

        // 微信支付成功后查询订单
        LiveEventBus.get("event_wx_pay", PayEvent::class.java).observe(this@MemberPayActivity) { payEvent ->
            if (payEvent is PayEvent.WxPaySucess && wxOrderNo.isNotEmpty()) {
                // Only a WxPaySucess event with a known order number triggers the order query.
                viewModel.queryWxpaySuccess(wxOrderNo)
            }
        }

        // The pay button pulses with anim_btn_huxi only for not-logged-in users who arrive from
        // into_pay_yindao.
        if (!YqhConstants.isLoggedIn && TextUtils.equals(sourcePage, "into_pay_yindao")) {
            val baseAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_btn_huxi)
            mBinding.rlPay.startAnimation(baseAnimation)
        }
    }

    // 挽留弹窗
    private fun showRetainDialog() {
        // Finishes instead of showing when the dialog was already shown today, or when no retain
        // plan with a money value is configured.
        if (hasShownVipRetainToday || wanliuConf == null || TextUtils.isEmpty(wanliuConf!!.money)) {
            finish()
            return
        }
        // The daily flag is stored before the dialog opens, so a dismissed dialog still counts for
        // today.
        UserMKHelper.put("APP_HAS_SHOW_VIP_RETAIN_TODAY${HelperUtils.todaySuffix()}", true)

        // A plan whose code is permanent uses VipRetainDialogFragment; any other code uses
        // VipNewUserRetainDialogFragment. Both callbacks below behave the same.
        if (TextUtils.equals(wanliuConf?.code, "permanent")) {
            val dialog = VipRetainDialogFragment()
            dialog.setPayConfig(wanliuConf)
            dialog.setCallback(object : VipRetainDialogFragment.Callback {
                override fun onConfirm() {
                    // When YqhConstants.retryCount is 1, confirming only opens the refuse tip,
                    // just as the pay button does.
                    if (YqhConstants.retryCount == 1) {
                        this@MemberPayActivity.showRefuseTipDialog()
                    } else {
                        // The rewritten sourcePage is logged with saveLog. It matches none of the
                        // labels in payResultHandler, so later payment reports use the
                        // retain-dialog label.
                        if (TextUtils.equals(this@MemberPayActivity.sourcePage, "into_pay_yindao")) {
                            this@MemberPayActivity.sourcePage = "into_yindao_wanliu"
                        } else {
                            this@MemberPayActivity.sourcePage = "into_pay_wanliu"
                        }
                        viewModel.eventReport(EventUploadYqhBean("page_click", "click", "点击挽留弹窗按钮"))
                        viewModel.saveLog("1", this@MemberPayActivity.sourcePage!!)

                        // Pays the retain plan by its payway. banks opens the bank list, alipay
                        // requests an Alipay order, and weixin requests a WeChat order by money
                        // and code. Any other payway does nothing, and none of these routes passes
                        // the login or agreement gates.
                        if (TextUtils.equals(wanliuConf?.payway, "banks")) {
                            this@MemberPayActivity.navigateToBankList(wanliuConf)
                        } else if (TextUtils.equals(wanliuConf?.payway, "alipay")) {

                            viewModel.aliPay(wanliuConf!!)
                        } else if (TextUtils.equals(wanliuConf?.payway, "weixin")) {
                            viewModel.wxPay(wanliuConf!!.money, wanliuConf!!.code)}
                    }
                }
                // Closing sends guide-page visitors to MainActivity and then finishes this screen.
                override fun onClose() {
                    if (TextUtils.equals(this@MemberPayActivity.sourcePage, "into_pay_yindao")) {
                        navigateTo(MainActivity::class.java)
                    }
                    finish()
                }
            })
            dialog.show(supportFragmentManager, "VipRetainDialogFragment")
        } else {
            val dialog = VipNewUserRetainDialogFragment()
            dialog.setPayConfig(wanliuConf)
            dialog.setCallback(object : VipNewUserRetainDialogFragment.Callback {
                override fun onConfirm() {
                    if (YqhConstants.retryCount == 1) {
                        this@MemberPayActivity.showRefuseTipDialog()
                    } else {
                        if (TextUtils.equals(this@MemberPayActivity.sourcePage, "into_pay_yindao")) {
                            this@MemberPayActivity.sourcePage = "into_yindao_wanliu"
                        } else {
                            this@MemberPayActivity.sourcePage = "into_pay_wanliu"
                        }
                        viewModel.eventReport(EventUploadYqhBean("page_click", "click", "点击挽留弹窗按钮"))
                        viewModel.saveLog("1", this@MemberPayActivity.sourcePage!!)

                        if (TextUtils.equals(wanliuConf?.payway, "banks")) {
                            this@MemberPayActivity.navigateToBankList(wanliuConf)
                        } else if (TextUtils.equals(wanliuConf?.payway, "alipay")) {

                            viewModel.aliPay(wanliuConf!!)
                        } else if (TextUtils.equals(wanliuConf?.payway, "weixin")) {
                            viewModel.wxPay(wanliuConf!!.money, wanliuConf!!.code)}
                    }
                }
                override fun onClose() {
                    if (TextUtils.equals(this@MemberPayActivity.sourcePage, "into_pay_yindao")) {
                        navigateTo(MainActivity::class.java)
                    }
                    finish()
                }
            })
            dialog.show(supportFragmentManager, "VipNewUserRetainDialogFragment")
        }
    }

    /**
     * The close icon offers the retain dialog only to not-logged-in Guiyin users, and only on the
     * first tap; everyone else finishes at once.
     */
    private fun onBackClick(view: View) {
        if (!YqhConstants.isLoggedIn && this.isGuiyinUser) {
            if (this.retainDialogShown) {
                finish()
            } else {
                this.retainDialogShown = true
                showRetainDialog()
            }
        } else {
            finish()
        }
    }

    /**
     * Reports the login view. A confirm in the WeChat login dialog then opens one-key login with
     * LoginConfirmCallback.
     */
    private fun showLoginDialog() {
        viewModel.eventReport(EventUploadYqhBean("page_view", "view", "登录弹窗_功能购买页"))
        WechatLoginDialog.show(this@MemberPayActivity, 3, object : WechatLoginDialogCallback {
            override fun onConfirm() {
                UtilsApp.showOneKeyLogin(this@MemberPayActivity, LoginConfirmCallback(this@MemberPayActivity))
            }
        })
    }

    /**
     * Pay flow in order: ignored until the configuration is loaded, blocked when retryCount is 1,
     * tracked, gated on login and agreement, then dispatched by the selected tab's isSel plan.
     */
    private fun onPayButtonClick(view: View) {
        if (!dataLoaded) {
            return
        }

        if (YqhConstants.retryCount == 1) {
            showRefuseTipDialog()
            return
        }

        // agreementAutoChecked is set when the agreement step ticks the box and re-clicks this
        // button, so that second pass skips the click report. Either way the flag ends false.
        agreementAutoChecked = if (agreementAutoChecked) {
            false
        } else {
            if (TextUtils.equals(sourcePage, "into_pay_yindao")) {
                viewModel.eventReport(EventUploadYqhBean("page_click", "click", "点击首次功能购买页按钮"))
            } else if (TextUtils.equals(sourcePage, "index_vip")){
                viewModel.eventReport(EventUploadYqhBean("page_click","click", "点击首页VIP标识功能购买页按钮"))
            } else {
                if (fromUserCenter) {
                    viewModel.eventReport(EventUploadYqhBean("page_click", "click", "点击个人中心购买页支付按钮"))
                } else {
                    viewModel.eventReport(EventUploadYqhBean("page_click", "click", "点击功能绑定购买页面按钮"))
                }
            }
            false
        }

        // The same one-shot rule applies to saveLog, so a re-click after an automatic tick does
        // not log sourcePage again.
        agreementAutoCheckTracked = if (agreementAutoCheckTracked) {
            false
        } else {
            if (!sourcePage.isNullOrEmpty()) {
                viewModel.saveLog("1", sourcePage!!)
            }
            false
        }

        // Login gate. Type 0 or 1 users not from the user center pass. Others pass when logged in
        // by phone or WeChat, or when not logged in but Guiyin. Everyone else sees the login
        // dialog and the pay stops.
        if (!fromUserCenter && (userType == 0 || userType == 1)) {
            // 非个人中心进入的新用户不校验登录
        } else if (UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false) || 
            UserMKHelper.getBool("APP_IS_WX_LOGIN", false) ||
            !YqhConstants.isLoggedIn && this.isGuiyinUser) {
        } else {
            showLoginDialog()
            return
        }

        // Without a tick, checkAgreementThenPay decides how to tick the box and then re-clicks
        // this button, so the branches below run on that second pass.
        if (!agreementChecked) {
            this.checkAgreementThenPay()
        } else {
            // The tab's isSel bean is copied into its selectedPayConfTab field before dispatch,
            // because the pay-type dialog may have changed the list. Only tabs 0 and 3 handle
            // banks, and tab 3 has no WeChat branch.
            if (selectedPayType == 0) {
                for (bean in payListTab0) { if (bean.isSel) { selectedPayConfTab0 = bean; break } }
                if (TextUtils.equals(selectedPayConfTab0?.payway, "banks")) {
                    navigateToBankList(selectedPayConfTab0)
                } else if (TextUtils.equals(selectedPayConfTab0?.payway, "alipay")) {

                    viewModel.aliPay(selectedPayConfTab0!!)
                    } else if (TextUtils.equals(selectedPayConfTab0?.payway, "weixin")) {
                        viewModel.wxPay(selectedPayConfTab0!!.money, selectedPayConfTab0!!.code)}

            } else if (selectedPayType == 1) {
                for (bean in payListTab1) { if (bean.isSel) { selectedPayConfTab1 = bean; break } }
                if (TextUtils.equals(selectedPayConfTab1?.payway, "alipay")) {

                    viewModel.aliPay(selectedPayConfTab1!!)
                    } else if (TextUtils.equals(selectedPayConfTab1?.payway, "weixin")) {
                        viewModel.wxPay(selectedPayConfTab1!!.money, selectedPayConfTab1!!.code)
                    }
            } else if (selectedPayType == 2) {
                for (bean in payListTab2) { if (bean.isSel) { selectedPayConfTab2 = bean; break } }
                if (TextUtils.equals(selectedPayConfTab2?.payway, "alipay")) {

                    viewModel.aliPay(selectedPayConfTab2!!)
                    } else if (TextUtils.equals(selectedPayConfTab2?.payway, "weixin")) {
                        viewModel.wxPay(selectedPayConfTab2!!.money, selectedPayConfTab2!!.code)
                    }
            } else if (selectedPayType == 3) {
                for (bean in payListTab3) { if (bean.isSel) { selectedPayConfTab3 = bean; break } }
                if (TextUtils.equals(selectedPayConfTab3?.payway, "banks")) {
                    navigateToBankList(selectedPayConfTab3)
                } else if (TextUtils.equals(selectedPayConfTab3?.payway, "alipay")) {
                    viewModel.aliPay(selectedPayConfTab3!!)
                } }
        }
    }

    /**
     * Selects tab 0. Its background switches to the selected image and the others to unselected,
     * then the payway label, agreement text and monthly tip follow the tab's isSel plan.
     */
    private fun onAlipayTabClick(view: View) {
        selectedPayType = 0
        mBinding.clFirst.setBackgroundResource(R.mipmap.ic_vip_alipay_sel_bg)
        mBinding.clSecond.setBackgroundResource(R.mipmap.ic_vip_wx_unsel_bg)
        mBinding.clThird.setBackgroundResource(R.mipmap.ic_vip_wx_unsel_bg)
        mBinding.clForth.setBackgroundResource(R.mipmap.ic_vip_wx_unsel_bg)

        // If no bean is marked isSel, selectedPayConfTab0 keeps its previous value.
        for (bean in payListTab0) { if (bean.isSel) { selectedPayConfTab0 = bean; break } }
        if (TextUtils.equals(selectedPayConfTab0?.payway, "banks")) {
            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_bank)
            mBinding.tvPayType.text = "银行卡"
        } else if (TextUtils.equals(selectedPayConfTab0?.payway, "alipay")) {
            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_zfb)
            mBinding.tvPayType.text = "支付宝"
        } else if (TextUtils.equals(selectedPayConfTab0?.payway, "weixin")) {
            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_wx)
            mBinding.tvPayType.text = "微信"
        }
        updateAgreementText(selectedPayConfTab0)
        updateMonthlyTipVisibility(selectedPayConfTab0)
    }

    /**
     * Selects tab 1 with the same steps as tab 0, using payListTab1.
     */
    private fun onWxTabClick(view: View) {
        selectedPayType = 1
        mBinding.clFirst.setBackgroundResource(R.mipmap.ic_vip_alipay_unsel_bg)
        mBinding.clSecond.setBackgroundResource(R.mipmap.ic_vip_wx_sel_bg)
        mBinding.clThird.setBackgroundResource(R.mipmap.ic_vip_wx_unsel_bg)
        mBinding.clForth.setBackgroundResource(R.mipmap.ic_vip_wx_unsel_bg)
        for (bean in payListTab1) { if (bean.isSel) { selectedPayConfTab1 = bean; break } }
        if (TextUtils.equals(selectedPayConfTab1?.payway, "weixin")) {
            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_wx)
            mBinding.tvPayType.text = "微信"
        } else if (TextUtils.equals(selectedPayConfTab1?.payway, "alipay")) {
            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_zfb)
            mBinding.tvPayType.text = "支付宝"
        } else if (TextUtils.equals(selectedPayConfTab1?.payway, "weixin")) {
            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_wx)
            mBinding.tvPayType.text = "微信"
        }
        updateAgreementText(selectedPayConfTab1)
        updateMonthlyTipVisibility(selectedPayConfTab1)
    }

    /**
     * Selects tab 2 with the same steps, using payListTab2; only WeChat and Alipay labels are set
     * here.
     */
    private fun onTab2Click(view: View) {
        selectedPayType = 2
        mBinding.clFirst.setBackgroundResource(R.mipmap.ic_vip_alipay_unsel_bg)
        mBinding.clSecond.setBackgroundResource(R.mipmap.ic_vip_wx_unsel_bg)
        mBinding.clThird.setBackgroundResource(R.mipmap.ic_vip_wx_sel_bg)
        mBinding.clForth.setBackgroundResource(R.mipmap.ic_vip_wx_unsel_bg)

        for (bean in payListTab2) { if (bean.isSel) { selectedPayConfTab2 = bean; break } }
        if (TextUtils.equals(selectedPayConfTab2?.payway, "weixin")) {
            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_wx)
            mBinding.tvPayType.text = "微信"
        } else if (TextUtils.equals(selectedPayConfTab2?.payway, "alipay")) {
            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_zfb)
            mBinding.tvPayType.text = "支付宝"
        }
        updateAgreementText(selectedPayConfTab2)
        updateMonthlyTipVisibility(selectedPayConfTab2)
    }

    /**
     * Selects tab 3 with the same steps, using payListTab3; only bank and Alipay labels are set
     * here.
     */
    private fun onTab3Click(view: View) {
        selectedPayType = 3
        mBinding.clFirst.setBackgroundResource(R.mipmap.ic_vip_alipay_unsel_bg)
        mBinding.clSecond.setBackgroundResource(R.mipmap.ic_vip_wx_unsel_bg)
        mBinding.clThird.setBackgroundResource(R.mipmap.ic_vip_wx_unsel_bg)
        mBinding.clForth.setBackgroundResource(R.mipmap.ic_vip_wx_sel_bg)

        for (bean in payListTab3) { if (bean.isSel) { selectedPayConfTab3 = bean; break } }
        if (TextUtils.equals(selectedPayConfTab3?.payway, "banks")) {
            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_bank)
            mBinding.tvPayType.text = "银行卡"
        } else if (TextUtils.equals(selectedPayConfTab3?.payway, "alipay")) {
            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_zfb)
            mBinding.tvPayType.text = "支付宝"
        }
        updateAgreementText(selectedPayConfTab3)
        updateMonthlyTipVisibility(selectedPayConfTab3)
    }

    /**
     * Toggles the tick. Only ticking sets agreementClickedByUser and sends a report; unticking is
     * silent.
     */
    private fun onAgreementCheckClick(view: View) {
        if (!agreementChecked) {
            this.agreementClickedByUser = true
            viewModel.eventReport(EventUploadYqhBean("page_click", "click", "勾选会员协议按钮"))
            mBinding.ivCheck.setImageResource(R.mipmap.login_check_ok)
            agreementChecked = true
        } else {
            agreementChecked = false
            mBinding.ivCheck.setImageResource(R.mipmap.login_check_no)
        }
    }

    private fun onPayTypeSelectClick(view: View) {
        showPayTypeDialog()
    }

    /**
     * Shows the current tab's plan list. On selection, the returned list replaces that tab's list,
     * and its first isSel bean redraws the tab price, agreement text, payway label and monthly
     * tip.
     */
    private fun showPayTypeDialog() {
        val dialog = PayTypeDialogFragment()
        if (selectedPayType == 0) {
            dialog.setPayList(payListTab0)
        } else if (selectedPayType == 1) {
            dialog.setPayList(payListTab1)
        } else if (selectedPayType == 2) {
            dialog.setPayList(payListTab2)
        } else if (selectedPayType == 3) {
            dialog.setPayList(payListTab3)
        }

        dialog.setCallback(object : PayTypeDialogFragment.Callback {
            override fun onPayTypeSelected(list: ArrayList<PayYqhConfBean>) {
                // selectedPayType is read when the callback fires, so the list goes to whichever
                // tab is selected at that moment.
                if (selectedPayType == 0) {
                    payListTab0 = list
                } else if (selectedPayType == 1) {
                    payListTab1 = list
                } else if (selectedPayType == 2) {
                    payListTab2 = list
                } else if (selectedPayType == 3) {
                    payListTab3 = list
                }
                // Only the first isSel bean is used. An empty list, or one with no isSel bean,
                // changes only the stored list.
                for (bean in list) {
                    if (bean.isSel) {
                        bindPayItem(selectedPayType, bean)
                        updateAgreementText(bean)
                        if (TextUtils.equals(bean.payway, "banks")) {
                            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_bank)
                            mBinding.tvPayType.text = "银行卡"
                        } else if (TextUtils.equals(bean.payway, "alipay")) {
                            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_zfb)
                            mBinding.tvPayType.text = "支付宝"
                        } else if (TextUtils.equals(bean.payway, "weixin")) {
                            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_wx)
                            mBinding.tvPayType.text = "微信"
                        }
                        updateMonthlyTipVisibility(bean)
                        break
                    }
                }
            }
        })
        dialog.show(supportFragmentManager, "PayTypeDialogFragment")
    }

    /**
     * Either ticks the agreement itself, when the remote paymentCheck flag for this entry path is
     * 1, or shows a confirm dialog. Both routes tick the box, set both one-shot flags and re-click
     * the pay button.
     */
    private fun checkAgreementThenPay() {
        val currentList = when (selectedPayType) {
            0 -> payListTab0
            1 -> payListTab1
            2 -> payListTab2
            3 -> payListTab3
            else -> null
        }
        // The selected plan supplies popup_content for the dialog; a selectedPayType outside 0 to
        // 3 gives null.
        val currentPayConfig: PayYqhConfBean? = currentList?.firstOrNull { it.isSel }

        // Logged-in users, non-Guiyin users, types other than 0 and 1, and VIP users skip the
        // automatic tick and go straight to the dialog.
        if (YqhConstants.isLoggedIn || !this.isGuiyinUser || (this.userType != 0 && this.userType != 1) || YqhConstants.vipFlag) {

        } else if (TextUtils.equals(this.sourcePage, "into_pay_yindao")) {
            // Each entry path reads its own paymentCheck flag: first_feature for into_pay_yindao,
            // profile_center for the user center, and feature_binding for the rest. The report
            // carries the extra value 1 to mark an automatic tick.
            if (YqhConstants.paymentCheck != null && YqhConstants.paymentCheck!!.first_feature_purchase_protocol_check == 1) {
                mBinding.ivCheck.setImageResource(R.mipmap.login_check_ok)
                agreementChecked = true
                this.agreementAutoChecked = true
                this.agreementAutoCheckTracked = true
                viewModel.eventReport(EventUploadYqhBean("page_click", "click", "勾选会员协议按钮", "1"))
                // performClick re-enters onPayButtonClick at once with agreementChecked now true,
                // and the return keeps this path from also opening the dialog.
                mBinding.rlPay.performClick()
                return
            }
        } else if (this.fromUserCenter) {
            if (YqhConstants.paymentCheck != null && YqhConstants.paymentCheck!!.profile_center_purchase_protocol_check == 1) {
                mBinding.ivCheck.setImageResource(R.mipmap.login_check_ok)
                agreementChecked = true
                this.agreementAutoChecked = true
                this.agreementAutoCheckTracked = true
                viewModel.eventReport(EventUploadYqhBean("page_click", "click", "勾选会员协议按钮", "1"))
                mBinding.rlPay.performClick()
                return
            }
        } else {
            if (YqhConstants.paymentCheck != null && YqhConstants.paymentCheck!!.feature_binding_purchase_protocol_check == 1) {
                mBinding.ivCheck.setImageResource(R.mipmap.login_check_ok)
                agreementChecked = true
                this.agreementAutoChecked = true
                this.agreementAutoCheckTracked = true
                viewModel.eventReport(EventUploadYqhBean("page_click", "click", "勾选会员协议按钮", "1"))
                mBinding.rlPay.performClick()
                return
            }
        }

        // setBuilderContent receives true as its second argument. The confirm repeats the
        // automatic-tick steps and re-clicks the pay button.
        val dialog = PrivacyConfirDialogFragment()
        dialog.setBuilderContent(buildPopupContent(currentPayConfig), true)
        dialog.setCallback(object : PrivacyConfirDialogFragment.Callback {
            override fun onConfirm() {
                viewModel.eventReport(EventUploadYqhBean("page_click", "click", "点击会员协议弹框"))
                agreementChecked = true
                mBinding.ivCheck.setImageResource(R.mipmap.login_check_ok)
                agreementAutoChecked = true
                agreementAutoCheckTracked = true
                mBinding.rlPay.performClick()
            }
        })
        dialog.show(supportFragmentManager, "PrivacyConfirDialogFragment")
    }

    /**
     * Turns the plan's popup_content into text with two clickable spans, running from the first
     * and the last 《 to just past the matching 》. Example: 阅读《A》和《B》 gives starts 2 and 6 and ends
     * 5 and 9. The span index goes to onPopupLinkClick.
     */
    private fun buildPopupContent(payConf: PayYqhConfBean?): SpannableStringBuilder {
        // payConf and its popup_content must be non-null, or the !! throws NullPointerException.
        val popupContent = payConf?.popup_content!!
        return YqhSpanUtil.clickSpan(
            popupContent,
            getResources().getColor(R.color.color_2B2A33),
            false,
            intArrayOf(popupContent.indexOf("《"), popupContent.lastIndexOf("《")),
            intArrayOf(popupContent.indexOf("》") + 1, popupContent.lastIndexOf("》") + 1)
        ) { v, i -> onPopupLinkClick(v, i) }
    }

    /**
     * The bank list's failure: "微信" (already opened) or a used trial switches to the third plan
     * and pays again; any other message shows the failure dialog.
     */
    private fun onBankPayFailEvent(it: Any) {
        // Both messages lead to tab 2 and a new pay click, which passes through onPayButtonClick's
        // retry, login and agreement checks again.
        if (it.toString().contains("微信") || it.toString().contains("试用过")) {
            Toaster.show(if (it.toString().contains("微信")) "已开通过，请选择永久会员" else "你已经试用过了哦，请选择永久会员")
            mBinding.clThird.performClick()
            mBinding.rlPay.performClick()
        } else {
            showPayFailDialog()
        }
    }

    /**
     * A non-cancelable failure dialog; the close button only dismisses it.
     */
    private fun showPayFailDialog() {
        val dialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        dialog.show()
        // The custom layout is set on the window after show(), replacing the content AlertDialog
        // creates when shown, and the buttons are then looked up in that layout.
        dialog.window!!.setContentView(R.layout.dialog_vip_fail_dialog)
        dialog.setCancelable(false)
        dialog.window!!.findViewById<View>(R.id.ivClose).setOnClickListener { dialog.dismiss() }
        // Retry selects the third plan and pays again.
        dialog.window!!.findViewById<View>(R.id.ivConfirm).setOnClickListener {
            mBinding.clThird.performClick()
            mBinding.rlPay.performClick()
            dialog.dismiss()
        }
    }

    /**
     * Uses the same pattern as showPayFailDialog with dialog_refuse_tip; both buttons only
     * dismiss.
     */
    private fun showRefuseTipDialog() {
        val dialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = dialog?.window
        dialog?.show()
        window!!.setContentView(R.layout.dialog_refuse_tip)
        dialog.setCancelable(false)
        window.findViewById<View>(R.id.ivClose).setOnClickListener { v -> onRefuseTipCloseClick(dialog, v) }
        window.findViewById<View>(R.id.ivConfirm).setOnClickListener { v -> onRefuseTipConfirmClick(dialog, v) }
    }

    private fun onRefuseTipCloseClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    private fun onRefuseTipConfirmClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    // 开通成功提示弹窗
    internal fun showVipTipDialog() {
        // handleWxPayState shows this on a true status. Both buttons close the screen, and
        // guide-page visitors go to MainActivity first.
        val dialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = dialog?.window
        dialog?.show()
        window!!.setContentView(R.layout.dialog_vip_tip_dialog)
        dialog.setCancelable(false)
        window.findViewById<View>(R.id.ivClose).setOnClickListener { v -> onVipTipCloseClick(dialog, v) }
        window.findViewById<View>(R.id.ivConfirm).setOnClickListener { v -> onVipTipConfirmClick(dialog, v) }
    }

    private fun onVipTipCloseClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
        if (TextUtils.equals(sourcePage, "into_pay_yindao")) {
            navigateTo(MainActivity::class.java)
        }
        finish()
    }

    private fun onVipTipConfirmClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
        if (TextUtils.equals(sourcePage, "into_pay_yindao")) {
            navigateTo(MainActivity::class.java)
        }
        finish()
    }

    /**
     * Writes one plan into the views of tab paytype, 0 to 3. Only tab 0 has the fallback name, the
     * hidden strike price and the tag row; tabs 1 to 3 print desc, money and ￥delstr directly.
     */
    fun bindPayItem(paytype: Int, bean: PayYqhConfBean) {
        when (paytype) {
            0 -> {
                // daily_price is used when non-empty, otherwise down_desc.
                mBinding.tvFirstDesc.text = if (TextUtils.isEmpty(bean.daily_price)) bean.down_desc else bean.daily_price
                // With no desc, only money 59 sets the name 月会员; any other money leaves the name
                // as it was.
                if (TextUtils.isEmpty(bean.desc)) {
                    if (TextUtils.equals(bean.money, "59")) {
                        mBinding.tvFirstName.text = "月会员"
                    }
                    } else {
                        mBinding.tvFirstName.text = bean.desc
                    }
                    mBinding.tvFirstPrice.text = bean.money
                // Alipay plans priced 0.1 or 1 show no struck-through price. Otherwise delstr is
                // shown, or failing that signpay.money, or nothing.
                if (TextUtils.equals(bean.payway, "alipay") && (TextUtils.equals(bean.money, "0.1") || TextUtils.equals(bean.money, "1"))) {
                    mBinding.tvDelPrice.text = ""
                    mBinding.tvDelPrice.visibility = View.GONE
                } else {
                    if (TextUtils.isEmpty(bean.delstr)) {
                        if (bean.signpay != null && !TextUtils.isEmpty(bean.signpay!!.money)) {
                            mBinding.tvDelPrice.text = "￥" + bean.signpay!!.money
                            mBinding.tvDelPrice.visibility = View.VISIBLE
                        } else {
                            mBinding.tvDelPrice.text = ""
                            mBinding.tvDelPrice.visibility = View.GONE
                        }
                    } else {
                        mBinding.tvDelPrice.text = "￥" + bean.delstr
                        mBinding.tvDelPrice.visibility = View.VISIBLE
                    }
                }
                // No marktitle hides the tag row. With a marktitle, money under 10 such as 0.1
                // shows marktitle and the front icon, while 10 or more such as 59 shows fixed
                // texts. Here money must parse as a float, or toFloat throws.
                if (TextUtils.isEmpty(bean.marktitle)) {
                    mBinding.llTag.visibility = View.GONE
                } else {
                    mBinding.llTag.visibility = View.VISIBLE
                    if (bean.money.toFloat() < 10.0f) {
                        mBinding.tvFirstLeftTag.text = bean.marktitle
                        mBinding.ivTagFront.visibility = View.VISIBLE
                        mBinding.tvTags.text = "体验全部VIP权益"
                    } else {
                        mBinding.tvFirstLeftTag.text = "90%用户首选"
                        mBinding.ivTagFront.visibility = View.GONE
                        mBinding.tvTags.text = "限时特惠"
                    }
                }
            }
            // Tabs 1 to 3 print delstr with the ￥ prefix even when it is empty.
            1 -> {
                mBinding.tvSecondName.text = bean.desc
                mBinding.tvSecondPrice.text = bean.money
                mBinding.tvWeekDel.text = "￥" + bean.delstr
            }
            2 -> {
                mBinding.tvThirdName.text = bean.desc
                mBinding.tvThirdPrice.text = bean.money
                mBinding.tvDelYear.text = "￥" + bean.delstr
            }
            3 -> {
                mBinding.tvForthName.text = bean.desc
                mBinding.tvForthPrice.text = bean.money
                mBinding.tvForeverDel.text = "￥" + bean.delstr
            }
        }
    }

    /**
     * Builds the same two-span text as buildPopupContent, but from bottom_content, and shows it in
     * tvXieyi with links to onAgreementLinkClick. A null plan or null bottom_content throws at the
     * !!.
     */
    private fun updateAgreementText(defaultPayConf: PayYqhConfBean?) {
        val bottomContent = defaultPayConf?.bottom_content!!
        val span = YqhSpanUtil.clickSpan(
            bottomContent,
            getResources().getColor(R.color.color_2B2A33),
            false,
            intArrayOf(bottomContent.indexOf("《"), bottomContent.lastIndexOf("《")),
            intArrayOf(bottomContent.indexOf("》") + 1, bottomContent.lastIndexOf("》") + 1)
        ) { v, i -> onAgreementLinkClick(v, i) }

        // LinkMovementMethod makes the spans clickable, and a transparent highlight hides the
        // press colour.
        mBinding.tvXieyi.highlightColor = Color.TRANSPARENT
        mBinding.tvXieyi.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvXieyi.text = span
    }

    /**
     * The auto-renew title replaces the VIP content only for a not-logged-in user on an Alipay
     * plan whose code contains month. bean must be non-null.
     */
    private fun updateMonthlyTipVisibility(bean: PayYqhConfBean?) {
        if (!bean!!.code.contains("month") || !TextUtils.equals(bean.payway, "alipay")) {
            mBinding.tvAutoTitle.visibility = View.GONE
            mBinding.tvVipContent.visibility = View.VISIBLE
        } else if (YqhConstants.isLoggedIn) {
            mBinding.tvAutoTitle.visibility = View.GONE
            mBinding.tvVipContent.visibility = View.VISIBLE
        } else {
            mBinding.tvAutoTitle.visibility = View.VISIBLE
            mBinding.tvVipContent.visibility = View.GONE
        }
    }

    // 引导视频切换
    private fun selectGuideVideo0(view: View) { playGuideVideo(0)
        // Each selectGuideVideo handler plays video N and shows only the border for that tab;
        // border numbers run one above video indexes.
        mBinding.ivTq1Border.visibility = View.VISIBLE
        mBinding.ivTq2Border.visibility = View.INVISIBLE
        mBinding.ivTq3Border.visibility = View.INVISIBLE
        mBinding.ivTq4Border.visibility = View.INVISIBLE
        mBinding.ivTq5Border.visibility = View.INVISIBLE
        mBinding.ivTq6Border.visibility = View.INVISIBLE
    }

    private fun selectGuideVideo1(view: View) { playGuideVideo(1)
        mBinding.ivTq1Border.visibility = View.INVISIBLE
        mBinding.ivTq2Border.visibility = View.VISIBLE
        mBinding.ivTq3Border.visibility = View.INVISIBLE
        mBinding.ivTq4Border.visibility = View.INVISIBLE
        mBinding.ivTq5Border.visibility = View.INVISIBLE
        mBinding.ivTq6Border.visibility = View.INVISIBLE
    }

    private fun selectGuideVideo2(view: View) { playGuideVideo(2)
        mBinding.ivTq1Border.visibility = View.INVISIBLE
        mBinding.ivTq2Border.visibility = View.INVISIBLE
        mBinding.ivTq3Border.visibility = View.VISIBLE
        mBinding.ivTq4Border.visibility = View.INVISIBLE
        mBinding.ivTq5Border.visibility = View.INVISIBLE
        mBinding.ivTq6Border.visibility = View.INVISIBLE
    }

    private fun selectGuideVideo3(view: View) { playGuideVideo(3)
        mBinding.ivTq1Border.visibility = View.INVISIBLE
        mBinding.ivTq2Border.visibility = View.INVISIBLE
        mBinding.ivTq3Border.visibility = View.INVISIBLE
        mBinding.ivTq4Border.visibility = View.VISIBLE
        mBinding.ivTq5Border.visibility = View.INVISIBLE
        mBinding.ivTq6Border.visibility = View.INVISIBLE
    }

    private fun selectGuideVideo4(view: View) { playGuideVideo(4)
        mBinding.ivTq1Border.visibility = View.INVISIBLE
        mBinding.ivTq2Border.visibility = View.INVISIBLE
        mBinding.ivTq3Border.visibility = View.INVISIBLE
        mBinding.ivTq4Border.visibility = View.INVISIBLE
        mBinding.ivTq5Border.visibility = View.VISIBLE
        mBinding.ivTq6Border.visibility = View.INVISIBLE
    }

    private fun selectGuideVideo5(view: View) { playGuideVideo(5)
        mBinding.ivTq1Border.visibility = View.INVISIBLE
        mBinding.ivTq2Border.visibility = View.INVISIBLE
        mBinding.ivTq3Border.visibility = View.INVISIBLE
        mBinding.ivTq4Border.visibility = View.INVISIBLE
        mBinding.ivTq5Border.visibility = View.INVISIBLE
        mBinding.ivTq6Border.visibility = View.VISIBLE
    }

    /**
     * Clicking the tab runs its selectGuideVideo handler, which plays the video and moves the
     * border; the second playGuideVideo call plays it again. idx must be a valid child of
     * llTqRoot. With a background URL nothing happens.
     */
    private fun selectGuideTab(idx: Int) {
        if (TextUtils.isEmpty(vipBgUrl)) {
            mBinding.llTqRoot.getChildAt(idx).performClick()
            playGuideVideo(idx)
        }
    }

    /**
     * Resets the rotation timer so the next automatic switch comes 5000 ms after this one, then
     * plays the raw video for index i in a loop.
     */
    private fun playGuideVideo(i: Int) {
        this.guideIndex = i
        guideHandler.removeCallbacksAndMessages(null)
        guideHandler.postDelayed(guideSwitcher, 5000)

        // Indexes 0 to 5 map to the bundled guide videos in tab order; any other index gives a
        // null path.
        val videoPath = when (i) {
            0 -> "android.resource://${packageName}/${R.raw.vip_guide_sing}"
            1 -> "android.resource://${packageName}/${R.raw.vip_guide_fix}"
            2 -> "android.resource://${packageName}/${R.raw.vip_guide_xiezhen}"
            3 -> "android.resource://${packageName}/${R.raw.vip_guide_hair}"
            4 -> "android.resource://${packageName}/${R.raw.vip_guide_age}"
            5 -> "android.resource://${packageName}/${R.raw.vip_guide_video}"
            else -> null
        }
        val uri = Uri.parse(videoPath)
        mBinding.videoView.setVideoURI(uri)
        mBinding.videoView.setOnPreparedListener { p -> p.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) }
        // On completion the same video restarts, looping until another tab is chosen.
        mBinding.videoView.setOnCompletionListener { mBinding.videoView.start() }
        mBinding.videoView.start()
    }

    /**
     * Fills the four tabs from fixed positions in the configuration lists. The code reads
     * alipay_conf up to index 5, weixin_conf up to index 2 and bank_conf up to index 1, so shorter
     * lists throw IndexOutOfBoundsException.
     */
    internal fun applyPayConfig(payConf: PayYqhConf) {

        // Set first, so the pay button and back key work from here on.
        this.dataLoaded = true
        bankPrivacy = payConf.data.xieyi

        // The fourth tab is made visible only for type 0 or 1 users who arrive from the user
        // center.
        if (fromUserCenter && (userType == 0 || userType == 1)) {
            mBinding.clForth.visibility = View.VISIBLE
        }

        bankConfList = payConf.data.bank_conf
        alipayConfList = payConf.data.alipay_conf
        weixinConfList = payConf.data.weixin_conf

        // Tab 3 holds an Alipay plan (index 5 for Guiyin users with vipType 2, index 1 otherwise)
        // followed by the first bank plan. The Alipay plan starts selected.
        val scope0 = if (isGuiyinUser && vipType == 2) alipayConfList[5] else alipayConfList[1]
        selectedPayConfTab3 = scope0
        selectedPayConfTab3?.isSel = true
        payListTab3.add(selectedPayConfTab3!!)
        payListTab3.add(bankConfList[0])

        // Type 0 or 1 users not arriving from the guide page store alipay_conf[2] as JSON under
        // NEW_USER_DIALOG_PAY_CONFIG.
        if ((userType == 0 || userType == 1) && !TextUtils.equals(sourcePage, "into_pay_yindao")) {
            UserMKHelper.put("NEW_USER_DIALOG_PAY_CONFIG", Gson().toJson(alipayConfList[2]))
        }

        // Each branch sets a selected plan per tab, marks it isSel and puts it first in the tab's
        // list, usually followed by one alternative. Types 0 and 1 get alipay[2] with bank[1] on
        // tab 0, weixin[1] with alipay[3] on tab 1, and weixin[2] with alipay[4] on tab 2.
        when (userType) {
            0, 1 -> {
                selectedPayConfTab0 = alipayConfList[2]
                selectedPayConfTab1 = weixinConfList[1]
                selectedPayConfTab2 = weixinConfList[2]

                selectedPayConfTab0?.isSel = true
                payListTab0.add(selectedPayConfTab0!!)
                payListTab0.add(bankConfList[1])

                selectedPayConfTab1?.isSel = true
                payListTab1.add(selectedPayConfTab1!!)
                payListTab1.add(alipayConfList[3])

                selectedPayConfTab2?.isSel = true
                payListTab2.add(selectedPayConfTab2!!)
                payListTab2.add(alipayConfList[4])

                mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_zfb)
                mBinding.tvPayType.text = "支付宝"
            }
            // Types 2 and 5 lead with WeChat plans on tabs 0 to 2 and show the WeChat payway
            // label.
            2, 5 -> {
                selectedPayConfTab0 = weixinConfList[2]
                selectedPayConfTab1 = weixinConfList[1]
                selectedPayConfTab2 = weixinConfList[0]

                selectedPayConfTab0?.isSel = true
                payListTab0.add(selectedPayConfTab0!!)
                payListTab0.add(alipayConfList[4])

                selectedPayConfTab1?.isSel = true
                payListTab1.add(selectedPayConfTab1!!)
                payListTab1.add(alipayConfList[3])

                selectedPayConfTab2?.isSel = true
                payListTab2.add(selectedPayConfTab2!!)
                payListTab2.add(alipayConfList[5])

                mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_wx)
                mBinding.tvPayType.text = "微信"
            }
            else -> {
                // Other types get a single Alipay plan on tab 0, with no alternative in its list.
                selectedPayConfTab0 = alipayConfList[0]
                selectedPayConfTab1 = weixinConfList[1]
                selectedPayConfTab2 = weixinConfList[2]

                selectedPayConfTab0?.isSel = true
                payListTab0.add(selectedPayConfTab0!!)

                selectedPayConfTab1?.isSel = true
                payListTab1.add(selectedPayConfTab1!!)
                payListTab1.add(alipayConfList[3])

                selectedPayConfTab2?.isSel = true
                payListTab2.add(selectedPayConfTab2!!)
                payListTab2.add(alipayConfList[4])

                mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_zfb)
                mBinding.tvPayType.text = "支付宝"
            }
        }
        // Binding runs after all tabs are filled. The agreement text and monthly tip follow tab 0,
        // which is the selected tab when the page opens.
        bindPayItem(0, selectedPayConfTab0!!)
        bindPayItem(1, selectedPayConfTab1!!)
        bindPayItem(2, selectedPayConfTab2!!)
        bindPayItem(3, selectedPayConfTab3!!)
        updateAgreementText(selectedPayConfTab0)
        updateMonthlyTipVisibility(selectedPayConfTab0)

        // Retain plan: wanliu_conf[0] for types 0 and 1, weixin[2] for types 2 and 5, and
        // alipay[0] otherwise.
        if (userType == 0 || userType == 1) {
            wanliuConf = payConf.data.wanliu_conf[0]
        } else if (userType == 2 || userType == 5) {
            wanliuConf = weixinConfList[2]
        } else {
            wanliuConf = alipayConfList[0]
        }
    }

    /**
     * Opens QqhYhkListActivity with the configuration's baofu_pay and pay_hebing strings, and with
     * the plan code as product_id.
     */
    private fun navigateToBankList(conf: PayYqhConfBean?) {
        val bundle = Bundle().apply {
            putString("bangka", bankPrivacy?.baofu_pay)
            putString("pay_hebing", bankPrivacy?.pay_hebing)
            putString("product_id", conf?.code)
        }
        navigateTo(QqhYhkListActivity::class.java, bundle)
    }

    private fun videoBgEndPlay() {
        mBinding.videoView.start()
    }

    /**
     * Only a non-empty payload starts a WeChat login.
     */
    private fun handleWxLoginEvent(obj: Any) {
        if (!TextUtils.isEmpty(obj.toString())) {
            viewModel.wxLogin(obj.toString())
        }
    }

    private fun handleWxPayResult(wxPayData: WxPayBean) {
        launchWxPay(wxPayData)
    }

    /**
     * Registers the app id and sends a PayReq built from the order fields, with extData set to 2.
     * sendReq only hands the request over; this screen reacts to the outcome through the
     * event_wx_pay observer in setupPriceViews.
     */
    internal fun launchWxPay(wxPayData: WxPayBean) {
        val api = WXAPIFactory.createWXAPI(this@MemberPayActivity, wxPayData.appId, true)
        api.registerApp(wxPayData.appId)
        val request = PayReq().apply {
            appId = wxPayData.appId
            partnerId = wxPayData.mchid
            prepayId = wxPayData.prepayId
            packageValue = wxPayData.packageValue
            nonceStr = wxPayData.nonceStr
            timeStamp = wxPayData.timeStamp
            sign = wxPayData.sign
            extData = "2"
        }
        api.sendReq(request)
    }

    private fun handleAliPayResult(payUrl: String) {
        payByAlipay(payUrl)
    }

    /**
     * PayTask.pay blocks, so it runs on a new thread. Its result string is wrapped in an R_WHAT
     * message and handled by payResultHandler on the activity's looper.
     */
    fun payByAlipay(payUrl: String) {
        val thread = Thread {
            val result = PayTask(this).pay(payUrl, true)
            val msg = Message().apply {
                what = R_WHAT
                obj = result
            }
            payResultHandler.sendMessage(msg)
        }
        thread.start()
    }

    /**
     * A true state opens the success dialog; a false state shows the failure toast.
     */
    private fun handleWxPayState(status: Boolean) {
        if (status) {
            showVipTipDialog()
        } else {
            Toaster.show("支付失败，请稍后重试")
        }
    }

    override fun getViewModelClass(): Class<VipViewModel> {
        return VipViewModel::class.java
    }

    /**
     * A playing video is stopped when the screen stops; onPause only pauses it.
     */
    override fun onStop() {
        super.onStop()
        if (mBinding.videoView.isPlaying) {
            mBinding.videoView.stopPlayback()
        }
    }

    /**
     * Once the configuration is loaded, the back key for a not-logged-in user shows the retain
     * dialog on the first press and consumes that press by returning true. Later presses fall
     * through to default handling. Logged-in users also get default handling, and guide-page
     * visitors are finished explicitly as well.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!dataLoaded) return super.onKeyDown(keyCode, event)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (YqhConstants.isLoggedIn) {
                if (TextUtils.equals(sourcePage, "into_pay_yindao")) finish()
                return super.onKeyDown(keyCode, event)
            }
            return if (retainDialogShown) {
                if (TextUtils.equals(sourcePage, "into_pay_yindao")) finish()
                super.onKeyDown(keyCode, event)
            } else {
                retainDialogShown = true
                showRetainDialog()
                true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        if (mBinding.videoView.isPlaying) mBinding.videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        mBinding.videoView.start()
    }

    /**
     * Pending guide switches are removed, so guideSwitcher does not run after destroy.
     */
    override fun onDestroy() {
        guideHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Span index 0, the first 《》 pair, opens the VIP service agreement page; any other index opens
     * the auto-renew agreement page.
     */
    private fun onPopupLinkClick(view: View, idx: Int) {
        when (idx) {
            0 -> {
                val intent = Intent(this, WebActivity::class.java).apply {
                    putExtra("title", "会员服务协议")
                    putExtra("url", YqhConstants.vipUrl)
                }
                startActivity(intent)
            }
            else -> {
                val intent = Intent(this, WebActivity::class.java).apply {
                    putExtra("title", "自动续费协议")
                    putExtra("url", YqhConstants.autoPayUrl)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Uses the same mapping as onPopupLinkClick for the spans shown in tvXieyi.
     */
    private fun onAgreementLinkClick(view: View, idx: Int) {
        when (idx) {
            0 -> {
                val intent = Intent(this, WebActivity::class.java).apply {
                    putExtra("title", "会员服务协议")
                    putExtra("url", YqhConstants.vipUrl)
                }
                startActivity(intent)
            }
            else -> {
                val intent = Intent(this, WebActivity::class.java).apply {
                    putExtra("title", "自动续费协议")
                    putExtra("url", YqhConstants.autoPayUrl)
                }
                startActivity(intent)
            }
        }
    }
}
