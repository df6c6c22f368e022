/*
 * Reacts to each emitted Alipay result by reporting the paid source, showing a payment-success
 * toast and refreshing the user's info through the activity's view model.
 */
package com.belrarex.xfzmsz.activity

import android.text.TextUtils
import com.hjq.toast.Toaster
import com.belrarex.xfzmsz.bean.AliPayBean
import kotlinx.coroutines.flow.FlowCollector

class AliPayResultCollector(
    private val activity: VipOpenActivity,
) : FlowCollector<AliPayBean> {
    override suspend fun emit(value: AliPayBean) {
        handleAliPayResult(value)
    }

    private suspend fun handleAliPayResult(bean: AliPayBean) {
        // The source is reported only when it is non-empty; the toast and refresh run for every
        // emission.
        if (!TextUtils.isEmpty(activity.source)) {
            activity.viewModelOf().notifyVipPaySuccess("2", activity.source!!)
        }
        Toaster.show("支付成功")
        activity.viewModelOf().refreshUserInfo()
    }
}
