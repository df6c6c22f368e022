/*
 * Shows a membership purchase page that plays looping demo videos or a remote background, loads a
 * pay plan and starts payment through Alipay, a bank-card list screen or WeChat Pay. initView
 * reads intent extras and stored flags, binds the click and event-bus listeners, then applies the
 * cached YqhConstants.payConfig or asks the view model for it; onPayConfigLoaded picks the plan
 * and unlocks the pay button. A pay tap needs the protocol checkbox, and otherwise goes through
 * handlePayAgreement, which either checks the box itself or shows a confirmation dialog before
 * paying. Alipay runs PayTask on a worker thread and hands the result string to payHandler on the
 * main thread, while WeChat results arrive as PayEvent on the bus; both confirm with the server
 * using orderNum. A Handler-driven task rotates the six demo tabs every five seconds.
 */
package com.torvevia.quyhe.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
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
import com.torvevia.quyhe.databinding.ActivityVipGuideBinding
import com.torvevia.quyhe.dialog.PrivacyConfirDialogFragment
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.dialog.WechatLoginDialogCallback
import com.torvevia.quyhe.event.PayEvent
import com.torvevia.quyhe.model.VipViewModel
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.utlis.YqhSpanUtil
import com.torvevia.quyhe.utlis.dp2px
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

//会员引导页
class MemberGuideActivity : BaseMvvmActivity<ActivityVipGuideBinding, VipViewModel>() {

    /**
     * Set by a tap on the checkbox, by the auto-check in handlePayAgreement or by the dialog's
     * confirm. While it is false, a pay tap never reaches a payment call.
     */
    private var protocolChecked = false

    /**
     * No code in this class assigns it, so it stays 0 and every payway dispatch guarded by payType
     * == 0 runs.
     */
    private var payType = 0

    /**
     * The plan chosen in onPayConfigLoaded. It is null until a config arrives, which is why the
     * pay click returns early while configLoaded is false.
     */
    private var payConf: PayYqhConfBean? = null

    /**
     * Order number of the latest Alipay or WeChat order. It stays empty until an order arrives,
     * and onWxPayEvent skips the server query while it is empty. Every Alipay payment event report
     * appends it.
     */
    private var orderNum = ""

    /**
     * Read from the stored APP_IS_GUIYIN flag. Together with a logged-out user it enables the
     * protocol auto-check and the re-post of a failed Alipay plan.
     */
    private var isGuiYin = false

    /**
     * Tab index to select first. Any value above 0 goes straight to selectTab, and 0 falls back to
     * the login-dependent default in setupVipView.
     */
    private var fromType = 0
    /**
     * Only compared with "into_pay_page_func" to pick the page-view event text.
     */
    private var fromPage: String? = null

    /**
     * Becomes true in onPayConfigLoaded and never resets. Until then the pay button ignores taps.
     */
    private var configLoaded = false

    /**
     * When vipBgUrl is non-empty, "video" plays it as the background and "img" loads it into ivBg.
     * In both cases the tab row is hidden and selectTab does nothing.
     */
    private var vipBgType: String? = null
    private var vipBgUrl: String? = null

    /**
     * Stored APP_VIP_TYPE, default 1. It only feeds the plan branch in onPayConfigLoaded, where
     * both outcomes are the same.
     */
    private var vipType = 1
    private var bankPrivacy: BankPrivacy? = null // 银行卡协议

    /**
     * Chooses the event labels and log tags. It also makes back and close open YqhGuideActivity
     * before finishing, and suppresses the HAS_ENTER_VIP_PAY_PAGE mark.
     */
    private var fromSplash = false

    /**
     * 5 when logged in, because the first tab is hidden, and 6 otherwise. The rotation task uses
     * it to choose where to wrap.
     */
    private var tabCount = 0

    override fun getViewModelClass() = VipViewModel::class.java

    /**
     * Steps run in a fixed order: intent extras, stored flags, listeners, tab setup and rotation,
     * event report, then the pay config. The config may be applied synchronously here, so every
     * view it touches is already bound.
     */
    override fun initView(savedInstanceState: Bundle?) {
        fromType = intent.getIntExtra("fromType", 0)
        fromPage = intent.getStringExtra(YqhConstants.enterVipPayAction)
        vipBgType = intent.getStringExtra("vipBgType")
        vipBgUrl = intent.getStringExtra("vipBgUrl")
        fromSplash = intent.getBooleanExtra("isFromSplash", false)

        isGuiYin = UserMKHelper.getBool("APP_IS_GUIYIN", false)
        vipType = UserMKHelper.decodeInt("APP_VIP_TYPE", 1)

        // Marks, per user id, that the pay page was reached, but only outside the splash flow.
        if (!fromSplash) {
            UserMKHelper.put("HAS_ENTER_VIP_PAY_PAGE" + HelperUtils.getUserId(), true)
        }
        // setupVipView calls selectTab, which performs clicks on llTqRoot's children. Binding the
        // listeners first makes those clicks take effect.
        bindClickListeners()
        setupVipView()

        if (fromSplash) {//首次引导购买页面
            viewModel.eventReport(EventUploadYqhBean("page_view", "view", "进入首次引导购买页面"))
        } else {
            if (TextUtils.equals(fromPage, "into_pay_page_func")) {
                viewModel.eventReport(EventUploadYqhBean("page_view", "view", "进入功能绑定引导购买页面"))
            } else {
                viewModel.eventReport(EventUploadYqhBean("page_view", "view", "进入引导购买页面"))
            }
        }

        // With a cached config, the button unlocks immediately. Otherwise getPayConfig(1) answers
        // later through payConfigLive in observeViewModel.
        val payConfig = YqhConstants.payConfig
        if (payConfig != null) {
            // 已有配置，直接使用
            onPayConfigLoaded(payConfig)
        } else {
            // 请求支付配置
            viewModel.getPayConfig(1)
        }

        // INVISIBLE rather than GONE keeps the tab row's space in the layout while the remote
        // background shows.
        if (!TextUtils.isEmpty(vipBgUrl)) {
            mBinding.llTqRoot.visibility = View.INVISIBLE

            if (TextUtils.equals("video", vipBgType)) {
                // Plays the URL returned by the application's proxy server rather than vipBgUrl
                // itself.
                val proxy = YqhApplication.getForeground().getProxyCacheServer(this)
                val url = proxy.getProxyUrl(vipBgUrl)
                mBinding.videoView.setVideoPath(url)
                mBinding.videoView.setOnPreparedListener { mp ->
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) // 视频按短边缩放，长边自动裁剪
                }

                // Restarting on completion makes the background video loop.
                mBinding.videoView.setOnCompletionListener {
                    mBinding.videoView.start()
                }
                mBinding.videoView.start()
            } else if (TextUtils.equals("img", vipBgType)) {
                // An image background hides the video view entirely and draws into ivBg instead.
                mBinding.videoView.visibility = View.GONE
                Glide.with(this).load(vipBgUrl).into(mBinding.ivBg)
            }
        }

        mBinding.tvOpenBtn.setTypeface(Typeface.DEFAULT_BOLD);

        // The bank list's failure: a used trial is told so, anything else shows the failure dialog.
        LiveEventBus.get<Any>("event_bank_pay_fail").observe(this) {
            if (it.toString().contains("试用过")) Toaster.show("你已经试用过了哦，请先去取消订阅") else showPayFailDialog()
        }
        // Each WeChat login event with a non-empty payload is passed as a string to wxLogin. The
        // result comes back through wxLoginLive.
        LiveEventBus.get<Any>("event_wx_login_vip_new")
            .observe(this) {
                if (!TextUtils.isEmpty(it.toString())) {
                    viewModel.wxLogin(it.toString())
                }
            }
    }

    /**
     * Registers LiveData observers and flow collectors inside lifecycleScope. The collectors run
     * until the activity is destroyed, and each null emission is ignored.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            // Every non-null config runs onPayConfigLoaded again, so a later config replaces
            // payConf and the button texts.
            viewModel.payConfigLive.observe(this@MemberGuideActivity) { conf ->
                if (conf != null) {
                    onPayConfigLoaded(conf)
                }
            }
        }

        lifecycleScope.launch {
            // orderNum is stored before the WeChat SDK opens, because the later PayEvent success
            // query needs it.
            viewModel.wxPayFlow.collect {
                if (it != null) {
                    orderNum = it.order_num
                    startWxPay(it)
                }
            }
        }

        lifecycleScope.launch {
            // Only trade_state "SUCCESS" logs step "2", shows the success toast and calls
            // getVisitor. Every other state is ignored silently.
            viewModel.wxPayStateFlow.collect { bean ->
                if (bean != null) {
                    if (TextUtils.equals(bean.trade_state, "SUCCESS")) {
                        if (fromSplash) {
                            viewModel.saveLog("2", "first_yindao_pay")
                        } else {
                            viewModel.saveLog("2", "feature_buy_page")
                        }
                        Toaster.show("支付成功")
                        viewModel.getVisitor()
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Each non-null user info stores is_vip and vip_date, then opens the VIP dialog, whose
            // buttons lead to MainActivity.
            viewModel.getUserInfoLive().observe(this@MemberGuideActivity) { bean ->
                if (bean != null) {
                    UserMKHelper.put("APP_IS_VIP", bean.user_info.is_vip)
                    UserMKHelper.put("APP_VIP_DATE", bean.user_info.vip_date)
                    showVipTipDialog()
                }
            }
        }

        lifecycleScope.launch {
            // A created Alipay order reports success, then stores orderNum before payWithAlipay,
            // because payHandler reports and queries with it.
            viewModel.aliOrderFlow.collect { bean ->
                if (bean != null) {
                    if (fromSplash) {
                        viewModel.eventReport(EventUploadYqhBean("order", "order", "首次引导购买", "成功"))
                    } else {
                        viewModel.eventReport(EventUploadYqhBean("order", "order", "功能绑定引导购买", "成功"))
                    }
                    orderNum = bean.order_num
                    payWithAlipay(bean.body)
                }
            }
        }

        lifecycleScope.launch {
            // filterNotNull means any non-null query result counts as paid. It mirrors the WeChat
            // success branch above.
            viewModel.getAliQueryFlow().filterNotNull().collect {
                if (fromSplash) {
                    viewModel.saveLog("2", "first_yindao_pay")
                } else {
                    viewModel.saveLog("2", "feature_buy_page")
                }
                Toaster.show("支付成功")
                viewModel.getVisitor()
            }
        }

        lifecycleScope.launch {
            // Navigates on any non-null result, whether true or false.
            viewModel.jgLoginLive.observe(this@MemberGuideActivity) { success ->
                if (success != null) {
                    navigateTo(MainActivity::class.java, null, true)
                }
            }
        }

        lifecycleScope.launch {
            // Only a true result shows the toast. false and null are ignored.
            viewModel.wxLoginLive.observe(this@MemberGuideActivity) { success ->
                if (success != null && success) {
                    Toaster.show("登录成功")
                }
            }
        }
    }

    /**
     * The back key finishes the page. When it came from the splash flow, YqhGuideActivity opens
     * first. Other keys keep the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(fromSplash){
                navigateTo(YqhGuideActivity::class.java)
            }

            finish()
            return super.onKeyDown(keyCode, event)
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Pauses only while playing, so an idle VideoView is left alone.
     */
    override fun onPause() {
        super.onPause()
        if (mBinding.videoView.isPlaying) {
            mBinding.videoView.pause()
        }
    }

    /**
     * Starts playback on every resume, including the first one after initView.
     */
    override fun onResume() {
        super.onResume()
        mBinding.videoView.start()
    }

    /**
     * Fully stops playback when the page is no longer visible. onResume starts it again.
     */
    override fun onStop() {
        super.onStop()
        if (mBinding.videoView.isPlaying) {
            mBinding.videoView.stopPlayback()
        }
    }

    /**
     * Removing every callback from handler stops the rotation task from running after the activity
     * is gone.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * 绑定所有点击事件
     */
    private fun bindClickListeners() {

        // 返回关闭页面
        mBinding.ivClose.setOnClickListener { 
            // Same exit path as the back key: guide page first when from splash, then finish.
            if (fromSplash) {
                navigateTo(YqhGuideActivity::class.java)
            }
            finish()
        }

        // 立即支付
        mBinding.rlPay.setOnClickListener {
            // Taps before a config arrives do nothing, since payConf would still be null.
            if (!configLoaded) return@setOnClickListener
            // With retryCount 1 the tap only shows the refuse dialog, with no reports and no
            // payment.
            if (YqhConstants.retryCount == 1) {
                showRefuseDialog()
                return@setOnClickListener
            }

            // Each suppress flag is set by the protocol dialog's confirm and cleared here on first
            // use, so exactly one click report and one step-"1" log are skipped.
            if (suppressClickLog) {
                suppressClickLog = false
            } else {
                if (fromSplash) {//首次引导购买
                    viewModel.eventReport(EventUploadYqhBean("page_click", "click", "点击首次引导购买页按钮"))
                } else {
                    viewModel.eventReport(EventUploadYqhBean("page_click", "click", "点击功能绑定引导购买页面按钮"))
                }
            }

            if (suppressPayLog) {
                suppressPayLog = false
            } else {
                if (fromSplash) {
                    viewModel.saveLog("1", "first_yindao_pay")
                } else {
                    viewModel.saveLog("1", "feature_buy_page")
                }
            }

            // An unchecked box ends this tap. handlePayAgreement then either auto-checks and pays
            // or asks through a dialog.
            if (!protocolChecked) {
                handlePayAgreement()
                return@setOnClickListener
            }

            // "banks" opens the bank-card list, and "alipay" requests an order that returns
            // through aliOrderFlow. Any other payway does nothing.
            if (payType == 0) {
                if (TextUtils.equals(payConf?.payway, "banks")) {
                    openBankList(payConf)
                } else if (TextUtils.equals(payConf?.payway, "alipay")) {
                    viewModel.aliPay(payConf!!)
                }
            }
        }

        // 协议勾选
        mBinding.ivCheck.setOnClickListener {
            // Toggles the box. Only the checking direction reports an event and sets
            // protocolTouched.
            if (protocolChecked) {
                protocolChecked = false
                mBinding.ivCheck.setImageResource(R.mipmap.login_check_no)
            } else {
                viewModel.eventReport(EventUploadYqhBean("page_click", "click", "勾选会员协议按钮"))

                protocolTouched = true
                mBinding.ivCheck.setImageResource(R.mipmap.login_check_ok)
                protocolChecked = true
            }
        }

        // 功能演示切换
        mBinding.rlQY1.setOnClickListener {
            // Each tab restarts the rotation at its index and shows only its own border. For
            // example, rlQY3 passes 2, which plays vip_guide_xiezhen and leaves ivTq3Border
            // visible.
            playTabVideo(0)
            mBinding.ivTq1Border.visibility = View.VISIBLE
            mBinding.ivTq2Border.visibility =View.INVISIBLE
            mBinding.ivTq3Border.visibility = View.INVISIBLE
            mBinding.ivTq4Border.visibility = View.INVISIBLE
            mBinding.ivTq5Border.visibility = View.INVISIBLE
            mBinding.ivTq6Border.visibility = View.INVISIBLE
        }
        mBinding.rlQY2.setOnClickListener {
            playTabVideo(1)
            mBinding.ivTq1Border.visibility = View.INVISIBLE
            mBinding.ivTq2Border.visibility = View.VISIBLE
            mBinding.ivTq3Border.visibility = View.INVISIBLE
            mBinding.ivTq4Border.visibility = View.INVISIBLE
            mBinding.ivTq5Border.visibility = View.INVISIBLE
            mBinding.ivTq6Border.visibility = View.INVISIBLE
        }
        mBinding.rlQY3.setOnClickListener {
            playTabVideo(2)
            mBinding.ivTq1Border.visibility = View.INVISIBLE
            mBinding.ivTq2Border.visibility = View.INVISIBLE
            mBinding.ivTq3Border.visibility = View.VISIBLE
            mBinding.ivTq4Border.visibility = View.INVISIBLE
            mBinding.ivTq5Border.visibility = View.INVISIBLE
            mBinding.ivTq6Border.visibility = View.INVISIBLE
        }

        mBinding.rlQY4.setOnClickListener {
            playTabVideo(3)
            mBinding.ivTq1Border.visibility = View.INVISIBLE
            mBinding.ivTq2Border.visibility = View.INVISIBLE
            mBinding.ivTq3Border.visibility = View.INVISIBLE
            mBinding.ivTq4Border.visibility = View.VISIBLE
            mBinding.ivTq5Border.visibility = View.INVISIBLE
            mBinding.ivTq6Border.visibility = View.INVISIBLE
        }

        mBinding.rlQY5.setOnClickListener {
            playTabVideo(4)
            mBinding.ivTq1Border.visibility = View.INVISIBLE
            mBinding.ivTq2Border.visibility = View.INVISIBLE
            mBinding.ivTq3Border.visibility = View.INVISIBLE
            mBinding.ivTq4Border.visibility = View.INVISIBLE
            mBinding.ivTq5Border.visibility = View.VISIBLE
            mBinding.ivTq6Border.visibility = View.INVISIBLE
        }

        mBinding.rlQY6.setOnClickListener {
            playTabVideo(5)
            mBinding.ivTq1Border.visibility = View.INVISIBLE
            mBinding.ivTq2Border.visibility = View.INVISIBLE
            mBinding.ivTq3Border.visibility = View.INVISIBLE
            mBinding.ivTq4Border.visibility = View.INVISIBLE
            mBinding.ivTq5Border.visibility = View.INVISIBLE
            mBinding.ivTq6Border.visibility = View.VISIBLE
        }
    }

    // --------------------------------------------------------------------------------
    // 配置加载 / 底部协议 / 支付按钮文案
    // --------------------------------------------------------------------------------
    private fun onPayConfigLoaded(conf: PayYqhConf) {
        // Unlocks the pay button before anything else, because later steps can throw on a missing
        // field.
        configLoaded = true

        bankPrivacy = conf.data.xieyi

        // Every branch takes the entry at index 2 of alipay_conf, so the plan does not depend on
        // isGuiYin or vipType.
        if (isGuiYin) {
            if (vipType == 1) {
                payConf = conf.data.alipay_conf[2]
            }else{
                payConf = conf.data.alipay_conf[2]
            }
        } else {
            payConf = conf.data.alipay_conf[2]
        }


        // Saves that plan as JSON under NEW_USER_DIALOG_PAY_CONFIG, except when opened from the
        // splash flow.
        if (!fromSplash) {
            UserMKHelper.put("NEW_USER_DIALOG_PAY_CONFIG", Gson().toJson(conf.data.alipay_conf[2]))
        }


        // 更新支付按钮文案
        updatePayButtonText(payConf!!)
        // 更新底部协议区域
        setupBottomTips(0, payConf)

        // Only "banks" shows the bank label and icon. Every other payway is shown as Alipay.
        if (TextUtils.equals(payConf?.payway, "banks")) {
            mBinding.tvPayType.text = "银行卡"
            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_bank)
        } else {
            mBinding.tvPayType.text = "支付宝"
            mBinding.ivPayType.setImageResource(R.mipmap.ic_pay_type_zfb)
        }
        // 更新底部行引导显示/隐藏
        updatePayVisibility()
    }

    /**
     * 按登录状态切换底部两行的显示与隐藏
     */
    private fun updatePayVisibility() {
        // Logged-in users see ivQuanyiNormal, and everyone else sees ivQuanyiDy. Exactly one of
        // the two is visible.
        val hasLogged = YqhConstants.isLoggedIn
        if (hasLogged) {
            mBinding.ivQuanyiDy.visibility = View.GONE
            mBinding.ivQuanyiNormal.visibility = View.VISIBLE
        } else {
            mBinding.ivQuanyiDy.visibility = View.VISIBLE
            mBinding.ivQuanyiNormal.visibility = View.GONE
        }
    }

    /**
     * 启动微信支付
     */
    private fun startWxPay(bean: WxPayBean) {
        // Registers the app id from the server bean, then sends a PayReq built field by field from
        // that bean. The outcome arrives later as a PayEvent on the bus.
        val api = WXAPIFactory.createWXAPI(this, bean.appId, true)
        api.registerApp(bean.appId)
        val req = PayReq()
        req.appId = bean.appId
        req.partnerId = bean.mchid
        req.prepayId = bean.prepayId
        req.packageValue = bean.packageValue
        req.nonceStr = bean.nonceStr
        req.timeStamp = bean.timeStamp
        req.sign = bean.sign
        req.extData = "2"
        api.sendReq(req)
    }

    /**
     * 支付宝支付（后台线程）
     */
    fun payWithAlipay(payUrl: String) {
        // PayTask.pay blocks until Alipay returns, so it runs on a new thread. The raw result
        // string goes to payHandler, which handles it on the looper it was built on.
        Thread {
            val alipay = PayTask(this)
            val result = alipay.pay(payUrl, true)

            val msg = android.os.Message()
            msg.what = payMessageWhat
            msg.obj = result
            payHandler.sendMessage(msg)
        }.start()
    }

    /**
     * Turns the first and last 《…》 pairs of bottom_content into two click spans. Index 0 opens the
     * membership agreement and index 1 the auto-renew agreement. For example, "同意《A》和《B》" gives
     * starts [2, 6] and ends [5, 9]. With one pair, both ranges are equal. A null bean or content
     * throws.
     */
    private fun setupBottomTips(payType: Int, bean: PayYqhConfBean?) {
        val tip = bean?.bottom_content
        val color = resources.getColor(R.color.color_2B2A33)
        val startIndexArr = intArrayOf(tip!!.indexOf("《"), tip.lastIndexOf("《"))
        val endIndexArr = intArrayOf(tip.indexOf("》") + 1, tip.lastIndexOf("》") + 1)
        val tipSpan = YqhSpanUtil.clickSpan(
            tip, color, false, startIndexArr, endIndexArr
        ) { widget, index ->
            if (index == 0) {
                val intent = Intent(this@MemberGuideActivity, WebActivity::class.java)
                intent.putExtra("title", "会员服务协议")
                intent.putExtra("url", YqhConstants.vipUrl)
                startActivity(intent)
            } else {
                val intent = Intent(this@MemberGuideActivity, WebActivity::class.java)
                intent.putExtra("title", "自动续费协议")
                intent.putExtra("url", YqhConstants.autoPayUrl)
                startActivity(intent)
            }
        }
        // A highlight color of 0 hides the tap highlight. LinkMovementMethod is what lets the
        // spans receive taps at all.
        mBinding.tvXieyi.highlightColor = 0
        mBinding.tvXieyi.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvXieyi.text = tipSpan
    }

    /**
     * 拼接协议弹窗文案
     */
    private fun buildPopupSpan(payType: Int, bean: PayYqhConfBean?): SpannableStringBuilder {
        // Same span scheme as setupBottomTips, applied to popup_content. It returns the text for
        // the protocol dialog instead of setting a view.
        val content = bean?.popup_content
        val color = resources.getColor(R.color.color_2B2A33)
        val startIndexArr = intArrayOf(content!!.indexOf("《"), content.lastIndexOf("《"))
        val endIndexArr = intArrayOf(content.indexOf("》") + 1, content.lastIndexOf("》") + 1)
        return YqhSpanUtil.clickSpan(
            content, color, false, startIndexArr, endIndexArr
        ) { widget, index ->
            if (index == 0) {
                val intent = Intent(this@MemberGuideActivity, WebActivity::class.java)
                intent.putExtra("title", "会员服务协议")
                intent.putExtra("url", YqhConstants.vipUrl)
                startActivity(intent)
            } else {
                val intent = Intent(this@MemberGuideActivity, WebActivity::class.java)
                intent.putExtra("title", "自动续费协议")
                intent.putExtra("url", YqhConstants.autoPayUrl)
                startActivity(intent)
            }
        }
    }

    // --------------------------------------------------------------------------------
    // 其它逻辑（功能轮播、事件、登录、支付等）
    // --------------------------------------------------------------------------------
    private fun setupVipView() {


        // WeChat pay results arrive here as PayEvent. Only success is acted on, in onWxPayEvent.
        LiveEventBus.get("event_wx_pay", PayEvent::class.java).observe(this) {
            onWxPayEvent(this, it)
        }

        // Sizes each child to a sixth of the screen width minus 40dp, with height 1.22 times that.
        // For example, a 1080px screen at 3x density gives (1080 − 120) / 6 = 160px wide and 195px
        // high.
        val childCount = mBinding.llTqRoot.getChildCount()

        val itemWidth =
            (DeviceUtils.getScreenWidth(this) - dp2px(20 * 2)) / 6.0.toFloat()

        for (i in 0 until childCount) {
            val view = mBinding.llTqRoot.getChildAt(i)
            val params = view.layoutParams
            params.width = itemWidth.toInt()
            params.height = (itemWidth * 1.22).toInt()
        }

        // The logged-in layout hides rlQY1 below, so only five tabs take part in the rotation.
        if (YqhConstants.isLoggedIn) {
            tabCount = 5
        } else {
            tabCount = 6
        }


        // fromType wins when above 0. Otherwise logged-in users start on index 1 and everyone else
        // on 0.
        if (fromType > 0) {
            selectTab(fromType)
        } else {
            if (YqhConstants.isLoggedIn) {
                mBinding.rlQY1.visibility = View.GONE
                selectTab(1)
            } else {
                mBinding.rlQY1.visibility = View.VISIBLE
                selectTab(0)
            }
        }

        // Reports attribution with the current time and an empty second value.
        var guideDateTime = HelperUtils.getCurrentTime()
        viewModel.attributionReport(guideDateTime, "")

        // Starts the anim_btn_huxi animation on the pay button.
        val shake = AnimationUtils.loadAnimation(this, R.anim.anim_btn_huxi)
        mBinding.rlPay.startAnimation(shake)
    }

    /**
     * Does nothing when a remote background is set. position must be a valid child index of
     * llTqRoot, because performClick on a null child throws. The click runs the child's listener,
     * and playTabVideo then runs once more for the same position.
     */
    private fun selectTab(position: Int) {
        if (TextUtils.isEmpty(vipBgUrl)) {
            mBinding.llTqRoot.getChildAt(position).performClick()

            playTabVideo(position)
        }
    }

    // 当前轮播项，每 5 秒切到下一项
    private var selectedIndex: Int = 0 // 从第一个开始
    /**
     * Created on the activity's construction thread. It drives the rotation task and is cleared in
     * playTabVideo and onDestroy.
     */
    private val handler = Handler()

    /**
     * Advances one tab and wraps at 6. With tabCount 5, the sequence 4 → 5 → 1 skips the hidden
     * tab 0. With 6 tabs, 5 wraps to 0.
     */
    private val task = object : Runnable {
        override fun run() {
            selectedIndex++
            if (tabCount == 5) {
                if (selectedIndex == 6) {
                    selectedIndex = 1
                    selectTab(1)
                } else {
                    selectTab(selectedIndex)
                }
            } else {
                if (selectedIndex == 6) {
                    selectedIndex = 0
                    selectTab(0)
                } else {
                    selectTab(selectedIndex)
                }
            }

            handler.postDelayed(this, 5000L) // 下次切换
        }
    }

    /**
     * Resets selectedIndex and the five-second countdown, so a manual tap delays the next
     * automatic switch. Indices 0 to 5 map to the six raw demo videos, which loop on completion.
     */
    fun playTabVideo(defaultPosition: Int) {
        selectedIndex = defaultPosition
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(task, 5000L)

        // 播放对应视频
        val videoUri = when (defaultPosition) {
            0 -> "android.resource://${packageName}/${R.raw.vip_guide_sing}"
            1 -> "android.resource://${packageName}/${R.raw.vip_guide_fix}"
            2 -> "android.resource://${packageName}/${R.raw.vip_guide_xiezhen}"
            3 -> "android.resource://${packageName}/${R.raw.vip_guide_hair}"
            4 -> "android.resource://${packageName}/${R.raw.vip_guide_age}"
            5 -> "android.resource://${packageName}/${R.raw.vip_guide_video}"
            else -> null
        }
        val uri = Uri.parse(videoUri)
        mBinding.videoView.setVideoURI(uri)
        mBinding.videoView.setOnPreparedListener { mp ->
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        }
        mBinding.videoView.setOnCompletionListener {
            mBinding.videoView.start()
        }
        mBinding.videoView.start()
    }

    /**
     * Only WxPaySucess leads to a server query, and only when an order number is known. Every
     * other event is ignored.
     */
    private fun onWxPayEvent(activity: MemberGuideActivity, it: PayEvent) {
        when (it) {
            is PayEvent.WxPaySucess -> {
                if (activity.orderNum.isNotEmpty()) {
                    activity.viewModel.queryWxpaySuccess(orderNum)
                }
            }

            else -> {}
        }

    }

    /**
     * A non-empty configured text for the current entry path wins. Otherwise the text is built
     * from the plan: money 1 and num 3 give "1元试用3天".
     */
    private fun updatePayButtonText(bean: PayYqhConfBean) {
        if (fromSplash) {
            if (!TextUtils.isEmpty(YqhConstants.payment?.first_guide_btn_txt)) {
                mBinding.tvOpenBtn.text = YqhConstants.payment?.first_guide_btn_txt
            } else {
                mBinding.tvOpenBtn.text = "${bean.money}元试用${bean.num}天"
            }
        } else {
            if (!TextUtils.isEmpty(YqhConstants.payment?.func_guide_btn_txt)) {
                mBinding.tvOpenBtn.text = YqhConstants.payment?.func_guide_btn_txt
            } else {
                mBinding.tvOpenBtn.text = "${bean.money}元试用${bean.num}天"
            }
        }
    }

    /**
     * Passes the bank agreement fields and the plan code to QqhYhkListActivity. Its failures come
     * back on event_bank_pay_fail.
     */
    private fun openBankList(bean: PayYqhConfBean?) {
        val ext = Bundle()
        ext.putString("bangka", bankPrivacy?.baofu_pay)
        ext.putString("pay_hebing", bankPrivacy?.pay_hebing)
        ext.putString("product_id", bean?.code)
        navigateTo(QqhYhkListActivity::class.java, ext)
    }

    /**
     * Reports the view with the entry-path label. The dialog's confirm starts one-key login and
     * hands the code to jgLogin, whose result jgLoginLive routes to MainActivity.
     */
    private fun showLoginDialog() {
        if (fromSplash) {
            viewModel.eventReport(
                EventUploadYqhBean(
                    "page_view", "view", "登录弹窗_首次引导购买页"
                )
            )
        } else {
            viewModel.eventReport(
                EventUploadYqhBean(
                    "page_view", "view", "登录弹窗_引导购买页"
                )
            )
        }
        WechatLoginDialog.show(this, 3, object : WechatLoginDialogCallback {
            override fun onConfirm() {
                UtilsApp.showOneKeyLogin(
                    this@MemberGuideActivity,
                    object : UtilsApp.OneKeyCallback {
                        override fun onResult(jgCode: String) {
                            viewModel.jgLogin(jgCode)
                        }

                    })
            }

        })
    }

    /**
     * Becomes true only when the user checks the box by tapping it.
     */
    private var protocolTouched = false // 是否用户手动点过勾选框

    // 处理支付协议确认逻辑
    private fun handlePayAgreement() {
        // Auto-check applies only to a logged-out user with isGuiYin and vipFlag false, and only
        // when the page's paymentCheck value is 1. The box is then checked, reported with "1", and
        // payment starts without any dialog.
        if (!YqhConstants.isLoggedIn && isGuiYin && !YqhConstants.vipFlag) {
            val buin1 = YqhConstants.paymentCheck
            val result = if (fromSplash) {
                (buin1?.first_guide_purchase_protocol_check == 1)
            } else {
                (buin1?.feature_binding_purchase_protocol_check == 1)
            }

            if (result) {
                mBinding.ivCheck.setImageResource(R.mipmap.login_check_ok)
                protocolChecked = true

                viewModel.eventReport(
                    EventUploadYqhBean(
                        "page_click", "click", "勾选会员协议按钮", "1"
                    )
                )

                if (payType == 0) {
                    if (TextUtils.equals(payConf?.payway, "banks")) {
                        openBankList(payConf)
                    } else if (TextUtils.equals(payConf?.payway, "alipay")) {
                        viewModel.aliPay(payConf!!)
                    }
                }

                return
            }
        }

        // 弹出协议弹窗
        val dialogFragment = PrivacyConfirDialogFragment()
        dialogFragment.setBuilderContent(buildPopupSpan(payType, payConf), true)
        // Confirming checks the box and runs the same payway dispatch as the pay button, so no
        // second tap is needed.
        dialogFragment.setCallback(object : PrivacyConfirDialogFragment.Callback {
            override fun onConfirm() {


                viewModel.eventReport(
                    EventUploadYqhBean("page_click", "click", "点击会员协议弹框")
                )

                // 勾选协议
                protocolChecked = true
                mBinding.ivCheck.setImageResource(R.mipmap.login_check_ok)

                suppressClickLog = true
                suppressPayLog = true

                if (payType == 0) {
                    if (TextUtils.equals(payConf?.payway, "banks")) {
                        openBankList(payConf)
                    } else if (TextUtils.equals(payConf?.payway, "alipay")) {
                      viewModel.aliPay(payConf!!)
                    }
                }

            }

        })
        dialogFragment.show(supportFragmentManager, "PrivacyConfirDialogFragment")

    }


    // 拒绝支付提示弹窗
    private fun showRefuseDialog() {
        // Both buttons only dismiss. setCancelable(false) means back or an outside tap cannot
        // close it. The content view is set after show.
        val dialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = dialog?.window
        dialog?.show()
        window!!.setContentView(R.layout.dialog_refuse_tip)
        dialog.setCancelable(false)

        val ivClose = window.findViewById<View>(R.id.ivClose)
        ivClose.setOnClickListener { dialog.dismiss() }

        val ivConfirm = window.findViewById<View>(R.id.ivConfirm)
        ivConfirm.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * The failure dialog for bank payments follows the same pattern: non-cancelable, and both
     * buttons just dismiss.
     */
    private fun showPayFailDialog() {
        val dialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        dialog.show()
        dialog.window!!.setContentView(R.layout.dialog_vip_fail_dialog)
        dialog.setCancelable(false)
        dialog.window!!.findViewById<View>(R.id.ivClose).setOnClickListener { dialog.dismiss() }
        dialog.window!!.findViewById<View>(R.id.ivConfirm).setOnClickListener { dialog.dismiss() }
    }

    /**
     * Both buttons dismiss and open MainActivity, so this dialog is the page's exit after a
     * successful purchase.
     */
    private fun showVipTipDialog() {
        val dialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = dialog?.window
        dialog?.show()
        window!!.setContentView(R.layout.dialog_vip_tip_dialog)
        dialog.setCancelable(false)

        val ivClose = window.findViewById<View>(R.id.ivClose)
        ivClose.setOnClickListener {
            dialog.dismiss()
            navigateTo(MainActivity::class.java, null, true)
        }

        val ivConfirm = window.findViewById<View>(R.id.ivConfirm)
        ivConfirm.setOnClickListener {
            dialog.dismiss()
            navigateTo(MainActivity::class.java, null, true)
        }
    }

    // 协议弹窗确认后，下次点击支付按钮时不再重复上报
    private var suppressClickLog = false
    private var suppressPayLog = false

    // 支付宝支付结果处理
    private val payMessageWhat = 1

    /**
     * Bound to the looper of the thread that constructs the activity. The !! throws if that thread
     * has none.
     */
    @SuppressLint("HandlerLeak")
    private val payHandler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {

            if (msg.what == payMessageWhat) {
                val obj = msg.obj as String
                val payResult = PayResult(obj)

                val resultStatus = payResult.resultStatus

                // "9000" queries the server with orderNum and reports success. The success toast
                // comes from the Alipay query flow, not from here.
                if (TextUtils.equals(resultStatus, "9000")) {
                    viewModel.queryAlipaySuccess(orderNum)

                    if (fromSplash) {
                        viewModel.eventReport(
                            EventUploadYqhBean(
                                "payment", "payment", "首次引导购买", "成功,$orderNum"
                            )
                        )
                    } else {
                        viewModel.eventReport(
                            EventUploadYqhBean(
                                "payment", "payment", "功能绑定引导购买", "成功,$orderNum"
                            )
                        )
                    }
                } else {

                    // A failed Alipay plan is re-posted on REFRESH_NEED_PAY_ORDER only when
                    // APP_IS_SHOW_FLOAT_PAY is 1, the user is logged out and isGuiYin holds.
                    val cacheConf = UserMKHelper.decodeInt("APP_IS_SHOW_FLOAT_PAY",0)

                    if (!YqhConstants.isLoggedIn && isGuiYin && cacheConf==1){
                        val conf = payConf
                        if (TextUtils.equals(conf?.payway, "alipay")) {

                            LiveEventBus.get<PayYqhConfBean>("REFRESH_NEED_PAY_ORDER")
                                .post(payConf)
                        }
                    }

                    // resultStatus 非"9000"则代表可能支付失败
                    if (TextUtils.equals(resultStatus, "6001")) {

                        // "6001" is reported as a cancel. Any other status reports Alipay's result
                        // text with the order number.
                        if (fromSplash) {
                            viewModel.eventReport(
                                EventUploadYqhBean(
                                    "payment", "payment", "首次引导购买", "取消,$orderNum"
                                )
                            )
                        } else {
                            viewModel.eventReport(
                                EventUploadYqhBean(
                                    "payment", "payment", "功能绑定引导购买", "取消,$orderNum"
                                )
                            )
                        }
                    } else {

                        if (fromSplash) {
                            viewModel.eventReport(
                                EventUploadYqhBean(
                                    "payment", "payment", "首次引导购买",
                                    payResult.result + "," + orderNum
                                )
                            )
                        } else {
                            viewModel.eventReport(
                                EventUploadYqhBean(
                                    "payment", "payment", "功能绑定引导购买",
                                    payResult.result + "," + orderNum
                                )
                            )
                        }
                    }
                    // Shown for every status other than "9000", cancels included.
                    Toaster.show("支付失败，请稍后重试")
                }
            }
        }
    }

}
