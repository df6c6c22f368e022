/*
 * Screen with two buttons. Back closes it. The other opens MainActivity with a bundle holding tab
 * value 3 under jumpTabKey and 1 under goMyWorkAction. It uses the plain BaseViewModel.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Bundle
import android.view.View
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.databinding.ActivityHudongBinding

class HudongActivity : BaseMvvmActivity<ActivityHudongBinding, BaseViewModel>(){
    override fun initView(savedInstanceState: Bundle?) {
        mBinding.ivBack.setOnClickListener {
            onBackClick(it)
        }
        mBinding.ivGoMyWork.setOnClickListener {navigateToMain(it) }
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    /**
     * Nothing is observed, because this screen binds no view model data.
     */
    override fun observeViewModel() {

    }

    private fun onBackClick(view: View?) {
     finish()

    }

    /**
     * The view argument is not used; it only lets the click lambda pass its view.
     */
    private fun navigateToMain(view: View?) {
        val bundle = Bundle()
        bundle.putInt(YqhConstants.jumpTabKey, 3)
        bundle.putInt(YqhConstants.goMyWorkAction, 1)
        navigateTo(MainActivity::class.java, bundle)
    }

}
