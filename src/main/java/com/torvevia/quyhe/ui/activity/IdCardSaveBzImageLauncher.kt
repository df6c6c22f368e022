/*
 * Starts saveBzImage as a new coroutine in the receiver scope and returns its Job, so the caller
 * can cancel it.
 */
package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.bean.AiCloneBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.launchSaveBzImage(activity: IdCardActivity, bean: AiCloneBean): Job = launch {
    activity.saveBzImage(bean)
}
