/*
 * Ignores the returned code and opens the activity's login dialog instead.
 */
package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.utlis.UtilsApp

class IdCardLoginDialogCallback(private val activity: IdCardActivity) : UtilsApp.OneKeyCallback {
    override fun onResult(jgCode: String) {
        activity.showLoginDialog()
    }
}
