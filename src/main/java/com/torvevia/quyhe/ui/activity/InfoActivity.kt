/*
 * Shows the personal info screen: the back arrow closes it and the phone row opens
 * UserDetailActivity. The phone row is filled from two values read from UserMKHelper, a
 * phone-login flag and the stored number, only when both are present.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.databinding.ActivityInfoPersonalBinding

class InfoActivity : BaseMvvmActivity<ActivityInfoPersonalBinding, BaseViewModel>() {
    override fun observeViewModel() {

    }

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.ivBack.setOnClickListener { finish() }
        mBinding.llPhone.setOnClickListener { navigateTo(UserDetailActivity::class.java) }

        val isPhoneLogin = UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false)
        val phone = UserMKHelper.getString("APP_USER_PHONE", "")
        
        // Both conditions must hold before anything is written; otherwise the layout's own texts
        // stay. For example, 13812345678 becomes 138****5678: the first three characters, four
        // stars, then the last four.
        if (isPhoneLogin && !TextUtils.isEmpty(phone)) {
            // Mask the middle digits of the phone number
            mBinding.tvPhone.text = phone!!.substring(0, 3) + "****" + phone.substring(phone.length - 4)
            mBinding.tvPhoneCount.text = "收集情况：已收集1条"
        }
    }
}
