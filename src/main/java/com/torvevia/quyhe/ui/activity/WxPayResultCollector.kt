/*
 * Handles a nullable WeChat Pay order result from a flow. For a non-null bean it reports one
 * "order" event labelled by activity.sourcePage, stores order_num in activity.wxOrderNo, and then
 * hands the whole bean to activity.launchWxPay.
 */
package com.torvevia.quyhe.ui.activity

import android.text.TextUtils

import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.WxPayBean

import kotlinx.coroutines.flow.FlowCollector

internal class WxPayResultCollector(
    private val activity: MemberPayActivity,
) : FlowCollector<WxPayBean?> {
    override suspend fun emit(value: WxPayBean?) = handleWxPayResult(value)

    private suspend fun handleWxPayResult(bean: WxPayBean?) {
        if (bean != null) {
            // Only these four sourcePage values get their own labels. A null or any other value
            // falls through to the label in the last branch.
            if (TextUtils.equals(activity.sourcePage, "into_pay_page_func")) {
                activity.viewModel
                    .eventReport(EventUploadYqhBean("order", "order", "功能绑定购买", "成功"))
            } else if (TextUtils.equals(activity.sourcePage, "user_center")) {
                activity.viewModel
                    .eventReport(EventUploadYqhBean("order", "order", "个人中心购买", "成功"))
            } else if (TextUtils.equals(activity.sourcePage, "into_pay_yindao")) {
                activity.viewModel
                    .eventReport(EventUploadYqhBean("order", "order", "首次功能购买", "成功"))
            } else if (TextUtils.equals(activity.sourcePage, "index_vip")) {
                activity.viewModel
                    .eventReport(EventUploadYqhBean("order", "order", "首页VIP标识功能购买", "成功"))
            } else {
                activity.viewModel
                    .eventReport(EventUploadYqhBean("order", "order", "挽留弹窗购买", "成功"))
            }

            // wxOrderNo is written before launchWxPay is called, so it already holds this order's
            // number when the launch begins.
            activity.wxOrderNo = bean.order_num
            activity.launchWxPay(bean)
        }
    }
}
