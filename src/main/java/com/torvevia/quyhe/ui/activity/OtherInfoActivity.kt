/*
 * Shows the registration time stored under APP_REGISTER_TIME as plain text, with a back button
 * that closes the screen; the base view model has nothing to observe.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Bundle
import android.view.View
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.databinding.ActivityOtherInfoBinding

/**
 * 其他信息
 */
class OtherInfoActivity :
    BaseMvvmActivity<ActivityOtherInfoBinding, BaseViewModel>() {

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.ivBack.setOnClickListener { onBackClick(it) }
        val date = UserMKHelper.getString("APP_REGISTER_TIME")
        // The stored value is set as read, with no parsing or formatting.
        mBinding.tvDate.text = date
    }

    override fun observeViewModel() {

    }

    fun onBackClick(view: View) {
        finish()
    }
}
