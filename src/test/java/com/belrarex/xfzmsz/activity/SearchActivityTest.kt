/*
 * Runs SearchActivity under Robolectric against the local test backend. It checks that the list
 * shows the server's hot-word titles in order, and that tapping the banner starts
 * MagicVideoActivity and finishes the search screen.
 */
package com.belrarex.xfzmsz.activity

import com.google.gson.JsonParser
import com.torvevia.quyhe.StandIn
import com.torvevia.quyhe.ui.activity.MagicVideoActivity
import com.torvevia.quyhe.waitUntil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Test
    fun showsTheStandInsHotWordsAndItsBannerOpensItsScreen() {
        StandIn.pointAppAtIt()
        // The expected titles come from the search.more array of the same JSON file the server
        // answers from.
        val search = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject["search"].asJsonObject
        val screen = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // waitUntil keeps running the main looper until the network answer has filled the adapter,
        // so the comparison sees the loaded list.
        waitUntil { screen.searchAdapter.items.isNotEmpty() }
        assertEquals(search["more"].asJsonArray.map { it.asJsonObject["title"].asString }, screen.searchAdapter.items.map { it.title })

        // The stand-in's banner has func 10: the magic video screen, and the search screen closes.
        screen.mBinding.ivBanner.performClick()
        assertEquals(MagicVideoActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
