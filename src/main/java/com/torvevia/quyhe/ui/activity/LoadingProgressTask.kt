/*
 * Advances a loading percentage by 5 on each timer tick. At 100 it clamps the value and cancels
 * the activity's loading timer and task, and it posts the updated text to the UI thread.
 */
package com.torvevia.quyhe.ui.activity

import android.widget.TextView
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class LoadingProgressTask(
    private val progress: Ref.IntRef,
    private val activity: IdCardActivity,
    private val tvLoading: TextView
) : TimerTask() {
    override fun run() {
        // Starting from 0, the twentieth tick reaches 100.
        progress.element += 5
        if (progress.element >= 100) {
            progress.element = 100
            activity.loadingTimer?.cancel()
            activity.loadingTask?.cancel()
        }
        activity.runOnUiThread {
            tvLoading.text = "正在为您施展 AI 魔法，进度 ${progress.element}%"
        }
    }
}
