/*
 * Starts a WeChat sign-in: loginWithWeChat checks through UmengClient that WeChat is installed and
 * shows a toast if not, otherwise sendAuthRequest creates an IWXAPI and sends a SendAuth request
 * with the fixed scope and state. Calling sendAuthRequest directly skips the install check.
 */
package com.torvevia.quyhe.ext

import android.content.Context

import com.hjq.toast.Toaster
import com.torvevia.umeng.Platform
import com.torvevia.umeng.UmengClient
import com.torvevia.quyhe.utlis.ad.YqhHelper
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatLoginHelper {
    const val appId = YqhHelper.wxAppId
    const val scope = "snsapi_userinfo"
    const val state = "wechat_sdk_demo_test"

    // 使用 UmengClient 检查微信应用是否存在
    fun loginWithWeChat(context: Context) {
        if (!UmengClient.isPlatformInstalled(context, Platform.WECHAT)) {
            Toaster.showLong("请先安装微信")
        } else {
            sendAuthRequest(context)
        }
    }

    // 发送授权请求
    fun sendAuthRequest(context: Context) {
        // A new API instance is created on every call.
        val wxApi: IWXAPI = WXAPIFactory.createWXAPI(context, appId)
        val req = SendAuth.Req()
        req.scope = scope
        req.state = state
        wxApi.sendReq(req)
    }
}
