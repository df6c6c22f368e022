/*
 * Immutable pair of a label and an Int score, with data-class equality over both.
 */
package com.torvevia.quyhe.bean

data class CreditBean(
    val label: String,
    val score: Int
)
