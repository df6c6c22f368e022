/*
 * Subscribes the activity to face-swap task results through IdCardMakeResultHandler.
 */
package com.torvevia.quyhe.ui.activity

fun IdCardActivity.observeViewModel() {
    val handler = IdCardMakeResultHandler(this)
    viewModel.faceSwapAiTaskResult.observe(this, handler)
}
