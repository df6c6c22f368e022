package com.torvevia.quyhe.dialog

/**
 * Answer of [WechatLoginDialog]: onConfirm is called when the user picks the phone / one-key
 * login instead of WeChat.
 */
interface WechatLoginDialogCallback {
    fun onConfirm()
}
