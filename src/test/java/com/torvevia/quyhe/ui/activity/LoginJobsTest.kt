package com.torvevia.quyhe.ui.activity

import android.view.View
import android.widget.TextView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.mineTab
import com.torvevia.quyhe.R
import com.torvevia.quyhe.StandIn
import com.torvevia.quyhe.click
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.follow
import com.torvevia.quyhe.lastToast
import com.torvevia.quyhe.newVisitor
import com.torvevia.quyhe.type
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.waitUntil
import com.torvevia.quyhe.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Phone (SMS), WeChat and one-key login, from the screens that offer them. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    @Test
    fun phoneLoginRefusesEmptyNumberAndWrongCodeThenLogsIn() {
        newVisitor()
        val login = Robolectric.buildActivity(MobileLoginActivity::class.java).setup().get()
        login.click(R.id.tvGetCode)
        // An empty number is refused at once, before any request.
        assertEquals("请输入手机号", lastToast())

        val phone = "13800005005"
        login.type(R.id.etPhone, phone)
        // gouxuan is ticked before tvLogin; the code panel stays hidden until the number is
        // accepted.
        login.click(R.id.gouxuan)
        assertEquals(View.GONE, login.findViewById<View>(R.id.clCode).visibility)
        login.click(R.id.tvLogin)
        // The masked number appears once the code request succeeds, and the screen switches from
        // the phone panel to the code panel.
        waitUntil { login.findViewById<TextView>(R.id.tvPhoneNum).text.toString() == "138****5005" }
        assertEquals(View.GONE, login.findViewById<View>(R.id.clPhone).visibility)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.clCode).visibility)

        val code = StandIn.server.lastSmsCode(phone)!!
        // Picks a code sure to differ from the real one: 2222 if the real code is 1111, else 1111.
        login.type(R.id.et_code, if (code == "1111") "2222" else "1111")
        waitUntil { lastToast() == "验证码错误" }
        // A wrong code leaves the screen open.
        assertFalse(login.isFinishing)

        login.type(R.id.et_code, code)
        waitUntil { login.isFinishing }
        assertEquals("登录成功", lastToast())
        // The default false makes a missing flag fail the check.
        assertTrue(UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false))
    }

    @Test
    fun wechatLoginWithoutWechatAppAndRefusedCode() {
        val main = mineTab()
        main.meFragment.requireView().findViewById<View>(R.id.tvNick).performClick()
        ShadowDialog.getLatestDialog().click(R.id.llWxLogin)
        assertEquals("请先安装微信", lastToast())
        // loginKey is already 1 after the tap, even though WeChat could not be opened.
        assertEquals(1, WechatLoginDialog.loginKey)

        // What the SDK hands WXEntryActivity when WeChat answers with a code: it goes on the Mine
        // tab's channel, whose wxLogin the stand-in refuses (no WeChat server to check the code).
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code" })
        // The entry activity finishes inside onResp itself.
        assertTrue(entry.isFinishing)
        // Matched by prefix because the toast may carry more text after that start.
        waitUntil { lastToast()?.startsWith("微信登录不可用") == true }
    }

    @Test
    fun oneKeyLoginFallsBackToPhoneLogin() {
        val main = mineTab()
        main.meFragment.requireView().findViewById<View>(R.id.tvNick).performClick()
        ShadowDialog.getLatestDialog().click(R.id.llPhoneLogin)
        val login = follow(main, MobileLoginActivity::class.java)
        // The default true means the extra must be present and false to pass.
        assertFalse(login.intent.getBooleanExtra("isFromGuide", true))

        // The callback does nothing; only the guide's confirm button is checked, and it must open
        // phone login.
        UtilsApp.showPhoneLoginGuide(main, object : UtilsApp.OneKeyCallback {
            override fun onResult(jgCode: String) {}
        })
        ShadowDialog.getLatestDialog().click(R.id.tvConfirm)
        follow(main, MobileLoginActivity::class.java)
    }
}
