/*
 * Shows the app's channel and version name as two labelled lines, with a back button that closes
 * the screen. It uses the plain BaseViewModel and observes nothing.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Bundle
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.databinding.ActivityAppInfoBinding
import com.torvevia.quyhe.utlis.AppChannelUtils
import com.torvevia.quyhe.utlis.UtilsApp

class AppInfoActivity : BaseMvvmActivity<ActivityAppInfoBinding, BaseViewModel>() {
    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java

    }

    override fun observeViewModel() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.ivBack.setOnClickListener {
            finish()
        }

        // Both values are read once here, so they do not refresh while the screen stays open.
        mBinding.tvChannel.text = "信息内容：${AppChannelUtils.loadChannel()}"
        mBinding.tvVersion.text = "信息内容：${UtilsApp.getVersionName()}"
    }
}
