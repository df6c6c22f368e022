/*
 * Tracks whether the app is visible by counting activities that are started and not yet stopped,
 * and passes lifecycle events to an optional listener. The count goes up in onActivityStarted and
 * down in onActivityStopped. The foreground event fires when the count goes from 0 to 1, and the
 * background event fires when it goes from 1 to 0.
 */
package com.torvevia.quyhe.view

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * APP运行状态回调
 * */
class ForegroundCallbacks(val listener: OnAppStatusListener?) : Application.ActivityLifecycleCallbacks {

    interface OnAppStatusListener {
        fun onAppBecameForeground(resActivity: Activity)
        fun onAppBecameBackground()
        fun onActivityStarted2(activity: Activity)
        fun onActivityPaused(activity: Activity)
        fun onActivityResumed(activity: Activity)
    }

    /**
     * The count changes even when listener is null, so later transitions stay correct.
     */
    private var activityStartCount: Int = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {


        // Because this is a pre-increment, only the start that moves the count from 0 to 1 reports
        // foreground; a second activity taking it to 2 does not.
        if (++activityStartCount == 1) {
            //从后台切换到前台
            listener?.onAppBecameForeground(activity)
        }


        // This runs on every start after the foreground check, so the listener gets
        // onAppBecameForeground before onActivityStarted2 for the same activity.
        listener?.onActivityStarted2(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        listener?.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        listener?.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        // Background is reported only when the last started activity stops and the count drops
        // from 1 to 0.
        if (--activityStartCount == 0) {
            //从前台切换到后台

            listener?.onAppBecameBackground()
        }

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {


    }
}
