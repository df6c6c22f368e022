/*
 * Runs a two-step phone login, or phone binding when started with "isBind", on one screen: a phone
 * entry panel, then a code entry panel. Clicks call getSmsCode and userPhoneLogin on MeViewModel.
 * Results come back through the two observers set up in observeViewModel. Those observers switch
 * panels, start the resend countdown, and either finish or show dialogs. agreementChecked gates
 * the login button. bindMode sends success to a confirmation dialog. fromGuide makes every way out
 * open MainActivity first.
 */
package com.torvevia.quyhe.ui.activity

import android.app.Activity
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
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.databinding.ActivityPhoneLoginBinding
import com.torvevia.quyhe.dialog.CommonConfirmDialogFragment
import com.torvevia.quyhe.dialog.PrivacyConfirDialogFragment
import com.torvevia.quyhe.model.MeViewModel
import com.torvevia.quyhe.utlis.CustomerReportUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.YqhSpanUtil
import com.torvevia.quyhe.utlis.ad.YqhHelper
import com.torvevia.quyhe.view.VerificationCodeView
import kotlinx.coroutines.launch

class MobileLoginActivity : BaseMvvmActivity<ActivityPhoneLoginBinding, MeViewModel>() {
    /**
     * Starts false, so the first login click opens the privacy dialog instead of requesting a
     * code. Bind mode and confirming that dialog set it true.
     */
    private var agreementChecked = false
    /**
     * Kept so onDestroy can cancel it. Each startCountDown call replaces the reference.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * With the 1000 ms interval, the label shows millisUntilFinished / 1000, for example 59999 /
     * 1000 = 59, so it counts down once a second.
     */
    private val countDownMillis = 60000L
    private var bindMode = false
    /**
     * Read once in initView. It only chooses dialog type 1 or 2 after a successful bind.
     */
    private var isVip = false
    private var fromGuide = false
    private var inputMethodManager: InputMethodManager? = null

    override fun getViewModelClass(): Class<MeViewModel> = MeViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Shows the initial unchecked state. This runs before the extras are read.
        mBinding.gouxuan.setImageResource(if (agreementChecked) R.mipmap.login_check_ok else R.mipmap.login_check_no)
        setupListeners()
        mBinding.tvLogin.typeface = Typeface.DEFAULT_BOLD
        mBinding.tvTitle.typeface = Typeface.DEFAULT_BOLD
        mBinding.tvTitle1.typeface = Typeface.DEFAULT_BOLD
        bindMode = intent.getBooleanExtra("isBind", false)
        isVip = UserMKHelper.getBool("APP_IS_VIP", false)
        fromGuide = intent.getBooleanExtra("isFromGuide", false)
        // Bind mode treats the agreement as accepted and hides its row, so a login click goes
        // straight to requesting a code.
        if (bindMode) {
            agreementChecked = true
            mBinding.tvLogin.text = "立即绑定"
            mBinding.llPrivacy.visibility = View.GONE
        }
        mBinding.etPhone.requestFocus()
        mBinding.etPhone.isFocusable = true
        // The keyboard is shown later because the field has only just received focus.
        showKeyboardDelayed()
    }

    private fun setupListeners() {
        mBinding.ivBack.setOnClickListener { onCloseClick(it) }

        mBinding.codeView.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onCodeFinish(content: String) {
                // Fires the login once at least 4 characters are entered. The phone number is read
                // from etPhone, which keeps its text while its panel is hidden.
                if (content.length >= 4) {
                    viewModel.userPhoneLogin(mBinding.etPhone.text.toString(), content)
                }
            }
            override fun onCodeChanged() {}
        })

        mBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // For example, 10 digits keeps the button disabled and 11 or more enables it. Only
                // the length is checked, not the content.
                if (mBinding.etPhone.text.length >= 11) {
                    mBinding.tvLogin.isClickable = true
                    mBinding.tvLogin.setBackgroundResource(R.drawable.shape_btn_common)
                } else {
                    mBinding.tvLogin.isClickable = false
                    mBinding.tvLogin.setBackgroundResource(R.drawable.shape_login_btn_unable)
                }
            }
        })

        mBinding.tvGetCode.setOnClickListener { onSendCodeClick(it) }
        mBinding.tvLogin.setOnClickListener { onLoginClick(it) }
        mBinding.tvLogin.isClickable = false
        mBinding.gouxuan.setOnClickListener { onAgreementCheckClick(it) }
        mBinding.xieyi.setOnClickListener { openUserAgreement(it) }
        mBinding.zhengce.setOnClickListener { openPrivacyPolicy(it) }
    }

    private fun onCloseClick(view: View) {
        if (fromGuide) navigateTo(MainActivity::class.java)
        finish()
    }

    private fun onSendCodeClick(view: View) {
        // Only an empty field is rejected here. Unlike the login button, the length is not
        // checked.
        if (TextUtils.isEmpty(mBinding.etPhone.text.toString())) {
            Toaster.show("请输入手机号")
            return
        }
        viewModel.getSmsCode(mBinding.etPhone.text.toString())
    }

    private fun onLoginClick(view: View) {
        // The click is reported before the agreement check, so a blocked click is still counted.
        viewModel.eventReport(EventUploadYqhBean("page_click", "click", "登录"))
        if (!agreementChecked) {
            showPrivacyDialog()
            return
        }
        // The login button only requests a code. The actual login happens in onCodeFinish once the
        // code is complete.
        viewModel.getSmsCode(mBinding.etPhone.text.toString())
    }

    private fun onAgreementCheckClick(view: View) {
        agreementChecked = !agreementChecked
        mBinding.gouxuan.setImageResource(if (agreementChecked) R.mipmap.login_check_ok else R.mipmap.login_check_no)
    }

    private fun openUserAgreement(view: View) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("title", "用户协议")
        intent.putExtra("url", YqhConstants.memberUrl)
        startActivity(intent)
    }

    private fun openPrivacyPolicy(view: View) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("title", "隐私政策")
        intent.putExtra("url", YqhConstants.privacyUrl2)
        startActivity(intent)
    }

    private fun showPhoneKeyboard() {
        inputMethodManager?.showSoftInput(mBinding.etPhone, 0)
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // A null value is ignored. On true, the login is reported, then bind mode stores the
            // phone and shows the result dialog, while normal mode toasts and finishes. On false,
            // only bind mode reacts, with the failure dialog.
            viewModel.phoneLoginStateView.observe(this@MobileLoginActivity) { success ->
                success?.let {
                    if (it) {
                        CustomerReportUtils.reportLogin()
                        if (bindMode) {
                            UserMKHelper.put("APP_USER_PHONE", mBinding.etPhone.text.toString())
                            showBindOkConfirmDialog(true)
                        } else {
                            Toaster.show("登录成功")
                            if (fromGuide) navigateTo(MainActivity::class.java)
                            finish()
                        }
                    } else if (bindMode) {
                        showBindOkConfirmDialog(false)
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Only a true value switches from the phone panel to the code panel. A false value
            // leaves the phone panel showing.
            viewModel.smsCodeSentView.observe(this@MobileLoginActivity) { success ->
                success?.let {
                    if (it) {
                        Toaster.show("验证码已发送")
                        mBinding.clPhone.visibility = View.GONE
                        mBinding.clCode.visibility = View.VISIBLE
                        val phone = mBinding.etPhone.text.toString()
                        // Masks the middle digits. For example, "13812345678" gives "138" and
                        // "5678", shown as "138****5678". The code assumes the number has at least
                        // 7 characters.
                        val start = phone.substring(0, 3)
                        val end = phone.substring(7)
                        mBinding.tvPhoneNum.text = "$start****$end"
                        startCountDown()
                        // Clears the code before focusing it, so a resent code starts from an
                        // empty input.
                        mBinding.codeView.clearCode()
                        mBinding.codeView.focusInput()
                    }
                }
            }
        }
    }

    /**
     * Success with VIP shows type 1, success without VIP shows type 2, and failure shows type 3.
     * Only success finishes the screen, on either confirm or close, so after a failure the user
     * can retry.
     */
    fun showBindOkConfirmDialog(isOk: Boolean) {
        val dialog = CommonConfirmDialogFragment()
        if (isOk) {
            if (isVip) dialog.setType(1) else dialog.setType(2)
        } else {
            dialog.setType(3)
        }
        dialog.setCallback(object : CommonConfirmDialogFragment.Callback {
            override fun onConfirm() { if (isOk) finish() }
            override fun onClose() { if (isOk) finish() }
        })
        dialog.show(supportFragmentManager, "CommonConfirmDialogFragment")
    }

    fun showPrivacyDialog() {
        val dialog = PrivacyConfirDialogFragment()
        dialog.setBuilderContent(buildAgreementText(), false)
        dialog.setCallback(object : PrivacyConfirDialogFragment.Callback {
            // Marks the agreement accepted, then replays the click. onLoginClick now passes its
            // gate, reports the click again and requests the code.
            override fun onConfirm() {
                agreementChecked = true
                mBinding.gouxuan.setImageResource(R.mipmap.login_check_ok)
                mBinding.tvLogin.performClick()
            }
        })
        dialog.show(supportFragmentManager, "PrivacyConfirDialogFragment")
    }

    fun buildAgreementText(): SpannableStringBuilder {
        val color = resources.getColor(R.color.color_ff6512)
        val text = "我已阅读并同意《用户协议》和《隐私政策》"
        // In this text, the brackets give starts [7, 14] and ends [13, 20]. The ends are
        // exclusive, so each span covers one bracketed title including its brackets.
        val starts = intArrayOf(text.indexOf("《"), text.lastIndexOf("《"))
        val ends = intArrayOf(text.indexOf("》") + 1, text.lastIndexOf("》") + 1)
        return YqhSpanUtil.clickSpan(text, color, false, starts, ends) { view, index ->
            if (index == 0) {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra("url", YqhConstants.memberUrl)
                startActivity(intent)
            } else {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("title", "隐私政策")
                intent.putExtra("url", YqhConstants.privacyUrl2)
                startActivity(intent)
            }
        }
    }

    fun showKeyboardDelayed() {
        if (inputMethodManager != null) {
            // Waits 200 ms, and only when the input manager was obtained in initView.
            mBinding.etPhone.postDelayed({ showPhoneKeyboard() }, 200)
        }
    }

    fun startCountDown() {
        countDownTimer = object : CountDownTimer(countDownMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mBinding.tvGetCode.text = "${millisUntilFinished / 1000}s后重新发送"
            }
            override fun onFinish() {
                mBinding.tvGetCode.isEnabled = true
                mBinding.tvGetCode.isClickable = true
                mBinding.tvGetCode.text = "发送验证码"
            }
        }.start()
        // Disabled after the timer starts. Only onFinish enables the button again.
        mBinding.tvGetCode.isEnabled = false
        mBinding.tvGetCode.isClickable = false
    }

    override fun onDestroy() {
        // Cancelling stops later ticks from writing to the binding after the screen is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key opens MainActivity when fromGuide is set. The default back handling then
        // still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromGuide) {
            navigateTo(MainActivity::class.java)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        HelperUtils.refreshOnResume()
        // When debugMode is set, every resume returns RESULT_OK with an empty Intent and closes
        // the screen right away.
        if (YqhHelper.debugMode) {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }
}
