package com.torvevia.quyhe.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import com.torvevia.quyhe.R
import com.torvevia.quyhe.ext.WeChatLoginHelper

/**
 * Login chooser: WeChat, or phone / one-key login (handed to the callback).
 * key tells where the WeChat result goes: 1 the mine page (`event_wx_login`), 2 the feature
 * screens (`event_wx_login_vip`), 3 the VIP pay and guide pages (`event_wx_login_vip_new`).
 */
object WechatLoginDialog {

    /**
     * Key of the dialog that last started a WeChat login; WXEntryActivity posts the auth code on
     * the channel of this key.
     */
    @JvmField
    var loginKey = 1

    @JvmStatic
    fun show(context: Context, key: Int, callback: WechatLoginDialogCallback) {
        val dialog = AlertDialog.Builder(context, R.style.DialogNoBackground).create()
        dialog.show()
        // The layout is set after show(), because AlertDialog installs its own content when shown.
        val window = dialog.window!!
        window.setContentView(R.layout.dialog_wechat_login)
        window.findViewById<View>(R.id.llWxLogin).setOnClickListener {
            loginKey = key
            WeChatLoginHelper.loginWithWeChat(context)
            dialog.dismiss()
        }
        window.findViewById<View>(R.id.llPhoneLogin).setOnClickListener {
            callback.onConfirm()
            dialog.dismiss()
        }
        window.findViewById<View>(R.id.ivClose).setOnClickListener { dialog.dismiss() }
    }

    @JvmStatic
    fun showDialog(context: Context, key: Int, callback: WechatLoginDialogCallback) {
        show(context, key, callback)
    }
}
