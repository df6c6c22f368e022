/*
 * Checks the comic-style screen opened from main: its title and four style banners come from the
 * server. makeWithPhoto opens the picture sheet, answers the gallery pick with the sample photo,
 * moves the main looper past the delay and returns the next launched intent. The first make leads
 * to the VIP guide. After the server grants VIP and credits, the second reaches the loading
 * screen, which then starts the result screen.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.StandIn
import com.torvevia.quyhe.albumTakesFiles
import com.torvevia.quyhe.bean.BannerYqhBean
import com.torvevia.quyhe.answerGalleryPick
import com.torvevia.quyhe.newVisitor
import com.torvevia.quyhe.openFromMain
import com.torvevia.quyhe.samplePhoto
import com.torvevia.quyhe.waitUntil
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ComicJobsTest {

    /** Picks the sample photo from the sheet, lets the 1-3 s delay pass and answers the screen opened. */
    private fun makeWithPhoto(screen: android.app.Activity): Intent {
        screen.findViewById<View>(R.id.llMake).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivPicSel).performClick()
        answerGalleryPick(screen, samplePhoto(screen))
        // idleFor advances Robolectric's clock by 3 s, covering the longest delay, so the delayed
        // launch runs without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        var next: Intent? = null
        // nextStartedActivity removes the intent, so a second call to this helper returns only the
        // second launch.
        waitUntil { next = shadowOf(screen).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun comicStylesThenPhotoToResult() {
        val userId = newVisitor()
        albumTakesFiles()
        val screen = openFromMain(TimeCrossActivity::class.java, "manhua")
        assertEquals("人像漫画风", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
        val styles = screen.findViewById<BannerViewPager<BannerYqhBean>>(R.id.bannerView).adapter.data
        // assertEquals compares the lists in order, so the banners must come in the server's
        // order.
        assertEquals(listOf("国潮", "日漫", "复古", "萌漫"), styles.map { it.bannerAge })

        // a non-VIP user reaches the VIP page; made VIP with credits, the task is made
        assertEquals(MemberGuideActivity::class.java.name, makeWithPhoto(screen).component!!.className)
        StandIn.server.makeVip(userId)
        StandIn.server.addCredits(userId, 20)
        val loading = makeWithPhoto(screen)
        assertEquals(YqhMakeLoadingActivity::class.java.name, loading.component!!.className)
        // Built from the intent it was given so it gets the extras the make step put in it.
        val loadingScreen = Robolectric.buildActivity(YqhMakeLoadingActivity::class.java, loading).setup().get()
        var result: Intent? = null
        // The result screen is started by the loading screen once the task is done, so it is
        // polled.
        waitUntil { result = shadowOf(loadingScreen).nextStartedActivity; result != null }
        assertEquals(MakeOverActivity::class.java.name, result!!.component!!.className)
    }
}
