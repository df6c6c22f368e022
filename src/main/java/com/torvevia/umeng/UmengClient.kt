/*
 * Configures the Umeng analytics SDK and keeps the device OAID in shared state. It also has
 * helpers that check whether an app package is installed. init pre-initialises the SDK, turns off
 * several collection switches and initialises it, then asks for the OAID asynchronously. The
 * callback stores that result in the oaid field and hands it to the caller, so getDeviceOaid
 * returns "" until it has run.
 */
package com.torvevia.umeng

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

object UmengClient {
    /**
     * Written only by the getOaid callback or by setDeviceOaid, and may hold the literal text
     * "null".
     */
    private var oaid: String = ""

    fun getDeviceOaid(): String? {
        // Turns both "" and "null" into "", so callers get an empty string rather than "null".
        return if (TextUtils.isEmpty(oaid) || "null" == oaid) "" else oaid
    }

    /**
     * Omitting the argument stores "", but passing null explicitly throws NullPointerException at
     * !!.
     */
    fun setDeviceOaid(oaid: String? = "") {
        this.oaid = oaid!!
    }

    fun init(application: Application?, logEnable: Boolean,channel_id: String,callback: (response: String?) -> Unit) {
        // preInit must come before the collection switches and the full init call below.
        UMConfigure.preInit(application, "YOUR_UMENG_APP_KEY", channel_id)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        UMConfigure.enableAplCollection(false)
        UMConfigure.enablePi(false)
        UMConfigure.enablePo(false)
        UMConfigure.enableAplCollection(false)
        UMConfigure.setLogEnabled(logEnable)
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", channel_id, UMConfigure.DEVICE_TYPE_PHONE, "");

        // The OAID arrives asynchronously. The template turns a null result into "null", which
        // getDeviceOaid then reports as empty.
        UMConfigure.getOaid(application) { oaid ->
            UmengClient.oaid = "$oaid"
            // The caller gets the raw value, which may be null, while the field keeps its string
            // form.
            callback(oaid)
    }


    }

  fun isPackageInstalled(context: Context?, packageName: String?): Boolean {
    // Returns false for a null or empty name, or when getApplicationInfo throws
    // NameNotFoundException.
    return if (packageName == null || "" == packageName) false else try {
        val packageManager = context?.getPackageManager()
        if (packageManager != null) {
            packageManager.getApplicationInfo(packageName, 0)
        }
        true
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        false
    }
}

    fun isPlatformInstalled(context: Context?, platform: Platform?): Boolean {
        // A null platform gives a null package name, which the check above answers with false.
        return isPackageInstalled(context, platform?.packageName)
    }
}
