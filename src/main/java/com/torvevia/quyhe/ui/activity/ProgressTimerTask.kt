/*
 * Timer task that raises a shared progress count by 2 on each run, caps it at 100, and shows it in
 * tvLoading on the UI thread.
 */
package com.torvevia.quyhe.ui.activity

import android.widget.TextView
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class ProgressTimerTask(
    private val progress: Ref.IntRef,
    private val activity: HairYqhMakeActivity,
    private val tvLoading: TextView
) : TimerTask() {
    companion object {
        private fun updateProgressText(tvLoading: TextView, progress: Ref.IntRef) {
            tvLoading.text =
                "\u6b63\u5728\u4e3a\u60a8\u65bd\u5c55 AI \u9b54\u6cd5\uff0c\u8fdb\u5ea6 ${progress.element}%"
        }
    }

    override fun run() {
        progress.element += 2
        // Starting from 0, the 50th run reaches 100. Cancelling the activity's timer stops later
        // runs, but this run still shows 100.
        if (progress.element >= 100) {
            progress.element = 100
            activity.timeTimer?.cancel()
            activity.timeTask?.cancel()
        }
        activity.runOnUiThread {
            updateProgressText(tvLoading, progress)
        }
    }
}
