/*
 * Holds five credit options, one fixed field per tier, each a CreditYqhConfBean.
 */
package com.torvevia.quyhe.bean

data class CreditConfig(
    val credit_10: CreditYqhConfBean,
    val credit_20: CreditYqhConfBean,
    val credit_50: CreditYqhConfBean,
    val credit_100: CreditYqhConfBean,
    val credit_150: CreditYqhConfBean,
)
