package com.torvevia.quyhe

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.torlavik.common.utlis.AppMkHelper
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.model.SplashViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/**
 * A new install on a new device (its own Android ID, empty stores) logged in as a visitor through
 * SplashViewModel, with the values that SplashActivity stores from that answer. Answers the user id.
 */
fun newVisitor(): String {
    StandIn.pointAppAtIt()
    UserMKHelper.clearAll()
    AppMkHelper.put("SELECT_IMAGE_PATH", "") // no photo picked before
    giveDeviceAnId("dev-" + UUID.randomUUID())
    val vm = SplashViewModel()
    vm.fetchVisitor()
    waitUntil { vm.userInfoLive.value != null }
    val answer = vm.userInfoLive.value!!
    val user = answer.user_info
    YqhConstants.vipFlag = user.is_target_city
    YqhConstants.pageIndex = answer.app_config.payment.is_guide_purchase
    YqhConstants.paymentCheck = answer.app_config.payment_protocol_check
    YqhConstants.payment = answer.app_config.payment
    UserMKHelper.put("APP_IS_SHOW_FLOAT_PAY", answer.app_config.payment.is_open_countdown_pay)
    UserMKHelper.put("APP_REGISTER_TIME", user.register_date)
    UserMKHelper.put("APP_USER_ID", user.id.toString())
    UserMKHelper.put("APP_NICK_NAME", user.nickname)
    UserMKHelper.put("APP_IS_VIP", user.is_vip)
    UserMKHelper.put("APP_VIP_DATE", user.vip_date)
    UserMKHelper.put("APP_IS_GUIYIN", user.is_attribute == 1)
    UserMKHelper.put("APP_USER_AVATAR", user.avatar)
    UserMKHelper.put("APP_USER_PHONE", user.phone)
    UserMKHelper.put("APP_USER_TYPE", answer.user_type)
    UserMKHelper.put("APP_VIP_TYPE", answer.vip_type)
    return user.id.toString()
}

/** Starts the next [type] screen that [from] asked for (fails if none). */
fun <T : Activity> follow(from: Activity, type: Class<T>): T {
    var intent: Intent?
    do intent = shadowOf(from).nextStartedActivity while (intent != null && intent.component?.className != type.name)
    return Robolectric.buildActivity(type, checkNotNull(intent) { "${type.simpleName} not started" }).setup().get()
}

/** MainActivity on its Mine tab, for a new visitor ([prepare] gets the user id first). */
fun mineTab(prepare: (String) -> Unit = {}): MainActivity {
    prepare(newVisitor())
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.click(R.id.llMine)
    waitUntil { main.meFragment.isResumed }
    return main
}

/** The dialog of the DialogFragment shown under [tag]. */
fun FragmentManager.dialog(tag: String): Dialog {
    shadowOf(Looper.getMainLooper()).idle()
    return (findFragmentByTag(tag) as DialogFragment).requireDialog()
}

fun Dialog.click(id: Int) = check(findViewById<View>(id).performClick())
fun Activity.click(id: Int) = check(findViewById<View>(id).performClick())
fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
