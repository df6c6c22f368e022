/*
 * A single-method callback run when the bar's more button is tapped, so a lambda can be used.
 */
package com.torvevia.quyhe.view

fun interface CustomTopNavigationBarListener {
    fun onMoreClick()
}
