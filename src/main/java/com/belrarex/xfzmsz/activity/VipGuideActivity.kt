/*
 * Runs a VIP purchase guide page. It plays a background video or image, shows the plan description
 * and the agreement text, and routes the buy button through a login check and an agreement check
 * before it opens the bank-card list. initView reads the intent extras, wires the listeners and
 * calls initData, which asks for the pay config. Buying stays disabled until observeViewModel
 * receives that config and sets isCanClick. Payment results come in through the event bus, through
 * a handler fed by a background Alipay thread, and through view-model flows. A confirmed payment
 * fetches user info, saves the VIP fields and shows a tip dialog that closes the page. Close and
 * back share showRetainDialog, so the retain dialog appears at most once before the page can be
 * left.
 */
package com.belrarex.xfzmsz.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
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
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.MainActivity
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.BankPrivacy
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.bean.PayConfigBean
import com.belrarex.xfzmsz.bean.PayResult
import com.belrarex.xfzmsz.bean.WxPayBean
import com.belrarex.xfzmsz.databinding.ActivityVipGuideBinding
import com.belrarex.xfzmsz.dialog.PrivacyConfirDialogFragment
import com.belrarex.xfzmsz.dialog.VipRetainDialogFragment
import com.belrarex.xfzmsz.dialog.WechatLoginDialog
import com.belrarex.xfzmsz.dialog.WechatLoginDialogCallback
import com.belrarex.xfzmsz.event.PayEvent
import com.belrarex.xfzmsz.model.VipViewModel
import com.belrarex.xfzmsz.utlis.CustomerReportUtils
import com.belrarex.xfzmsz.utlis.HelperUtils
import com.belrarex.xfzmsz.utlis.SpanUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * VIP 引导页
 */
class VipGuideActivity : BaseMvvmActivity<ActivityVipGuideBinding, VipViewModel>() {

    /**
     * Kept in step with the checkbox icon. While it is false, buy() shows the confirmation dialog
     * instead of going on to payment.
     */
    private var agreePrivate = false
    /**
     * Only the value 0 is acted on, in buy() and in the agreement builders. Nothing in this class
     * assigns it, so it stays 0.
     */
    private var payType = 0
    /**
     * Holds the first bank_pay entry from the config response. It stays null until that response
     * arrives, and it is handed as-is to the retain dialog and the agreement text.
     */
    private var payConf: PayConfigBean? = null

    /**
     * Set by the WeChat and Alipay order flows before the user is sent off to pay. The result
     * queries read it, and the WeChat success event is ignored while it is empty.
     */
    private var orderNum = ""
    private var isGuiyinUser = false// 是否是归因用户
    private var fromType = 0
    private var enterVipPayFromLog: String? = null//进入到此页面的方式
    /**
     * Set to true the first time the retain dialog is requested, so the next close or back press
     * leaves the page instead.
     */
    private var showRetainDialog = false//是否展示过挽留弹窗

    /**
     * Message tag that links the Alipay worker thread's result to handleMessage.
     */
    private val payMessageWhat = 1
    private var vipbg_type: String? = null
    private var vipbg_url: String? = null
    /**
     * Stays false until the pay config arrives. Until then buy() does nothing and onKeyDown falls
     * straight back to default key handling.
     */
    private var isCanClick = false
    private var bankPrivacyBean: BankPrivacy? = null
    /**
     * Read only by showRetainDialog. When it is true, the page finishes instead of showing the
     * retain dialog.
     */
    private var iscancel = false
    /**
     * Kept so that the login-result observer can dismiss the dialog once login succeeds.
     */
    private var wechatLoginDialog: WechatLoginDialog? = null

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                payMessageWhat -> {
                    // msg.obj is the raw string returned by PayTask.pay, and PayResult parses it.
                    val payResult = PayResult(msg.obj as String)
                    val resultStatus = payResult.getResultStatus()
                    // Only status "9000" leads to a server confirmation with the stored orderNum.
                    // The VIP grant itself waits for aliPayResultFlow, and any other status just
                    // shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        viewModel!!.queryAliPayResult(orderNum)
                    } else {
                        Toaster.show("支付失败，请稍后重试")
                    }
                }

                else -> {}
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        CustomerReportUtils.reportVipGuideShow()
        fromType = intent.getIntExtra("fromType", 0)
        enterVipPayFromLog = intent.getStringExtra(Constants.enterVipPayFromLogKey)
        vipbg_type = intent.getStringExtra("vipBgType")

        vipbg_url = intent.getStringExtra("vipBgUrl")
        isGuiyinUser = UserMKHelper.getValue("APP_IS_GUIYIN", false)

        // In debug builds, or for users without the attribution flag, close finishes at once.
        // Attributed users get the retain dialog on the first tap and leave on the second.
        mBinding.ivClose.setOnClickListener { v: View? ->
            if (Constants.debugEnabled || !isGuiyinUser) {
                finish()
            } else {
                if (Constants.debugEnabled) {
                    finish()
                } else if (showRetainDialog) {
                    finish()
                } else {
                    showRetainDialog = true
                    showRetainDialog()
                }
            }
        }

        mBinding.btnBuy.setOnClickListener{
            buy()

        }

        // Flips the flag and the icon together, so they never disagree after a tap.
        mBinding.ivCheck.setOnClickListener { v: View? ->
            if (agreePrivate) {
                agreePrivate = false
                mBinding.ivCheck.setImageResource(R.mipmap.login_check_no)
            } else {
                mBinding.ivCheck.setImageResource(R.mipmap.login_check_ok)
                agreePrivate = true
            }
        }
        // On a WeChat payment success event, asks the server to confirm the order. Other PayEvent
        // types are ignored.
        LiveEventBus.get("event_wx_pay", PayEvent::class.java).observe(this) { event ->
            if (event is PayEvent.WxPaySucess) {
                if (orderNum.isNotEmpty()) {
                    viewModel!!.queryWxPayResult(orderNum)
                }
            }
        }

        // Attributed users start with the agreement already checked. The simulated tap runs the
        // toggle above, so it has to come after that listener is set.
        if (isGuiyinUser) {
            mBinding.ivCheck.performClick()
        }

        viewModel!!.reportVipGuideTime(HelperUtils.getVipGuideDateTime(), "")

        val animation: Animation =
            AnimationUtils.loadAnimation(this, R.anim.anim_btn_huxi)
        mBinding.btnBuy.startAnimation(animation)

        // A failure message containing "试用过" gets a toast asking the user to cancel the
        // subscription first. Any other message, including an empty one, shows the failure dialog.
        LiveEventBus.get("event_bank_pay_fail").observe(this) { msg ->
            if (!TextUtils.isEmpty(msg.toString()) && msg.toString().contains("试用过")) {
                Toaster.show("你已经试用过了哦，请先去取消订阅")
            } else {
                showPayFailDialog()
            }
        }
        // Requests the pay config. The buy button and the back-key logic only become active once
        // the response reaches observeViewModel.
        initData()
        // With "video", the clip is cropped to fill the view and loops by restarting on
        // completion. With "img", the video view is hidden and the image is loaded instead. An
        // empty URL or any other type leaves the layout as it is.
        if (!TextUtils.isEmpty(vipbg_url)) {
            if (TextUtils.equals("video", vipbg_type)) {
                //播放视频
                val uri = Uri.parse(vipbg_url)
                mBinding.videoView.setVideoURI(uri)
                mBinding.videoView.setOnPreparedListener { mp: MediaPlayer ->
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                }

                mBinding.videoView.setOnCompletionListener { mp: MediaPlayer? ->
                    mBinding.videoView.start()
                }
                mBinding.videoView.start()

            } else if (TextUtils.equals("img", vipbg_type)) {
                //显示图片
                mBinding.videoView.visibility = View.GONE
                Glide.with(this).load(vipbg_url).into(mBinding.ivVipBg)
            }
        }
        mBinding.tvDesc.typeface = Typeface.DEFAULT_BOLD
    }

    private fun buy(){
        // The checks run in order: config loaded, click reported, WeChat login, agreement, then
        // payType. Example: an attributed user in release who is not logged in and has not agreed
        // skips the login check and gets the privacy dialog. Confirming it re-clicks the button,
        // so this method runs again, reports the click a second time and opens the bank list.
        if (isCanClick) {
            val eventBean =
                EventReportBean(
                    "page_click",
                    "click",
                    "购买会员",
                    "",
                    listOf("first_yindao_pay")
                )
            viewModel!!.eventReport(eventBean)
            viewModel!!.reportPayStep("1", "first_yindao_pay")

            // When not logged in, debug builds always ask for login, while release builds ask only
            // users without the attribution flag.
            if (!UserMKHelper.getValue(
                    "APP_IS_WX_LOGIN",
                    false
                )
            ) {
                if (Constants.debugEnabled) {
                    //显示授权登录弹窗
                    showLoginDialog()
                    return
                }
                if (!isGuiyinUser) {
                    showLoginDialog()
                    return
                }
            }

            if (!agreePrivate) {
                showPrivateDialog()
                return
            }

            when (payType) {
                0 -> {
                    openBankList()
                }

                else -> {
                }
            }
        }


    }


    /**
     * Asks for pay config type 2. A login code arriving on the event bus is sent to wxLogin, and
     * an empty code is ignored.
     */
    private fun initData() {
        viewModel!!.getPayConfig(2)

        LiveEventBus.get("event_wx_login_vip").observe(this) { loginEvent ->
            val code = loginEvent.toString()
            if (!TextUtils.isEmpty(code)) {
                viewModel!!.wxLogin(code)
            }
        }
    }

    private fun showPayDesc(index: Int, bean: PayConfigBean) {
        mBinding.tvDesc.text = bean.desc
    }

    /**
     * 确认弹窗中的支付协议文字
     *
     * @param payType
     */
    private fun buildAgreementText(payType: Int, bean: PayConfigBean?): SpannableStringBuilder {
        // Builds the text for the confirmation dialog. For payType 0, notice_ext is appended if it
        // is not empty, otherwise note. The first 《 and the last 》 mark the two link ranges.
        // Example without the appended note: the ranges are [7,15) and [16,24).
        val agreementText: String
        if (payType == 0) {
            var str: String? = null
            if (TextUtils.isEmpty(bean?.notice_ext)) {
                str = bean?.note
            } else {
                str = bean?.notice_ext
            }

            agreementText = "我已阅读并同意《会员服务协议》和《自动续费协议》\n" + str
        } else {
            agreementText = "我已阅读并同意《会员服务协议》和《自动续费协议》"
        }

        // The dialog copy uses this link color, while the on-page copy in showAgreementTextFor
        // uses color_2B2A33.
        val linkColor = resources.getColor(R.color.color_1BB6C1)
        val keywordsStart = intArrayOf(
            agreementText.indexOf("《", ignoreCase = false),
            agreementText.lastIndexOf("《", ignoreCase = false)
        )
        val keywordsEnd = intArrayOf(
            agreementText.indexOf("》", ignoreCase = false) + 1,
            agreementText.lastIndexOf("》", ignoreCase = false) + 1
        )
        val spannableStringBuilder: SpannableStringBuilder = SpanUtil.clickSpan(
            agreementText,
            linkColor,
            false,
            keywordsStart,
            keywordsEnd
        ) { view, position -> openAgreementLink(view, position) }
        return spannableStringBuilder
    }

    /**
     * 支付协议
     *
     * @param payType
     */
    private fun showAgreementTextFor(payType: Int, bean: PayConfigBean?) {
        // Same text and link ranges as buildAgreementText, but the result goes straight into the
        // on-page agreement view.
        val agreementText: String
        if (payType == 0) {
            var str: String? = null
            if (TextUtils.isEmpty(bean?.notice_ext)) {
                str = bean?.note
            } else {
                str = bean?.notice_ext
            }

            agreementText = "我已阅读并同意《会员服务协议》和《自动续费协议》\n" + str
        } else {
            agreementText = "我已阅读并同意《会员服务协议》和《自动续费协议》"
        }

        val linkColor = resources.getColor(R.color.color_2B2A33)
        val keywordsStart = intArrayOf(
            agreementText.indexOf("《", ignoreCase = false),
            agreementText.lastIndexOf("《", ignoreCase = false)
        )
        val keywordsEnd = intArrayOf(
            agreementText.indexOf("》", ignoreCase = false) + 1,
            agreementText.lastIndexOf("》", ignoreCase = false) + 1
        )
        val spannableStringBuilder: SpannableStringBuilder = SpanUtil.clickSpan(
            agreementText,
            linkColor,
            false,
            keywordsStart,
            keywordsEnd
        ) { view, position -> openAgreementLink(view, position) }


        // The transparent highlight removes the tap flash. LinkMovementMethod is what lets the
        // clickable spans receive taps at all.
        mBinding.tvAgreement.highlightColor = Color.TRANSPARENT;
        mBinding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance())
        mBinding.tvAgreement.setText(spannableStringBuilder)
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
     * result string to the handler.
     */
    fun startAliPay(payUrl: String) {
        val alipayRunnable = Runnable {
            val alipay = PayTask(this@VipGuideActivity)
            val result = alipay.pay(payUrl, true)
            val msg = Message()
            msg.what = payMessageWhat
            msg.obj = result
            handler.sendMessage(msg)
        }
        val payThread = Thread(alipayRunnable)
        payThread.start()
    }

    private fun openAgreementLink(view: View?, position: Int) {
        // The position comes from the SpanUtil callback: 0 is the first bracketed span, and any
        // other value opens the second agreement.
        if (position == 0) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("title", "会员服务协议")
            intent.putExtra("url", Constants.vipPageUrl)
            startActivity(intent)
        } else {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("title", "自动续费协议")
            intent.putExtra("url", Constants.autoPayPageUrl)
            startActivity(intent)
        }
    }

    private fun showLoginDialog() {
        // The success callback is empty. Closing the dialog after login is done by the
        // loginResultLiveData observer.
        wechatLoginDialog = WechatLoginDialog.show(this, 2, object : WechatLoginDialogCallback {

            override fun onLoginSuccess() {

            }
        })

    }

    private fun showPrivateDialog() {
        val privateDialog = PrivacyConfirDialogFragment()
        privateDialog.setBuilderContent(buildAgreementText(payType, payConf), true)
        privateDialog.setCallback(object : PrivacyConfirDialogFragment.Callback {
            // Confirming marks the agreement as accepted and clicks buy again, so the purchase
            // carries on without another tap. The icon differs from the toggle's checked icon, and
            // the next toggle tap sets it back to login_check_no.
            override fun onConfirm() {
                agreePrivate = true
                mBinding.ivCheck.setImageResource(R.mipmap.ic_vip_privacy_check)
                mBinding.btnBuy.performClick()


            }
        })
        privateDialog.show(supportFragmentManager, "PrivacyConfirDialogFragment")
    }

    /**
     * Passes the bank agreement flags and the product code on to the bank list. Before the config
     * arrives, all three values are null.
     */
    private fun openBankList() {
        val bundle = Bundle()
        bundle.putString("bangka", bankPrivacyBean?.bangka)
        bundle.putString("pay_hebing", bankPrivacyBean?.pay_hebing)
        bundle.putString("product_id", payConf?.code)


        navigateTo(BankListActivity::class.java, bundle)
    }


    /**
     * Shown after the VIP fields are saved. It cannot be cancelled, and both buttons dismiss it
     * and finish the page.
     */
    private fun showVipTipDialog() {
        val dialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = dialog.window
        dialog.show()
        window!!.setContentView(R.layout.dialog_vip_tip_dialog)
        dialog.setCancelable(false)
        window.findViewById<View>(R.id.ivClose).setOnClickListener { v: View? ->
            dialog.dismiss()
            finish()
        }
        window.findViewById<View>(R.id.ivConfirm).setOnClickListener { v: View? ->
            dialog.dismiss()
            finish()
        }
    }

    /**
     * Both buttons only dismiss the dialog, so the user stays on the page and can try again.
     */
    private fun showPayFailDialog() {
        val dialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = dialog.window
        dialog.show()
        window!!.setContentView(R.layout.dialog_vip_fail_dialog)
        dialog.setCancelable(false)
        window.findViewById<View>(R.id.ivClose).setOnClickListener { v: View? ->
            dialog.dismiss()
        }
        window.findViewById<View>(R.id.ivConfirm).setOnClickListener { v: View? ->
            dialog.dismiss()
        }
    }

    /**
     * Before the config loads, keys behave as usual. After that, the first back press in release
     * opens the retain dialog and is consumed. Later presses, or any press in debug, finish
     * explicitly when the entry source is "into_pay_yindao" and then fall through to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (!isCanClick) {
            super.onKeyDown(keyCode, event)
        } else {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (Constants.debugEnabled) {
                    if (TextUtils.equals(enterVipPayFromLog, "into_pay_yindao")) {
                        finish()
                    }
                    return super.onKeyDown(keyCode, event)
                } else {
                    if (showRetainDialog) {
                        if (TextUtils.equals(enterVipPayFromLog, "into_pay_yindao")) {
                            finish()
                        }
                        return super.onKeyDown(keyCode, event)
                    } else {
                        showRetainDialog = true
                        showRetainDialog()
                        return true
                    }
                }
            } else {
                super.onKeyDown(keyCode, event)
            }
        }
    }


    /**
     * Saves a flag under a key with today's date appended, so it is kept per day. Confirming
     * relabels the entry source ("into_pay_yindao" becomes "into_yindao_wanliu", anything else
     * becomes "into_pay_wanliu"), reports step 1 and opens the bank list. Closing finishes the
     * page.
     */
    private fun showRetainDialog() {
        if (iscancel) {
            finish()
            return
        }
        UserMKHelper.putValue(
            "APP_HAS_SHOW_VIP_RETAIN_TODAY" + HelperUtils.getTodayDate(),
            true
        )
        val fragment = VipRetainDialogFragment()
        fragment.setPayConfig(payConf)
        fragment.setCallback(object : VipRetainDialogFragment.Callback {
            override fun onConfirm() {
                if (TextUtils.equals(enterVipPayFromLog, "into_pay_yindao")) {
                    enterVipPayFromLog = "into_yindao_wanliu"
                } else {
                    enterVipPayFromLog = "into_pay_wanliu"
                }
                viewModel!!.reportPayStep("1", enterVipPayFromLog!!)
                openBankList()
            }

            override fun onClose() {
                finish()
            }
        })
        fragment.show(supportFragmentManager, "VipRetainDialogFragment")
    }

    override fun getViewModelClass(): Class<VipViewModel> {
        return VipViewModel::class.java
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // The first config response turns buying on and fills the description and agreement.
            // An empty bank_pay list throws at get(0).
            viewModel!!.payConfLiveData.observe(this@VipGuideActivity) { payConf ->
                if (payConf != null) {
                    isCanClick = true
                    bankPrivacyBean = payConf.data.xieyi

                    this@VipGuideActivity.payConf = payConf.data.bank_pay.get(0)
                    showPayDesc(0, this@VipGuideActivity.payConf!!)
                    showAgreementTextFor(0, this@VipGuideActivity.payConf)
                }
            }
        }

        lifecycleScope.launch {
            viewModel!!.wxPayFlow.collect { wxPayBean ->
                if (wxPayBean != null) {
                    // The order number is stored before WeChat is launched so that the later
                    // success event can query it.
                    orderNum = wxPayBean.order_num
                    doWxPay(wxPayBean)
                }
            }

        }

        lifecycleScope.launch {
            viewModel!!.wxPayStateFlow.collect { wxPayState ->
                if (wxPayState != null) {
                    // Only trade_state "SUCCESS" reports step 2 and fetches user info. Any other
                    // state is ignored without a message.
                    if (TextUtils.equals(wxPayState.trade_state, "SUCCESS")) {
                        viewModel!!.reportPayStep("2", "first_yindao_pay")
                        Toaster.show("支付成功")
                        viewModel!!.getUserInfo()
                    }
                }
            }

        }

        lifecycleScope.launch {
            viewModel!!.userInfoLiveData.observe(this@VipGuideActivity) { userBean ->
                if (userBean != null) {
                    // Saves the VIP status and date before the tip dialog, which then finishes the
                    // page.
                    UserMKHelper.putValue("APP_IS_VIP", userBean.user_info.is_vip)
                    UserMKHelper.putValue("APP_VIP_DATE", userBean.user_info.vip_date)
                    showVipTipDialog()
                }
            }

        }

        lifecycleScope.launch {
            viewModel!!.loginResultLiveData.observe(this@VipGuideActivity) { success ->
                if (success != null) {
                    // A false or null result is ignored. The login dialog is dismissed only if it
                    // is still showing.
                    if (success) {
                        CustomerReportUtils.reportLoginSuccess()
                        Toaster.show("登录成功")
                        if (wechatLoginDialog != null) {
                            if (wechatLoginDialog!!.dialog?.isShowing == true) {
                                wechatLoginDialog?.dismiss()
                            }
                        }
                    }
                }
            }

        }

        lifecycleScope.launch {
            viewModel!!.aliPayFlow.collect {
                if (it != null) {
                    // body is the order string handed to PayTask in startAliPay.
                    orderNum = it.order_num
                    //调起支付宝支付
                    startAliPay(it.body)
                }
            }

        }

        lifecycleScope.launch {
            // Any non-null result counts as success here, with the same steps as the WeChat
            // success path.
            viewModel!!.aliPayResultFlow.filterNotNull().collect { t ->
                viewModel!!.reportPayStep("2", "first_yindao_pay")
                Toaster.show("支付成功")
                viewModel!!.getUserInfo()
            }
        }

        lifecycleScope.launch {
            viewModel!!.goMainLiveData.observe(this@VipGuideActivity) { needShowDialog ->
                if (needShowDialog != null) {
                    CustomerReportUtils.reportGoMain()
                    val bundle = Bundle()
                    bundle.putBoolean("needShowSplash", false)
                    navigateTo(MainActivity::class.java, bundle, true)
                }
            }

        }


    }


    private fun doWxPay(wxPayBean: WxPayBean) {
        // Builds the PayReq from the server's order fields. extData comes back in the WeChat
        // payment response.
        val   iwxapi = WXAPIFactory.createWXAPI(this, wxPayBean.appId, true)
        iwxapi.registerApp(wxPayBean.appId)
        val payReq = PayReq()
        payReq.appId = wxPayBean.appId
        payReq.partnerId = wxPayBean.mchid
        payReq.prepayId = wxPayBean.prepayId
        payReq.packageValue = wxPayBean.packageValue
        payReq.nonceStr = wxPayBean.nonceStr
        payReq.timeStamp = wxPayBean.timeStamp
        payReq.sign = wxPayBean.sign
        payReq.extData = "2"
        iwxapi.sendReq(payReq)


    }

    override fun onResume() {
        super.onResume()
        // Restarts the background video when the page comes back.
        mBinding.videoView.start()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the video only if it is playing.
        if (mBinding.videoView.isPlaying){
            mBinding.videoView.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mBinding.videoView.isPlaying){
            // Stops playback when the page is no longer visible, which releases the player.
            mBinding.videoView.stopPlayback();
        }
    }


}
