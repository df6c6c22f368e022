/*
 * Keeps weak references to every created FragmentActivity, in creation order, through lifecycle
 * callbacks that init registers, so the last entry is the newest live screen and the first is the
 * oldest. The finish, lookup and top-screen checks all read that one shared list, and getApp2 and
 * getAppContext also depend on init having run. Alongside it sit app-wide helpers: a host
 * reachability probe on the IO dispatcher that reports on the main thread, clipboard read and
 * write, phone masking, URL extraction, version and model lookup, and AlertDialog builders whose
 * buttons call Callback or OneKeyCallback.
 */
package com.torvevia.quyhe.utlis

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.AppYqhConstant
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.dialog.BabyBuyDialogFragment
import com.torvevia.quyhe.dialog.DialogCall
import com.torvevia.quyhe.ui.activity.MemberGuideActivity
import com.torvevia.quyhe.ui.activity.MemberPayActivity
import com.torvevia.quyhe.ui.activity.MobileLoginActivity
import com.torvevia.quyhe.ui.activity.OneKeyLogin
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.util.LinkedList
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("StaticFieldLeak")
object UtilsApp {
    /**
     * Holds activities in creation order. The references are weak so this list never keeps a
     * screen alive, and onActivityDestroyed removes entries for destroyed or collected activities.
     */
    private val activityList = LinkedList<WeakReference<FragmentActivity>>()

    /**
     * Compared with the runtime class name, so a subclass of that activity does not match.
     */
    private const val mainActivityName: String = "com.torvevia.quyhe.MainActivity"
    private var application: Application? = null
    private var contextRef: WeakReference<Context>? = null

    private var callback: Callback? = null

    /**
     * Same precondition as getTopActivity: at least one live tracked activity must exist.
     */
    fun finishTopActivity() {
        getTopActivity().finish()
    }

    fun getFirstActivity(): FragmentActivity? {
        // Index 0 is the oldest surviving activity. LinkedList.get throws
        // IndexOutOfBoundsException when the list is empty, and the result is null if that
        // activity was already collected.
        return activityList[0].get()
    }

    /**
     * Returns a copy, so callers can iterate while lifecycle callbacks add or remove entries.
     */
    fun getActivitySnapshot(): List<WeakReference<FragmentActivity>> {
        return activityList.toList()
    }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Only FragmentActivity instances are tracked, so a plain Activity never shows up in
            // any lookup or finish call here.
            if (activity is FragmentActivity) {
                activityList.add(WeakReference(activity))
            }
        }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            // Removing through the iterator avoids ConcurrentModificationException, and the same
            // pass also prunes references that were already cleared.
            val iterator = activityList.iterator()
            while (iterator.hasNext()) {
                val activityRef = iterator.next()
                val current = activityRef.get()
                if (current == null || current == activity) iterator.remove()
            }
        }
    }

    fun isMainActivityTop(): Boolean{
        val topActivity : FragmentActivity = getTopActivity()
        return topActivity::class.java.name == mainActivityName
    }

    fun hasActivityNamed(activityName: String): Boolean {
        var hasActivity = false
        activityList.forEach {
            // localClassName is relative to the package and the match is by substring, so "Main"
            // also matches "MainActivity". Every reference is dereferenced with !!, so each one
            // must still be alive.
            if (it.get()!!.localClassName.contains(activityName)) hasActivity = true
        }
        return hasActivity
    }

    fun isTopActivity(activity: FragmentActivity): Boolean {
        return activity == getTopActivity()
    }

    /**
     * Throws until init has stored the Application.
     */
    fun getApp2(): Application = application ?: throw NullPointerException("You should initialize UtilsApp first.")

    fun getAppContext(): Context = contextRef?.get() ?: throw NullPointerException("You should initialize UtilsApp first.")

    fun init(app: Application) {
        application = app
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // Only the application context is held, and only weakly.
        contextRef = WeakReference(app.applicationContext)
    }

    /**
     * The last entry is the most recently created activity still alive. The call throws
     * NullPointerException if the list is empty or that reference has been cleared.
     */
    fun getTopActivity(): FragmentActivity = activityList.lastOrNull()?.get()!!

    fun finishAllActivities() {
        activityList.forEach { it.get()?.finish() }
    }

    /**
     * The match is by substring on localClassName. For example, "MainActivity" keeps any activity
     * whose name contains it and finishes all the others.
     */
    fun finishActivitiesExcept(activityName: String) {
        activityList.forEach { activityRef ->
            val shouldKeep = activityRef.get()!!.localClassName.contains(activityName)
            if (!shouldKeep) activityRef.get()?.finish()
        }
    }

    fun finishActivityOfClass(activityClass: Class<out Activity>) {
        // Matches the exact class and finishes only the first, which is the oldest instance.
        activityList.find { it.get()?.javaClass == activityClass }?.get()?.finish()
    }

    fun finishOtherActivities(activity: FragmentActivity) {
        activityList.forEach { if (it.get() != activity) it.get()?.finish() }
    }

    fun ensureMainActivity() {
        // Uses the full class name for the check, then the substring rule of
        // finishActivitiesExcept to keep MainActivity.
        if (getTopActivity()::class.java.name != mainActivityName) {
            finishActivitiesExcept("MainActivity")
        }
    }

    /**
     * The host may carry a port, which substringBefore strips, so "example.com:8080" is probed as
     * "example.com". Each attempt waits up to 1000 ms, and once one succeeds the remaining
     * iterations do nothing. A maxRetry of 0 reports false.
     */
    fun pingHost(host: String, maxRetry: Int = 3, callback: (Boolean) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            var isReachable = false
            repeat(maxRetry) {
                if (isReachable) {
                    return@repeat
                }
                try {
                    isReachable = InetAddress.getByName(host.substringBefore(":")).isReachable(1000)
                } catch (e: Exception) {
                    e.printStackTrace()
                    isReachable = false
                }
            }

            // The result is delivered on the main thread, so the callback may touch views.
            withContext(Dispatchers.Main) {
                callback(isReachable)
            }
        }
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    // 定义回调接口
    interface Callback {
        fun onConfirm()
        fun onCancel()
    }

    fun copyText(context: Context, text: String?) {
        try {
            val myClipboard: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label is null. Any failure is swallowed, so the copy can silently do
            // nothing.
            val myClip = ClipData.newPlainText(null, text)
            myClipboard.setPrimaryClip(myClip)
        } catch (e: Throwable) {
        }
    }

    private fun showBabyBuyDialog(fragmentManager: FragmentManager) {
        val dialog = BabyBuyDialogFragment()
        dialog.setCallback(object : BabyBuyDialogFragment.Callback {
            override fun onConfirm() {}
        })
        dialog.show(fragmentManager, "BabyBuyDialogFragment")
    }

    fun getClipboardText(c: Context): String {
        // On first launch the clipboard is not read at all.
        if (AppYqhConstant.getFirstLaunch()) {
            return ""
        }
        val clipboard: ClipboardManager = c.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (!clipboard.hasPrimaryClip()) {
            return ""
        }
        if (clipboard.primaryClip!!.itemCount <= 0) {
            return ""
        }
        // Only the first item is used. A null text turns into the string "null" through toString,
        // which is why the check below treats "null" as empty.
        val addedText = clipboard.primaryClip!!.getItemAt(0).text.toString()
        if (TextUtils.isEmpty(addedText) || "null" == addedText) {
            return ""
        }
        return addedText
    }

    fun maskPhoneNumber(phoneNumber: String?): String {
        // Null input gives "", and blank or shorter-than-8 input comes back unchanged. Otherwise
        // the first 3 and last 4 characters are kept, so "13812345678" becomes "138****5678".
        if (phoneNumber.isNullOrBlank() || phoneNumber.length < 8) return phoneNumber ?: ""
        val prefix = phoneNumber.substring(0, 3)
        val suffix = phoneNumber.substring(phoneNumber.length - 4)
        return "${prefix}****${suffix}"
    }

    fun extractUrl(str: String): String? {
        // The pattern is an optional http or https scheme, host labels, a 2 to 6 character suffix
        // and path characters. The result is the first match that find locates, or "" when nothing
        // matches, never null.
        val rr =  "((https?:\\/\\/)?([\\da-z\\.-]+)\\.([a-z\\.]{2,6})([\\/\\w \\.-]*)*\\/?)"
        val r: Pattern = Pattern.compile(rr)
        val m: Matcher = r.matcher(str)
        if (m.find()) {
            return m.group()
        } else {
            return ""
        }
    }

    fun getMainActivity(): FragmentActivity? {
        val activities = getActivitySnapshot()
        for (activity in activities) {
            // Exact class-name comparison. Each reference is dereferenced with !!, so a cleared
            // entry throws instead of being skipped.
            if (activity.get()!!::class.java.name == mainActivityName) {
                return activity.get()
            }
        }
        return null
    }

    fun showVipOrBabyDialog(context: Context, isVipType: Boolean, msg: String, fragmentManager: FragmentManager, type: Int) {
        if (isVipType) {
            // User types 0 and 1 go to MemberGuideActivity, and any other value goes to
            // MemberPayActivity. Both get the same fromType and action extras.
            val userType = UserMKHelper.getInt("APP_USER_TYPE", 0)
            if (userType == 0 || userType == 1) {
                val intent = Intent(context, MemberGuideActivity::class.java)
                intent.putExtra("fromType", type)
                intent.putExtra(YqhConstants.getEnterVipPayAction(), "into_pay_page_func")
                context.startActivity(intent)
            } else {
                val intent = Intent(context, MemberPayActivity::class.java)
                intent.putExtra("fromType", type)
                intent.putExtra(YqhConstants.getEnterVipPayAction(), "into_pay_page_func")
                context.startActivity(intent)
            }
            return
        }
        // The non-VIP path shows a custom prompt instead of opening a screen.
        val dialog = AlertDialog.Builder(context, R.style.DialogNoBackground).create()
        val window: Window? = dialog?.window
        // show runs before setContentView because AlertDialog installs its own content when first
        // shown; setting the window content afterwards replaces it with this layout.
        dialog?.show()
        window!!.setContentView(R.layout.dialog_baby_not_enough)
        // Back and outside taps do nothing, so only the close icon or the confirm button dismiss
        // the dialog.
        dialog.setCancelable(false)
        val tvContent: TextView = window.findViewById<TextView>(R.id.tvContent)
        val ivTop: ImageView = window.findViewById<ImageView>(R.id.ivTop)
        val tvConfirm: TextView = window.findViewById<TextView>(R.id.tvConfirm)
        ivTop.setImageResource(R.mipmap.ic_baby_tip_dialog2)
        tvConfirm.setText("去充值")
        tvContent.setText(msg)
        window.findViewById<View>(R.id.ivClose).setOnClickListener { v -> dialog.dismiss() }
        // Confirm opens BabyBuyDialogFragment, whose confirm callback here does nothing, then
        // closes this dialog.
        window.findViewById<View>(R.id.tvConfirm).setOnClickListener { v ->
            showBabyBuyDialog(fragmentManager)
            dialog.dismiss()
        }
    }

    /**
     * Both buttons call the matching Callback method first and dismiss afterwards.
     */
    fun showSaveTip(context: Context, callBack: Callback) {
        val dialog = AlertDialog.Builder(context, R.style.DialogNoBackground).create()
        val window: Window? = dialog?.window
        dialog?.show()
        window!!.setContentView(R.layout.dialog_save_tip)
        dialog.setCancelable(false)
        window.findViewById<View>(R.id.tvCancel).setOnClickListener { v ->
            callBack.onCancel()
            dialog.dismiss()
        }
        window.findViewById<View>(R.id.tvConfirm)
            .setOnClickListener { v ->
                callBack.onConfirm()
                dialog.dismiss()
            }
    }

    fun showPhoneLoginTip(context: Context, callBack: OneKeyCallback) {
        val isCheck = UserMKHelper.getBoolean("APP_IS_GUIYIN", false)
        val dialog = AlertDialog.Builder(context, R.style.DialogNoBackground).create()
        val window: Window? = dialog?.window
        dialog?.show()
        window!!.setContentView(R.layout.dialog_phone_login_tip_layout)
        dialog.setCancelable(false)
        val tvCancel = window.findViewById<TextView>(R.id.tvCancel)
        val ivClose = window.findViewById<ImageView>(R.id.ivClose)
        // The cancel text shows only when the user is not logged in and the APP_IS_GUIYIN flag is
        // set. Otherwise only the close icon is offered.
        if (!YqhConstants.isLoggedIn && isCheck) {
            tvCancel.setVisibility(View.VISIBLE)
            ivClose.setVisibility(View.GONE)
        } else {
            tvCancel.setVisibility(View.GONE)
            ivClose.setVisibility(View.VISIBLE)
        }
        window.findViewById<View>(R.id.tvCancel)
            .setOnClickListener { v: View? -> cancelPhoneLoginDialog(dialog, v) }
        window.findViewById<View>(R.id.tvConfirm)
            .setOnClickListener { v: View? -> confirmOneKeyLogin(callBack, dialog, v) }
        ivClose.setOnClickListener { v: View -> dismissDialogOnClick(dialog, v) }
    }

    private fun dismissDialogOnClick(dialog: AlertDialog, v: View) {
        dialog.dismiss()
    }

    private fun confirmOneKeyLogin(callBack: OneKeyCallback, dialog: AlertDialog, v: View?) {
        // An empty code is reported, unlike showOneKeyLogin, which forwards the code from
        // OneKeyLogin.
        callBack.onResult("")
        dialog.dismiss()
    }

    private fun cancelPhoneLoginDialog(dialog: AlertDialog, v: View?) {
        // The flag is keyed by user id, so each user's cancellation is remembered separately.
        UserMKHelper.put("APP_HAS_CANCEL_PHONE_LOGIN" + HelperUtils.getUserId(), true)
        dialog.dismiss()
    }

    /**
     * Same layout and visibility rule as showPhoneLoginTip, but confirm starts the one-key login
     * flow instead of reporting an empty result.
     */
    fun showPhoneLoginGuide(context: Context, callBack: OneKeyCallback) {
        val isCheck = UserMKHelper.getBoolean("APP_IS_GUIYIN", false)
        val dialog = AlertDialog.Builder(context, R.style.DialogNoBackground).create()
        val window: Window? = dialog?.window
        dialog?.show()
        window!!.setContentView(R.layout.dialog_phone_login_tip_layout)
        dialog.setCancelable(false)
        val tvCancel = window.findViewById<TextView>(R.id.tvCancel)
        val ivClose = window.findViewById<ImageView>(R.id.ivClose)
        if (!YqhConstants.isLoggedIn && isCheck) {
            tvCancel.setVisibility(View.VISIBLE)
            ivClose.setVisibility(View.GONE)
        } else {
            tvCancel.setVisibility(View.GONE)
            ivClose.setVisibility(View.VISIBLE)
        }
        window.findViewById<View>(R.id.tvCancel)
            .setOnClickListener { v: View? -> cancelPhoneLoginTip(dialog, v) }
        window.findViewById<View>(R.id.tvConfirm)
            .setOnClickListener { v: View? ->
                loginWithOneKey(
                    context,
                    callBack,
                    dialog,
                    v
                )
            }
        ivClose.setOnClickListener { v: View -> dismissPhoneLoginGuide(dialog, v) }
    }

    private fun dismissPhoneLoginGuide(dialog: AlertDialog, v: View?) {
        dialog.dismiss()
    }

    private fun loginWithOneKey(
        context: Context,
        callBack: OneKeyCallback,
        dialog: AlertDialog,
        v: View?
    ) {
        // The flow is started before this guide dialog is dismissed.
        showOneKeyLogin(context, callBack)
        dialog.dismiss()
    }

    fun showOneKeyLogin(context: Context, callBack: OneKeyCallback) {
        // onOpen opens MobileLoginActivity with isFromGuide set to false, and onJgCodeResult
        // passes the received code to callBack.
        OneKeyLogin(context, false, object : DialogCall() {
            override fun onOpen() {
                val bundle = Bundle()
                bundle.putBoolean("isFromGuide", false)
                val enterIntent = Intent(context, MobileLoginActivity::class.java)
                enterIntent.putExtras(bundle)
                context.startActivity(enterIntent)
            }

            override fun onJgCodeResult(jgCode: String) {
                callBack.onResult(jgCode)
            }
        }).start()
    }

    private fun cancelPhoneLoginTip(dialog: AlertDialog, v: View?) {
        // Same per-user flag as cancelPhoneLoginDialog.
        UserMKHelper.put("APP_HAS_CANCEL_PHONE_LOGIN" + HelperUtils.getUserId(), true)
        dialog.dismiss()
    }

    public fun exit() {
        // Only tracked FragmentActivity instances are finished.
        finishAllActivities()
    }

    fun getVersionName(): String? {
        var versionName: String? = null
        try {
            // Both calls rely on init having stored the Application.
            val packageInfo = getApp2().packageManager.getPackageInfo(getApp2().packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    fun getDeviceModel(): String {
        return Build.MODEL
    }

    interface OneKeyCallback {
        fun onResult(jgCode: String)
    }
}
