/*
 * Handles a WeChat Pay trade state. Only when trade_state equals "SUCCESS" does it log sourcePage
 * via saveLog, show a toast and call viewModel.getVisitor. A null state or any other trade_state
 * does nothing.
 */
package com.torvevia.quyhe.ui.activity

import android.text.TextUtils

import com.hjq.toast.Toaster
import com.torvevia.quyhe.bean.WxPayState

import kotlinx.coroutines.flow.FlowCollector

internal class WxPayStateCollector(
    private val activity: MemberPayActivity,
) : FlowCollector<WxPayState?> {
    override suspend fun emit(value: WxPayState?) = handleWxPayState(value)

    private suspend fun handleWxPayState(state: WxPayState?) {
        if (state != null) {
            if (TextUtils.equals(state.trade_state, "SUCCESS")) {
                // A null or empty sourcePage skips only the log step.
                if (!TextUtils.isEmpty(activity.sourcePage)) {
                    activity.viewModel
                        .saveLog("2", activity.sourcePage!!)
                }

                Toaster.show("支付成功")

                activity.viewModel.getVisitor()
            }
        }
    }
}
