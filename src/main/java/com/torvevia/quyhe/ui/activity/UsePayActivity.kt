/*
 * Shows an order screen. initView wires the back and order buttons and asks MeViewModel for order
 * details, and observeViewModel updates orderNum when orderInfoView delivers a non-empty
 * member_info. Tapping the order view opens SignDetailActivity.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.databinding.ActivityUsePayBinding
import com.torvevia.quyhe.model.MeViewModel
import kotlinx.coroutines.launch

class UsePayActivity : BaseMvvmActivity<ActivityUsePayBinding, MeViewModel>() {
    override fun getViewModelClass() = MeViewModel::class.java
    override fun initView(savedInstanceState: Bundle?) {

        mBinding.back.setOnClickListener(this::onBackClick)
        mBinding.order.setOnClickListener(this::onSignDetailClick)

        // The result of this request reaches the screen through orderInfoView in observeViewModel.
        viewModel.orderDetail()


    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.orderInfoView.observe(this@UsePayActivity) { uiState ->
                uiState?.let { uiState ->
                    if (!TextUtils.isEmpty(uiState.member_info)) {
                        mBinding.orderNum.text = "收集情况：已收集1次"

                    }
                }
            }
        }
    }


    private fun onSignDetailClick(view: View) {
        navigateTo(SignDetailActivity::class.java)
    }


    private fun onBackClick(view: View) {
        finish()
    }

}
