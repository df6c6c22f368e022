/*
 * Function used as an observer that passes each non-null pay configuration to
 * activity.applyPayConfig and ignores null.
 */
package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.bean.PayYqhConf

internal class PayConfObserver(private val activity: MemberPayActivity) : Function1<PayYqhConf?, Unit> {
    override fun invoke(conf: PayYqhConf?) = handlePayConf(conf)

    private fun handlePayConf(conf: PayYqhConf?) {
        conf?.let { activity.applyPayConfig(it) }
    }
}
