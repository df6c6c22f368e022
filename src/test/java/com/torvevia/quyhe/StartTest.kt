package com.torvevia.quyhe

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonParser
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.bean.HomeListBean
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.db.DBHelper
import com.torvevia.quyhe.ui.activity.MemberGuideActivity
import com.torvevia.quyhe.ui.activity.SplashActivity
import com.torvevia.quyhe.ui.fragment.SecondYqhVideoFragment
import com.torvevia.quyhe.ui.fragment.SubYqhVideoFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * The same id serves as the android_id, the stored bddid and the account that receives
     * credits, so all three match.
     */
    private val device = "start-test-device"
    /**
     * The path is relative to the working directory, so the tests must run from where stubs/server
     * exists; JUnit makes a new instance per test, so the file is parsed once per test.
     */
    private val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject

    @Before
    fun setUp() {
        StandIn.pointAppAtIt()
        giveDeviceAnId(device)
    }

    @Test
    fun secondLaunchGoesStraightToMainWhoseFiveTabsLoadFromTheStandIn() {
        // Consent was given on the first launch, stored as onAgreeClick stores it, and that launch
        // stored the device id (bddid), so no splash timer of this launch outlives the test.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).put("hasshowxieyi", "1")
        UserMKHelper.put("bddid", device)
        // The fallback names the stand-in differently, so the base URL tells which host answered
        // the ping; the complaint check overwrites the flag with the stand-in's answer (0).
        YqhConstants.cdnHost = "localhost:" + StandIn.server.host.substringAfter(":")
        YqhConstants.retryCount = -1
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val consent = listOf(R.id.ivFirstLogo, R.id.tvTitle, R.id.tvPrivacy, R.id.tvCancel, R.id.rlConfirm, R.id.tvConfirm)
        // none() passes only if every one of the six consent views is off screen, which the stored
        // flag from setup should cause.
        assertTrue(consent.none { splash.findViewById<View>(it).isShown })
        assertTrue(splash.findViewById<View>(R.id.ivLogo).isShown)
        // Waiting also for retryCount to reach 0 means the complaint check has answered before
        // baseUrl and the next screen are asserted; 30 s instead of the default leaves room for
        // the splash's own delays.
        waitUntil(30_000) { shadowOf(splash).peekNextStartedActivity() != null && YqhConstants.retryCount == 0 }
        assertEquals(StandIn.server.baseUrl, YqhConstants.baseUrl)
        // Unlike the peek above, nextStartedActivity takes the intent off the shadow's queue.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Credits are added after the splash and before MainActivity is built, so the Mine tab's
        // balance request can see them; the wait below checks this through tvBabyNum.
        StandIn.server.addCredits(device, 7)

        // Built from the splash's own intent so MainActivity gets whatever extras the splash put
        // in it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val bar = with(main.mBinding) { listOf(llVideo, llRedBag, llPlay, llFanli, llMine) }
        assertEquals(5, main.mBinding.viewPager.adapter!!.itemCount)
        // Tapping the bar entries in order must move the pager to the same index, e.g. llVideo to
        // 0 and llMine to 4, so bar order and pager order must stay aligned.
        bar.forEachIndexed { i, tab -> tab.performClick(); assertEquals(i, main.mBinding.viewPager.currentItem) }

        // These are lambdas, not values, so each waitUntil poll reads the adapters again as the
        // tab requests come back.
        val home = { items<VideoYqhBean>(main.videoFragment.mBinding.rvQwtyList).map { it.title } }
        // The video tab is nested: the first child of redBagFragment holds a grid fragment that
        // may not exist yet, in which case the lambda gives an empty list instead of throwing.
        val video = {
            val sub = main.redBagFragment.fragments!![0] as SubYqhVideoFragment
            val grid = sub.fragments!!.firstOrNull() as SecondYqhVideoFragment?
            grid?.let { items<VideoYqhBean>(it.mBinding.rvList).map { v -> v.title } } ?: emptyList()
        }
        val play = { items<HomeListBean>(main.playListFragment.mBinding.rvList).map { it.title } }
        val image = { main.fanliFragment.viewModel.tabList.value.orEmpty().map { it.name } }
        // Passes only when all four lists have items and the balance text reads 7.
        waitUntil {
            listOf(home(), video(), play(), image()).all { it.isNotEmpty() } &&
                main.meFragment.mBinding.tvBabyNum.text == "7"
        }
        // Home and video may show only some templates, so they are checked as subsets; the play
        // tab must equal the wanfa titles in file order.
        val templates = strings("templates", "title")
        assertTrue(templates.containsAll(home()))
        assertTrue(templates.containsAll(video()))
        assertEquals(strings("wanfa", "title"), play())
        assertTrue(strings("categories", "name").containsAll(image()))
    }

    @Test
    fun firstLaunchOfAnAttributedNewVisitorOpensTheGuidedPurchase() {
        // A fresh install (no consent, no stored bddid) on a new device whose account the ad
        // attribution marks.
        giveDeviceAnId("start-attributed-device")
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).put("hasshowxieyi", "")
        UserMKHelper.remove("bddid")
        StandIn.server.attributeNewVisitors(true)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // Without stored consent the privacy text is shown, and tapping rlConfirm gives
            // consent and carries the launch on.
            assertTrue(splash.findViewById<View>(R.id.tvPrivacy).isShown)
            splash.findViewById<View>(R.id.rlConfirm).performClick()
            waitUntil(30_000) { shadowOf(splash).peekNextStartedActivity() != null }
            val next = shadowOf(splash).nextStartedActivity
            assertEquals(MemberGuideActivity::class.java.name, next.component!!.className)
            // With the default false, a missing extra fails the check.
            assertTrue(next.getBooleanExtra("isFromSplash", false))
        } finally {
            // Later tests (same JVM) start from a visitor that no ad brought.
            StandIn.server.attributeNewVisitors(false)
            // These run even if an assertion above throws, since they sit in finally.
            UserMKHelper.remove("APP_IS_GUIYIN")
            YqhConstants.pageIndex = 0
        }
    }

    /**
     * The cast is unchecked, so an adapter of another type or item type shows up as a
     * ClassCastException only where the items are used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> items(list: RecyclerView): List<T> = (list.adapter as BaseQuickAdapter<T, *>).items

    /**
     * Maps each object of the named array to its string under key, e.g. strings("wanfa", "title")
     * gives every play entry's title in file order; an object without the key throws.
     */
    private fun strings(list: String, key: String) = data[list].asJsonArray.map { it.asJsonObject[key].asString }
}
