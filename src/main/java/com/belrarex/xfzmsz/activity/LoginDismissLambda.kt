/*
 * Handles a login result from the dialog flow. On true it reports the dialog login, shows a
 * success toast and dismisses the activity's login dialog if that dialog is still showing. False
 * or null does nothing.
 */
package com.belrarex.xfzmsz.activity

import com.hjq.toast.Toaster
import com.belrarex.xfzmsz.utlis.CustomerReportUtils

class LoginDismissLambda(
    private val activity: VipOpenActivity,
) : (Boolean?) -> Unit {
    override fun invoke(loggedIn: Boolean?) {
        onLoginDismissDialog(loggedIn)
    }

    fun onLoginDismissDialog(loggedIn: Boolean?) {
        loggedIn?.let { it ->
            if (it) {
                CustomerReportUtils.reportDialogLoginSuccess()
                Toaster.show("登录成功")
                activity.loginDialog?.let {
                    if (it.dialog?.isShowing == true) {
                        activity.loginDialog?.dismiss()
                    }
                }
            }
        }
    }
}
