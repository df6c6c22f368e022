/*
 * Acts as a menu screen: the back arrow finishes it, and each of the six rows opens its own
 * activity through navigateTo. No view model state is read.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Bundle
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.databinding.ActivityPersonalInfoBinding

class PersonalInfoActivity : BaseMvvmActivity<ActivityPersonalInfoBinding, BaseViewModel>() {

    override fun initView(savedInstanceState: Bundle?) {
        // Finishing returns the user to whichever screen launched this one.
        mBinding.ivBack.setOnClickListener { finish() }

        // 点击事件
        mBinding.rlPersonal.setOnClickListener { navigateTo(InfoActivity::class.java) }
        mBinding.rlOrder.setOnClickListener { navigateTo(UsePayActivity::class.java) }
        mBinding.rlDevice.setOnClickListener { navigateTo(DeviceActivity::class.java) }
        mBinding.rlApp.setOnClickListener { navigateTo(AppInfoActivity::class.java) }
        mBinding.rlAccount.setOnClickListener { navigateTo(OtherInfoActivity::class.java) }
    mBinding.rlHudong.setOnClickListener { navigateTo(HudongActivity::class.java) }
    }

    /**
     * A plain BaseViewModel satisfies the base class, and the observer is empty because the screen
     * only routes clicks.
     */
    override fun getViewModelClass() = BaseViewModel::class.java
    override fun observeViewModel() {}
}
