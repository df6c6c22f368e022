/*
 * Immutable data holder describing a bank entry, with payType kept as an integer.
 */
package com.belrarex.xfzmsz.bean

data class BankBean(
    val name: String,
    val cardType: String,
    val code: String,
    val marktitle: String,
    val icon: String,
    val payType: Int
)
