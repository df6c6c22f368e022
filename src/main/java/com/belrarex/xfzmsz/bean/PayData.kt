/*
 * Groups payment option lists, per-channel configs, a trial option and privacy terms.
 */
package com.belrarex.xfzmsz.bean

/**
 * Not a data class, so equality is by identity; only is_refund_unsign is mutable.
 */
class PayData(
    var is_refund_unsign: Int,
    val default_payway: String,
    val bank_pay: ArrayList<PayConfigBean>,
    val alipay_conf: AliPayConfig,
    val weixin_conf: WxPayConfig,
    val sign_shiyong: PayConfigBean,
    val xieyi:BankPrivacy,
    val pay_type:Int
)
