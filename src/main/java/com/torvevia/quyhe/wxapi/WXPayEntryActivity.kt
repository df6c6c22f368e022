/*
 * Receives the WeChat SDK's callbacks for payment results. onCreate and onNewIntent pass the
 * launching intent to an IWXAPI built from wxAppId, and that API calls back onResp. onResp shows a
 * toast for the outcome. When a pay response succeeds, it also posts PayEvent.WxPaySucess on the
 * "event_wx_pay" LiveEventBus channel, then finishes the activity. wxAppId is read only in
 * onCreate, so it must be set before the activity starts.
 */
package com.torvevia.quyhe.wxapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torvevia.quyhe.event.PayEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Set in onCreate. onNewIntent dereferences it with !!, so it relies on onCreate having run
     * first.
     */
    private var api: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, wxAppId)
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the newest delivery before the SDK parses it.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    /**
     * Requests from WeChat are ignored; only responses are handled.
     */
    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        requireInfo("onPayFinish, errCode = " + resp.errCode)

        // Any errCode other than OK or user cancel shows a failure toast here, whatever the
        // response type.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {}
            BaseResp.ErrCode.ERR_USER_CANCEL -> {}
            else ->{
                Toaster.showLong("支付失败")
            }
        }
        requireInfo("onPayFinish, errCode = " + resp.type+"==5"+resp.errCode)
        // For pay responses, OK shows a completion toast and posts the event, and user cancel
        // shows a failure toast. For example, a failed pay with errCode -1 gets only the toast
        // from the first block.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    Toaster.showLong("支付完成")
                    LiveEventBus.get<Any>("event_wx_pay").post(PayEvent.WxPaySucess(0))
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    Toaster.showLong("支付失败")
                }
            }
        }
        // Runs after every response, so the activity closes once the result has been handled.
        finish()
    }


    fun showToast(context: Context?, info: String?) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show()
    }


    companion object {
        var wxAppId: String = "YOUR_WX_APP_ID"
        const val TAG = "WXPayEntryActivity"

        /**
         * Throws NullPointerException only for a null message. Otherwise it returns without
         * recording the text.
         */
        fun requireInfo(info: String?) {
            // Only asserts that a message was given
            info!!
        }
    }
}
