/*
 * Handles a nullable Alipay order result from a flow. For a non-null bean it reports one "order"
 * event labelled by activity.sourcePage, stores order_num on the activity, and then passes the
 * bean's body to activity.payByAlipay.
 */
package com.torvevia.quyhe.ui.activity

import android.text.TextUtils

import com.torvevia.quyhe.bean.AliYqhPayBean
import com.torvevia.quyhe.bean.EventUploadYqhBean

import kotlinx.coroutines.flow.FlowCollector

internal class AliPayResultCollector(
    private val activity: MemberPayActivity,
) : FlowCollector<AliYqhPayBean?> {
    override suspend fun emit(value: AliYqhPayBean?) = handleAliPayResult(value)

    private suspend fun handleAliPayResult(bean: AliYqhPayBean?) {
        // A null emission is ignored, so no event is reported, no order number is stored and no
        // payment is started.
        if (bean != null) {
            // TextUtils.equals returns true only when both values are null or equal. A null or
            // unknown sourcePage matches none of these four values and takes the final else label.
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

            activity.payProductName = bean.order_num

            activity.payByAlipay(bean.body)
        }
    }
}
