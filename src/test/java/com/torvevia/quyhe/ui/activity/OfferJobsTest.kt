package com.torvevia.quyhe.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.StandIn
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.db.DBHelper
import com.torvevia.quyhe.giveDeviceAnId
import com.torvevia.quyhe.userId
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OfferJobsTest {

    /**
     * An attributed visitor fails to pay the VIP page's tab-0 Alipay plan: MainActivity shows the
     * countdown float; back on MainActivity, the new-user plan is offered (Alipay, unpaid).
     */
    @Test
    fun countdownFloatAfterFailedVipPaymentThenNewUserOffer() {
        val server = StandIn.pointAppAtIt()
        giveDeviceAnId("offer-device")
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).put("hasshowxieyi", "1")
        server.attributeNewVisitors(true)
        try {
            // A later launch: SplashActivity logs the visitor in, stores the answer and starts MainActivity.
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            waitUntil(30_000) { shadowOf(splash).peekNextStartedActivity() != null }
            server.attributeNewVisitors(false)
            val uid = userId()
            val mainCtl = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
            val main = mainCtl.get()
            mainCtl.pause().stop()

            // The VIP page: paying tab 0 by Alipay fails (no Alipay app), which posts the pending order.
            val pageCtl = Robolectric.buildActivity(MemberPayActivity::class.java,
                Intent(main, MemberPayActivity::class.java).putExtra(YqhConstants.enterVipPayAction, "index_vip")).setup()
            val page = pageCtl.get()
            waitUntil { page.mBinding.tvFirstPrice.text == "25.00" }
            page.mBinding.rlPay.performClick()
            waitUntil(30_000) { ShadowToast.getTextOfLatestToast() == "支付失败，请稍后重试" }
            waitUntil { main.mBinding.rlPayFloat.visibility == View.VISIBLE }
            assertEquals("25.00元60天试用 即将到期", main.mBinding.tvPayTitle.text.toString())
            pageCtl.pause().stop().destroy()
            ShadowToast.reset()

            mainCtl.restart().resume()
            waitUntil { main.supportFragmentManager.findFragmentByTag("NewUserPayDialogFragment") != null }
            val offer = main.supportFragmentManager.findFragmentByTag("NewUserPayDialogFragment") as DialogFragment
            val dialog = offer.dialog!!
            assertEquals("25.00", dialog.findViewById<android.widget.TextView>(R.id.tvMoney).text.toString())
            dialog.findViewById<View>(R.id.ivCheck).performClick()
            dialog.findViewById<View>(R.id.ivConfirm).performClick()
            waitUntil(30_000) { ShadowToast.getTextOfLatestToast() == "支付失败，请稍后重试" }
            assertEquals(2, server.orderNumbers(uid).size)
            // Offered again and recreated (rotation) while open: the offer, whose plan the page gave it, closes.
            main.showNewUserPayDialog()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(main.supportFragmentManager.findFragmentByTag("NewUserPayDialogFragment")!!.isAdded)
            main.recreate()
            shadowOf(Looper.getMainLooper()).idle()
            val again = UtilsApp.getTopActivity() as MainActivity
            assertTrue(again !== main)
            assertEquals(null, again.supportFragmentManager.findFragmentByTag("NewUserPayDialogFragment"))
        } finally {
            // Later tests (same JVM) start from a visitor that no ad brought.
            server.attributeNewVisitors(false)
            listOf("APP_IS_GUIYIN", "APP_IS_SHOW_FLOAT_PAY", "IS_NEED_SHOW_PAY_FLOAT").forEach { UserMKHelper.remove(it) }
            YqhConstants.pageIndex = 0
        }
    }
}
