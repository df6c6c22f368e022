package com.belrarex.xfzmsz.activity

import com.hjq.toast.Toaster
import com.belrarex.xfzmsz.utlis.CustomerReportUtils

class LoginDismissLambda(
    private val activity: VipOpenActivity,
) : (Boolean?) -> Unit {
    override fun invoke(b: Boolean?) {
        onLoginDismissDialog(b)
    }

    /**
     * Only true acts; null or false does nothing. The login dialog is dismissed only when it
     * exists and is showing.
     */
    fun onLoginDismissDialog(b: Boolean?) {
        b?.let { it ->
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
