/*
 * Passes the one-key login code from UtilsApp straight to the activity's view model through
 * jgLogin.
 */
package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.utlis.UtilsApp

class LoginOneKeyCallback(
    private val activity: HairYqhMakeActivity
) : UtilsApp.OneKeyCallback {
    override fun onResult(jgCode: String) {
        activity.viewModel.jgLogin(jgCode)
    }
}
