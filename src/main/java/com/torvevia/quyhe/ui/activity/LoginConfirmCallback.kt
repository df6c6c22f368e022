/*
 * Passes the code from a one-key login callback unchanged to activity.viewModel.jgLogin.
 */
package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.utlis.UtilsApp

class LoginConfirmCallback(private val activity: MemberPayActivity) : UtilsApp.OneKeyCallback {
    override fun onResult(jgCode: String) =
        activity.viewModel.jgLogin(jgCode)
}
