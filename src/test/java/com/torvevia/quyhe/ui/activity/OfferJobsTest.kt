package com.torvevia.quyhe.ui.activity

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.StandIn
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.bean.PayYqhConfBean
import com.torvevia.quyhe.visitorLogin
import com.torvevia.quyhe.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OfferJobsTest {

    /** J10: after the VIP page, MainActivity offers the new-user plan (Alipay, unpaid), and the countdown float shows. */
    @Test
    fun j10_newUserOfferAfterVipPageAndCountdownFloat() {
        val server = StandIn.pointAppAtIt()
        YqhConstants.payConfig = null
        val uid = visitorLogin("j10-device").user_info.id.toString()
        val app = RuntimeEnvironment.getApplication()
        // A non-VIP visitor enters the VIP page: it records the visit and the offer plan.
        val pageCtl = Robolectric.buildActivity(MemberPayActivity::class.java,
            Intent(app, MemberPayActivity::class.java).putExtra(YqhConstants.enterVipPayAction, "index_vip")).setup()
        val page = pageCtl.get()
        waitUntil { page.mBinding.tvFirstPrice.text == "25.00" }
        pageCtl.pause().stop().destroy()

        val mainCtl = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainCtl.get()
        waitUntil { main.supportFragmentManager.findFragmentByTag("NewUserPayDialogFragment") != null }
        val offer = main.supportFragmentManager.findFragmentByTag("NewUserPayDialogFragment") as DialogFragment
        val dialog = offer.dialog!!
        assertEquals("25.00", dialog.findViewById<android.widget.TextView>(R.id.tvMoney).text.toString())
        dialog.findViewById<View>(R.id.ivCheck).performClick()
        dialog.findViewById<View>(R.id.ivConfirm).performClick()
        waitUntil { server.orderNumbers(uid).size == 1 }
        waitUntil(30_000) { ShadowToast.getTextOfLatestToast() == "支付失败，请稍后重试" }
        assertTrue(server.orderNumbers(uid).size == 1)

        // The pending-order message (as the VIP page posts it) shows the countdown float.
        val plan = Gson().fromJson(UserMKHelper.getString("NEW_USER_DIALOG_PAY_CONFIG"), PayYqhConfBean::class.java)
        LiveEventBus.get<PayYqhConfBean>("REFRESH_NEED_PAY_ORDER").post(plan)
        waitUntil { main.mBinding.rlPayFloat.visibility == View.VISIBLE }
        assertEquals("25.00元60天试用 即将到期", main.mBinding.tvPayTitle.text.toString())
        mainCtl.pause().stop().destroy()
    }
}
