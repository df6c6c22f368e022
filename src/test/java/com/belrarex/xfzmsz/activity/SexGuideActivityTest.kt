package com.belrarex.xfzmsz.activity

import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.StandIn
import com.torvevia.quyhe.db.DBHelper
import com.torvevia.quyhe.giveDeviceAnId
import com.torvevia.quyhe.ui.activity.SplashActivity
import com.torvevia.quyhe.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SexGuideActivityTest {

    @Test
    fun chosenSexIsSavedThroughTheViewModelAndLeadsToMain() {
        StandIn.pointAppAtIt()
        val app = RuntimeEnvironment.getApplication()
        giveDeviceAnId("sex-guide-device")
        // A launch after consent (the key onAgreeClick stores) and after the first launch stored the device
        // id (bddid) logs the visitor in and stores the user.
        DBHelper.getInstance(app).put("hasshowxieyi", "1")
        UserMKHelper.put("bddid", "sex-guide-device")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil(30_000) { shadowOf(splash).nextStartedActivity != null }

        val screen = Robolectric.buildActivity(SexGuideActivity::class.java).setup().get()
        screen.mBinding.layoutFemale.performClick()
        screen.mBinding.tvConfirm.performClick()
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The value stored is the one in the stand-in's reply.
        assertEquals(2, UserMKHelper.getInt("APP_USER_SEX", 0))
    }
}
