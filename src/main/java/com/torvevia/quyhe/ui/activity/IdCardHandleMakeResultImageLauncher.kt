/*
 * Starts handleMakeResultImage as a new coroutine in the receiver scope, returning its Job for
 * cancellation.
 */
package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.bean.XieZhenMakeResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.launchHandleMakeResultImage(activity: IdCardActivity, result: XieZhenMakeResult?): Job = launch {
    activity.handleMakeResultImage(result)
}
