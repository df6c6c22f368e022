/*
 * Wraps a single PayYqhConfBean from another package in a plain class without generated equality.
 */
package com.belrarex.xfzmsz.bean

import com.torvevia.quyhe.bean.PayYqhConfBean

class BankPayConfig(
    val month1: PayYqhConfBean
)
