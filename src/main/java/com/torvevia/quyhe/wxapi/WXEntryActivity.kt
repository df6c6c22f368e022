package com.torvevia.quyhe.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.ext.WeChatLoginHelper

/**
 * Receives the WeChat login (SendAuth) result and closes itself. The auth code is posted on the
 * channel that belongs to the key the login dialog was opened with.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, WeChatLoginHelper.appId)
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Only a successful auth carries a code; cancel and denial post nothing.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LiveEventBus.get<Any>(loginChannel(WechatLoginDialog.loginKey)).post(resp.code)
        }
        finish()
    }

    companion object {
        /**
         * Key 1 is the mine page, 2 the feature screens, 3 the VIP pay and guide pages.
         */
        fun loginChannel(key: Int): String = when (key) {
            2 -> "event_wx_login_vip"
            3 -> "event_wx_login_vip_new"
            else -> "event_wx_login"
        }
    }
}
