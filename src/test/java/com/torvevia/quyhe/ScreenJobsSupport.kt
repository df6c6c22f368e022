package com.torvevia.quyhe

import android.net.Uri
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.torlavik.common.utlis.UserMKHelper
import java.io.File
import org.robolectric.RuntimeEnvironment

fun userId(): String = UserMKHelper.getString("APP_USER_ID")

/** A photo in the app's cache dir, as a file Uri (what a gallery or camera hands back). */
fun photoUri(): Uri {
    val app = RuntimeEnvironment.getApplication()
    val file = File(app.cacheDir, "picked.png")
    File("stubs/server/files/sample.png").copyTo(file, overwrite = true)
    return Uri.fromFile(file)
}

/** PictureSelector's answer to the screen that opened it: one picked photo. */
fun answerPictureSelector(uri: Uri = photoUri()) {
    val media = LocalMedia().apply { path = uri.toString() }
    SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
}
