/*
 * Handles each emitted WeChat pay state. Only a trade_state of SUCCESS counts: it reports the
 * source when one is set, shows a success toast and refreshes the user info. Null or any other
 * state does nothing.
 */
package com.belrarex.xfzmsz.activity

import android.text.TextUtils
import com.hjq.toast.Toaster
import com.belrarex.xfzmsz.bean.WxPayState
import kotlinx.coroutines.flow.FlowCollector

class WxPayResultCollector(
    private val activity: VipOpenActivity,
) : FlowCollector<WxPayState?> {
    override suspend fun emit(state: WxPayState?) {
        handleWxPayResult(state)
    }

    suspend fun handleWxPayResult(state: WxPayState?) {
        if (state != null) {
            if (TextUtils.equals(state.trade_state, "SUCCESS")) {
                // The emptiness check runs first, so the following !! never meets a null source.
                if (!TextUtils.isEmpty(activity.source)) {
                    activity.viewModelOf().notifyVipPaySuccess("2", activity.source!!)
                }
                Toaster.show("支付成功")
                activity.viewModelOf().refreshUserInfo()
            }
        }
    }
}
