/*
 * Runs a phone-number login or bind screen: the user types a number, accepts the agreement,
 * requests an SMS code, then types the code to log in. Clicks call MeViewModel's sendVerifyCode
 * and verifyLogin, and the observers on codeSentResult and loginResult swap the phone panel for
 * the code panel, close the screen, navigate or show a dialog. The fields agreed, isBind, isVip
 * and isFromGuide are set in initView and read later by listeners and observers. A 60-second
 * CountDownTimer locks the resend button after each successful send and is cancelled in onDestroy.
 */
package com.belrarex.xfzmsz.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.MainActivity
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.databinding.ActivityPhoneLoginBinding
import com.belrarex.xfzmsz.dialog.CommonConfirmDialogFragment
import com.belrarex.xfzmsz.dialog.PrivacyConfirDialogFragment
import com.belrarex.xfzmsz.model.MeViewModel
import com.belrarex.xfzmsz.utlis.CustomerReportUtils
import com.belrarex.xfzmsz.utlis.HelperUtils
import com.belrarex.xfzmsz.utlis.SpanUtil
import com.belrarex.xfzmsz.utlis.ad.HelpConfig
import kotlinx.coroutines.launch

class PhoneLoginActivity : BaseMvvmActivity<ActivityPhoneLoginBinding, MeViewModel>() {
    /**
     * Whether the agreement is accepted; toggled by the check image, forced true in bind mode or
     * by confirming the privacy dialog, and checked by onLoginClick before a code is requested.
     */
    var agreed = false
    /**
     * Kept so onDestroy can cancel it; startCountDown replaces it on every successful send.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * With the 1000 ms tick in startCountDown this gives about 60 label updates.
     */
    private val countDownMillis = 60_000L
    /**
     * From the "isBind" extra; when true a successful result binds the phone instead of a plain
     * login.
     */
    var isBind = false
    /**
     * Read from the stored "APP_IS_VIP" flag; only used to pick the dialog mode after a successful
     * bind.
     */
    var isVip = false
    /**
     * From the "isFromGuide" extra; when true, leaving by back, the back button or a normal login
     * opens MainActivity first.
     */
    var isFromGuide = false

    override val viewModelClass: Class<MeViewModel>
        get() = MeViewModel::class.java

    private var inputMethodManager: InputMethodManager? = null

    override fun initView(savedInstanceState: Bundle?) {
        // 初始化输入法管理器
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        // 初始化UI
        mBinding.ivAgreeCheck.setImageResource(
            if (agreed) R.mipmap.login_check_ok else R.mipmap.login_check_no
        )

        // Also leaves the login button unclickable until the phone field holds at least 11
        // characters; the listeners read the fields below only when fired, so setting them
        // afterwards is enough.
        setListeners()

        // 设置按钮和文本的字体加粗
        mBinding.btnLogin.typeface = Typeface.DEFAULT_BOLD
        mBinding.tvTitle.typeface = Typeface.DEFAULT_BOLD
        mBinding.tvAgreementHint.typeface = Typeface.DEFAULT_BOLD


        // 获取传递的参数
        isBind = intent.getBooleanExtra("isBind", false)
        isVip = UserMKHelper.getBoolean("APP_IS_VIP", false)
        isFromGuide = intent.getBooleanExtra("isFromGuide", false)

        // Bind mode pre-accepts the agreement and hides the tips layout, so onLoginClick goes
        // straight to sending the code.
        if (isBind) {
            agreed = true
            mBinding.btnLogin.text = "立即绑定"
            mBinding.layoutTips.visibility = View.GONE
        }

        // 确保编辑框获得焦点
        mBinding.etPhone.requestFocus()
        mBinding.etPhone.isFocusable = true
        // The keyboard request is posted 200 ms later rather than made at once.
        showSoftKeyboardDelayed()
    }

    override fun observeViewModel() {
        // 观察登录结果
        lifecycleScope.launch {
            // observe registers at once inside launch; the observer is tied to this activity's
            // lifecycle, not to the coroutine.
            viewModel.loginResult.observe(this@PhoneLoginActivity) { success ->
                success?.let {
                    if (it) {
                        // Reported for both bind and plain login, before the branch.
                        CustomerReportUtils.reportLoginSuccess()

                        if (isBind) {
                            // 绑定流程
                            UserMKHelper.setString("APP_USER_PHONE", mBinding.etPhone.text.toString())
                            showBindOkConfirmDialog(true)

                        } else {
                            // 普通登录流程
                            Toaster.show("登录成功")

                            if (isFromGuide) {
                                navigateTo(MainActivity::class.java)
                            }

                            // After a plain login the screen closes whether or not MainActivity
                            // was opened.
                            finish()
                        }
                    } else {
                        // A failed plain login shows nothing here; a failed bind shows the mode-3
                        // dialog, whose confirm leaves the screen open.
                        if (isBind) {
                            showBindOkConfirmDialog(false)
                        }
                    }
                }
            }
        }

        // 观察验证码发送结果
        lifecycleScope.launch {
            viewModel.codeSentResult.observe(this@PhoneLoginActivity) { success ->
                success?.let {
                    if (it) {
                        Toaster.show("验证码已发送")
                        mBinding.layoutPhoneInput.visibility = View.GONE
                        mBinding.layoutCodeInput.visibility = View.VISIBLE

                        // 显示隐藏中间四位的手机号
                        val phone = mBinding.etPhone.text.toString()
                        // Keeps the first three characters and everything from index 7:
                        // "13812345678" becomes "138****5678".
                        val maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7)
                        mBinding.tvPhoneMasked.text = maskedPhone

                        // 开始倒计时
                        startCountDown()

                        // 重置验证码输入并显示键盘
                        mBinding.codeView.clearCode()
                        mBinding.codeView.showKeyboard()
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        // Stops onTick and onFinish from touching the binding after the activity is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    // 添加按键监听
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // MainActivity is started first, then super handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFromGuide) {
            // 从引导页进入时跳转到主页
            navigateTo(MainActivity::class.java)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        HelperUtils.onPageResume()
        // If this flag is set when the screen comes back to the front, it returns RESULT_OK with
        // an empty Intent and closes.
        if (HelpConfig.loginFinished){
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    private fun buildAgreementText(): SpannableStringBuilder {
        val colorId = resources.getColor(R.color.color_ff6512)
        val tips = "我已阅读并同意《用户协议》和《隐私政策》"
        // The spans cover each title with its brackets: starts 7 and 14, ends 13 and 20, end
        // exclusive.
        val startArr = intArrayOf(tips.indexOf("《"), tips.lastIndexOf("《"))
        val endArr = intArrayOf(tips.indexOf("》") + 1, tips.lastIndexOf("》") + 1)
        return SpanUtil.clickSpan(tips, colorId, false, startArr, endArr) { widget, index ->
            onTipsClick(widget, index)
        }
    }

    private fun onTipsClick(widget: View, index: Int) {
        // Index 0 is the first span, the user agreement; any other index opens the privacy policy.
        if (index == 0) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("title", "用户协议")
            intent.putExtra("url", Constants.memberPageUrl)
            startActivity(intent)
        } else {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("title", "隐私政策")
            intent.putExtra("url", Constants.privacyPolicyUrl)
            startActivity(intent)
        }
    }

    private fun setListeners() {
        mBinding.btnBack.setOnClickListener(::onBackClick)

        mBinding.codeView.setOnCodeFinishListener(object :
            com.belrarex.xfzmsz.view.VerificationCodeView.OnCodeFinishListener {
            override fun onCodeFinished(code: String) {
                // A code of four or more characters triggers verifyLogin with the current phone
                // text; shorter codes are ignored.
                if (code.length >= 4) {
                    viewModel.verifyLogin(mBinding.etPhone.text.toString(), code)
                }
            }

            override fun onCodeChanged() {

            }

        })

        mBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the field's length rather than s, so 11 or more characters enables the
                // button and fewer disables it.
                if (mBinding.etPhone.text.length >= 11) {
                    mBinding.btnLogin.isClickable = true
                    mBinding.btnLogin.setBackgroundResource(R.drawable.shape_btn_common)
                } else {
                    mBinding.btnLogin.isClickable = false
                    mBinding.btnLogin.setBackgroundResource(R.drawable.shape_login_btn_unable)
                }
            }

        })

        // Both buttons request a code; only the login path reports the click event and checks the
        // agreement.
        mBinding.btnSendCode.setOnClickListener(::onSendCodeClick)
        mBinding.btnLogin.setOnClickListener(::onLoginClick)

        // Sets the starting state, since afterTextChanged only fires on edits.
        mBinding.btnLogin.isClickable = false

        mBinding.ivAgreeCheck.setOnClickListener(::onAgreeCheckClick)
        mBinding.tvUserAgreement.setOnClickListener(::openUserAgreement)
        mBinding.tvPrivacyPolicy.setOnClickListener(::openPrivacyPolicy)
    }

    private fun onBackClick(view: View) {
        if (isFromGuide) {
            // 从引导页进入时跳转到主页
            navigateTo(MainActivity::class.java)
        }

        finish()
    }

    private fun onSendCodeClick(view: View) {
        // Only an empty field is rejected here; the length is not checked on this path.
        if (TextUtils.isEmpty(mBinding.etPhone.text.toString())) {
            Toaster.show("请输入手机号")
            return
        }

        viewModel.sendVerifyCode(mBinding.etPhone.text.toString())
    }

    private fun onLoginClick(view: View) {
        // Reported before the agreement check, so it counts clicks that only open the privacy
        // dialog.
        viewModel.reportEvent(EventReportBean("page_click", "click", "登录"))

        if (!agreed){
            showPrivacyDialog()
            return
        }

        // The login button does not log in directly: it requests a code, and login happens when
        // codeView reports a finished code.
        viewModel.sendVerifyCode(mBinding.etPhone.text.toString())
    }

    private fun onAgreeCheckClick(view: View) {
        agreed = !agreed
        mBinding.ivAgreeCheck.setImageResource(
            if (agreed) R.mipmap.login_check_ok else R.mipmap.login_check_no
        )
    }

    private fun openUserAgreement(view: View) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("title", "用户协议")
        intent.putExtra("url", Constants.memberPageUrl)
        startActivity(intent)
    }

    private fun openPrivacyPolicy(view: View) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("title", "隐私政策")
        intent.putExtra("url", Constants.privacyPolicyUrl)
        startActivity(intent)
    }

    /**
     * Mode 1 is a successful bind for a VIP, 2 a successful bind for a non-VIP, 3 a failed bind;
     * only a successful bind closes the screen on confirm.
     */
    private fun showBindOkConfirmDialog(isOk: Boolean) {
        val dialog = CommonConfirmDialogFragment()
        if (isOk){
            if (isVip){
                // 已是会员
                dialog.setMode(1)
            } else {
                dialog.setMode(2)
            }
        } else {
            dialog.setMode(3)
        }
        dialog.setListener(object : CommonConfirmDialogFragment.Listener {
            override fun onConfirm() {
                if (isOk) {
                    finish()
                }
            }
        })
        dialog.show(supportFragmentManager, "CommonConfirmDialogFragment")
    }

    /**
     * Confirming sets agreed and clicks login again, which now passes the check and sends the
     * code.
     */
    private fun showPrivacyDialog(){
        val dialog = PrivacyConfirDialogFragment()
        dialog.setContent(buildAgreementText(), false)
        dialog.setCallback(object : PrivacyConfirDialogFragment.Callback {
            override fun onConfirm() {
                agreed = true
                mBinding.ivAgreeCheck.setImageResource(R.mipmap.login_check_ok)
                mBinding.btnLogin.performClick()
            }
        })
        dialog.show(supportFragmentManager, "PrivacyConfirDialogFragment")
    }

    // 延迟显示键盘
    private fun showSoftKeyboardDelayed() {
        // With no input manager nothing is scheduled.
        if (inputMethodManager != null) {
            mBinding.etPhone.postDelayed({
                showSoftKeyboard()
            }, 200)
        }
    }

    private fun showSoftKeyboard() {
        if (inputMethodManager != null) {
            inputMethodManager!!.showSoftInput(mBinding.etPhone, 0)
        }
    }

    private fun startCountDown() {
        countDownTimer = object : CountDownTimer(countDownMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division gives whole seconds: 59999 ms left shows "59s后重新发送".
                val seconds = (millisUntilFinished / 1000).toString()
                mBinding.btnSendCode.text = "${seconds}s后重新发送"
            }

            override fun onFinish() {
                mBinding.btnSendCode.isEnabled = true
                mBinding.btnSendCode.isClickable = true
                mBinding.btnSendCode.text = "发送验证码"
            }
        }.start()
        // The button stays disabled until onFinish sets it back to enabled with its original
        // label.
        mBinding.btnSendCode.isEnabled = false
        mBinding.btnSendCode.isClickable = false
    }
}
