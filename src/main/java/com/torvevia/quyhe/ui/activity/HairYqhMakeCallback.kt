package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.utlis.UtilsApp

/**
 * Cancel closes the screen. Confirm saves the result by clicking the save button.
 */
class HairYqhMakeCallback(private val activity: HairYqhMakeActivity) : UtilsApp.Callback {
    override fun onCancel() {
        activity.finish()
    }

    override fun onConfirm() {
        activity.mBinding.tvSave.performClick()
    }
}
