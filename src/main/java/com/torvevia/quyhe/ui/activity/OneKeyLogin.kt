package com.torvevia.quyhe.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.torvevia.quyhe.dialog.DialogCall

/**
 * One-key (carrier) login. This build carries no carrier SDK, so one-key login cannot run here and
 * the user is handed over to phone (SMS) login instead.
 */
class OneKeyLogin(
    private val context: Context,
    private val isFromGuide: Boolean,
    private val callback: DialogCall?
) {

    /**
     * Without a carrier SDK there is no number to fetch ahead of time, so nothing is prepared.
     */
    fun preLogin() {
    }

    /**
     * A caller with a callback is told through onOpen and opens phone login itself. Without a
     * callback, MobileLoginActivity is started here.
     */
    fun start() {
        if (callback != null) {
            callback.onOpen()
            return
        }
        val intent = Intent(context, MobileLoginActivity::class.java)
        intent.putExtra("isFromGuide", isFromGuide)
        // A non-activity context needs a new task to start an activity.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
