package com.torvevia.quyhe.ui.activity

import com.hjq.toast.Toaster

internal object LoginResultObserver : Function1<Boolean?, Unit> {
    override fun invoke(b: Boolean?) = onLoginResult(b)

    private fun onLoginResult(b: Boolean?) {
        // Null and false are both ignored; only true shows a toast.
        if (b != null) {
            if (b) {
                Toaster.show("登录成功")
            }
        }
    }
}
