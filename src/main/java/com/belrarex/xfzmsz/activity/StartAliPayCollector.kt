/*
 * For each non-null Alipay order, stores its order number on the activity and then starts Alipay
 * with the order body. Null emissions are ignored.
 */
package com.belrarex.xfzmsz.activity

import com.belrarex.xfzmsz.bean.AliPayBean
import kotlinx.coroutines.flow.FlowCollector

class StartAliPayCollector(
    private val activity: VipOpenActivity,
) : FlowCollector<AliPayBean?> {
    override suspend fun emit(bean: AliPayBean?) {
        startAliPay(bean)
    }

    suspend fun startAliPay(bean: AliPayBean?) {
        bean?.let {
            activity.orderNo = it.order_num
            activity.startAliPay(it.body)
        }
    }
}
