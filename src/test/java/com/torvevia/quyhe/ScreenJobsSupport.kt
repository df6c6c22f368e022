package com.torvevia.quyhe

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.model.SplashViewModel
import java.io.File
import java.util.UUID
import org.robolectric.RuntimeEnvironment

/**
 * A new device logged in as a visitor by SplashViewModel, stored as SplashActivity stores that answer;
 * answers the intent SplashActivity then starts (MainActivity, no extras).
 */
fun loginVisitor(): Intent {
    StandIn.pointAppAtIt()
    val app = RuntimeEnvironment.getApplication()
    val device = "screen-" + UUID.randomUUID()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, device)
    Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, device)
    UserMKHelper.clearAll()
    val vm = SplashViewModel()
    vm.fetchVisitor()
    waitUntil { vm.userInfoLive.value != null }
    val user = vm.userInfoLive.value!!
    UserMKHelper.put("APP_USER_ID", user.user_info.id.toString())
    UserMKHelper.put("APP_IS_VIP", user.user_info.is_vip)
    UserMKHelper.put("APP_USER_TYPE", user.user_type)
    return Intent(app, MainActivity::class.java)
}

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
