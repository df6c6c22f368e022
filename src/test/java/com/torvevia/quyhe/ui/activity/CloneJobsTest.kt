package com.torvevia.quyhe.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.StandIn
import com.torvevia.quyhe.albumTakesFiles
import com.torvevia.quyhe.letSelectorOpen
import com.torvevia.quyhe.newVisitor
import com.torvevia.quyhe.pickWithSelector
import com.torvevia.quyhe.samplePhoto
import com.torvevia.quyhe.ui.fragment.MineFragment
import com.torvevia.quyhe.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CloneJobsTest {

    /**
     * nextStartedActivity removes the intent it returns, so the same launch is never returned
     * twice.
     */
    private fun nextScreen(from: Activity): Intent {
        var next: Intent? = null
        waitUntil { next = shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }

    /**
     * A function, not a stored view, so each poll looks the list up again.
     */
    private fun photoTiles(create: Activity) = create.findViewById<RecyclerView>(R.id.rvList)

    @Test
    fun createListShowAndDeleteClone() {
        val userId = newVisitor()
        albumTakesFiles()
        val guide = Robolectric.buildActivity(FsGuideActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.tvCreate).performClick()
        val create = Robolectric.buildActivity(CreateFsActivity::class.java, nextScreen(guide)).setup().get()

        // the add tile opens PictureSelector; one photo comes back
        waitUntil { photoTiles(create).childCount == 1 }
        letSelectorOpen()
        photoTiles(create).getChildAt(0).findViewById<View>(R.id.iv_image).performClick()
        pickWithSelector(create, samplePhoto(create))
        // Two tiles: the picked photo and the add tile.
        waitUntil { photoTiles(create).childCount == 2 }

        create.findViewById<View>(R.id.llMake).performClick()
        // Without VIP the make button leads to the member guide.
        assertEquals(MemberGuideActivity::class.java.name, nextScreen(create).component!!.className)
        StandIn.server.makeVip(userId)
        StandIn.server.addCredits(userId, 20)
        create.findViewById<View>(R.id.llMake).performClick()
        // With VIP and 20 credits the same button leads to MainActivity.
        assertEquals(MainActivity::class.java.name, nextScreen(create).component!!.className)

        // the profile tab shows the clone
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // as MainActivity's pager does: made and started off screen, resumed when its tab is chosen
        val mine = MineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine)
            .setMaxLifecycle(mine, Lifecycle.State.STARTED).commitNow()
        // Idling the main looper lets work posted by the started fragment run before it is
        // resumed.
        shadowOf(Looper.getMainLooper()).idle()
        host.supportFragmentManager.beginTransaction().setMaxLifecycle(mine, Lifecycle.State.RESUMED).commitNow()
        // Polled until the clone row's label changes, which depends on the server's clone list.
        waitUntil { host.findViewById<TextView>(R.id.tvMakeFs).text == "查看" }

        val manager = Robolectric.buildActivity(FsManagerActivity::class.java).setup().get()
        val clones = manager.findViewById<RecyclerView>(R.id.rvList)
        waitUntil { clones.adapter!!.itemCount == 2 } // the clone and the add tile
        manager.findViewById<View>(R.id.tvDelete).performClick()
        // The latest dialog is the delete confirmation the tap just opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "删除成功" }
        // One item is left, the add tile, once the list reloads after the delete.
        waitUntil { clones.adapter!!.itemCount == 1 }
    }
}
