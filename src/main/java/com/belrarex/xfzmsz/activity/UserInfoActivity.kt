/*
 * Shows the user's profile screen from values kept in the `UserMKHelper` store: the WeChat login
 * flag, avatar URL and phone number. `initView` reads these values once to set the avatar, show a
 * masked phone number and show or hide the logout and cancel-account buttons. Logging out and
 * confirming the cancel-account dialog both clear the two login flags and return the view to its
 * logged-out look. `onResume` reads the phone number again, so a number bound on
 * `PhoneLoginActivity` appears when the user comes back.
 */
package com.belrarex.xfzmsz.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.databinding.ActivityUserInfoBinding
import com.belrarex.xfzmsz.dialog.ZhuXiaoDialogFragment
import com.belrarex.xfzmsz.model.MeViewModel

//用户信息
class UserInfoActivity : BaseMvvmActivity<ActivityUserInfoBinding, MeViewModel>() {
    //返回点击
    private fun onBackClick(v: View) {
        finish()
    }

    //退出登录点击
    private fun onLogoutClick(v: View) {
        Toaster.show("退出成功")
        // Only the two login flags are reset; the stored avatar URL and phone number keys stay, so
        // the phone line keeps its masked number.
        UserMKHelper.mkHelper.put("APP_IS_WX_LOGIN", false)
        UserMKHelper.mkHelper.put("APP_IS_PHONE_LOGIN", false)
        mBinding.ivAvatar.setImageResource(R.mipmap.ic_default_user_avatar)
        mBinding.tvLogout.visibility = View.GONE
        mBinding.tvCancelAccount.visibility = View.GONE
    }

    //注销账号点击
    private fun onCancelAccountClick(v: View) {
        showCancelAccountDialog()
    }

    //绑定手机点击
    private fun onBindPhoneClick(v: View) {
        val phone = UserMKHelper.mkHelper.getString("APP_USER_PHONE", "")
        if (TextUtils.isEmpty(phone)) {
            val bundle = Bundle()
            bundle.putBoolean("isBind", true)
            // Opens phone binding only when no number is stored, passing `isBind=true`; with a
            // stored number the tap does nothing.
            navigateTo(PhoneLoginActivity::class.java, bundle)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 返回
        mBinding.ivBack.setOnClickListener { onBackClick(it) }

        // 控制退出登录和注销账号按钮的显示/隐藏
        val isWxLogin = UserMKHelper.mkHelper.getBoolean("APP_IS_WX_LOGIN", false)
        // Only the WeChat flag decides visibility, so a phone-only login shows neither button.
        if (isWxLogin) {
            mBinding.tvLogout.visibility = View.VISIBLE
            mBinding.tvCancelAccount.visibility = View.VISIBLE
        } else {
            mBinding.tvLogout.visibility = View.GONE
            mBinding.tvCancelAccount.visibility = View.GONE
        }

        // 退出登录
        mBinding.tvLogout.setOnClickListener { onLogoutClick(it) }

        // 注销账号
        mBinding.tvCancelAccount.setOnClickListener { onCancelAccountClick(it) }

        // 绑定手机
        mBinding.llBindPhone.setOnClickListener { onBindPhoneClick(it) }

        // 加载用户头像和手机号
        val avatarUrl = UserMKHelper.mkHelper.getString("APP_USER_AVATAR", "")
        // Loads the avatar only for a WeChat login with a non-empty URL; in other cases the image
        // view keeps its layout default.
        if (isWxLogin && !TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this)
                .load(avatarUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mBinding.ivAvatar)
        }

        val phone = UserMKHelper.mkHelper.getString("APP_USER_PHONE", "")
        if (TextUtils.isEmpty(phone)) {
            mBinding.tvPhone.text = "未绑定"
        } else {
            // Keeps the first three and last four characters, e.g. "13812345678" becomes
            // "138****5678".
            mBinding.tvPhone.text = "${phone.substring(0, 3)}****${phone.substring(phone.length - 4)}"
        }
    }

    //注销账号dialog
    fun showCancelAccountDialog() {
        val dialog = ZhuXiaoDialogFragment()
        dialog.setCallback(object : ZhuXiaoDialogFragment.Callback {
            // Does the same reset as `onLogoutClick`, but shows no toast.
            override fun onConfirm() {
                // 清除登录状态并重置界面
                UserMKHelper.mkHelper.put("APP_IS_WX_LOGIN", false)
                UserMKHelper.mkHelper.put("APP_IS_PHONE_LOGIN", false)
                mBinding.ivAvatar.setImageResource(R.mipmap.ic_default_user_avatar)
                mBinding.tvLogout.visibility = View.GONE
                mBinding.tvCancelAccount.visibility = View.GONE
            }
        })
        dialog.show(supportFragmentManager, "ZhuXiaoDialogFragment")
    }

    override fun onResume() {
        super.onResume()
        val phone = UserMKHelper.mkHelper.getString("APP_USER_PHONE", "")
        // An empty number leaves the text as `initView` set it.
        if (!TextUtils.isEmpty(phone)) {
            mBinding.tvPhone.text = "${phone.substring(0, 3)}****${phone.substring(phone.length - 4)}"
        }
    }

    override fun getViewModelClass(): Class<MeViewModel> = MeViewModel::class.java

    /**
     * No LiveData is observed, so `MeViewModel` takes no part in this screen.
     */
    override fun observeViewModel() {}
}
