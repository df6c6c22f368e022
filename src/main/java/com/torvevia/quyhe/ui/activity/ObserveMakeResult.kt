/*
 * Registers an observer on the view model's taskResults that ends a make task. Status 3 means
 * failure: the dialog is dismissed, a failure toast is shown, and the loading and make timers and
 * tasks are cancelled. Otherwise a non-empty URL means success: the same cleanup runs, hasContent
 * is set, and the result is processed on IO and shown in place of the input layout. Any other
 * update changes nothing.
 */
package com.torvevia.quyhe.ui.activity

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every call registers one more observer on taskResults, so this is meant to run once per
 * activity.
 */
suspend fun IdCardActivity.observeMakeResult() {
        this@observeMakeResult.viewModel.taskResults.apply {
            observe(this@observeMakeResult) {
                // The failure check runs first and returns, so a status-3 result never reaches the
                // URL branch even if it carries a URL.
                if (it != null && it.status == 3) {
                    loadingDialog?.takeIf { it.isShowing }?.dismiss()
                    Toaster.show("制作失败")
                    loadingTimer?.cancel()
                    loadingTask?.cancel()

                    // makeTask and makeTimer are cancelled and set to null, while loadingTimer and
                    // loadingTask are only cancelled.
                    this@observeMakeResult.makeTask?.let {
                        it.cancel()
                        this@observeMakeResult.makeTask = null
                    }
                    this@observeMakeResult.makeTimer?.let {
                        it.cancel()
                        this@observeMakeResult.makeTimer = null
                    }
                    return@observe
                }

                // A null result or a null url counts as empty, so such updates are skipped.
                if (!TextUtils.isEmpty(it?.url)) {
                    loadingDialog?.takeIf { it.isShowing }?.dismiss()

                    this@observeMakeResult.makeTask?.let {
                        it.cancel()
                        this@observeMakeResult.makeTask = null
                    }
                    this@observeMakeResult.makeTimer?.let {
                        it.cancel()
                        this@observeMakeResult.makeTimer = null
                    }

                    loadingTimer?.cancel()
                    loadingTask?.cancel()
                    this@observeMakeResult.hasContent = true
                    // handleMakeResultImage runs off the main thread and finishes before the image
                    // loads and the result layout replaces the input layout.
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            handleMakeResultImage(it)
                        }
                        // The coroutine runs in lifecycleScope, so this UI work is dropped if the
                        // activity is destroyed during the IO step. Here it still refers to the
                        // observed result.
                        Glide.with(this@observeMakeResult).load(it?.url).diskCacheStrategy(
                            DiskCacheStrategy.ALL
                        ).into(this@observeMakeResult.mBinding.ivBg)
                        this@observeMakeResult.mBinding.clMake.visibility = View.GONE
                        this@observeMakeResult.mBinding.clShare.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
