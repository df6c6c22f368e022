/*
 * For each non-null WeChat order, stores its order number on the activity and then launches WeChat
 * Pay with the whole bean. Null emissions are ignored.
 */
package com.belrarex.xfzmsz.activity

import com.belrarex.xfzmsz.bean.WxPayBean
import kotlinx.coroutines.flow.FlowCollector

class StartWxPayCollector(
    private val activity: VipOpenActivity,
) : FlowCollector<WxPayBean?> {
    override suspend fun emit(bean: WxPayBean?) {
        startWxPay(bean)
    }

    suspend fun startWxPay(bean: WxPayBean?) {
        if (bean != null) {
            activity.orderNo = bean.order_num
            activity.launchWxPayFor(bean)
        }
    }
}
