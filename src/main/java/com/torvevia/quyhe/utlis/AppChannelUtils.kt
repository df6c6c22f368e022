/*
 * Works out the app's distribution channel, preferring a value saved under "humeChannel" over the
 * manifest's APP_CHANNEL meta-data, and re-reads both sources on every call.
 */
package com.torvevia.quyhe.utlis

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils

import com.torlavik.common.utlis.AppMkHelper

object AppChannelUtils {
    /**
     * loadChannel neither reads nor sets this field.
     */
    var channel: String = "NORMAL"

    /**
     * Returns the stored "humeChannel" value if present, otherwise the APP_CHANNEL
     * manifest meta-data value; returns an empty string on failure.
     */
    fun loadChannel(): String {
        return try {
            val context: Context = UtilsApp.getAppContext()
            val applicationInfo: ApplicationInfo = context.packageManager
                .getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
            // If APP_CHANNEL is absent, appChannel is null and the template below yields the text
            // "null"; if metaData itself is null, the exception is caught and "" is returned.
            val appChannel = applicationInfo.metaData.getString("APP_CHANNEL")
            if (!TextUtils.isEmpty(AppMkHelper.getString("humeChannel")) && AppMkHelper.getString("humeChannel") != null) {
                "${AppMkHelper.getString("humeChannel")}"
            } else {
                "$appChannel"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    fun isVivo(): Boolean {
        // Case-insensitive substring match, so "VIVO_store" gives true, while the "" failure
        // result gives false.
        return loadChannel().contains("vivo", true)
    }
}
