package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.utlis.UtilsApp

/**
 * Cancel closes the screen, and confirm acts as a tap on the save button.
 */
class IdCardExitCallback(private val activity: IdCardActivity) : UtilsApp.Callback {
    override fun onCancel() {
        activity.finish()
    }

    override fun onConfirm() {
        activity.mBinding.tvSave.performClick()
    }
}
