package com.torvevia.quyhe

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.torvevia.quyhe.bean.HomeListBean
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.UUID

/**
 * [main] (by default a new MainActivity for the visitor logged in): clicks the play list's (tab 2) entry of
 * [playType], or with none the home grid's tile 2, and builds the screen that click started, which must be a [type].
 */
fun <T : Activity> openFromMain(type: Class<T>, playType: String? = null,
        main: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()): T {
    if (playType != null) main.mBinding.llPlay.performClick()
    val list = if (playType == null) main.videoFragment.mBinding.rvSygnList else main.playListFragment.mBinding.rvList
    fun position() = if (playType == null) 2 else (list.adapter as BaseQuickAdapter<*, *>).items.indexOfFirst { (it as HomeListBean).type == playType }
    waitUntil { position() in 0 until (list.adapter?.itemCount ?: 0) }
    list.scrollToPosition(position())
    list.measure(0, 0); list.layout(0, 0, 1080, 1920)
    list.findViewHolderForAdapterPosition(position())!!.itemView.performClick()
    val started = shadowOf(main).nextStartedActivity
    assertEquals(type.name, started?.component?.className)
    return Robolectric.buildActivity(type, started).setup().get()
}

/**
 * The device album: on JDK 17 Robolectric cannot close the file its MediaStore hands out (it needs
 * java.io opened to it), so the rows the app inserts (numbered from 1) take their bytes here.
 */
fun albumTakesFiles(): Map<Uri, ByteArrayOutputStream> {
    val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
    val saved = LinkedHashMap<Uri, ByteArrayOutputStream>()
    for (n in 1..40L) for (table in listOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
        val row = ContentUris.withAppendedId(table, n)
        resolver.registerOutputStreamSupplier(row) { ByteArrayOutputStream().also { saved[row] = it } }
    }
    return saved
}

/** The stand-in's sample photo, copied into the app's cache as a gallery pick would leave it. */
fun samplePhoto(context: Context = RuntimeEnvironment.getApplication()): File =
    File("stubs/server/files/sample.png").copyTo(File(context.cacheDir, "picked-${UUID.randomUUID()}.png"))

/**
 * PictureSelector ignores an open within 600 ms of its last open, kept in a static that outlives the
 * test's emulated clock: starts it afresh, as in a new process, and lets the clock pass that time.
 */
fun letSelectorOpen() {
    DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** Hands PictureSelector's result (one photo) to [activity], which opened it. */
fun pickWithSelector(activity: Activity, photo: File) {
    val selector = shadowOf(activity).nextStartedActivity
    check(selector?.component?.className == PictureSelectorSupporterActivity::class.java.name) { "no selector: $selector" }
    val media = LocalMedia.generateLocalMedia(Uri.fromFile(photo).toString(), "image/png")
    SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
}

/** Answers a gallery (ACTION_PICK) request of [activity] with [photo]. */
fun answerGalleryPick(activity: Activity, photo: File) {
    val request = shadowOf(activity).nextStartedActivityForResult
    check(request.intent.action == Intent.ACTION_PICK) { "no gallery request: ${request.intent}" }
    check(shadowOf(activity).nextStartedActivity.action == Intent.ACTION_PICK) // the same start
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
}
