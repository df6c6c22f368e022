/*
 * Groups five credit tier configs, each a CreditYqhConfBean, with a mutable pay type.
 */
package com.torvevia.quyhe.bean

data class AliCreditConfig(
    val ali_credit_10:CreditYqhConfBean,
    val ali_credit_20:CreditYqhConfBean,
    val ali_credit_50:CreditYqhConfBean,
    val ali_credit_100:CreditYqhConfBean,
    val ali_credit_150:CreditYqhConfBean,
    var pay_type:Int
)
