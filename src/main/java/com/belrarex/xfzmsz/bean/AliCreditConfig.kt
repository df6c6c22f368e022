/*
 * Groups five CreditConfigBean tiers with pay_type, the only property that can be reassigned after
 * construction.
 */
package com.belrarex.xfzmsz.bean

data class AliCreditConfig(
    val ali_credit_10: CreditConfigBean,
    val ali_credit_20: CreditConfigBean,
    val ali_credit_50: CreditConfigBean,
    val ali_credit_100: CreditConfigBean,
    val ali_credit_150: CreditConfigBean,
    var pay_type: Int
)
