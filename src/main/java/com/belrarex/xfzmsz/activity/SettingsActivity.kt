/*
 * Drives a settings screen whose rows open other screens, whose login-dependent views come from
 * flags in UserMKHelper, and whose account actions go through MeViewModel. initView only wires the
 * rows to handlers, and observeViewModel subscribes to three view model results. onResume reloads
 * the message state and rebuilds the login-dependent views each time the screen returns to the
 * foreground. Logout only rewrites the stored flags and hides views here, while account
 * cancellation also clears those flags and then asks the view model, whose result restarts the
 * app. A sex choice from the dialog goes to the view model, and its result is stored and
 * broadcast.
 */
package com.belrarex.xfzmsz.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.lifecycleScope
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.databinding.ActivitySettingsBinding
import com.belrarex.xfzmsz.dialog.SexDialogFragment
import com.belrarex.xfzmsz.dialog.ZhuXiaoDialogFragment
import com.belrarex.xfzmsz.model.MeViewModel
import kotlinx.coroutines.launch

class SettingsActivity : BaseMvvmActivity<ActivitySettingsBinding, MeViewModel>() {

    override fun getViewModelClass(): Class<MeViewModel> = MeViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        val isLogout = UserMKHelper.getBoolean("APP_IS_LOGOUT")
        val isPhoneLogin = UserMKHelper.getBoolean("APP_IS_PHONE_LOGIN", false)
        val phone = UserMKHelper.getString("APP_USER_PHONE", "")


        // Each listener only forwards to a handler below; tvPersonalInfo leads to phone binding
        // and tvChangeAddress opens the feedback screen.
        mBinding.btnBack.setOnClickListener { v -> onBackClick(v) }
        mBinding.tvNoticeSet.setOnClickListener { v -> onNoticeClick(v) }
        mBinding.tvPersonalInfo.setOnClickListener { v -> onPhoneRowClick(v) }
        mBinding.tvUserAgreement.setOnClickListener { v -> onUserAgreementClick(v) }
        mBinding.tvPrivacyPolicy.setOnClickListener { v -> onPrivacyPolicyClick(v) }
        mBinding.tvAboutUs.setOnClickListener { v -> onAboutUsClick(v) }
        mBinding.tvLogout.setOnClickListener { v -> onLogoutClick(v) }
        mBinding.tvCancelAccount.setOnClickListener { v -> onCancelAccountClick(v) }
        mBinding.tvChangeSex.setOnClickListener { v -> onSexRowClick(v) }
        mBinding.tvChangeAddress.setOnClickListener { v -> onFeedbackClick(v) }
        mBinding.rlDyShengHuo.setOnClickListener { v -> onDyDetailClick(v) }
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // The notice dot follows is_remind of each non-null value; a null value leaves the dot
            // as it was.
            viewModel.msgState.observe(this@SettingsActivity) { dyBean ->
                if (dyBean != null){
                    if (dyBean.is_remind) {
                        mBinding.ivNoticePoint.visibility = View.VISIBLE
                    }else{
                        mBinding.ivNoticePoint.visibility = View.GONE
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Any non-null result restarts the app; the local login flags were already cleared in
            // the confirm callback before the request went out.
            viewModel.cancelAccountResult.observe(this@SettingsActivity) {
                it?.let {
                    restartApp()
                }
            }
        }
        lifecycleScope.launch {
            viewModel.sexResult.observe(this@SettingsActivity){
                if (it != null){
                    // The sex is stored before the event is posted, so a listener that reads
                    // UserMKHelper on the event sees the new value.
                    UserMKHelper.put("APP_USER_SEX",it.sex)

                    Toaster.show("性别修改成功")

                    LiveEventBus.get("EVENT_REFRESH_SEX_CHANGE").post("")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so the dot is refreshed when the user comes back from a screen
        // such as the notice list.
        viewModel.fetchMsgState()
        val isWxLogin = UserMKHelper.getBoolean("APP_IS_WX_LOGIN", false)
        // The logout and cancel-account rows and the avatar are shown only while the
        // APP_IS_WX_LOGIN flag is set; otherwise all three are hidden.
        if (isWxLogin){
            mBinding.tvLogout.visibility = View.VISIBLE
            mBinding.tvCancelAccount.visibility = View.VISIBLE
            mBinding.ivAvatar.visibility=View.VISIBLE
        }else{
            mBinding.tvLogout.visibility = View.GONE
            mBinding.tvCancelAccount.visibility = View.GONE
            mBinding.ivAvatar.visibility=View.GONE
        }
        val isLogout = UserMKHelper.getBoolean("APP_IS_LOGOUT")
        val isPhoneLogin = UserMKHelper.getBoolean("APP_IS_PHONE_LOGIN", false)
        val phone = UserMKHelper.getString("APP_USER_PHONE", "")

        // The logout flag takes precedence, so the unbound text shows even when a phone login flag
        // and number are still stored.
        if (isLogout) {
            mBinding.tvPhoneStatus.text = "绑定手机号"
        } else {
            if (isPhoneLogin && !TextUtils.isEmpty(phone)) {
                // The number is masked to its first three and last four characters, e.g.
                // 13812345678 becomes 138****5678.
                mBinding.tvPhoneStatus.text = "已绑定手机号 " +
                        phone.substring(0, 3) +
                        "****" +
                        phone.substring(phone.length - 4)
            } else {
                mBinding.tvPhoneStatus.text = "绑定手机号"
            }
        }
    }

    /* ========== 事件 ========== */

    fun onSexRowClick(v: View) {
        showSexDialog()
    }

    fun onFeedbackClick(v: View) {
        navigateTo(FeedBackActivity::class.java)
    }

    fun onBackClick(v: View) {
        finish()
    }

    fun onNoticeClick(v: View) {
        navigateTo(NoticeListActivity::class.java)
    }

    fun onDyDetailClick(v: View) {
        navigateTo(DyDetailActivity::class.java)
    }

    fun onPhoneRowClick(v: View) {
        val isPhoneLogin = UserMKHelper.getBoolean("APP_IS_PHONE_LOGIN", false)
        val phone = UserMKHelper.getString("APP_USER_PHONE", "")
        // With a stored phone login and number the click does nothing; otherwise it opens
        // PhoneLoginActivity.
        if (isPhoneLogin&&!TextUtils.isEmpty(phone)){

        }else{
            navigateTo(PhoneLoginActivity::class.java)
        }
    }

    fun onUserAgreementClick(v: View) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("title", "用户协议")
        intent.putExtra("url", Constants.getMemberPageUrl())
        startActivity(intent)
    }

    fun onPrivacyPolicyClick(v: View) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("title", "隐私协议")
        intent.putExtra("url", Constants.getPrivacyPolicyUrl())
        startActivity(intent)
    }

    fun onAboutUsClick(v: View) {
        navigateTo(AboutUsActivity::class.java)
    }

    fun onLogoutClick(v: View) {
        // Logout is local only: no view model call and no restart, and APP_IS_LOGOUT makes later
        // onResume calls show the unbound phone text.
        Toaster.show("退出成功")
        UserMKHelper.put("APP_IS_WX_LOGIN", false)
        UserMKHelper.put("APP_IS_PHONE_LOGIN", false)
        UserMKHelper.put("APP_NICK_NAME","")
        UserMKHelper.put("APP_USER_AVATAR","")
        UserMKHelper.put("APP_IS_LOGOUT", true)
        mBinding.tvPhoneStatus.text = "绑定手机号"
        mBinding.ivAvatar.visibility=View.GONE
        mBinding.tvLogout.visibility = View.GONE
        mBinding.tvCancelAccount.visibility = View.GONE
    }

    fun onCancelAccountClick(v: View) {
       showCancelAccountDialog()
    }

    private fun restartApp() {
        val packageName = applicationContext.packageName
        // The launch intent points at this app's entry activity; CLEAR_TOP clears the activities
        // above that entry, and finish removes this screen.
        val intent =
            applicationContext.packageManager.getLaunchIntentForPackage(packageName)!!
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    fun showSexDialog() {
        val dialog = SexDialogFragment()

        dialog.setCallback(object : SexDialogFragment.Callback {

            override fun onSexSelected(sex: Int) {
                // Only a selection sends a request, and its result comes back through sexResult in
                // observeViewModel.
                viewModel.updateSex(sex)
            }

            override fun onCancel() {
                // Dismissing without a choice keeps the current sex.
            }
        })

        dialog.show(supportFragmentManager, "SexDialogFragment")
    }

    private fun showCancelAccountDialog() {
        val dialog = ZhuXiaoDialogFragment()

        dialog.setCallback(object : ZhuXiaoDialogFragment.Callback {
            override fun onConfirm() {
               // These are the same keys onLogoutClick clears, written before cancelAccount is
               // sent, so the local state is logged out whatever the request returns.
               UserMKHelper.put("APP_IS_WX_LOGIN", false)
                UserMKHelper.put("APP_IS_PHONE_LOGIN", false)
                UserMKHelper.put("APP_NICK_NAME","")
                UserMKHelper.put("APP_USER_AVATAR","")
                UserMKHelper.put("APP_IS_LOGOUT", true)
                mBinding.ivAvatar.visibility=View.GONE
                viewModel.cancelAccount()
            }
        })

        // The tag names the fragment in supportFragmentManager, as the sex dialog's tag does.
        dialog.show(supportFragmentManager, "ZhuXiaoDialogFragment")
    }
}
