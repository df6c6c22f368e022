/*
 * Behaves the same as IdCardLoginDialogCallback: the code is ignored and the login dialog shown.
 */
package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.utlis.UtilsApp

class IdCardLoginDialogCallbackAlt(private val activity: IdCardActivity) : UtilsApp.OneKeyCallback {
    override fun onResult(jgCode: String) {
        activity.showLoginDialog()
    }
}
