/*
 * Shows a success toast when the login result is true. False and null results do nothing.
 */
package com.torvevia.quyhe.ui.activity

import com.hjq.toast.Toaster

object LoginResultObserver : Function1<Boolean?, Unit> {
    override fun invoke(loginResult: Boolean?) = onLoginResult(loginResult)

    private fun onLoginResult(loginResult: Boolean?) {
        if (loginResult != null && loginResult) {
            Toaster.show("登录成功")
        }
    }

}
