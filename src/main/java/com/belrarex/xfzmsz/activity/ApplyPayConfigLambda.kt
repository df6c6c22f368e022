/*
 * Turns a fetched payment configuration into the activity's payment-screen state. It copies the
 * agreement, refund and per-channel configs onto the activity, picks the default tier, binds three
 * price tiers to slots 0 to 2 and appends tiers to payConfigs in slot order. The branch is chosen
 * first by default_payway, then by pay_type, which decides which pay-method rows are visible. A
 * null config changes nothing. payConfigs is only appended to here and never cleared, so applying
 * a config twice leaves six entries.
 */
package com.belrarex.xfzmsz.activity

import android.text.TextUtils
import android.view.View
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.bean.PayConf

class ApplyPayConfigLambda(
    private val activity: VipOpenActivity,
) : (PayConf?) -> Unit {
    override fun invoke(conf: PayConf?) {
        applyPayConfig(conf)
    }

    fun applyPayConfig(conf: PayConf?) {
        conf?.let {
            activity.pendingValue = it.data.is_refund_unsign
            activity.ready = true
            activity.bankPrivacy = it.data.xieyi
            activity.aliPayConfig = it.data.alipay_conf
            activity.wxPayConfig = it.data.weixin_conf
            // The bank path puts the first bank tier in slot 0 and the WeChat year and permanent
            // tiers in slots 1 and 2, and turns trialMode on.
            if (TextUtils.equals(it.data.default_payway, "banks")) {
                activity.trialMode = true
                // bank_pay must hold at least one entry, or indexing [0] throws.
                activity.selectedConfig = it.data.bank_pay[0]
                activity.bindPayTierAt(0, it.data.bank_pay[0])
                activity.bindPayTierAt(1, it.data.weixin_conf.year)
                activity.bindPayTierAt(2, it.data.weixin_conf.permanent)
                activity.binding.ivPayType.setImageResource(R.mipmap.ic_pay_type_bank)
                activity.binding.tvPayType.text = "银行卡"
                activity.binding.llAlipay.visibility = View.VISIBLE
                activity.payConfigs.add(it.data.bank_pay[0])
                activity.payConfigs.add(it.data.weixin_conf.year)
                activity.payConfigs.add(it.data.weixin_conf.permanent)
                // This path shows the agreement for slot 0, while every other path uses slot 1
                // with a month tier.
                activity.updateAgreementFor(0, it.data.bank_pay[0])
            } else {
                activity.trialMode = false
                // fallbackConfig takes the Alipay permanent tier on this path even when pay_type
                // later preselects WeChat.
                activity.fallbackConfig = it.data.alipay_conf.nx_permanent
                // The slots are bound to the Alipay month, year and permanent tiers before
                // pay_type is checked, so every non-bank case shows these prices, including the
                // one with only the WeChat row visible.
                activity.bindPayTierAt(0, it.data.alipay_conf.nx_month)
                activity.bindPayTierAt(1, it.data.alipay_conf.nx_year)
                activity.bindPayTierAt(2, it.data.alipay_conf.nx_permanent)
                // A pay_type of 0 or 1 shows both rows with Alipay month selected, 2 hides Alipay
                // and preselects WeChat month, and any other value shows only Alipay.
                if (it.data.pay_type == 0 || it.data.pay_type == 1) {
                    activity.selectedConfig = it.data.alipay_conf.nx_month
                    activity.binding.llAlipay.visibility = View.VISIBLE
                    activity.binding.llWxpay.visibility = View.VISIBLE
                    activity.payConfigs.add(it.data.alipay_conf.nx_month)
                    activity.payConfigs.add(it.data.alipay_conf.nx_year)
                    activity.payConfigs.add(it.data.alipay_conf.nx_permanent)
                    activity.updateAgreementFor(1, it.data.alipay_conf.nx_month)
                } else if (it.data.pay_type == 2) {
                    //微信支付
                    activity.selectedConfig = it.data.weixin_conf.month
                    activity.binding.llAlipay.visibility = View.GONE

                    activity.binding.llWxpay.visibility = View.VISIBLE
                    // With the Alipay row hidden, the WeChat row is marked as selected up front.
                    activity.binding.ivWxpaySelect.setImageResource(R.mipmap.ic_pay_way_sel)
                    activity.payConfigs.add(it.data.weixin_conf.month)
                    activity.payConfigs.add(it.data.weixin_conf.year)
                    activity.payConfigs.add(it.data.weixin_conf.permanent)
                    activity.updateAgreementFor(1, it.data.weixin_conf.month)
                } else {
                    //支付宝支付
                    activity.selectedConfig = it.data.alipay_conf.nx_month
                    activity.binding.llAlipay.visibility = View.VISIBLE
                    activity.binding.llWxpay.visibility = View.GONE
                    activity.payConfigs.add(it.data.alipay_conf.nx_month)
                    activity.payConfigs.add(it.data.alipay_conf.nx_year)
                    activity.payConfigs.add(it.data.alipay_conf.nx_permanent)
                    activity.updateAgreementFor(1, it.data.alipay_conf.nx_month)
                }
            }
        }
    }
}
