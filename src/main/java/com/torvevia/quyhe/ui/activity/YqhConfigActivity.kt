/*
 * Runs the settings screen. It wires each row's click either to navigation or to a confirmation
 * dialog chain, and it requests a version check whose result arrives later through an observer.
 * The observer stores the update fields that onUpdateClick then forwards. Logout and
 * deregistration write login flags into UserMKHelper, and onResume reads those flags back to set
 * row visibility and the phone label. Unbinding the phone goes through two dialogs before
 * cancelMobile is called, and a delAccount result triggers a full app restart.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.databinding.ActivitySettingsBinding
import com.torvevia.quyhe.dialog.CancelBindInfoDialogFragment
import com.torvevia.quyhe.dialog.CommonConfirmDialogFragment
import com.torvevia.quyhe.dialog.ZhuXiaoDialogFragment
import com.torvevia.quyhe.model.MeViewModel
import com.torvevia.quyhe.utlis.HelperUtils
import kotlinx.coroutines.launch

/**
 * 描述: 应用内设置 Activity，包含版本更新、账号退出、注销、绑定取消等核心管理功能。
 */
class YqhConfigActivity : BaseMvvmActivity<ActivitySettingsBinding, MeViewModel>() {

    /** 最新版本更新下载地址 */
    private var updateUrl = ""

    /** 版本更新公告信息 */
    private var updateInfo = ""

    /** 最新版本名称标识 */
    private var newVersion = ""

    /**
     * 功能：获取Binding引用
     */
    private val activityBinding: ActivitySettingsBinding
        get() = mBinding

    /**
     * 功能：获取ViewModel引用
     */
    private val viewModelOf: MeViewModel
        get() = viewModel

    /**
     * 功能：初始化界面控件，注册点击事件并检查版本更新。
     * @param savedInstanceState Bundle? 保存的状态
     */
    override fun initView(savedInstanceState: Bundle?) {
        UserMKHelper.getBool("APP_IS_LOGOUT")
        UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false)
        UserMKHelper.getString("APP_USER_PHONE", "")
        // The result is delivered asynchronously through checkVersionView. Until it arrives and
        // reports a newer version, updateUrl, updateInfo and newVersion stay empty strings.
        viewModelOf.getCheckVersion()

        mBinding.back.setOnClickListener { onBackClick(it) }
        mBinding.notice.setOnClickListener { onNoticeClick(it) }

        // —— 账号安全与更新设置项 ——
        mBinding.phoneRow.setOnClickListener { onPhoneLoginClick(it) }
        mBinding.about.setOnClickListener { onUpdateClick(it) }
        mBinding.logOut.setOnClickListener { onLogoutClick(it) }
        mBinding.zhuxiao.setOnClickListener { onDeregisterClick(it) }
        mBinding.dyxq.setOnClickListener { onSignDetailClick(it) }
        mBinding.qydh.setOnClickListener { onBindPhoneClick(it) }

        // 隐性功能占位
        mBinding.thirdInfo.setOnClickListener { onEmptyClick(it) }
        mBinding.personalInfo.setOnClickListener { onPersonalInfoClick(it) }

        // 第三方信息共享清单（覆盖上面的占位监听）
        mBinding.thirdInfo.setOnClickListener { onShareListClick(it) }
    }

    /**
     * 功能：预留事件占位。
     */
    private fun onEmptyClick(v: View?) {
        // 占位
    }

    /**
     * 功能：跳转至消息通知页面。
     */
    private fun onNoticeClick(v: View?) {
        navigateTo(NoticePageActivity::class.java)
    }

    /**
     * 功能：打开第三方信息共享清单（WebView 加载对应 URL）。
     */
    private fun onShareListClick(v: View?) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("title", "第三方信息共享清单")
        intent.putExtra("url", YqhConstants.getAgreementUrl())
        startActivity(intent)
    }

    /**
     * 功能：未使用手机号登录时跳转至手机号登录页面。
     */
    private fun onPhoneLoginClick(v: View?) {
        // Both values are read at tap time rather than cached, so a login completed elsewhere is
        // picked up without recreating the activity.
        val isPhoneLogin = UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false)
        val phone = UserMKHelper.getString("APP_USER_PHONE", "")

        // Navigation happens when either the phone-login flag is false or no phone is stored. When
        // both are present, the tap does nothing.
        if (!isPhoneLogin || TextUtils.isEmpty(phone)) {
            navigateTo(MobileLoginActivity::class.java)
        }
    }

    /**
     * 功能：跳转至版本更新页面，传递更新信息。
     */
    private fun onUpdateClick(v: View?) {
        // These values are filled only by the version observer when the server reports a higher
        // version number. Otherwise empty strings are passed.
        val data = Bundle()
        data.putString("updateUrl", updateUrl)
        data.putString("updateInfo", updateInfo)
        data.putString("newVersion", newVersion)
        navigateTo(VersionYqhActivity::class.java, data)
    }

    /**
     * 功能：退出登录，清除登录状态缓存并更新界面。
     */
    private fun onLogoutClick(v: View?) {
        // The logout branch resets the flags but leaves APP_USER_PHONE stored. The label still
        // reads the default text because onResume checks APP_IS_LOGOUT before the phone.
        Toaster.show("退出成功")
        UserMKHelper.put("APP_IS_WX_LOGIN", false)
        UserMKHelper.put("APP_IS_PHONE_LOGIN", false)
        UserMKHelper.put("APP_NICK_NAME", "")
        UserMKHelper.put("APP_USER_AVATAR", "")
        UserMKHelper.put("APP_IS_LOGOUT", true)
        activityBinding.phoneText.text = "绑定手机号"
        // Only tuichu is hidden here. logOut and zhuxiao stay visible until the next onResume,
        // which reads APP_IS_WX_LOGIN (now false) and hides all three.
        activityBinding.tuichu.visibility = View.GONE
    }

    /**
     * 功能：触发账户注销申请流程。
     */
    private fun onDeregisterClick(v: View?) {
        showDeregisterDialog()
    }

    /**
     * 功能：跳转至 SignDetailActivity 页面。
     */
    private fun onSignDetailClick(v: View?) {
        navigateTo(SignDetailActivity::class.java)
    }

    /**
     * 功能：触发手机号绑定或解绑流程。
     */
    private fun onBindPhoneClick(v: View?) {
        val phone = UserMKHelper.getString("APP_USER_PHONE", "")

        if (TextUtils.isEmpty(phone)) {
            // 手机号未绑定，跳转到登录页面的绑定手机号功能
            val data = Bundle()
            // Unlike onPhoneLoginClick, which opens MobileLoginActivity with no extras, this call
            // passes isBind=true.
            data.putBoolean("isBind", true)
            navigateTo(MobileLoginActivity::class.java, data)
        } else {
            // 手机号已绑定，弹出解绑提示框
            showCancelBindDialog()
        }
    }

    /**
     * 功能：跳转至个人信息页面。
     */
    private fun onPersonalInfoClick(v: View?) {
        navigateTo(PersonalInfoActivity::class.java)
    }

    /**
     * 功能：返回上一级界面。
     */
    private fun onBackClick(v: View?) {
        finish()
    }

    /**
     * 功能：显示取消手机号绑定的提示弹框，确认后弹出二次确认框。
     */
    private fun showCancelBindDialog() {
        // This dialog's confirm opens a second confirmation. Only confirming the second dialog
        // sends the unbind request.
        CancelBindInfoDialogFragment().apply {
            setCallback(object : CancelBindInfoDialogFragment.Callback {
                override fun onConfirm() {
                    cancelBind()
                }
            })
        }.show(supportFragmentManager, "CancelBindInfoDialogFragment")
    }

    private fun cancelBind() {
        showCommonConfirmDialog()
    }

    /**
     * 功能：展示通用确认框，二次确认取消当前账号的手机号绑定动作。
     */
    private fun showCommonConfirmDialog() {
        CommonConfirmDialogFragment().apply {
            setCallback(object : CommonConfirmDialogFragment.Callback {
                override fun onConfirm() {
                    // The outcome comes back through mobileCancelledView, which clears the stored
                    // phone on success.
                    viewModelOf.cancelMobile()
                }
                // Closing leaves the binding and all stored values untouched.
                override fun onClose() {
                }
            })
        }.show(supportFragmentManager, "CommonConfirmDialogFragment")
    }

    /**
     * 功能：展示账号注销确认框，确认后清除登录状态并提交注销请求。
     */
    private fun showDeregisterDialog() {
        ZhuXiaoDialogFragment().apply {
            setCallback(object : ZhuXiaoDialogFragment.Callback {
                override fun onConfirm() {
                    // The local login flags are reset when the user confirms, before any result of
                    // delAccount is observed.
                    UserMKHelper.put("APP_IS_WX_LOGIN", false)
                    UserMKHelper.put("APP_IS_PHONE_LOGIN", false)
                    UserMKHelper.put("APP_NICK_NAME", "")
                    UserMKHelper.put("APP_USER_AVATAR", "")
                    UserMKHelper.put("APP_IS_LOGOUT", true)
                    activityBinding.tuichu.visibility = View.GONE
                    viewModelOf.delAccount()
                }
            })
        }.show(supportFragmentManager, "ZhuXiaoDialogFragment")
    }

    /**
     * 功能：注册 ViewModel 异步状态变化监听器。
     */
    override fun observeViewModel() {
        // 观察取消绑定成功状态
        lifecycleScope.launch {
            // observe registers a lifecycle-bound LiveData observer, so the launched coroutine
            // ends right after registering it. Values are delivered on the main thread only while
            // the activity is at least started.
            viewModelOf.mobileCancelledView.observe(this@YqhConfigActivity) { success ->
                if (success != null && success) {
                    // The label is not updated here. The cleared phone takes effect on the next
                    // onResume and on the next qydh tap, which then takes the bind path.
                    UserMKHelper.put("APP_USER_PHONE", "")
                    Toaster.show("取消绑定成功")
                }
            }
        }

        // 观察消息状态
        lifecycleScope.launch {
            viewModelOf.msgStatusView.observe(this@YqhConfigActivity) { bean ->
                bean?.let {
                    // The red dot mirrors is_remind from each msgStatusView value, which
                    // getMsgStatus in onResume refreshes.
                    if (it.is_remind) {
                        activityBinding.dot.visibility = View.VISIBLE // 控制dot的显示
                    } else {
                        activityBinding.dot.visibility= View.GONE // 控制dot的显示
                    }
                }
            }
        }

        // 监听注销账号状态
        lifecycleScope.launch {
            // Any non-null emission restarts the app, whatever its Boolean value.
            viewModelOf.delAccountStateView.observe(this@YqhConfigActivity) { success ->
                if (success != null) {
                    // 账号注销成功重启软件
                    relaunchApp()
                }
            }
        }

        // 观察版本检查结果
        lifecycleScope.launch {
            viewModelOf.checkVersionView.observe(this@YqhConfigActivity) { bean ->
                bean?.let {
                    // 比较版本号
                    val currentVersion = HelperUtils.getVersionCode()
                    var latestVersion = it.version_num
                    // The version codes are compared numerically. For example, an installed code
                    // of 10 against a server version_num of 12 stores the update fields and shows
                    // both update markers. A server value of 10 or lower changes nothing.
                    if (currentVersion < latestVersion) {
                        // 有新版本，执行更新逻辑
                        updateUrl = it.download_url
                        updateInfo = it.remark
                        newVersion = it.version
                        activityBinding.updateText.visibility = View.VISIBLE
                        activityBinding.newVersionDot.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * 功能：重启应用并跳转至起始页。
     */
    private fun relaunchApp() {
        restartApp()
    }

    /**
     * 功能：清空任务栈上方的页面并重新打开应用的启动页。
     */
    private fun restartApp() {
        // The launch intent comes from the package manager for this app's own package.
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of that entry
        // activity in the task. finish then closes this screen in either case.
        val packageName = applicationContext.packageName
        val intent = applicationContext.packageManager.getLaunchIntentForPackage(packageName)
        intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * 功能：获取当前 Activity 绑定的 ViewModel 实例类。
     */
    override fun getViewModelClass(): Class<MeViewModel> {
        return MeViewModel::class.java
    }

    /**
     * This runs again on every return to the screen, for example after login, binding or logout.
     * That keeps visibility and the label in line with flags written elsewhere.
     */
    override fun onResume() {
        super.onResume()

        // 触发消息状态查询
        viewModel.getMsgStatus()

        // 检查微信登录状态并显示/隐藏相应UI元素
        val isWxLogin = UserMKHelper.getBool("APP_IS_WX_LOGIN", false)

        // The logOut, zhuxiao and tuichu rows are shown only for a WeChat-login session.
        if (isWxLogin) {
            mBinding.logOut.visibility = View.VISIBLE
            mBinding.zhuxiao.visibility = View.VISIBLE
            mBinding.tuichu.visibility = View.VISIBLE
        } else {
            mBinding.logOut.visibility = View.GONE
            mBinding.zhuxiao.visibility = View.GONE
            mBinding.tuichu.visibility = View.GONE
        }

        val isAppLogout = UserMKHelper.getBool("APP_IS_LOGOUT")
        val isPhoneLogin = UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false)
        val phone = UserMKHelper.getString("APP_USER_PHONE", "")

        // APP_IS_LOGOUT takes precedence over any stored phone. Otherwise the masked number keeps
        // the first three and last four characters: a stored "13800001234" becomes "已绑定手机号
        // 138****1234".
        if (isAppLogout) {
            mBinding.phoneText.text = "绑定手机号"
        } else if (isPhoneLogin && !TextUtils.isEmpty(phone)) {
            // 只有在手机号登录状态下才显示脱敏后的手机号，否则显示默认文本
            mBinding.phoneText.text = "已绑定手机号 " + phone.substring(0,3) + "****" + phone.substring(phone.length - 4)
        } else {
            // 默认文本
            mBinding.phoneText.text = "绑定手机号"
        }
    }
}
