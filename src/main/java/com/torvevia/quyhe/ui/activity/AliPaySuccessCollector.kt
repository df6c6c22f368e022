/*
 * Handles a successful Alipay payment. It logs sourcePage through viewModel.saveLog when it is
 * set, shows a toast, and then calls viewModel.getVisitor.
 */
package com.torvevia.quyhe.ui.activity

import android.text.TextUtils

import com.hjq.toast.Toaster
import com.torvevia.quyhe.bean.AliYqhPayBean

import kotlinx.coroutines.flow.FlowCollector

internal class AliPaySuccessCollector(
    private val activity: MemberPayActivity,
) : FlowCollector<AliYqhPayBean> {
    override suspend fun emit(value: AliYqhPayBean) = handleAliPaySuccess(value)

    private suspend fun handleAliPaySuccess(bean: AliYqhPayBean) {
        // A null or empty sourcePage skips only the log. The toast and getVisitor still run.
        if (!TextUtils.isEmpty(activity.sourcePage)) {
            activity.viewModel
                .saveLog("2", activity.sourcePage!!)
        }

        Toaster.show("支付成功")

        activity.viewModel.getVisitor()
    }
}
