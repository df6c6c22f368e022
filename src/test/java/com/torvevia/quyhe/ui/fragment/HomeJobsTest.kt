package com.torvevia.quyhe.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.StandIn
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.newVisitor
import com.torvevia.quyhe.userId
import com.torvevia.quyhe.ui.activity.FixOldImageActivity
import com.torvevia.quyhe.ui.activity.ImageToSingActivity
import com.torvevia.quyhe.ui.activity.TexiaoVideoUploadActivity
import com.torvevia.quyhe.waitUntil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    /**
     * Casts to BaseQuickAdapter, so a list with any other adapter throws ClassCastException here.
     */
    private fun RecyclerView.items() = (adapter as BaseQuickAdapter<*, *>).items

    /**
     * A RecyclerView binds view holders only in a layout pass, so without measure and layout,
     * findViewHolderForAdapterPosition gives null and the !! throws; rows beyond the 1920 pixel
     * height stay unbound, and a position of -1 fails the same way.
     */
    private fun RecyclerView.clickItem(position: Int) {
        measure(0, 0); layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Searches every dialog shown so far from the newest back and skips dismissed ones; it gives
     * null when none holds the view, which lets waitUntil poll on it.
     */
    private fun shownDialogWith(id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.window?.findViewById<View>(id) != null }

    /** The home hub fills its banner and rows from the stand-in; the play list opens each feature. */
    @Test
    fun homeHubAndPlayListOpenTheirScreens() {
        newVisitor()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.videoFragment
        waitUntil { home.magicAdapter.items.isNotEmpty() && home.mBinding.tvJgwTitle1.text == "古风写真" }

        home.mBinding.rvMagicList.clickItem(0)
        // Each nextStartedActivity takes the oldest started intent not yet read, so every click is
        // followed by its own read before the next click.
        val upload = shadowOf(main).nextStartedActivity
        assertEquals(TexiaoVideoUploadActivity::class.java.name, upload.component?.className)
        assertEquals(home.magicAdapter.items[0].id, upload.getIntExtra("videoId", -1))
        home.mBinding.clJgw1.performClick()                       // portrait banner: tab 3
        assertEquals(3, main.mBinding.viewPager.currentItem)

        main.mBinding.llPlay.performClick()
        val list = main.playListFragment.mBinding.rvList
        waitUntil { list.items().size == 13 }
        // If a type is missing, indexOf gives -1 and clickItem fails at its !!.
        val types = list.items().map { (it as com.torvevia.quyhe.bean.HomeListBean).type }
        list.clickItem(types.indexOf("xiufu"))
        val fix = shadowOf(main).nextStartedActivity
        assertEquals(FixOldImageActivity::class.java.name, fix.component?.className)
        assertEquals("xiufu", fix.getStringExtra("makeType"))
        list.clickItem(types.indexOf("video"))                     // singing: tab 1 of the main screen
        val jump = shadowOf(main).nextStartedActivity
        assertEquals(1, jump.getIntExtra(YqhConstants.jumpTabKey, -1))
    }

    /** A fresh launch sent to tab 3 (as the pay pages send it) opens on that tab, not on home. */
    @Test
    fun freshLaunchWithTabJumpOpensOnThatTab() {
        val app = RuntimeEnvironment.getApplication()
        newVisitor()
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra(YqhConstants.jumpTabKey, 3)).setup().get()
        assertEquals(3, main.mBinding.viewPager.currentItem)
    }

    /** Update dialog for an older install, the recommend popup after the splash, tab jumps, the 30 s stay report. */
    @Test
    fun mainShowsUpdateAndRecommendPopupsAndFollowsTabJumps() {
        val app = RuntimeEnvironment.getApplication()
        newVisitor()
        val intent = Intent(app, MainActivity::class.java)
        // Set before setup so MainActivity reads a versionCode of 0 and treats the install as
        // older, which brings up the update dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 0
        val started = System.currentTimeMillis()
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val ready = System.currentTimeMillis()                              // the stay timer runs from setup
        val main = controller.get()
        waitUntil { shownDialogWith(R.id.version_name) != null }
        assertEquals("v1.0.0", shownDialogWith(R.id.version_name)!!.findViewById<TextView>(R.id.version_name).text.toString())
        shownDialogWith(R.id.version_name)!!.findViewById<View>(R.id.channel).performClick()

        // idleFor moves the main looper's clock 2 s ahead, running the tasks posted with that
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))   // the fake splash ends
        waitUntil { shownDialogWith(R.id.bannerView) != null }
        val popup = shownDialogWith(R.id.bannerView)!!
        assertEquals("照片唱歌", popup.findViewById<TextView>(R.id.tvTitle).text.toString())
        popup.findViewById<View>(R.id.ivConfirm).performClick()
        val sing = shadowOf(main).nextStartedActivity
        assertEquals(ImageToSingActivity::class.java.name, sing.component?.className)
        assertEquals(1201, sing.getIntExtra("targetId", 0))

        for (tab in listOf(2, 1, 4)) {
            // newIntent delivers to the running activity rather than a new one, so the same main
            // is checked after each jump; the order 2, 1, 4 changes the tab every time.
            controller.newIntent(Intent(app, MainActivity::class.java).putExtra(YqhConstants.jumpTabKey, tab))
            assertEquals(tab, main.mBinding.viewPager.currentItem)
        }
        // This screen's stay timer reports "30" from its own thread 30 s after the start (other tests' timers run on).
        val reported = main.viewModel.eventReportedLive
        // The timeout is what remains of 35 s since setup, but at least 5 s: at 8 s after ready it
        // waits up to 27 s, and at 40 s after it waits 5 s.
        waitUntil((35_000 - (System.currentTimeMillis() - ready)).coerceAtLeast(5_000)) {
            // Reports set before 30 s since start are cleared on each poll, so only a true set
            // after that mark can end the wait.
            if (System.currentTimeMillis() - started < 30_000) reported.value = null    // earlier reports of this screen
            reported.value == true
        }
        assertTrue(StandIn.server.events().any { it["user_id"] == userId().toInt() && it["event_name"] == "APP停留时长" && it["event_result"] == "30" })
    }
}
