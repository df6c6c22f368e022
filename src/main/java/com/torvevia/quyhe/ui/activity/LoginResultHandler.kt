/*
 * Shows a fixed toast only when the login result is true; false and null show nothing.
 */
package com.torvevia.quyhe.ui.activity

import com.hjq.toast.Toaster

object LoginResultHandler : (Boolean?) -> Unit {
    override fun invoke(success: Boolean?) {
        handleLoginResult(success)
    }

    private fun handleLoginResult(success: Boolean?) {
        if (success == true) {
            Toaster.show("\u767b\u5f55\u6210\u529f")
        }
    }
}
