package com.torvevia.quyhe.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.StandIn
import com.torvevia.quyhe.ui.fragment.MineFragment
import com.torvevia.quyhe.newVisitor
import com.torvevia.quyhe.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.YqhServerStandIn

@RunWith(RobolectricTestRunner::class)
class CreditJobsTest {

    /**
     * lateinit because setUp supplies it; reading it before setUp has run throws.
     */
    private lateinit var server: YqhServerStandIn

    @Before
    fun setUp() {
        server = StandIn.pointAppAtIt()
    }

    /**
     * Each call builds a new host activity, so every test gets its own fragment tree.
     */
    private fun mine(): MineFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mine = MineFragment()
        // Started, not resumed: MineFragment.onResume reaches its works page before that page
        // exists (reported); the credit dialogs do not need it.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine)
            .setMaxLifecycle(mine, Lifecycle.State.STARTED).commitNow()
        return mine
    }

    /**
     * Polls first so the dialog's commit has happened; the cast is unchecked, so asking for the
     * wrong type fails only where the result is used as that type.
     */
    private fun <T : DialogFragment> MineFragment.shown(tag: String): T {
        waitUntil { childFragmentManager.findFragmentByTag(tag) != null }
        @Suppress("UNCHECKED_CAST")
        return childFragmentManager.findFragmentByTag(tag) as T
    }

    /**
     * RecyclerView binds no view holders until it is measured and laid out, so without these calls
     * findViewHolderForAdapterPosition gives null and the !! throws.
     */
    private fun clickItem(list: RecyclerView, position: Int) {
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun buyCreditsByWeChatAndAlipayCreatesOrdersThatStayUnpaid() {
        val uid = newVisitor()
        val mine = mine()
        mine.showMyBabyDialog()
        val baby = mine.shown<MyBabyDialogFragment>("MyBabyDialogFragment")
        baby.dialog!!.findViewById<View>(R.id.tBuy).performClick()
        val buy = mine.shown<BabyBuyDialogFragment>("BabyBuyDialogFragment")
        // Both price lists load; WeChat is picked.
        waitUntil { buy.zfbList.isNotEmpty() && buy.wxList.isNotEmpty() }
        buy.dialog!!.findViewById<View>(R.id.llPayWx).performClick()
        assertEquals(2, buy.payWay)
        clickItem(buy.recyclerView, 0)
        // Pay without ticking the agreement: the agreement dialog comes first, no order yet.
        buy.dialog!!.findViewById<View>(R.id.rlPay).performClick()
        waitUntil { buy.childFragmentManager.findFragmentByTag("PrivacyConfirDialogFragment") != null }
        // Checked once the agreement dialog is up: no order may exist before the agreement is
        // confirmed.
        assertTrue(server.orderNumbers(uid).isEmpty())
        (buy.childFragmentManager.findFragmentByTag("PrivacyConfirDialogFragment") as DialogFragment)
            .dialog!!.findViewById<View>(R.id.ivConfirm).performClick()
        // The count goes 1 after the WeChat pass and 2 after the Alipay pass below, one order per
        // attempt.
        waitUntil { server.orderNumbers(uid).size == 1 }

        // Alipay: the order is created; the SDK (no app here) does not pay.
        buy.dialog!!.findViewById<View>(R.id.llPayZfb).performClick()
        clickItem(buy.recyclerView, 1)
        buy.dialog!!.findViewById<View>(R.id.rlPay).performClick()
        waitUntil { server.orderNumbers(uid).size == 2 }
        // The failure toast comes only after the payment call has failed, hence 30 s instead of
        // the default limit.
        waitUntil(30_000) { ShadowToast.getTextOfLatestToast() == "支付失败，请稍后重试" }
        // The total shown stays 0 because neither order was paid.
        assertEquals("0", buy.totalText.text.toString())
    }

    @Test
    fun balanceAndHistoryShowWhatThePaidOrderBrought() {
        val uid = newVisitor()
        // Credits only come from the stand-in's own test call.
        server.addCredits(uid, 5)
        val mine = mine()
        mine.showMyBabyDialog()
        val baby = mine.shown<MyBabyDialogFragment>("MyBabyDialogFragment")
        // Polled because the balance arrives from the server after the dialog opens.
        waitUntil { baby.moneyView.text.toString() == "5" }
        assertEquals("赠送影豆 5", baby.giveNumView.text.toString())
        baby.dialog!!.findViewById<View>(R.id.tvIn).performClick()
        waitUntil { baby.adapter.items.isNotEmpty() }
        assertEquals(listOf("赠送影豆"), baby.adapter.items.map { it.content })
        clickItem(baby.recyclerView, 0)
        // The row's amount must be the 5 credits added above.
        assertEquals("5", baby.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvNum).text.toString())
    }

    @Test
    fun expenseTabWithNothingSpentShowsNoRecords() {
        val uid = newVisitor()
        server.addCredits(uid, 5)
        val mine = mine()
        mine.showMyBabyDialog()
        val baby = mine.shown<MyBabyDialogFragment>("MyBabyDialogFragment")
        // The first tab's list (all records) is in before the tab changes, so no answer is pending.
        waitUntil { baby.adapter.items.isNotEmpty() }
        // Nothing was spent, so the expense tab's list comes back empty.
        baby.dialog!!.findViewById<View>(R.id.tvOut).performClick()
        // Waits on the view model's list first, then checks that the adapter was given the same
        // empty result.
        waitUntil { baby.viewModel.creditDetailListView.value?.isEmpty() == true }
        assertEquals(emptyList<String>(), baby.adapter.items.map { it.content })
    }
}
