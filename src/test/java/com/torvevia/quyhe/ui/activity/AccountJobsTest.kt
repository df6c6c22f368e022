package com.torvevia.quyhe.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment.DIRECTORY_DOWNLOADS
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.StandIn
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.click
import com.torvevia.quyhe.dialog
import com.torvevia.quyhe.follow
import com.torvevia.quyhe.lastToast
import com.torvevia.quyhe.mineTab
import com.torvevia.quyhe.newVisitor
import com.torvevia.quyhe.type
import com.torvevia.quyhe.waitUntil
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Mine tab, settings, notices, about/update, personal info, feedback, agreements. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * Used on activity roots, list rows and dialogs alike; if the id does not name a TextView
     * under this view, the call throws.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun mineTabShowsAccountAndChangesSex() {
        // The lambda gets the user's id so the server can give that account 7 credits and VIP.
        val main = mineTab { id -> StandIn.server.addCredits(id, 7); StandIn.server.makeVip(id) }
        val mine = main.meFragment
        val id = UserMKHelper.getString("APP_USER_ID")
        val v = mine.requireView()
        // Both texts come from server answers, so they are polled rather than read once.
        waitUntil { v.text(R.id.tvVipTitle) == "尊享会员" && v.text(R.id.tvBabyNum) == "7" }
        assertEquals("ID $id", v.text(R.id.tvNum))
        waitUntil { v.findViewById<View>(R.id.viewDot).visibility == View.VISIBLE } // the unread welcome notice

        v.findViewById<View>(R.id.llTabSex).performClick()
        mine.childFragmentManager.dialog("SexDialogFragment").apply { click(R.id.rlWoman); click(R.id.tvConfirm) }
        waitUntil { lastToast() == "性别修改成功" }
        // rlWoman stores 2, and 0 is the default when nothing is stored, so a failed save shows as
        // 0.
        assertEquals(2, UserMKHelper.getInt("APP_USER_SEX", 0))

        v.findViewById<View>(R.id.llKefu).performClick()
        mine.childFragmentManager.dialog("KefuDialogFragment").click(R.id.tvOnline)
        // Read right after the tap: the toast is raised inside the click because no QQ app is
        // installed.
        assertEquals("您还没有安装QQ，请先安装软件", lastToast())
    }

    @Test
    fun cancellingTheSexDialogKeepsTheSex() {
        // The sex is first set to 2 so there is a known value for the cancel to keep.
        val mine = mineTab().meFragment
        val v = mine.requireView()
        v.findViewById<View>(R.id.llTabSex).performClick()
        mine.childFragmentManager.dialog("SexDialogFragment").apply { click(R.id.rlWoman); click(R.id.tvConfirm) }
        waitUntil { lastToast() == "性别修改成功" }

        v.findViewById<View>(R.id.llTabSex).performClick()
        mine.childFragmentManager.dialog("SexDialogFragment").click(R.id.tvCancel)
        // a stray update would be back within moments; give it three seconds
        runCatching { waitUntil(3_000) { UserMKHelper.getInt("APP_USER_SEX", 0) != 2 } }
        // The timeout thrown when the sex never changes is swallowed by runCatching above, and
        // this assert then confirms the value is still 2.
        assertEquals(2, UserMKHelper.getInt("APP_USER_SEX", 0))
    }

    @Test
    fun settingsBindUnbindLogoutAndDeleteAccount() {
        // This id is matched later against the bound phone's account and must be gone after
        // deregistration.
        val id = newVisitor()
        // logout and deregistration are offered to a WeChat login only, stored as its answer stores it
        UserMKHelper.put("APP_IS_WX_LOGIN", true)
        val controller = Robolectric.buildActivity(YqhConfigActivity::class.java).setup()
        val settings = controller.get()
        // Polled because viewDot turns visible only after a server answer, so the page's data is
        // in before the update markers are read.
        waitUntil { settings.findViewById<View>(R.id.viewDot).visibility == View.VISIBLE }
        // at the current version neither settings nor the about page shows an update
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.newVersionDot, R.id.tvUpdate).map { settings.findViewById<View>(it).visibility })
        settings.click(R.id.rlAbout)
        assertEquals(View.GONE, follow(settings, VersionYqhActivity::class.java).findViewById<View>(R.id.tvIsNew).visibility)

        settings.click(R.id.llQydh)
        val bind = follow(settings, MobileLoginActivity::class.java)
        val phone = "13900003033"
        bind.type(R.id.etPhone, phone)
        bind.click(R.id.tvLogin)
        waitUntil { StandIn.server.lastSmsCode(phone) != null }
        bind.type(R.id.et_code, StandIn.server.lastSmsCode(phone)!!)
        waitUntil { bind.supportFragmentManager.findFragmentByTag("CommonConfirmDialogFragment") != null }
        bind.supportFragmentManager.dialog("CommonConfirmDialogFragment").click(R.id.tvConfirm)
        // Read right after the confirm tap, so the bind screen must start finishing inside that
        // click.
        assertTrue(bind.isFinishing)
        // The phone is bound to the visitor's existing account, so the server maps it to the same
        // id.
        assertEquals(id, StandIn.server.userId(phone).toString())

        // Pausing and resuming makes the screen refresh, and tvPhone then shows the number masked
        // to its first three and last four digits, e.g. 139****3033.
        controller.pause().resume()
        assertEquals("已绑定手机号 139****3033", settings.findViewById<TextView>(R.id.tvPhone).text.toString())
        settings.click(R.id.llQydh)
        settings.supportFragmentManager.dialog("CancelBindInfoDialogFragment").click(R.id.tvConfirm)
        // Unbinding needs two confirmations: first the unbind prompt, then a common confirm
        // dialog.
        settings.supportFragmentManager.dialog("CommonConfirmDialogFragment").click(R.id.tvConfirm)
        waitUntil { lastToast() == "取消绑定成功" }
        // Null means no account holds the phone any more.
        assertNull(StandIn.server.userId(phone))

        // A lambda, so each call reads the rows' current visibility.
        val accountRows = { listOf(R.id.rlLogOut, R.id.rlZhuxiao).map { settings.findViewById<View>(it).isShown } }
        assertEquals(listOf(true, true), accountRows())
        settings.click(R.id.rlLogOut)
        assertTrue(UserMKHelper.getBool("APP_IS_LOGOUT"))
        assertEquals(listOf(false, false), accountRows())
        // Logout hid both rows, so the WeChat flag is stored again and the screen resumed to bring
        // the deregistration row back.
        UserMKHelper.put("APP_IS_WX_LOGIN", true)
        controller.pause().resume()
        settings.click(R.id.rlZhuxiao)
        settings.supportFragmentManager.dialog("ZhuXiaoDialogFragment").click(R.id.ivZhuxiao)
        // Polled because deregistration waits for the server before the screen closes.
        waitUntil { settings.isFinishing }
        assertEquals(SplashActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        // After deregistration the server has no account for this id.
        assertNull(StandIn.server.userId(id))
    }

    @Test
    fun noticesListTheUsersMessages() {
        newVisitor()
        val settings = Robolectric.buildActivity(YqhConfigActivity::class.java).setup().get()
        settings.click(R.id.rlNotice)
        val notices = follow(settings, NoticePageActivity::class.java)
        waitUntil { notices.findViewById<View>(R.id.rvList).visibility == View.VISIBLE }
        val list = notices.findViewById<RecyclerView>(R.id.rvList)
        // measure(0, 0) is an unspecified spec, and layout gives the list a 1000 x 2000 area, so
        // its first row exists; without this getChildAt(0) is null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertTrue(list.getChildAt(0).text(R.id.tvContent).startsWith("欢迎使用"))
    }

    @Test
    fun updateNamedByVersionCheckIsDownloaded() {
        newVisitor()
        @Suppress("UNCHECKED_CAST")
        val version = StandIn.server.data.map("version") as MutableMap<String, Any?>
        // A copy taken before any change so finally can restore every key.
        val before = HashMap(version)
        version["version_num"] = 2.0
        version["version"] = "1.0.1"
        version["download_url"] = "files/sample.png"
        try {
            val settings = Robolectric.buildActivity(YqhConfigActivity::class.java).setup().get()
            waitUntil { settings.findViewById<View>(R.id.newVersionDot).visibility == View.VISIBLE }
            settings.click(R.id.rlAbout)
            val about = follow(settings, VersionYqhActivity::class.java)
            assertEquals(View.VISIBLE, about.findViewById<View>(R.id.tvIsNew).visibility)
            about.click(R.id.llUpdate)
            val info = follow(about, VersionInfoActivity::class.java)
            assertEquals("最新版本：v1.0.1", info.findViewById<TextView>(R.id.tvNewVersion).text.toString())
            info.click(R.id.tvUpdate)
            // Polled until the progress label reaches 100%, which means the whole file was
            // written.
            waitUntil { info.findViewById<TextView>(R.id.tvUpdate).text == "新版本下载中100%..." }
            // The download is saved under the app's name plus .apk in the external downloads
            // folder, and its bytes must equal the served file.
            val apk = File(info.getExternalFilesDir(DIRECTORY_DOWNLOADS), info.getString(R.string.app_name) + ".apk")
            assertTrue(apk.readBytes().contentEquals(File("stubs/server/files/sample.png").readBytes()))

            // A new MainActivity runs its own version check; its update dialog is found among the
            // shown dialogs by its progress view.
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val update = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.jindu_text) != null }
            assertEquals("v1.0.1", update.findViewById<TextView>(R.id.version_name).text.toString())
            update.click(R.id.ok)
            waitUntil { update.findViewById<TextView>(R.id.jindu_text).text.toString() == "下载中(100%)" }
            assertTrue(main.downloadTask!!.isCompleted())
        } finally {
            // clear then putAll restores exactly the old keys, dropping any key the test added.
            version.clear()
            version.putAll(before)
        }
    }

    @Test
    fun personalInfoPagesOpen() {
        newVisitor()
        val settings = Robolectric.buildActivity(YqhConfigActivity::class.java).setup().get()
        settings.click(R.id.rlPersonalInfo)
        val personal = follow(settings, PersonalInfoActivity::class.java)
        // Each row must open its page; map keeps this order, so first() is the InfoActivity from
        // rlPersonal, whose llPhone row then opens UserDetailActivity.
        mapOf(R.id.rlPersonal to InfoActivity::class.java, R.id.rlOrder to UsePayActivity::class.java,
            R.id.rlDevice to DeviceActivity::class.java, R.id.rlApp to AppInfoActivity::class.java,
            R.id.rlAccount to OtherInfoActivity::class.java, R.id.rlHudong to HudongActivity::class.java
        ).map { (row, page) -> personal.click(row); follow(personal, page) }
            .first().apply { click(R.id.llPhone) }.let { follow(it, UserDetailActivity::class.java) }
    }

    @Test
    fun feedbackRefusesEmptyTextThenPostsTextContactAndPhoto() {
        newVisitor()
        val report = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        report.click(R.id.tvConfirm)
        // With no text, nothing is sent and the toast is raised at once.
        assertEquals("请描述问题", lastToast())

        val photo = File(report.cacheDir, "photo.png")
        // The photo is copied into cacheDir so a file Uri can point at it as the picker's answer.
        File("stubs/server/files/sample.png").copyTo(photo, true)
        report.click(R.id.rlPic1)
        // Takes the picker request off the queue; its intent is passed back to receiveResult so
        // the result matches the request the activity made.
        val pick = shadowOf(report).nextStartedActivityForResult
        // Before any pick only the first photo slot shows.
        assertEquals(View.GONE, report.findViewById<View>(R.id.rlPic2).visibility)
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // One photo opens the second slot but not the third, so the slots open one at a time.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.rlPic2, R.id.rlPic3).map { report.findViewById<View>(it).visibility })
        report.type(R.id.etContent, "导出的视频没有声音")
        report.type(R.id.etPhone, "13700003737")
        report.click(R.id.tvConfirm)
        waitUntil { report.isFinishing }
        assertEquals("反馈成功", lastToast())
        val sent = StandIn.server.feedbacks().last()
        assertEquals("导出的视频没有声音", sent["content"])
        assertEquals(1, (sent["images"] as List<*>).size)
    }

    @Test
    fun agreementPagesLoadInTheWebView() {
        newVisitor()
        val login = Robolectric.buildActivity(MobileLoginActivity::class.java).setup().get()
        login.click(R.id.xieyi)
        val web = follow(login, WebActivity::class.java)
        // The X5 WebView holds an android.webkit.WebView, reached through view, whose shadow
        // records the last loaded URL.
        val view = web.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).view as WebView
        val url = shadowOf(view).lastLoadedUrl
        assertEquals(YqhConstants.memberUrl, url)
        // A real HTTP request confirms that the loaded URL is served with status 200.
        val page = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, page.responseCode)
        page.disconnect()
    }
}
