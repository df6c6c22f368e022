/*
 * Reacts to the server's reply to a hair make request. A null bean is ignored. A successful reply
 * passes its task_id to startMakeTimeTask. A failed reply first dismisses the loading dialog and
 * cancels the elapsed-time timer and task. It then picks a follow-up based on the reply code.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Bundle
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.bean.HairMakeResultBean
import com.torvevia.quyhe.utlis.UtilsApp

class HairMakeResultHandler(private val activity: HairYqhMakeActivity) :
    (HairMakeResultBean?) -> Unit {
    override fun invoke(bean: HairMakeResultBean?) {
        if (bean != null) {
            if (bean.isOk) {
                activity.startMakeTimeTask(bean.task_id)
            } else {
                if (activity.loadingDialog != null && activity.loadingDialog!!.isShowing) {
                    activity.loadingDialog?.dismiss()
                }
                if (activity.timeTimer != null) {
                    activity.timeTimer?.cancel()
                }
                if (activity.timeTask != null) {
                    activity.timeTask?.cancel()
                }
                // Code 101 opens a membership page with the result URL as its background image.
                // Codes 102 and 103 show the same VIP dialog with the server message. Any other
                // code only shows the message.
                when (bean.code) {
                    101 -> {
                        val bundle = Bundle()
                        bundle.putString("vipBgType", "img")
                        bundle.putString("vipBgUrl", activity.resultUrl)
                        bundle.putString(YqhConstants.enterVipPayAction, "into_pay_page_func")
                        // User types 0 and 1 see the guide page, others go straight to payment
                        val userType: Int = UserMKHelper.decodeInt("APP_USER_TYPE", 0)
                        // A missing APP_USER_TYPE reads as 0, so a user with no stored type also
                        // gets the guide page.
                        if (userType == 0 || userType == 1) {
                            activity.navigateTo(MemberGuideActivity::class.java, bundle)
                        } else {
                            activity.navigateTo(MemberPayActivity::class.java, bundle)
                        }
                    }

                    102 -> {
                        UtilsApp.showVipOrBabyDialog(
                            activity,
                            false,
                            bean.msg,
                            activity.supportFragmentManager,
                            3
                        )
                    }

                    103 -> {
                        UtilsApp.showVipOrBabyDialog(
                            activity,
                            false,
                            bean.msg,
                            activity.supportFragmentManager,
                            3
                        )
                    }

                    else -> {
                        // Codes not listed above, including new ones, only produce a toast. No
                        // navigation happens.
                        Toaster.show(bean.msg)
                    }
                }
            }

        }

    }
}
