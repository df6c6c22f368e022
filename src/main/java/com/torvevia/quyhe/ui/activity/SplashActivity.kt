/*
 * Runs the app's start screen: when no consent flag is stored it shows the agreement text and
 * waits for the user, otherwise it goes straight to the host check. The host check picks the API
 * base URL, creates SplashViewModel and registers the observers, then starts the version check.
 * That result leads through the OAID lookup to a one-time UmengClient init, whose callback starts
 * the user, config and attribution requests. The LiveData observers store the returned user and
 * payment fields in YqhConstants and UserMKHelper, and the pay-config result chooses the next
 * activity and finishes this one. The field agreedPolicy, set once in initViews, switches the
 * loading UI and the navigation between the first-launch path and the returning-user path.
 */
package com.torvevia.quyhe.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.config.BDConvertConfig
import com.bytedance.hume.readapk.HumeSDK
import com.torlavik.common.utlis.AppMkHelper
import com.torlavik.common.utlis.UserMKHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qq.gdt.action.GDTAction
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhApplication
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.databinding.ActivitySplashBinding
import com.torvevia.quyhe.db.DBHelper
import com.torvevia.quyhe.model.SplashViewModel
import com.torvevia.quyhe.utlis.AppChannelUtils
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.utlis.YqhSpanUtil
import com.torvevia.quyhe.utlis.ad.YqhHelper
import com.torvevia.umeng.UmengClient
import com.umeng.commonsdk.UMConfigure
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {

    /**
     * Inflated lazily with no parent view, so the binding is created on its first access in
     * onCreate and its root becomes the content view.
     */
    private val binding: ActivitySplashBinding by lazy { ActivitySplashBinding.bind(LayoutInflater.from(this).inflate(R.layout.activity_splash, null)) }
    /**
     * Assigned only in the checkHost callback; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SplashViewModel
    /**
     * Lets startUmengInit run its body once per activity instance, even when fetchOaid is reached
     * again, for example after a retried version check emits another result.
     */
    private var permissionChecked = false

    /**
     * True only when initViews found no stored hasshowxieyi value, meaning this launch showed the
     * policy screen. It stays true after agreement and selects the first-launch branches in
     * showLoadingContent and in both the user and pay-config observers.
     */
    private var agreedPolicy = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)


        // Makes the status bar translucent with light-mode icons so the splash layout draws
        // beneath it.
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        initViews()
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from WebActivity or from the background logs the
        // action again.
        GDTAction.logAction("START_APP")

    }

    private fun initViews() {
        // "unknown" marks an unset value. It is replaced by platformName, and then by the
        // HumeSDK.getChannel result when that is non-empty.
        if (YqhHelper.deviceModel == "unknown") {
            YqhHelper.deviceModel = YqhHelper.platformName
            val channel = HumeSDK.getChannel(this)
            if (!HelperUtils.isEmpty(channel)) {
                YqhHelper.deviceModel = channel
                // AppChannelUtils.loadChannel reads the channel back from this key.
                AppMkHelper.put("humeChannel", channel)
            }
        }
        // An empty hasshowxieyi entry means consent has not been stored yet, so the policy row is
        // shown and startup waits for onAgreeClick. Otherwise the host check starts at once.
        if (HelperUtils.isEmpty(DBHelper.getInstance(this).get("hasshowxieyi"))) {
            binding.normalRow.setVisibility(View.GONE)
            binding.firstRow.setVisibility(View.VISIBLE)
            agreedPolicy = true
            showPolicyText()
        } else {
            binding.normalRow.setVisibility(View.VISIBLE)
            binding.firstRow.setVisibility(View.GONE)
            agreedPolicy = false
            checkHost()
        }

        // Loaded and started on every launch, whichever row is visible.
        val anim = AnimationUtils.loadAnimation(this, R.anim.anim_btn_huxi)
        binding.confirmRow.startAnimation(anim)

        binding.titleText.setTypeface(Typeface.DEFAULT_BOLD)

        binding.confirmText.setTypeface(Typeface.DEFAULT_BOLD)

        binding.loadingText.setTypeface(Typeface.DEFAULT_BOLD)

        // The retry only repeats the version check, which re-enters the whole chain through
        // checkVersionLive.
        binding.retryText.setOnClickListener{onContinueClick(it)}
    }

    private fun startUmengInit() {
        if (permissionChecked) return
        this.permissionChecked = true
        // haspermission is written before initJVerification, so that init runs on the first pass
        // through here for this install and is skipped on later launches.
        if (HelperUtils.isEmpty(DBHelper.getInstance(this).get("haspermission"))) {
            DBHelper.getInstance(this).put("haspermission", "1")
            YqhApplication.getForeground().initJVerification()
        }

        // loadUserData runs from this callback, so no user, config or attribution request starts
        // until the init has completed.
        UmengClient.init(YqhApplication.getForeground(),false,AppChannelUtils.loadChannel()) {
            loadUserData()
        }
    }

    /**
     * Returning-user view: logo and slogan shown, guide and loading text hidden.
     */
    private fun showMainContent(){
        binding.guide.setVisibility(View.GONE)
        binding.logo.setVisibility(View.VISIBLE)
        binding.slogon.setVisibility(View.VISIBLE)
        binding.loadingText.setVisibility(View.GONE)
    }

    private fun showLoadingContent(){
        // Only the first-launch path switches to the guide and the loading text. Returning users
        // keep whatever showMainContent or the layout set.
        if (agreedPolicy) {
            binding.guide.setVisibility(View.VISIBLE)
            binding.logo.setVisibility(View.INVISIBLE)
            binding.slogon.setVisibility(View.INVISIBLE)
            binding.loadingText.setVisibility(View.VISIBLE)
        }
    }



    /**
     * Fires the complaint-member, visitor and credit-list requests and the attribution SDK init
     * together, and their results arrive through the observers. A stored bddid means the device id
     * was saved on an earlier run, so the main content shows at once. Otherwise the timer waits
     * and then fetches the visitor again.
     */
    private fun loadUserData() {
        viewModel.checkComplaintMember()
        viewModel.fetchVisitor()
        initConvertSdk()
        loadConfigData()
        if (!TextUtils.isEmpty(UserMKHelper.getString("bddid"))) {
            runOnUiThread { showMainContent() }
        } else {
            startTimeTask()
        }
        // Posted after the branch above, so on a first launch the loading view replaces what
        // showMainContent set.
        runOnUiThread{showLoadingContent()}
    }
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    private fun startTimeTask() {
        // Captured by the task and changed only on the timer thread.
        var progress = 0

        // Counts up every 134 ms; at 100 the device id is stored and the user info is loaded again
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // In steps of 3 from 0, the 34th tick reaches 102 and is clamped to 100. Because
                // the first tick runs at once, that happens 33 × 134 = 4422 ms after scheduling.
                progress += 3
                if (progress >= 100) {
                    UserMKHelper.put("bddid", DeviceUtils.getDeviceId())
                    progress = 100
                    // Cancelling both stops further ticks. fetchVisitor then causes a second
                    // userInfoLive emission, which the first-launch observer branch treats as the
                    // full user record.
                    timer?.cancel()
                    timerTask?.cancel()
                    viewModel.fetchVisitor()
                }

                runOnUiThread {
                }
            }
        }

        // Delay 0 and period 134 ms; the task runs on the Timer's own thread, not on the UI
        // thread.
        timer?.schedule(timerTask, 0, 134)
    }

    /**
     * Holds is_new_user from the first user record; the pay-config observer reads it when choosing
     * MemberGuideActivity.
     */
    private var newUserType: Int = 0
    /**
     * Separates the first userInfoLive emission from later ones on the first-launch path.
     */
    private var userInfoLoaded = false

    private fun observeViewModel() {
        // Each observer is bound to this activity's lifecycle, so it receives values only while
        // the activity is at least started and is removed when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.userInfoLive.observe(this@SplashActivity) { user ->
                if (user != null) {
                    // First-launch path: the first record only saves is_new_user and the vip flag.
                    // A later emission, such as the one from startTimeTask, stores the full
                    // profile and requests the pay and popup config.
                    if (agreedPolicy) {
                        if (!userInfoLoaded) {
                            userInfoLoaded = true
                            newUserType = user.user_info.is_new_user
                            YqhConstants.vipFlag = user.user_info.is_target_city
                        } else {
                            YqhConstants.vipFlag = user.user_info.is_target_city
                            YqhConstants.pageIndex = user.app_config.payment.is_guide_purchase
                            YqhConstants.paymentCheck = user.app_config.payment_protocol_check
                            YqhConstants.payment = user.app_config.payment
                            UserMKHelper.put("APP_IS_SHOW_FLOAT_PAY", user.app_config.payment.is_open_countdown_pay)
                            UserMKHelper.put("APP_REGISTER_TIME", user.user_info.register_date)
                            UserMKHelper.put("APP_USER_ID", user.user_info.id.toString())
                            UserMKHelper.put("APP_NICK_NAME", user.user_info.nickname)
                            UserMKHelper.put("APP_IS_VIP", user.user_info.is_vip)
                            UserMKHelper.put("APP_VIP_DATE", user.user_info.vip_date)
                            UserMKHelper.put("APP_IS_GUIYIN", if (user.user_info.is_attribute == 1) true else false)
                            UserMKHelper.put("APP_USER_AVATAR", user.user_info.avatar)
                            UserMKHelper.put("APP_USER_PHONE", user.user_info.phone)

                            UserMKHelper.put("APP_USER_TYPE", user.user_type)
                            UserMKHelper.put("APP_VIP_TYPE", user.vip_type)
                            // The result of this request drives navigation in payConfigLive, so
                            // startup leaves this screen only after a user record has passed
                            // through one of these storing branches.
                            viewModel.getPayConfig(1)
                            viewModel.fetchHomePopupConfig()
                        }
                    } else {
                        // Returning-user path: the first record is stored in full and the config
                        // requests start immediately, without waiting for the timer.
                        YqhConstants.vipFlag = user.user_info.is_target_city
                        newUserType = user.user_info.is_new_user
                        YqhConstants.pageIndex = user.app_config.payment.is_guide_purchase
                        YqhConstants.paymentCheck = user.app_config.payment_protocol_check
                        YqhConstants.payment = user.app_config.payment
                        UserMKHelper.put("APP_IS_SHOW_FLOAT_PAY", user.app_config.payment.is_open_countdown_pay)
                        UserMKHelper.put("APP_REGISTER_TIME", user.user_info.register_date)
                        UserMKHelper.put("APP_USER_ID", user.user_info.id.toString())
                        UserMKHelper.put("APP_NICK_NAME", user.user_info.nickname)
                        UserMKHelper.put("APP_IS_VIP", user.user_info.is_vip)
                        UserMKHelper.put("APP_VIP_DATE", user.user_info.vip_date)
                        UserMKHelper.put("APP_IS_GUIYIN", if (user.user_info.is_attribute == 1) true else false)
                        UserMKHelper.put("APP_USER_AVATAR", user.user_info.avatar)
                        UserMKHelper.put("APP_USER_PHONE", user.user_info.phone)

                        UserMKHelper.put("APP_USER_TYPE", user.user_type)
                        UserMKHelper.put("APP_VIP_TYPE", user.vip_type)
                        viewModel.getPayConfig(1)
                        viewModel.fetchHomePopupConfig()
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.payConfigLive.observe(this@SplashActivity) { resultBean ->
                if (resultBean != null) {
                    // Stored globally before navigating, so the next screen can read it.
                    YqhConstants.payConfig = resultBean
                    UserMKHelper.put("APP_VIP_DEFAULT_PAY_WAY", resultBean.data.default_payway)
                    UserMKHelper.put("APP_KEFU_PHONE", resultBean.data.kefu_phone)
                    if (!agreedPolicy) {
                        // Returning users go straight to MainActivity with no transition
                        // animation.
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                        finish()
                        overridePendingTransition(0, 0)
                    } else {
                        // These values were written by the userInfoLive observer just before it
                        // called getPayConfig.
                        val isVip = UserMKHelper.getBool("APP_IS_VIP", false)
                        val userType = UserMKHelper.decodeInt("APP_USER_TYPE", 0)
                        val isGuiyin = UserMKHelper.getBool("APP_IS_GUIYIN", false)
                        // isLoggedIn comes from the version check (status 0). When it is true, the
                        // guide screen is chosen whatever the other flags are.
                        if (YqhConstants.isLoggedIn) {
                            navigateTo(YqhGuideActivity::class.java, null, true)
                        } else {
                            // MemberGuideActivity is chosen only when all of these hold:
                            // is_attribute was 1, not VIP, user type 0 or 1, is_guide_purchase
                            // equal to 1 and is_new_user equal to 1. For example, user type 2 or
                            // an existing VIP falls through to YqhGuideActivity.
                            if (isGuiyin) {
                                if (!isVip && (userType == 0 || userType == 1)) {
                                    if (YqhConstants.pageIndex == 1) {
                                        if (newUserType == 1) {
                                            val bundle = Bundle().apply {
                                                putBoolean("isFromSplash", true)
                                            }
                                            navigateTo(MemberGuideActivity::class.java, bundle, true )

                                        } else {
                                            navigateTo(YqhGuideActivity::class.java, null, true)
                                        }
                                    } else {
                                        navigateTo(YqhGuideActivity::class.java, null, true)
                                    }
                                } else {
                                    navigateTo(YqhGuideActivity::class.java, null, true)
                                }
                            } else {
                                navigateTo(YqhGuideActivity::class.java, null, true)
                            }
                        }
                        // Called after navigateTo has started the target and finished this
                        // activity, so the switch plays no animation.
                        overridePendingTransition(0, 0)
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.checkVersionLive.observe(this@SplashActivity) { resultBean ->
                if (resultBean != null) {
                    // Status 0 sets isLoggedIn. Both outcomes continue to the OAID lookup, through
                    // different call chains.
                    YqhConstants.isLoggedIn = resultBean.status == 0

                    if (resultBean.status == 0) {
                        fetchOaidAgain()
                    } else {
                        proceed()
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.homePopupListLive.observe(this@SplashActivity) { list ->
                if (list != null) {
                    list.forEach {
                        // Asks the application's proxy cache server for a URL for each popup
                        // video's address.
                        YqhApplication.getForeground().getProxyCacheServer(this@SplashActivity)
                            .getProxyUrl(it.video_url)
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.versionCheckFailedLive.observe(this@SplashActivity) { failed ->
                if (failed != null) {
                    // Only a true value shows the retry row; false or null leaves the screen
                    // unchanged.
                    if (failed) {
                        binding.netRetry.setVisibility(View.VISIBLE)
                    }
                }
            }
        }
    }

    /**
     * proceed, proceedStepTwo and proceedStepOne do nothing but forward, in turn, to fetchOaid.
     */
    private fun proceed() {
        proceedStepTwo()
    }

    private fun proceedStepTwo() {
        proceedStepOne()
    }

    private fun proceedStepOne() {
        fetchOaid()
    }

    private fun fetchOaidAgain() {
        fetchOaid()
    }

    private fun fetchOaid() {
        // Above API 28, a token is set from the cached OAID or from android_id before the
        // asynchronous lookup, so one exists even if the lookup never answers. On API 28 and
        // below, only android_id is used.
        if (Build.VERSION.SDK_INT > 28) {
            val oaid = DBHelper.getInstance(this).get("oaid")
            if (!HelperUtils.isEmpty(oaid)) {
                // "-1" is the marker onOaidReceived stores when no OAID was obtained, so
                // android_id is used instead.
                if (oaid == "-1") {
                    YqhHelper.userToken = Settings.Secure.getString(this@SplashActivity.contentResolver, "android_id")
                } else {
                    YqhHelper.userToken = oaid
                    YqhHelper.appVersion = oaid
                }
            } else {
                YqhHelper.userToken = Settings.Secure.getString(this@SplashActivity.contentResolver, "android_id")
            }
            try {
                // The callback continues startup through onOaidReceived. If this call throws,
                // startup continues at once without an OAID.
                UMConfigure.getOaid(this@SplashActivity) { oaid -> onOaidReceived(oaid) }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread { proceedOnUiThread() }
            }
        } else {
            // android_id is read only when no token is set yet, so any earlier value is kept.
            if (HelperUtils.isEmpty(YqhHelper.userToken)) {
                YqhHelper.userToken = Settings.Secure.getString(this@SplashActivity.contentResolver, "android_id")
            }
            runOnUiThread { proceedAfterOaid() }
        }
    }

    private fun proceedAfterOaid() {
        startUmengInit()
    }

    private fun onOaidReceived(oaid: String?) {
        // A non-empty OAID replaces the token, is copied into appVersion and is cached for the
        // next launch's fetchOaid.
        if (!TextUtils.isEmpty(oaid)) {
            YqhHelper.userToken = oaid
            YqhHelper.appVersion = oaid
            // The !! holds because isEmpty returned false, which rules out null.
            DBHelper.getInstance(this@SplashActivity).put("oaid", oaid!!)
        }
        // The token can still be empty here if both the earlier android_id and the OAID were
        // empty. In that case "-1" is stored, so the next launch starts from android_id.
        if (HelperUtils.isEmpty(YqhHelper.userToken)) {
            DBHelper.getInstance(this@SplashActivity).put("oaid", "-1")
            YqhHelper.userToken = Settings.Secure.getString(this@SplashActivity.contentResolver, "android_id")
        }
        // runOnUiThread keeps the rest of startup on the main thread, whatever thread delivers the
        // OAID.
        runOnUiThread { proceedOnUiThread() }
    }

    private fun proceedOnUiThread() {
        startUmengInit()
    }

    private fun loadConfigData() {
        viewModel.fetchCreditList()
    }

    private fun initConvertSdk() {
        val builder = BDConvertConfig()
        builder.setEnableLog(true)
        // Runs after the UmengClient callback, with logging enabled; the activity is passed both
        // as the context and as the third argument.
        BDConvert.init(
            this,
            builder,
            this
        )
    }

    private fun showPolicyText(){

        val color = resources.getColor(R.color.color_2B2A33)

        // indexOf finds the first 《, where the user agreement name starts. The text holds exactly
        // two bracketed names, so the first and last occurrences give the two ranges.
        val userStart: Int = ("个人信息保护指引:请充分阅读并理解影趣盒《用户协议》 和《隐私政策》，点击同意按钮代表您已知悉并同意前述协议及以下约定:\n1.我们会遵循隐私政策收集、使用信息，但不会仅因同意本隐私政策而采取强制捆绑的方式收集信息;\n2.摄像头、麦克风、相册及存储空间等敏感权限均不会默认或强制开启;\n3.影趣盒提供以AI创作为核心功能的技术服务,该技术服务由豆包大模型及豆包文生图模型提供。".indexOf("《"))

        // The +1 makes the end exclusive so that the closing 》 falls inside the span.
        val userEnd: Int = ("个人信息保护指引:请充分阅读并理解影趣盒《用户协议》 和《隐私政策》，点击同意按钮代表您已知悉并同意前述协议及以下约定:\n1.我们会遵循隐私政策收集、使用信息，但不会仅因同意本隐私政策而采取强制捆绑的方式收集信息;\n2.摄像头、麦克风、相册及存储空间等敏感权限均不会默认或强制开启;\n3.影趣盒提供以AI创作为核心功能的技术服务,该技术服务由豆包大模型及豆包文生图模型提供。".indexOf("》") + 1)


        // Bounds of the second agreement name
        val userStart2: Int = ("个人信息保护指引:请充分阅读并理解影趣盒《用户协议》 和《隐私政策》，点击同意按钮代表您已知悉并同意前述协议及以下约定:\n1.我们会遵循隐私政策收集、使用信息，但不会仅因同意本隐私政策而采取强制捆绑的方式收集信息;\n2.摄像头、麦克风、相册及存储空间等敏感权限均不会默认或强制开启;\n3.影趣盒提供以AI创作为核心功能的技术服务,该技术服务由豆包大模型及豆包文生图模型提供。".lastIndexOf("《"))

        val userEnd2: Int = ("个人信息保护指引:请充分阅读并理解影趣盒《用户协议》 和《隐私政策》，点击同意按钮代表您已知悉并同意前述协议及以下约定:\n1.我们会遵循隐私政策收集、使用信息，但不会仅因同意本隐私政策而采取强制捆绑的方式收集信息;\n2.摄像头、麦克风、相册及存储空间等敏感权限均不会默认或强制开启;\n3.影趣盒提供以AI创作为核心功能的技术服务,该技术服务由豆包大模型及豆包文生图模型提供。".lastIndexOf("》") + 1)

        // The two ranges are passed as parallel start and end arrays in agreement-then-policy
        // order, which matches onPolicyLinkClick's index 0 for the agreement.
        val ssb:SpannableStringBuilder = YqhSpanUtil.clickSpan(
            "个人信息保护指引:请充分阅读并理解影趣盒《用户协议》 和《隐私政策》，点击同意按钮代表您已知悉并同意前述协议及以下约定:\n1.我们会遵循隐私政策收集、使用信息，但不会仅因同意本隐私政策而采取强制捆绑的方式收集信息;\n2.摄像头、麦克风、相册及存储空间等敏感权限均不会默认或强制开启;\n3.影趣盒提供以AI创作为核心功能的技术服务,该技术服务由豆包大模型及豆包文生图模型提供。", color,
                false, intArrayOf(userStart,userStart2), intArrayOf(userEnd,userEnd2)
        ) { widget: View, pos: Int ->
            this.onPolicyLinkClick(
                widget,
                pos
            )
        }

        // A highlight colour of 0 is fully transparent, so tapping a link shows no background
        // flash.
        binding.privacyText.highlightColor = 0

        // Without LinkMovementMethod, taps would not reach the clickable spans.
        binding.privacyText.movementMethod  = LinkMovementMethod.getInstance()

        binding.privacyText.setText(ssb)

        // Declining ends the process without storing anything, so the policy screen appears again
        // on the next launch.
        binding.cancelText.setOnClickListener{ onExitAppClick(it)}

        binding.confirmRow.setOnClickListener{ onAgreeClick(it)}

    }

    private fun onExitAppClick(v: View){
        // System.exit ends the whole process, not just this activity.
        System.exit(0)
    }

    // Opens the user agreement for index 0, otherwise the privacy policy
    private fun onPolicyLinkClick(widget: View, index: Int) {
        if (index == 0) {
            val intent: Intent = Intent(this, WebActivity::class.java)
            intent.putExtra("title", "用户协议")
            intent.putExtra("url", YqhConstants.memberUrl)
            startActivity(intent)
        } else {
            val intent: Intent = Intent(this, WebActivity::class.java)
            intent.putExtra("title", "隐私政策")
            intent.putExtra("url", YqhConstants.privacyUrl2)
            startActivity(intent)
        }
    }

    // Agreement dialog with links to both documents; agreeing stores the flag and continues startup
    private fun showAgreementDialog() {
        val dialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = dialog.window
        dialog.show()
        // The custom layout is set on the dialog window after show(), replacing the AlertDialog's
        // own content.
        window?.setContentView(R.layout.dialog_zhengce)
        // Not cancelable, so back presses and outside taps cannot skip the choice.
        dialog.setCancelable(false)
        val msgText = window!!.findViewById<View>(R.id.msg) as TextView
        msgText.highlightColor = resources.getColor(android.R.color.transparent)
        val content = SpannableString("请您在使用本软件前充分阅读《用户协议》和《隐私政策》各条款，了解我们对您个人信息的处理规则及申请权限的目的。点击“同意”按钮代表您已同意前述协议及本指引。\n在您使用软件服务的过程中，我们会申请\n1.手机/电话权限：校验IMEI码，保障账号安全\n2.存储空间：缓存数据，降低流量消耗\n上述权限均不会默认或强制开启收集信息。")
        // Offsets 13–19 and 20–26 cover 《用户协议》 and 《隐私政策》 in the message, brackets included. The
        // ends are exclusive: 《 sits at 13 and 》 at 18.
        content.setSpan(ForegroundColorSpan(Color.parseColor("#4660F5")), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.setSpan(ForegroundColorSpan(Color.parseColor("#4660F5")), 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Each ClickableSpan opens WebActivity and redraws in the same blue without an underline,
        // replacing the default link style.
        content.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(this@SplashActivity, WebActivity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra("url", YqhConstants.memberUrl)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#4660F5")
                ds.isUnderlineText = false
            }
        }, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(this@SplashActivity, WebActivity::class.java)
                intent.putExtra("title", "隐私政策")
                intent.putExtra("url", YqhConstants.privacyUrl2)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#4660F5")
                ds.isUnderlineText = false
            }
        }, 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        msgText.text = content
        msgText.movementMethod = LinkMovementMethod.getInstance()
        // Declining opens the exit dialog and closes this one; nothing is stored.
        window.findViewById<View>(R.id.channel).setOnClickListener {
            showExitDialog()
            dialog.dismiss()
        }
        window.findViewById<View>(R.id.ok).setOnClickListener {
            // Stores the consent flag and calls proceed, which goes straight to the OAID lookup
            // without the host check.
            DBHelper.getInstance(this).put("hasshowxieyi", "1")
            dialog.dismiss()
            proceed()
        }
    }

    // Second dialog after declining: exit the app or go back to the agreement dialog
    private fun showExitDialog() {
        val dialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = dialog.window
        dialog.show()
        window?.setContentView(R.layout.dialog_zhengce_two)
        dialog.setCancelable(false)
        // Confirming the exit closes the dialog and ends the process.
        window!!.findViewById<View>(R.id.channel).setOnClickListener {
            dialog.dismiss()
            System.exit(0)
        }
        window.findViewById<View>(R.id.ok).setOnClickListener {
            // Going back reopens the agreement dialog, so the two dialogs alternate until the user
            // agrees or exits.
            showAgreementDialog()
            dialog.dismiss()
        }
    }

    fun checkHost(){
        // The ping result picks the host for baseUrl: apiHost when it is reachable, cdnHost
        // otherwise. Both branches then create the view model, register the observers and start
        // the version check. This order is needed because observeViewModel reads the view model's
        // LiveData.
        UtilsApp.pingHost(YqhConstants.apiHost){ isOutNetwork ->
            if(isOutNetwork){
                YqhConstants.baseUrl = "${YqhConstants.httpsPrefix}${YqhConstants.apiHost}/api/yingquhe/"

                viewModel = SplashViewModel()
                observeViewModel()

                refreshViewModelData()
            } else {
                YqhConstants.baseUrl = "${YqhConstants.httpsPrefix}${YqhConstants.cdnHost}/api/yingquhe/"
                viewModel = SplashViewModel()
                observeViewModel()

                refreshViewModelData()
            }
        }

    }

    private fun refreshViewModelData(){
        // This is the first request of the chain; its result arrives through checkVersionLive.
        viewModel.fetchCheckVersion()
    }

    /**
     * Starts targetActivity with the extras, if any, and finishes this activity right after when
     * finishCurrent is true.
     */
    fun <T : AppCompatActivity> navigateTo(targetActivity: Class<T>, extras: Bundle? = null, finishCurrent: Boolean = false) {
        val intent = Intent(this, targetActivity)
        extras?.let { intent.putExtras(it) }

        startActivity(intent)

        if (finishCurrent) {
            finish()
        }
    }

    fun onAgreeClick(v: View){
        // Switches to the normal row but leaves agreedPolicy true, so this session keeps the
        // first-launch loading UI and navigation.
        binding.normalRow.setVisibility(View.VISIBLE)
        binding.firstRow.setVisibility(View.GONE)
        // Stored before checkHost, so any later launch takes the returning-user path.
        DBHelper.getInstance(this).put("hasshowxieyi", "1")

        this.checkHost()
    }

    fun onContinueClick(v: View){
        // Hides the retry row and repeats only the version check, reusing the existing view model
        // and observers.
        this.binding.netRetry.setVisibility(View.GONE)
        this.viewModel.fetchCheckVersion()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 resumes startup at the OAID lookup.
        if (requestCode == 0) {
            this.proceed()
        }
    }

    override fun onPause() {
        super.onPause()
    }

}
