/*
 * Ignores the returned code and only opens the activity's login dialog.
 */
package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.utlis.UtilsApp

class HairYqhLoginDialogCallbackAlt(private val activity: HairYqhMakeActivity) :
    UtilsApp.OneKeyCallback {
    override fun onResult(jgCode: String) {
        activity.showLoginDialog()
    }
}
