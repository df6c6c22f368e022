/*
 * A plain class rather than a data class, so equality is by reference, and money stays writable.
 */
package com.torvevia.quyhe.bean

class SignPay (
    var money: String
)
