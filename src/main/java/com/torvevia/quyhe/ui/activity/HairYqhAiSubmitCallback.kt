/*
 * Passes the one-key login code straight to the view model's jgLogin.
 */
package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.utlis.UtilsApp

class HairYqhAiSubmitCallback(private val activity: HairYqhMakeActivity) :
    UtilsApp.OneKeyCallback {
    override fun onResult(jgCode: String) {
        activity.viewModel.jgLogin(jgCode)
    }
}
