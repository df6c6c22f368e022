/*
 * Runs the app's launch sequence: it resolves the install channel, asks for privacy consent on
 * first run, then checks the version, resolves a device identifier, sets up the third-party SDKs,
 * logs in as a visitor and opens the next screen. Control moves through chained calls and LiveData
 * observers. The version result leads to initThread, the device-id lookup leads to
 * proceedToNextStep and then haveThread, which loads data either at once or after a timer, and the
 * visitor result triggers navigation. The flags hasStarted and hasLoadedData keep the one-shot
 * steps from running twice when several paths reach them. Consent, the cached OAID and the
 * SDK-init flag persist through DBHelper across launches.
 */
package com.belrarex.xfzmsz.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.config.BDConvertConfig
import com.bytedance.hume.readapk.HumeSDK
import com.torlavik.common.utlis.UserMKHelper
import com.qq.gdt.action.GDTAction
import com.belrarex.xfzmsz.BaseApplication
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.MainActivity
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.databinding.ActivitySplashBinding
import com.belrarex.xfzmsz.db.DBHelper
import com.belrarex.xfzmsz.model.SplashViewModel
import com.belrarex.xfzmsz.utlis.DemoHelper
import com.belrarex.xfzmsz.utlis.DeviceUtils
import com.belrarex.xfzmsz.utlis.HelperUtils
import com.belrarex.xfzmsz.utlis.SpanUtil
import com.belrarex.xfzmsz.utlis.ad.HelpConfig
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

class SplashActivity : BaseMvvmActivity<ActivitySplashBinding, SplashViewModel>() {

    /**
     * Created only when no "bddid" is cached; startTimer's task cancels both the timer and the
     * task once its counter is full.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Guards proceedToNextStep, which can be reached from the OAID callback, the catch branch or
     * the pre-Q branch of initThread.
     */
    private var hasStarted = false
    /**
     * Guards loadData so visitorLogin and loadPopups are requested once, whether they are reached
     * directly from haveThread or from the timer thread.
     */
    private var hasLoadedData = false
    /**
     * Set in initView when no consent flag is stored; it decides whether haveThread shows the
     * first-launch layout and whether the visitor result opens GuideActivity or MainActivity.
     */
    private var isFromFirst = false

    override fun initView(savedInstanceState: Bundle?) {
        // The channel is resolved only while it still holds "unknown": it falls back to the
        // default, and a non-empty HumeSDK channel replaces that default.
        if (HelpConfig.channel == "unknown") {
            HelpConfig.channel = HelpConfig.defaultChannel
            val channel = HumeSDK.getChannel(this)
            if (!HelperUtils.isEmpty(channel)) {
                HelpConfig.channel = channel
            }
        }

        // A non-empty "hasshowxieyi" value means consent was given on an earlier launch, so the
        // splash shows and the version check starts at once; otherwise the consent layout is shown
        // and nothing more starts until the user agrees.
        val hasShowXieYi = DBHelper.getInstance(this).getValue("hasshowxieyi")
        if (!HelperUtils.isEmpty(hasShowXieYi)) {
            mBinding.splashLayout.visibility = View.VISIBLE
            mBinding.privacyLayout.visibility = View.GONE
            isFromFirst = false
            startVersionCheck()
        } else {
            mBinding.splashLayout.visibility = View.GONE
            mBinding.privacyLayout.visibility = View.VISIBLE
            isFromFirst = true
            showXySpan()
        }

        //呼吸效果
        val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.anim_btn_huxi)
        mBinding.agreeButton.startAnimation(animation)

        // Sets the bold title and loading typefaces in code rather than leaving them to the
        // layout.
        mBinding.titleText.typeface = Typeface.DEFAULT_BOLD
        mBinding.subtitleText.typeface = Typeface.DEFAULT_BOLD
        mBinding.loadingText.typeface = Typeface.DEFAULT_BOLD
    }

    override fun observeViewModel() {
        // 登录成功后自动跳转
        lifecycleScope.launch {
            // Fires after loadData's visitorLogin. It copies the user fields into UserMKHelper
            // before navigating, so the next screen can read them; is_attribute is stored as a
            // boolean that is true only when it equals 1.
            viewModel.visitorData().observe(this@SplashActivity) {
                if (it != null) {
                    UserMKHelper.helper.put("APP_USER_ID", it.user_info.id.toString())
                    UserMKHelper.helper.put("APP_NICK_NAME", it.user_info.nickname)
                    UserMKHelper.helper.put("APP_IS_VIP", it.user_info.is_vip)
                    UserMKHelper.helper.put("APP_VIP_DATE", it.user_info.vip_date)
                    UserMKHelper.helper.put("APP_IS_GUIYIN", it.user_info.is_attribute == 1)
                    UserMKHelper.helper.put("APP_USER_AVATAR", it.user_info.avatar)
                    UserMKHelper.helper.put("APP_USER_PHONE", it.user_info.phone)
                    UserMKHelper.helper.put("APP_USER_FLAG", it.user_flag)
                    // A first launch, meaning consent was just given on this screen, goes to
                    // GuideActivity; a returning user goes to MainActivity.
                    if (!isFromFirst)
                        navigateTo(MainActivity::class.java, null, true)
                    else
                        navigateTo(GuideActivity::class.java, null, true)
                    // Passing zero for both animations suppresses the activity transition.
                    overridePendingTransition(0,0)

                }
            }
        }


        lifecycleScope.launch {
            // Answers startVersionCheck. Status 0 turns debugEnabled on and goes straight to
            // initThread; any other status goes through startInitThreads, completeInitialization
            // and requestDeviceId, which also ends in initThread.
            viewModel.versionData().observe(this@SplashActivity) {
                if (it != null) {
                    Constants.debugEnabled = it.status == 0
                   if (it.status == 0) {
                       initDeviceInfo()
                   } else {
                       startInitThreads()
                   }

                }
            }
        }

        lifecycleScope.launch {
            // For each popup returned by loadPopups, passes its video_url to the application's
            // proxy cache server; the returned proxy URL is not kept.
            viewModel.popupData().observe(this@SplashActivity) {
                if (it != null) {
                    for (item in it) {
                        BaseApplication.foreground.getProxyCacheServer(this@SplashActivity).getProxyUrl(item.video_url)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 re-enters the same start-up chain that a non-zero version status uses.
        when (requestCode) {
            0 -> {
                startInitThreads()
            }
        }
    }

    private fun initDeviceInfo() {
        initThread()
    }

    private fun startInitThreads() {
        completeInitialization()
    }

    /**
     * 完成初始化
     */
    private fun completeInitialization() {

        requestDeviceId()

    }

    private fun requestDeviceId() {
        initThread()
    }

    /**
     * 获取设备标识符
     */
    private fun initThread() {
        // From Android 10 onward, the identifier comes from the OAID lookup, with a value cached
        // in DBHelper used until the callback answers; older versions use ANDROID_ID directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            val OAID = DBHelper.getInstance(this).getValue("oaid")
            if (!HelperUtils.isEmpty(OAID)) {
                // A stored "-1" marks an earlier lookup that produced no usable ID, so ANDROID_ID
                // is used and the OAID field is left unchanged.
                if (OAID == "-1") {
                    HelpConfig.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                } else {
                    HelpConfig.deviceId = OAID
                    HelpConfig.oaid = OAID
                }
            } else {
                HelpConfig.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            }

            try {
                val helper = DemoHelper(object : DemoHelper.CallBack {
                    // A non-empty OAID replaces the provisional deviceId and is cached. If
                    // deviceId is still empty afterwards, "-1" is saved so later launches skip
                    // straight to ANDROID_ID. The next step is posted with runOnUiThread because
                    // it touches views.
                    override fun onOaidResult(oaid: String?) {
                        if (!TextUtils.isEmpty(oaid)) {
                            HelpConfig.deviceId = oaid
                            HelpConfig.oaid = oaid
                            DBHelper.getInstance(this@SplashActivity).saveValue("oaid", oaid)
                        }
                        if (HelperUtils.isEmpty(HelpConfig.deviceId)) {
                            DBHelper.getInstance(this@SplashActivity).saveValue("oaid", "-1")
                            HelpConfig.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                        }
                        this@SplashActivity.runOnUiThread { this@SplashActivity.proceedToNextStep() }
                    }
                })
                helper.getDeviceIds(this)
            } catch (e: Exception) {
                e.printStackTrace()
                // When the helper throws, start-up still continues with whatever deviceId was set
                // above.
                this@SplashActivity.runOnUiThread { this@SplashActivity.proceedToNextStep() }
            }

        } else {
            if (HelperUtils.isEmpty(HelpConfig.deviceId)) {
                HelpConfig.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            }
            this@SplashActivity.runOnUiThread { this@SplashActivity.proceedToNextStep() }
        }
    }

    /**
     * 只执行一次：首次进入时初始化三方SDK，然后继续启动流程
     */
    private fun proceedToNextStep() {
        // Only the first arrival proceeds; the hasStarted flag is set before any further work.
        if (hasStarted) return
        hasStarted = true

        val hasPermission = DBHelper.getInstance(this).getValue("haspermission")
        // The third-party SDKs are initialised only on the launch that first writes
        // "haspermission"; on later launches this branch is skipped.
        if (HelperUtils.isEmpty(hasPermission)) {
            DBHelper.getInstance(this).saveValue("haspermission", "1")
            BaseApplication.foreground.initThirdSdk()
        }

        haveThread()
    }

    /**
     * 初始化配置，已有设备标识时直接加载数据，否则启动定时器
     */
    private fun haveThread() {
        // BdConvert and the config request start on every launch before the data-loading decision.
        initBdConvert()
        
        loadConfig()
        val bddid = UserMKHelper.helper.getString("bddid")
        // A cached "bddid" means an earlier launch finished the timer, so data loads immediately
        // with the normal splash views.
        if (!TextUtils.isEmpty(bddid)) {
            mBinding.firstLaunchLayout.visibility = View.GONE
            mBinding.logoView.visibility = View.VISIBLE
            mBinding.sloganView.visibility = View.VISIBLE
            mBinding.loadingText.visibility = View.GONE
            loadData()
        } else {
            startTimer()
        }
        // This runs after the bddid branch and overrides its visibility choices, so a first launch
        // always shows the first-launch layout and loading text.
        if (isFromFirst) {
            mBinding.firstLaunchLayout.visibility = View.VISIBLE
            mBinding.logoView.visibility = View.INVISIBLE
            mBinding.sloganView.visibility = View.INVISIBLE
            mBinding.loadingText.visibility = View.VISIBLE

        }
    }

    /**
     * 启动定时器，计满后保存设备标识并加载数据
     */
    private fun startTimer() {
        timer = Timer()
        // The task runs every 134 ms starting at once and adds 3 each run: i reaches 99 on the
        // 33rd run and 102 on the 34th, about 33 × 134 = 4422 ms after scheduling, when it stores
        // the Android ID as "bddid" and loads data.
        val task = object : TimerTask() {
            var i = 0
            override fun run() {
                i += 3
                if (i >= 100) {
                    UserMKHelper.helper.put("bddid", DeviceUtils.getAndroidId())
                    // Cancelling stops further runs; the current run still finishes, and
                    // hasLoadedData keeps loadData from running twice.
                    timer?.cancel()
                    timerTask?.cancel()
                    i = 100
                    loadData()
                }
                runOnUiThread {

                }
            }
        }
        timerTask = task
        // The task is stored before scheduling so the run that cancels can reach it through
        // timerTask.
        timer?.schedule(task, 0, 134)
    }

    /**
     * 加载初始数据
     */
    private fun loadData() {
        // Both requests report back through the visitorData and popupData observers registered in
        // observeViewModel.
        if (hasLoadedData) return
        hasLoadedData = true

        viewModel.visitorLogin()
        viewModel.loadPopups()
    }

    /**
     * 弹出隐私协议对话框
     */
    private fun dialog() {
        // The dialog is shown before its content view is set, so the custom layout replaces the
        // default window content.
        val dialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = dialog.window
        dialog.show()

        window?.setContentView(R.layout.dialog_zhengce)
        dialog.setCancelable(false)
        val msgView = window!!.findViewById<TextView>(R.id.msg)
        msgView.highlightColor = resources.getColor(android.R.color.transparent)
        val spannableString = SpannableString(
            "请您在使用本软件前充分阅读《用户协议》和《隐私政策》各条款，了解我们对您个人信息的处理规则及申请权限的目的。点击“同意”按钮代表您已同意前述协议及本指引。\n" +
                    "在您使用软件服务的过程中，我们会申请\n" +
                    "1.手机/电话权限：校验IMEI码，保障账号安全\n" +
                    "2.存储空间：缓存数据，降低流量消耗\n" +
                    "上述权限均不会默认或强制开启收集信息。"
        )
        // The offsets count characters in the text below: the first bracketed title spans indices
        // 13 to 18 and the second spans 20 to 25, so the ends 19 and 26 include the closing marks.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#4660F5")),
            13,
            19,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#4660F5")), 20, 26,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Each clickable span repeats the colour span's range and colour, and turns off the
        // underline so the link matches the coloured text.
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(
                        this@SplashActivity,
                        WebViewActivity::class.java
                    )
                    intent.putExtra("title", "用户协议")
                    intent.putExtra("url", Constants.memberPageUrl)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#4660F5")
                    ds.isUnderlineText = false //去除超链接的下划线
                }
            },
            13,
            19,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(
                        this@SplashActivity,
                        WebViewActivity::class.java
                    )
                    intent.putExtra("title", "隐私政策")
                    intent.putExtra("url", Constants.privacyPolicyUrl)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#4660F5")
                    ds.isUnderlineText = false //去除超链接的下划线
                }
            },
            20,
            26,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        msgView.text = spannableString
        msgView.movementMethod = LinkMovementMethod.getInstance()
        //设置点击效果
        window.findViewById<View>(R.id.channel).setOnClickListener { v ->
            second()
            dialog.dismiss()
        }
        // Agreeing here stores the consent flag and starts the device-ID chain directly, without
        // the version check that the layout button triggers.
        window.findViewById<View>(R.id.ok).setOnClickListener { v ->
            DBHelper.getInstance(this@SplashActivity).saveValue("hasshowxieyi", "1")
            dialog.dismiss()
            startInitThreads()
        }
    }

    /**
     * 第二次弹出隐私协议对话框
     */
    private fun second() {
        val dialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = dialog.window
        dialog.show()

        window?.setContentView(R.layout.dialog_zhengce_two)
        dialog.setCancelable(false)
        //设置点击效果
        window!!.findViewById<View>(R.id.channel).setOnClickListener { v ->
            dialog.dismiss()
            // Declining again ends the process outright; the dialog cannot be cancelled with the
            // back key.
            System.exit(0)
        }
        // Reconsidering reopens the first consent dialog.
        window.findViewById<View>(R.id.ok).setOnClickListener { v ->
            this@SplashActivity.dialog()
            dialog.dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Logs a start event on every resume, not only the first one.
        GDTAction.logAction("START_APP")
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    /**
     * 初始化BdConvert配置
     */
    private fun initBdConvert() {
        val config = BDConvertConfig()
        config.m(true)

        // The activity is passed twice, as the context and as the third argument.
        BDConvert.init(this, config, this)
    }

    private fun loadConfig() {
        viewModel.loadConfig()
    }

    private fun startVersionCheck() {
        // The answer arrives through the versionData observer, which drives the rest of start-up.
        viewModel.checkVersion()
    }

    private fun showXySpan() {
          val phoneLoginColor = this.resources.getColor(R.color.color_2B2A33)

          val tipsText = "\u4E2A\u4EBA\u4FE1\u606F\u4FDD\u62A4\u6307\u5F15:\u8BF7\u5145\u5206\u9605\u8BFB\u5E76\u7406\u89E3\u5F71\u8DA3\u76D2\u300A\u7528\u6237\u534F\u8BAE\u300B \u548C\u300A\u9690\u79C1\u653F\u7B56\u300B\uff0C\u70B9\u51FB\u540C\u610F\u6309\u94AE\u4EE3\u8868\u60A8\u5DF2\u77E5\u6089\u5E76\u540C\u610F\u524D\u8FF0\u534F\u8BAE\u53CA\u4EE5\u4E0B\u7EA6\u5B9A:\n" +
                  "1.\u6211\u4EEC\u4F1A\u9075\u5FAA\u9690\u79C1\u653F\u7B56\u6536\u96C6\u3001\u4F7F\u7528\u4FE1\u606F\uff0C\u4F46\u4E0D\u4F1A\u4EC5\u56E0\u540C\u610F\u672C\u9690\u79C1\u653F\u7B56\u800C\u91C7\u53D6\u5F3A\u5236\u6346\u7ED1\u7684\u65B9\u5F0F\u6536\u96C6\u4FE1\u606F;\n" +
                  "2.\u6444\u50CF\u5934\u3001\u9EA6\u514B\u98CE\u3001\u76F8\u518C\u53CA\u5B58\u50A8\u7A7A\u95F4\u7B49\u654F\u611F\u6743\u9650\u5747\u4E0D\u4F1A\u9ED8\u8BA4\u6216\u5F3A\u5236\u5F00\u542F;\n" +
                  "3.\u5F71\u8DA3\u76D2\u63D0\u4F9B\u4EE5AI\u521B\u4F5C\u4E3A\u6838\u5FC3\u529F\u80FD\u7684\u6280\u672F\u670D\u52A1,\u8BE5\u6280\u672F\u670D\u52A1\u7531\u8C46\u5305\u5927\u6A21\u578B\u53CA\u8C46\u5305\u6587\u751F\u56FE\u6A21\u578B\u63D0\u4F9B\u3002"
          // 第一个"《"和第一个"》"之间
          val start0 = tipsText.indexOf("\u300A", 0, false)
          // Adding 1 to each closing-mark index puts the mark inside the clickable range;
          // lastIndexOf picks the second pair, so with only one pair both ranges would be the
          // same.
          val end0 = tipsText.indexOf("\u300B", 0, false) + 1
          // 第二个"《"和第二个"》"之间
          val start1 = tipsText.lastIndexOf("\u300A")
          val end1 = tipsText.lastIndexOf("\u300B") + 1
          val builder: SpannableStringBuilder = SpanUtil.clickSpan(
              tipsText,
              phoneLoginColor,
              false,
              intArrayOf(start0, start1),
              intArrayOf(end0, end1)
          ) { widget, objIndex ->
              when (objIndex) {
                  // objIndex follows the order of the range arrays: index 0 is the first bracketed
                  // title and opens the member agreement, and any other index opens the privacy
                  // policy.
                  0 -> {
                      val intent = Intent(
                          this@SplashActivity,
                          WebViewActivity::class.java
                      )
                      intent.putExtra("title", "用户协议")
                      intent.putExtra("url", Constants.memberPageUrl)
                      startActivity(intent)
                  }
                  else -> {
                      val intent = Intent(
                          this@SplashActivity,
                          WebViewActivity::class.java
                      )
                      intent.putExtra("title", "隐私政策")
                      intent.putExtra("url", Constants.privacyPolicyUrl)
                      startActivity(intent)
                  }
              }
          }

        // A transparent highlight prevents a coloured flash when a link is tapped, and
        // LinkMovementMethod is what makes the clickable spans respond.
        mBinding.tipsView.highlightColor = (Color.TRANSPARENT)
        mBinding.tipsView.movementMethod = (LinkMovementMethod.getInstance())
          mBinding.tipsView.text = builder

          // Refusing consent on the layout ends the process.
          mBinding.disagreeButton.setOnClickListener {
              System.exit(0)
          }

          // Agreeing stores the consent flag and then follows the same path as a returning user:
          // the splash layout is shown and the version check starts.
          mBinding.agreeButton.setOnClickListener {
              mBinding.splashLayout.visibility = View.VISIBLE
              mBinding.privacyLayout.visibility = View.GONE
              DBHelper.getInstance(this).saveValue("hasshowxieyi", "1")

              startVersionCheck()
          }
    }
}
