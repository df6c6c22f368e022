package com.torvevia.quyhe.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.R
import com.torvevia.quyhe.StandIn
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.dialog.VipNewUserRetainDialogFragment
import com.torvevia.quyhe.model.VipViewModel
import com.torvevia.quyhe.ui.fragment.DyDetailFragment
import com.torvevia.quyhe.ui.fragment.OrderDetailFragment
import com.torvevia.quyhe.newVisitor
import com.torvevia.quyhe.waitUntil
import com.torvevia.quyhe.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.YqhServerStandIn

@RunWith(RobolectricTestRunner::class)
class VipJobsTest {

    private lateinit var server: YqhServerStandIn
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandIn.pointAppAtIt()
        YqhConstants.payConfig = null
    }

    /** WeChat's answer as WXPayEntryActivity receives it from the SDK. */
    private fun weChatAnswers(errCode: Int) {
        Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().onResp(PayResp().apply { this.errCode = errCode })
    }

    /** The VIP page as the home entry opens it, once its first plan's price has come. */
    private fun vipPage(): MemberPayActivity {
        val page = Robolectric.buildActivity(MemberPayActivity::class.java,
            Intent(app, MemberPayActivity::class.java).putExtra(YqhConstants.enterVipPayAction, "index_vip")).setup().get()
        waitUntil { page.mBinding.tvFirstPrice.text == "25.00" }
        return page
    }

    @Test
    fun vipPageShowsPlansCreatesOrdersAndOnlyAPaidOrderOpensVip() {
        val uid = newVisitor()
        // Plans from the pay config: tab 0 is alipay_conf[2] (25.00), tab 1 weixin_conf[1].
        val page = vipPage()
        assertEquals("28.00", page.mBinding.tvSecondPrice.text)

        // The agreement is ticked by hand (the stand-in's plans carry no popup text for the
        // agreement dialog), then Alipay: the order is created, the SDK (no app here) does not
        // pay and the page shows its failure.
        page.mBinding.ivCheck.performClick()
        assertTrue(server.orderNumbers(uid).isEmpty())
        page.mBinding.rlPay.performClick()
        waitUntil { server.orderNumbers(uid).size == 1 }
        waitUntil(30_000) { ShadowToast.getTextOfLatestToast() == "支付失败，请稍后重试" }

        // WeChat plan: the order is created and stays unpaid even if WeChat says done.
        page.mBinding.clSecond.performClick()
        page.mBinding.rlPay.performClick()
        waitUntil { server.orderNumbers(uid).size == 2 && page.wxOrderNo.isNotEmpty() }
        weChatAnswers(0)
        waitUntil { page.viewModel.wxPayStateFlow.value?.trade_state == "NOTPAY" }

        // Bank card (tab 0, chosen in the pay-type sheet): on to the bank list with the plan code.
        page.mBinding.clFirst.performClick()
        page.mBinding.rlPayType.performClick()
        waitUntil { page.supportFragmentManager.findFragmentByTag("PayTypeDialogFragment") != null }
        (page.supportFragmentManager.findFragmentByTag("PayTypeDialogFragment") as DialogFragment)
            .dialog!!.findViewById<View>(R.id.rlBankPay).performClick()
        page.mBinding.rlPay.performClick()
        val bank = shadowOf(page).nextStartedActivity
        assertEquals(QqhYhkListActivity::class.java.name, bank.component!!.className)
        assertEquals("bank_year", bank.getStringExtra("product_id"))

        // Paid behind the check: only the stand-in's own call pays; the server check opens VIP.
        server.markOrderPaid(server.orderNumbers(uid)[1])
        weChatAnswers(0)
        waitUntil { page.viewModel.getUserInfoLive().value?.user_info?.is_vip == true }
        assertNotNull(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ivConfirm))
    }

    @Test
    fun backOffersTheRetainDialogOnce() {
        newVisitor()
        val page = vipPage()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        waitUntil { page.supportFragmentManager.findFragmentByTag("VipNewUserRetainDialogFragment") is VipNewUserRetainDialogFragment }
        assertEquals(false, page.isFinishing)
        // The second back goes through to the system's back handling.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        page.onBackPressedDispatcher.onBackPressed()
        assertTrue(page.isFinishing)
    }

    /** Recreated (rotation) while the retain offer shows: the offer, whose plan the page gave it, closes. */
    @Test
    fun retainOfferClosesWhenThePageIsRecreated() {
        newVisitor()
        val page = vipPage()
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        waitUntil { page.supportFragmentManager.findFragmentByTag("VipNewUserRetainDialogFragment") != null }
        page.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val again = UtilsApp.getTopActivity() as MemberPayActivity
        assertTrue(again !== page)
        assertEquals(null, again.supportFragmentManager.findFragmentByTag("VipNewUserRetainDialogFragment"))
    }

    @Test
    fun featureGateOpensGuidedPurchaseWithItsSource() {
        val uid = newVisitor().toInt()
        // A feature answered "needs VIP" (101): the gate the feature screens share.
        val feature = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        UtilsApp.showVipOrBabyDialog(feature, true, "开通会员后即可使用", feature.supportFragmentManager, 2)
        val intent = shadowOf(feature).nextStartedActivity
        assertEquals(MemberGuideActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(MemberGuideActivity::class.java, intent).setup().get()
        // The source key arrived: the page reports the feature-gate entry.
        waitUntil { server.events().any { it["user_id"] == uid && it["event_name"] == "进入功能绑定引导购买页面" } }
        waitUntil { page.mBinding.tvPayType.text == "支付宝" }
        page.mBinding.ivCheck.performClick()
        page.mBinding.rlPay.performClick()
        waitUntil { server.orderNumbers(uid.toString()).size == 1 }
        waitUntil(30_000) { ShadowToast.getTextOfLatestToast() == "支付失败，请稍后重试" }
    }

    @Test
    fun bankCardSigningChecksTheIdNumberThenOpensTheSigningPage() {
        val uid = newVisitor()
        // As the pay page sends a bank-card plan: agreement texts and the plan code.
        val list = Robolectric.buildActivity(QqhYhkListActivity::class.java, Intent(app, QqhYhkListActivity::class.java)
            .putExtra("bangka", "a").putExtra("pay_hebing", "b").putExtra("product_id", "bank_month")).setup().get()
        waitUntil { (list.mBinding.rvList.adapter?.itemCount ?: 0) > 0 }
        list.mBinding.rvList.measure(1080, 1920)
        list.mBinding.rvList.layout(0, 0, 1080, 1920)
        // The third bank (payType 2): after signing, its protocol pay goes through the Suning pay screen.
        list.mBinding.rvList.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitUntil { list.supportFragmentManager.findFragmentByTag("BankInfoDialogFragment") != null }
        val dialog = (list.supportFragmentManager.findFragmentByTag("BankInfoDialogFragment") as DialogFragment).dialog!!
        dialog.findViewById<EditText>(R.id.etName).setText("张三")
        // Mistake: a malformed ID number (wrong check digit). The dialog marks it and stays open;
        // nothing goes on, no order.
        dialog.findViewById<EditText>(R.id.etCardNo).setText("110105194912310021")
        dialog.findViewById<View>(R.id.ivCheck).performClick()
        dialog.findViewById<View>(R.id.ivConfirm).performClick()
        assertEquals("请输入有效的身份证号码", dialog.findViewById<TextView>(R.id.tvCardTip).text.toString())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        assertTrue(server.orderNumbers(uid).isEmpty())
        dialog.findViewById<EditText>(R.id.etCardNo).setText("11010519491231002X")
        dialog.findViewById<View>(R.id.ivConfirm).performClick()
        // Valid: the order is created unpaid and the signing page opens in WebActivity.
        waitUntil { server.orderNumbers(uid).size == 1 }
        waitUntil { shadowOf(list).peekNextStartedActivity()?.component?.className == WebActivity::class.java.name }
        val web = shadowOf(list).nextStartedActivity
        assertTrue(web.getBooleanExtra("IS_FROM_QIANYUE", false))
        assertEquals("bank_month", web.getStringExtra("productId"))

        // The bank leads the signing page to the server's jump page; the WebView opens it and
        // reports it finished. The sign state then sends the app to the Suning pay screen, which
        // places its order (unpaid) on the signed card.
        val jump = Regex("href=\"([^\"]+)\"").find(web.getStringExtra("url")!!)!!.groupValues[1]
        java.net.URL(jump).readText()
        val page = Robolectric.buildActivity(WebActivity::class.java, web).setup().get()
        val view = page.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)
        view.webViewClient.onPageFinished(view, jump)
        waitUntil { shadowOf(page).peekNextStartedActivity() != null }
        val pay = shadowOf(page).nextStartedActivity
        assertEquals(SuningToPayDetailActivity::class.java.name, pay.component!!.className)
        val suning = Robolectric.buildActivity(SuningToPayDetailActivity::class.java, pay).setup().get()
        waitUntil { server.orderNumbers(uid).size == 2 && suning.mBinding.order.text == server.orderNumbers(uid)[1] }
        waitUntil { suning.mBinding.privacyText.text.startsWith("《快捷支付服务协议》《个人信息授权书》为了") }
        // Pay: the card is not charged (not OK, not 10010), so the order is queried, again every
        // 2 seconds while unpaid, until the page gives up.
        suning.mBinding.confirm.performClick()
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); ShadowToast.getTextOfLatestToast() == "支付失败，请重试" }

        // Pay again: the count starts over, so the order is queried 4 times again before the same toast.
        var answers = 0
        suning.viewModel.queryOrderLive.observeForever { answers++ }   // counts the last answer too
        ShadowToast.reset()
        suning.mBinding.confirm.performClick()
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); ShadowToast.getTextOfLatestToast() == "支付失败，请重试" }
        assertEquals(1 + 4, answers)
    }

    @Test
    fun bankListFailureSendsThePayPageToTheThirdPlan() {
        val uid = newVisitor()
        val page = vipPage()
        page.mBinding.ivCheck.performClick()
        // Already opened (by the stand-in's test call): the bank list's request is refused (202).
        server.makeVip(uid)
        val list = Robolectric.buildActivity(QqhYhkListActivity::class.java,
            Intent(app, QqhYhkListActivity::class.java).putExtra("product_id", "bank_month")).setup().get()
        list.viewModel.sendIdCardInfo("张三", "11010519491231002X", "ICBC", "DEBIT", "bank_month", 1)
        waitUntil { list.isFinishing }
        // The pay page takes the third plan and pays again: a new order, unpaid.
        assertTrue(ShadowToast.showedToast("已开通过，请选择永久会员"))
        waitUntil { server.orderNumbers(uid).size == 1 }
    }

    @Test
    fun subscriptionAndOrderDetailCancelTheSigningAndRefundTheOrder() {
        val uid = newVisitor()
        // An auto-renew VIP order placed by the app's own call, paid only by the stand-in's test call.
        VipViewModel().wxPay("25.00", "ali_month_auto")
        waitUntil { server.orderNumbers(uid).size == 1 }
        val orderNum = server.orderNumbers(uid)[0]
        server.markOrderPaid(orderNum)
        val page = Robolectric.buildActivity(SignDetailActivity::class.java).setup().get()
        waitUntil { page.supportFragmentManager.fragments.size == 2 }
        val dy = page.supportFragmentManager.fragments.filterIsInstance<DyDetailFragment>().single()
        waitUntil { dy.mBinding.tvDesc.text == "正在自动续费中，可随时取消" }
        dy.mBinding.ivSubmit.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel).performClick()
        // Cancelled: the page reloads the sign info and shows the signing as cancelled.
        waitUntil { dy.mBinding.tvDesc.text == "您的订阅已取消,后续将不会自动扣款" }

        page.mBinding.llCate.getChildAt(1).performClick()
        val order = page.supportFragmentManager.fragments.filterIsInstance<OrderDetailFragment>().single()
        waitUntil { order.mBinding.tvOrderNum.text == orderNum }
        assertTrue(order.mBinding.tvVipDate.text.isNotEmpty())
        order.mBinding.tvCancel.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel).performClick()
        // Refunded: the detail reloads without a VIP date.
        waitUntil { order.mBinding.tvVipDate.text.isEmpty() }
    }
}
