package com.torvevia.quyhe

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.torvevia.quyhe.ui.activity.SplashActivity
import com.torvevia.quyhe.ui.activity.YqhGuideActivity
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a user does, against the backend stand-in: the splash screen, its privacy row ("agree"),
 * then every screen the first launch leads to, up to MainActivity. Prints each screen and saves a PNG of it
 * under target/screenshots/. Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w392dp-h851dp-xxhdpi")
class AppStart {

    @Test
    fun start() {
        StandIn.pointAppAtIt()
        giveDeviceAnId("5f3a9c0e7b21d864")
        var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(screen)
        screen.findViewById<View>(R.id.rlConfirm).performClick()
        while (screen !is MainActivity) {
            val from = screen
            waitUntil(30_000) {
                if (from is YqhGuideActivity) from.findViewById<View>(R.id.rlNext).performClick()
                shadowOf(from).peekNextStartedActivity() != null
            }
            val intent = shadowOf(from).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            screen = Robolectric.buildActivity(type, intent).setup().get()
            show(screen)
        }
    }

    private var count = 0

    /** Prints the screen and saves its window as target/screenshots/NN-Name.png. */
    private fun show(screen: Activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshots", "target/screenshots"), "%02d-%s.png".format(++count, screen.javaClass.simpleName))
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen $count: ${screen.javaClass.name} -> $file")
    }
}
