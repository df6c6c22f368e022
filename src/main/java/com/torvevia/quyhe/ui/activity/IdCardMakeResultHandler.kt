/*
 * Reacts to each face-swap task result from the view model. It tears down the loading dialog,
 * timer and task, then routes on the outcome. Success opens the make-loading screen with the task
 * id. Code 101 opens a member screen with the current page's selected image as background. Codes
 * 102 and 103 show the VIP dialog, and any other code toasts the message.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Bundle
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.bean.XieZhenMakeBean
import com.torvevia.quyhe.ui.fragment.NextIdCardFragment
import com.torvevia.quyhe.utlis.UtilsApp

class IdCardMakeResultHandler(private val activity: IdCardActivity) : (XieZhenMakeBean?) -> Unit {
    override fun invoke(result: XieZhenMakeBean?) {
        handleMakeResult(result)
    }

    private fun handleMakeResult(result: XieZhenMakeBean?) {
        // A null result returns before teardown, so any loading dialog and timer keep running.
        if (result == null) {
            return
        }

        // Teardown runs before any branching, so every non-null result, success or failure, stops
        // the loading state.
        val loadingDialog = activity.loadingDialog
        if (loadingDialog != null) {
            if (loadingDialog.isShowing) {
                activity.loadingDialog?.dismiss()
            }
        }
        if (activity.loadingTimer != null) {
            activity.loadingTimer?.cancel()
        }
        if (activity.loadingTask != null) {
            activity.loadingTask?.cancel()
        }

        if (result.isOk) {
            val bundle = Bundle().apply {
                putString("taskId", result.task_id)
                putBoolean("isXiezhen", true)
            }
            activity.navigateTo(YqhMakeLoadingActivity::class.java, bundle)
            return
        }

        when (result.code) {
            101 -> {
                // The stored user type defaults to 0 when unset; types 0 and 1 go to the guide
                // screen and any other type to the pay screen, for example type 2 opens
                // MemberPayActivity.
                val vipType = UserMKHelper.decodeInt("APP_USER_TYPE", 0)
                val bundle = Bundle()
                bundle.putString("vipBgType", "img")
                // Page 0 reads selectedBasic from fragment 0, and page 1 reads selectedHot from
                // fragment 1. Any other pageIndex leaves vipBgUrl unset. A null fragments list
                // throws, and so does a fragment that is not a NextIdCardFragment.
                if (activity.pageIndex == 0) {
                    bundle.putString("vipBgUrl", (activity.fragments!![0] as NextIdCardFragment).selectedBasic?.img)
                } else if (activity.pageIndex == 1) {
                    bundle.putString("vipBgUrl", (activity.fragments!![1] as NextIdCardFragment).selectedHot?.img)
                }
                bundle.putString(YqhConstants.enterVipPayAction, "into_pay_page_func")
                if (vipType == 0 || vipType == 1) {
                    activity.navigateTo(MemberGuideActivity::class.java, bundle)
                } else {
                    activity.navigateTo(MemberPayActivity::class.java, bundle)
                }
            }

            102 -> {
                // Codes 102 and 103 make identical calls, showing result.msg in the dialog.
                UtilsApp.showVipOrBabyDialog(activity, false, result.msg, activity.supportFragmentManager, 0)
            }

            103 -> {
                UtilsApp.showVipOrBabyDialog(activity, false, result.msg, activity.supportFragmentManager, 0)
            }

            else -> {
                Toaster.show(result.msg)
            }
        }
    }
}
