/*
 * Robolectric tests that drive the app's video-making screens end to end: photo singing from the
 * second tab, a video effect that then shows up in "my works", the magic video, the result
 * screen's save, share and remake, and uploading and deleting your own material. Each test starts
 * from a fresh visitor. Most give credits on StandIn.server before making anything. Screens are
 * chained through `follow`, which reads the intents a screen has started and builds the next
 * activity. After a make click, the main looper is idled for 3 s so that delayed posts run before
 * the next screen is awaited.
 */
package com.torvevia.quyhe.ui.activity

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.StandIn
import com.torvevia.quyhe.answerPictureSelector
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.dialog.FsPicDialogFragment
import com.torvevia.quyhe.newVisitor
import com.torvevia.quyhe.openFromMain
import com.torvevia.quyhe.photoUri
import com.torvevia.quyhe.ui.fragment.SecondYqhVideoFragment
import com.torvevia.quyhe.ui.fragment.WorkYqhCateFragment
import com.torvevia.quyhe.userId
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.waitUntil
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoJobsTest {

    /**
     * This cast throws ClassCastException if the list's adapter is not a BaseQuickAdapter, so it
     * only suits lists built on that adapter.
     */
    private fun RecyclerView.items() = (adapter as BaseQuickAdapter<*, *>).items

    private fun RecyclerView.clickItem(position: Int) {
        // A RecyclerView creates no view holders until it is measured and laid out, so this fixed
        // 1080x1920 layout is needed first. Without it, `findViewHolderForAdapterPosition` returns
        // null and the `!!` throws.
        measure(0, 0); layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Reified so callers can write `find<SomeFragment>()` without passing a Class.
     */
    private inline fun <reified F : Fragment> FragmentManager.find(): F? = findIn(this, F::class.java)

    /**
     * Searches depth first. Each fragment is checked in the manager's order, and if it does not
     * match, its own child manager is searched. This finds fragments nested inside other
     * fragments. The first match wins, and null means no fragment at any depth matched.
     */
    private fun <F : Fragment> findIn(fm: FragmentManager, cls: Class<F>): F? =
        fm.fragments.firstNotNullOfOrNull { if (cls.isInstance(it)) cls.cast(it) else findIn(it.childFragmentManager, cls) }

    private fun <A : Activity> open(cls: Class<A>, intent: Intent): A {
        // Fails with both class names if the intent targets another screen. Without this check,
        // the wrong activity would be built silently.
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Waits for [from] to start a [cls] screen (other intents are passed over), then shows it. */
    private fun <A : Activity> follow(from: Activity, cls: Class<A>): A {
        // `seen` is kept across polling rounds because `nextStartedActivity` removes each intent
        // from the queue. Without it, a target intent taken off the queue in an earlier round
        // would be lost.
        val seen = ArrayList<Intent>()
        runCatching {
            waitUntil {
                // `generateSequence` keeps reading until the queue returns null, so one round
                // takes every intent that has been started so far.
                generateSequence { shadowOf(from).nextStartedActivity }.forEach { seen.add(it) }
                seen.any { it.component?.className == cls.name }
            }
        }.onFailure { throw AssertionError("no ${cls.simpleName}: $seen, toast ${ShadowToast.getTextOfLatestToast()}") }
        // Only the first intent that targets `cls` is opened, and later ones are ignored.
        return open(cls, seen.first { it.component?.className == cls.name })
    }

    private fun pick(screen: Activity, uri: Uri) {
        // Takes the latest `startActivityForResult` from the screen and answers it with RESULT_OK
        // and the given Uri as data, as a gallery or file picker would.
        val pickIntent = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pickIntent.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** The loading screen polls the task, then the result screen shows it. */
    private fun loadingToResult(from: Activity): MakeOverActivity {
        // The loading screen starts the result screen itself, so the second `follow` listens on
        // the loading activity, not on `from`.
        val loading = follow(from, YqhMakeLoadingActivity::class.java)
        return follow(loading, MakeOverActivity::class.java)
    }

    /** Tab 1 grid → photo singing; making with no photo asks for one; the made video is shown. */
    @Test
    fun photoSingingFromTabOneEndsAtTheResultVideo() {
        newVisitor()
        val main = open(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        StandIn.server.addCredits(userId(), 10)
        // This click switches MainActivity to the tab that holds `SecondYqhVideoFragment`, whose
        // grid is loaded from the server.
        main.mBinding.llRedBag.performClick()
        waitUntil { main.supportFragmentManager.find<SecondYqhVideoFragment>()?.mBinding?.rvList?.items()?.isNotEmpty() == true }
        // Recreated (rotation) on this tab: its pages come back with their lists.
        main.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // `recreate` replaces the activity instance, so the new one is read from the top of the
        // app's activity stack.
        val again = UtilsApp.getTopActivity() as MainActivity
        assertTrue(again !== main)
        waitUntil { again.supportFragmentManager.find<SecondYqhVideoFragment>()?.mBinding?.rvList?.items()?.isNotEmpty() == true }
        again.supportFragmentManager.find<SecondYqhVideoFragment>()!!.mBinding.rvList.clickItem(0)
        val sing = follow(again, ImageToSingActivity::class.java)
        waitUntil { sing.mBinding.vpVideo.adapter?.itemCount == 1 }

        sing.mBinding.llMake.performClick()                           // no photo yet: the picture sheet
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = sing.supportFragmentManager.findFragmentByTag("FsPicDialogFragment") as FsPicDialogFragment
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))           // the picker drops taps 600 ms apart by uptime
        sheet.dialog!!.findViewById<android.view.View>(R.id.tvUpload).performClick()
        answerPictureSelector()
        sing.mBinding.llMake.performClick()
        // Lets the 3 s of delayed work after the make click run before the loading screen is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val result = loadingToResult(sing)
        assertTrue(result.imageUrl.endsWith("sample.mp4"))
        assertEquals(0, result.type)
        assertTrue(result.intent.getStringExtra("taskId")!!.isNotEmpty())   // what remake reports
    }

    /** The second effect with the picked photo → loading → "my works" on the mine tab → open, a magic video joins it, delete. */
    @Test
    fun videoEffectMadeFromThePickedPhotoIsListedInMyWorks() {
        newVisitor()
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        StandIn.server.addCredits(userId(), 20)                        // the effect and a magic video
        // Opens the effect maker from the given MainActivity's home entry tagged "texiao".
        val effects = openFromMain(MakeTexiaoPlayActivity::class.java, "texiao", open(MainActivity::class.java, intent))
        waitUntil { effects.mBinding.rvList.items().isNotEmpty() }
        effects.mBinding.rvList.clickItem(1)
        effects.mBinding.llMake.performClick()
        // The make click with no photo shows `bottomView`, and its `ivPicSel` choice starts the
        // pick that `pick` then answers.
        effects.bottomView!!.findViewById<android.view.View>(R.id.ivPicSel).performClick()
        pick(effects, photoUri())
        val upload = follow(effects, TexiaoVideoUploadActivity::class.java)
        assertTrue(upload.imageFile != null)                           // the picked photo arrived
        waitUntil { upload.bannerList != null }
        upload.mBinding.tvMake.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Checks that the effect chosen at row 1 of the maker is the banner the upload screen
        // made.
        assertEquals((effects.mBinding.rvList.items()[1] as VideoYqhBean).id, upload.bannerList!![upload.currentIndex].id)
        val loading = follow(upload, YqhMakeLoadingActivity::class.java)
        loading.mBinding.ivGoMyWork.performClick()                     // "open my works"
        // The "my works" button starts a MainActivity intent. Here it is delivered as a new intent
        // to a freshly built MainActivity.
        val toMain = shadowOf(loading).nextStartedActivity
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        controller.newIntent(toMain)
        val main = controller.get()
        // Pager page 4 holds `meFragment`, and its own inner pager must be on page 1 for this to
        // pass.
        assertEquals(4, main.mBinding.viewPager.currentItem)
        assertEquals(1, main.meFragment.mBinding.viewPager.currentItem)  // its "my works" page
        val works = main.supportFragmentManager.find<WorkYqhCateFragment>()!!
        // A new visitor has made only the effect, so exactly one work is expected.
        waitUntil { works.itemCount == 1 }
        assertEquals("视频特效", (works.mBinding.rvList.items()[0] as com.torvevia.quyhe.bean.MineWorkBean).title)
        works.mBinding.rvList.clickItem(0)
        val shown = follow(main, MakeOverActivity::class.java)
        assertEquals(3, shown.type)
        makeMagicVideo(main)                                           // the same sample video as the effect
        // `loadData` is called directly before waiting for the second row, which should be the
        // magic video just made.
        works.loadData()
        waitUntil { works.itemCount == 2 }

        works.applyManageMode(true)
        // Laid out again after manage mode is switched on, so the rows are rebound and `ivSel`
        // shows.
        works.mBinding.rvList.run { measure(0, 0); layout(0, 0, 1080, 1920) }
        shadowOf(Looper.getMainLooper()).idle()
        val row = works.mBinding.rvList.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(android.view.View.VISIBLE, row.findViewById<android.view.View>(R.id.ivSel).visibility)  // its checkbox
        // In manage mode, this row click selects the row. `deleteSelected` then removes it, which
        // brings the count back to one.
        works.mBinding.rvList.clickItem(0)
        works.deleteSelected()
        waitUntil { works.itemCount == 1 }
    }

    /** Magic video template → upload screen titled as magic → result. */
    @Test
    fun magicVideoGoesThroughUploadToTheResult() {
        newVisitor()
        StandIn.server.addCredits(userId(), 10)
        makeMagicVideo(open(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)))
    }

    private fun makeMagicVideo(main: MainActivity) {
        val magic = openFromMain(MagicVideoActivity::class.java, "videotexiao", main)
        waitUntil { magic.mBinding.rvList.items().isNotEmpty() }
        magic.mBinding.rvList.clickItem(1)
        val upload = follow(magic, TexiaoVideoUploadActivity::class.java)
        assertEquals("魔法视频", upload.mBinding.tvTitle.text.toString())
        waitUntil { upload.bannerList != null }
        // `currentIndex` 1 matches the template clicked at row 1 of the magic list.
        assertEquals(1, upload.currentIndex)
        // The first make click only opens the picture sheet. The second click, after the photo is
        // picked, starts the task.
        upload.mBinding.tvMake.performClick()                          // no photo: the picture sheet
        upload.bottomView!!.findViewById<android.view.View>(R.id.ivPicSel).performClick()
        pick(upload, photoUri())
        upload.mBinding.tvMake.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val result = loadingToResult(upload)
        assertTrue(result.imageUrl.endsWith("sample.mp4"))
    }

    /** The result is saved to the gallery; share needs WeChat; remake goes back to the maker. */
    @Test
    fun resultIsSavedSharedAndRemade() {
        newVisitor()
        // A result image served by StandIn.server, opened directly on the result screen with type
        // 1 and a task id.
        val url = StandIn.server.baseUrl + "files/sample.png"
        val intent = Intent(RuntimeEnvironment.getApplication(), MakeOverActivity::class.java)
            .putExtra("imageUrl", url).putExtra("type", 1).putExtra("taskId", "t1")
        val result = open(MakeOverActivity::class.java, intent)
        val gallery = ByteArrayOutputStream()                         // the device's picture gallery
        // The next MediaStore insert gets id 1, and the stream registered for that URI captures
        // the bytes the save writes, so `gallery` holds the saved image.
        shadowOf(result.contentResolver).setNextDatabaseIdForInserts(1)
        shadowOf(result.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery)
        result.mBinding.tvSave.performClick()
        // Waits until a toast other than the download-start one appears, so the assert below sees
        // the save's outcome.
        waitUntil { ShadowToast.getTextOfLatestToast().let { it != null && it != "开始下载..." } }
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast())
        assertTrue(gallery.size() > 0)
        result.mBinding.ivShare.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != "下载成功" }   // the frame is taken off the main thread
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        result.mBinding.tvRemake.performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // Confirming the remake dialog finishes the result screen, which `isFinishing` then
        // checks.
        dialog.findViewById<android.view.View>(R.id.tvConfirm).performClick()
        assertTrue(result.isFinishing)
    }

    /** Upload own material, open it, make the face swap from a photo, then remove it. */
    @Test
    fun ownMaterialIsUploadedSwappedAndRemoved() {
        newVisitor()
        StandIn.server.addCredits(userId(), 10)
        val app = RuntimeEnvironment.getApplication()
        // Copies the sample video from a path relative to the test's working directory into the
        // app's cache, as the user's own material to upload.
        val video = File(app.cacheDir, "mine.mp4").also { File("stubs/server/files/sample.mp4").copyTo(it, true) }
        val sucai = open(YqhSucaiActivity::class.java, Intent(app, YqhSucaiActivity::class.java))
        sucai.mBinding.tvUpload.performClick()
        pick(sucai, Uri.fromFile(video))
        waitUntil { sucai.mBinding.rvList.items().size == 1 }
        sucai.mBinding.rvList.clickItem(0)
        val detail = follow(sucai, MetarialDetailActivity::class.java)
        detail.mBinding.makeRow.performClick()
        pick(detail, photoUri())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val result = loadingToResult(detail)
        // The result points at a file served from StandIn.server's base URL.
        assertTrue(result.imageUrl.startsWith(StandIn.server.baseUrl))

        // Deleting the material from its detail screen shows the success toast and finishes the
        // screen.
        detail.mBinding.delText.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "素材删除成功" }
        assertTrue(detail.isFinishing)
    }
}
