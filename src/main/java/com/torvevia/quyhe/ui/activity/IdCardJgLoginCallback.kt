/*
 * Forwards a one-key login code to the view model's jgLogin.
 */
package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.utlis.UtilsApp

class IdCardJgLoginCallback(private val activity: IdCardActivity) : UtilsApp.OneKeyCallback {
    override fun onResult(jgCode: String) {
        activity.viewModel.jgLogin(jgCode)
    }
}
