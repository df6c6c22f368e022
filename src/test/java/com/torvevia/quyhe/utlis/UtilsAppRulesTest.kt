/*
 * Robolectric tests of UtilsApp. They check that the application Robolectric starts is the one
 * UtilsApp returns, and how maskPhoneNumber treats null, blank, short and eight-character input.
 * They also check that the top activity follows creation order and finishing.
 */
package com.torvevia.quyhe.utlis

import androidx.fragment.app.FragmentActivity
import com.torvevia.quyhe.YqhApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilsAppRulesTest {

    @Test
    fun applicationStartupInitialisesUtilsApp() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is YqhApplication)
        assertSame(app, UtilsApp.getApp2())
        assertSame(app, UtilsApp.getAppContext())
    }

    @Test
    fun maskPhoneNumberKeepsFirstThreeAndLastFourFromEightChars() {
        assertEquals("", UtilsApp.maskPhoneNumber(null))
        // Blank is returned as is, whatever its length.
        assertEquals("        ", UtilsApp.maskPhoneNumber("        "))
        assertEquals("1234567", UtilsApp.maskPhoneNumber("1234567"))
        // Seven characters stay unchanged; at eight the first three, four asterisks and the last
        // four are kept, so 12345678 becomes 123****5678.
        assertEquals("123****5678", UtilsApp.maskPhoneNumber("12345678"))
    }

    @Test
    fun topActivityIsLastCreatedAndFinishTopFinishesIt() {
        val first = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val second = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        try {
            assertSame(second.get(), UtilsApp.getTopActivity())
            UtilsApp.finishTopActivity()
            assertTrue(second.get().isFinishing)
            // The top falls back to first only once second is destroyed; finishing alone is
            // checked through isFinishing.
            second.pause().stop().destroy()
            assertSame(first.get(), UtilsApp.getTopActivity())
        } finally {
            // In finally so the first activity is destroyed even when an assertion above fails.
            first.pause().stop().destroy()
        }
    }
}
