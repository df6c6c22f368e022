/*
 * Shows the system version, the screen resolution and a masked device OAID, each set once in
 * initView, with a back button that finishes the activity. The OAID row and its collection count
 * are set only when UmengClient returns a non-empty value. Otherwise those views keep the text the
 * layout gives them.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.databinding.ActivityDeviceBinding
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.PhoneUtils
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.umeng.UmengClient

class DeviceActivity : BaseMvvmActivity<ActivityDeviceBinding, BaseViewModel>() {
    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun observeViewModel() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.ivBack.setOnClickListener {
            finish()
        }

        mBinding.tvSystemVersion.text = "信息内容：${DeviceUtils.getSystemVersion()}"
        mBinding.tvScreen.text = "信息内容：${PhoneUtils.getScreenResolution(this)}"
        if (!TextUtils.isEmpty(UmengClient.getDeviceOaid())) {
            mBinding.tvOaid.text = "信息内容：${UtilsApp.maskPhoneNumber(UmengClient.getDeviceOaid())}"
            // The count is fixed text, not a tally.
            mBinding.tvOaidNum.text = "收集情况：已收集1次"
        }
    }
}
