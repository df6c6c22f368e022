/*
 * Handles a login result. On true it reports the login, shows a success toast and finishes the
 * activity, first opening MainActivity when the source is into_pay_yindao. False or null leaves
 * the activity open.
 */
package com.belrarex.xfzmsz.activity

import android.text.TextUtils
import com.hjq.toast.Toaster
import com.belrarex.xfzmsz.MainActivity
import com.belrarex.xfzmsz.utlis.CustomerReportUtils

class LoginFinishLambda(
    private val activity: VipOpenActivity,
) : (Boolean?) -> Unit {
    override fun invoke(loggedIn: Boolean?) {
        onLoginFinish(loggedIn)
    }

    fun onLoginFinish(loggedIn: Boolean?) {
        loggedIn?.let {
            if (it) {
                CustomerReportUtils.reportLoginSuccess()
                Toaster.show("登录成功")
                if (TextUtils.equals(activity.source, "into_pay_yindao")) {
                    activity.navigateTo(MainActivity::class.java)
                }
                activity.finish()
            }
        }
    }
}
