/*
 * Holds a payment amount, kept as a mutable string rather than a number.
 */
package com.belrarex.xfzmsz.bean

class SignPay(var money: String)
