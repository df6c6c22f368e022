package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.utlis.UtilsApp

/**
 * Cancel closes the screen. Confirm reruns the make flow by clicking btnMake.
 */
class HairYqhMakeCallback(private val activity: HairYqhMakeActivity) : UtilsApp.Callback {
    override fun onCancel() {
        activity.finish()
    }

    override fun onConfirm() {
        activity.binding.btnMake.performClick()
    }
}
