package com.torvevia.quyhe.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.StandIn
import com.torvevia.quyhe.albumTakesFiles
import com.torvevia.quyhe.answerGalleryPick
import com.torvevia.quyhe.letSelectorOpen
import com.torvevia.quyhe.newVisitor
import com.torvevia.quyhe.openFromMain
import com.torvevia.quyhe.pickWithSelector
import com.torvevia.quyhe.samplePhoto
import com.torvevia.quyhe.ui.fragment.ImageMainFragment
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhotoToolJobsTest {

    private lateinit var userId: String
    private lateinit var album: Map<android.net.Uri, java.io.ByteArrayOutputStream>

    @Before
    fun setUp() {
        userId = newVisitor()
        album = albumTakesFiles()
    }

    /** The next screen [from] starts, once it has started one. */
    private fun nextScreen(from: android.app.Activity): Intent {
        var next: Intent? = null
        waitUntil { next = shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }

    /** Lets the screen's 1-3 s "generation" delay pass, then waits for the screen it opens. */
    private fun afterDelay(from: android.app.Activity): Intent {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return nextScreen(from)
    }

    private fun clickDialogView(activity: FragmentActivity, tag: String, id: Int) {
        letSelectorOpen()
        val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        dialog.requireDialog().findViewById<View>(id).performClick()
    }

    private fun click(activity: android.app.Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** The photo sheet of the ACTION_PICK screens: album, then the gallery answers with a photo. */
    private fun pickFromSheet(screen: android.app.Activity) {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivPicSel).performClick()
        answerGalleryPick(screen, samplePhoto(screen))
    }

    /** Clicks a row (the first by default) of the list [id] that [root] shows, once it has it. */
    private fun clickFirstRow(root: android.app.Activity, id: Int, row: Int = 0) = clickFirstRow({ root.findViewById(id) }, row)

    private fun clickFirstRow(find: () -> RecyclerView?, row: Int = 0) {
        var list: RecyclerView? = null
        waitUntil { list = find(); (list?.adapter?.itemCount ?: 0) > row }
        list!!.scrollToPosition(row)
        shadowOf(Looper.getMainLooper()).idle()
        list!!.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    }

    /** Recreates [screen] (rotation) once its page list [id] shows rows; returns the new screen, its pages back. */
    private fun <T : android.app.Activity> recreatedWithPages(screen: T, id: Int): T {
        waitUntil { (screen.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0) > 0 }
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST") val again = UtilsApp.getTopActivity() as T
        assertTrue(again !== screen)
        waitUntil { (again.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0) > 0 }
        return again
    }

    /** A non-VIP user is sent to the VIP page; made VIP with credits on the stand-in, the task is made. */
    private fun vipGateThenTask(screen: android.app.Activity, retry: () -> Unit): Intent {
        assertEquals(MemberGuideActivity::class.java.name, afterDelay(screen).component!!.className)
        StandIn.server.makeVip(userId)
        StandIn.server.addCredits(userId, 20)
        retry()
        val loading = afterDelay(screen)
        assertEquals(YqhMakeLoadingActivity::class.java.name, loading.component!!.className)
        return loading
    }

    /** The loading screen polls the task and opens the result; the result is saved to the album. */
    private fun loadingThenSavedResult(loading: Intent): MakeOverActivity {
        val loadingScreen = Robolectric.buildActivity(YqhMakeLoadingActivity::class.java, loading).setup().get()
        val result = nextScreen(loadingScreen)
        assertEquals(MakeOverActivity::class.java.name, result.component!!.className)
        val over = Robolectric.buildActivity(MakeOverActivity::class.java, result).setup().get()
        over.findViewById<View>(R.id.tvSave).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "下载成功" }
        return over
    }

    @Test
    fun portraitFromTabThreeToSavedResult() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ImageMainFragment()).commitNow()
        clickFirstRow(host, R.id.rvList)
        val detail = nextScreen(host)
        assertEquals(PeopleYqhDetailActivity::class.java.name, detail.component!!.className)

        val screen = Robolectric.buildActivity(PeopleYqhDetailActivity::class.java, detail).setup().get()
        click(screen, R.id.llMake)
        // no photo yet: the photo dialog comes first, its album choice opens PictureSelector
        clickDialogView(screen, "FsPicDialogFragment", R.id.tvUpload)
        pickWithSelector(screen, samplePhoto(screen))
        click(screen, R.id.llMake)
        val result = loadingThenSavedResult(vipGateThenTask(screen) { click(screen, R.id.llMake) })
        click(result, R.id.ivShare)
        waitUntil { ShadowToast.getTextOfLatestToast() != "下载成功" }   // the frame is taken off the main thread
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Asks for a photo (the photo dialog, PictureSelector answering with a dark one), is sent to the VIP page,
     * then, made VIP with credits, makes the task, whose result replaces the make panel in place.
     */
    private fun darkPhotoPastVipPageToResultInPlace(screen: FragmentActivity) {
        click(screen, R.id.llMake)
        clickDialogView(screen, "FsPicDialogFragment", R.id.tvUpload)
        val dark = File(screen.cacheDir, "dark.png").apply { outputStream().use {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(20, 20, 60)) }.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        pickWithSelector(screen, dark)
        click(screen, R.id.llMake)
        assertEquals(MemberGuideActivity::class.java.name, afterDelay(screen).component!!.className)
        StandIn.server.makeVip(userId)
        StandIn.server.addCredits(userId, 20)
        click(screen, R.id.llMake)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitUntil { screen.findViewById<View>(R.id.clMake).visibility == View.GONE }
    }

    @Test
    fun hairStyleAndColourInPlace() {
        val screen = recreatedWithPages(openFromMain(HairYqhMakeActivity::class.java, "faxing"), R.id.rvColorList)
        clickFirstRow(screen, R.id.rvColorList)
        darkPhotoPastVipPageToResultInPlace(screen)
        click(screen, R.id.tvSave)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
    }

    /** Past the VIP page, the task is polled and its result shown in place; Save puts it in the album, watermarked. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun idPhotoFromTemplateToSavedResult() {
        val screen = openFromMain(IdCardActivity::class.java, "usercard")
        clickFirstRow({ screen.fragments?.getOrNull(0)?.view?.findViewById(R.id.rvList) })
        click(screen, R.id.tvHot)
        darkPhotoPastVipPageToResultInPlace(screen)
        assertEquals(null, shadowOf(screen).nextStartedActivity) // no loading screen: the result is shown here
        click(screen, R.id.tvSave)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // the saved copy is the shown (dark) result with the light watermark text drawn on it
        val saved = album.values.last().toByteArray().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(screen.bitmap!!.width to screen.bitmap!!.height, saved.width to saved.height)
        fun light(b: Bitmap) = (0 until b.width * b.height).count { Color.red(b.getPixel(it % b.width, it / b.width)) > 90 }
        assertTrue(light(saved) > 20 + light(screen.bitmap!!))
    }

    /** A man's home hair style (the second) opens the editor with that style both highlighted and applied. */
    @Test
    fun hairStyleFromHomeIsTheOneApplied() {
        UserMKHelper.put("APP_USER_SEX", 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        clickFirstRow({ main.videoFragment.mBinding.rvHairList.apply { measure(0, 0); layout(0, 0, 1080, 1920) } }, row = 1)
        val screen = Robolectric.buildActivity(HairYqhMakeActivity::class.java, nextScreen(main)).setup().get()
        waitUntil { screen.resultUrl.isNotEmpty() }
        val highlighted = screen.editBean!!.male.single { it.isSel }
        assertEquals("m_curly", highlighted.folder)
        assertEquals(highlighted.folder, screen.maleHairBean!!.folder)
        assertTrue(screen.resultUrl, screen.resultUrl.contains("/m_curly/"))
    }

    /** The screen is recreated (rotation) while the camera app is open; the photo it took still goes up. */
    @Test
    fun oldPhotoFromCameraAfterRecreate() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        StandIn.server.makeVip(userId)
        StandIn.server.addCredits(userId, 20)
        val restore = openFromMain(FixOldImageActivity::class.java, "xiufu")
        click(restore, R.id.llMake)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivCamera).performClick()
        val capture = shadowOf(restore).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(restore).nextStartedActivity.action) // the same start
        // the camera app writes its photo to the file it was handed
        samplePhoto(restore).copyTo(restore.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single(), overwrite = true)

        restore.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val again = UtilsApp.getTopActivity() as FixOldImageActivity
        assertTrue(again !== restore)
        shadowOf(again).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null)
        assertEquals(YqhMakeLoadingActivity::class.java.name, afterDelay(again).component!!.className)
    }

    @Test
    fun oldPhotoRestoreAndBeautify() {
        val restore = openFromMain(FixOldImageActivity::class.java, "xiufu")
        click(restore, R.id.tvSave) // no result here yet: nothing to save
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
        click(restore, R.id.llMake)
        pickFromSheet(restore)
        loadingThenSavedResult(vipGateThenTask(restore) { click(restore, R.id.llMake); pickFromSheet(restore) })

        val beautify = openFromMain(FixOldImageActivity::class.java, "meiyan")
        click(beautify, R.id.llMake)
        pickFromSheet(beautify)
        assertEquals(YqhMakeLoadingActivity::class.java.name, afterDelay(beautify).component!!.className)
    }

    @Test
    fun ageChange() {
        val screen = openFromMain(TimeCrossNewActivity::class.java, "nianqing")
        click(screen, R.id.tvSave) // no result here yet: nothing to save
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
        click(screen, R.id.ivChangeOld)
        click(screen, R.id.llMake)
        pickFromSheet(screen)
        loadingThenSavedResult(vipGateThenTask(screen) { click(screen, R.id.llMake); pickFromSheet(screen) })
    }

    @Test
    fun expressionEdit() {
        val screen = openFromMain(TimeCrossActivity::class.java, "biaoqing")
        click(screen, R.id.llMake)
        pickFromSheet(screen)
        loadingThenSavedResult(vipGateThenTask(screen) { click(screen, R.id.llMake); pickFromSheet(screen) })
    }

    @Test
    fun changeCloth() {
        val screen = openFromMain(ChangeClothActivity::class.java, "huanzhuang")
        clickFirstRow(screen, R.id.rvList, row = 1) // row 0 adds an own cloth photo
        click(screen, R.id.llMake)
        pickFromSheet(screen)
        click(screen, R.id.llMake)
        loadingThenSavedResult(vipGateThenTask(screen) { click(screen, R.id.llMake) })
        recreatedWithPages(screen, R.id.rvList)
    }

    @Test
    fun changeBackgroundEditorThenAiBackground() {
        val editor = openFromMain(ChangeBackgroundActivity::class.java)
        click(editor, R.id.llSave)
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast())
        click(editor, R.id.llSelPic)
        answerGalleryPick(editor, samplePhoto(editor))
        // a non-VIP user's cut-out is refused: the VIP page opens
        assertEquals(MemberGuideActivity::class.java.name, nextScreen(editor).component!!.className)
        StandIn.server.makeVip(userId)
        StandIn.server.addCredits(userId, 20)
        click(editor, R.id.llSelPic)
        answerGalleryPick(editor, samplePhoto(editor))
        // the cut-out ("抠图中...") ends with the layer on the canvas
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        click(editor, R.id.llSave)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())

        click(editor, R.id.llAiBg)
        val gj = Robolectric.buildActivity(GjChangeBgActivity::class.java, nextScreen(editor)).setup().get()
        clickFirstRow(gj, R.id.rvList)
        val ai = Robolectric.buildActivity(AiChangeBgActivity::class.java, nextScreen(gj)).setup().get()
        click(ai, R.id.ivAvatar)
        pickFromSheet(ai)
        click(ai, R.id.llMake)
        loadingThenSavedResult(afterDelay(ai))
    }

    @Test
    fun surnameAvatarComposedAndSaved() {
        val list = openFromMain(NameAvatarDetailActivity::class.java, "touxiang")
        clickFirstRow(list, R.id.rvList)
        val screen = Robolectric.buildActivity(MakeNameAndAvatarActivity::class.java, nextScreen(list)).setup().get()
        screen.findViewById<android.widget.EditText>(R.id.etName).setText("王")
        click(screen, R.id.llMake)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        click(screen, R.id.llMake)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
    }
}
