/*
 * Wraps one immutable Int status, and data-class equality compares just that value.
 */
package com.torvevia.quyhe.bean

data class SignStateBean(
    val status: Int
)
