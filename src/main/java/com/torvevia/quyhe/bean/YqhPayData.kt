package com.torvevia.quyhe.bean

/**
 * The pay configuration: products per pay way, the retain-dialog product, agreements and the
 * service phone.
 */
data class YqhPayData(
    val default_payway: String,
    val kefu_phone: String,
    val alipay_conf: ArrayList<PayYqhConfBean>,
    val weixin_conf: ArrayList<PayYqhConfBean>,
    val bank_conf: ArrayList<PayYqhConfBean>,
    val wanliu_conf: ArrayList<PayYqhConfBean>,
    val xieyi: BankPrivacy
)
