/*
 * Handles the end of the finished hair image download. On success it stores the bitmap on the
 * activity, shows the result URL in the background view, swaps the make panel for the share panel
 * and marks the screen as edited. On failure it shows the error text as a toast. Both paths
 * dismiss the loading dialog and cancel the make and elapsed-time timers and tasks, so neither
 * keeps running after the download ends.
 */
package com.torvevia.quyhe.ui.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torvevia.quyhe.bean.XieZhenMakeResult
import com.torvevia.quyhe.utlis.ImageDownloader

class HairBitmapLoadedListener(
    private val activity: HairYqhMakeActivity,
    private val result: XieZhenMakeResult
) : ImageDownloader.OnBitmapLoadedListener {
    override fun onBitmapLoaded(bitmap: Bitmap) {
        activity.bitmap = bitmap
        Glide.with(activity).load(result.url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(activity.mBinding.ivBg1)
        activity.mBinding.clMake.visibility = View.GONE
        activity.mBinding.clShare.visibility = View.VISIBLE
        if (activity.loadingDialog != null && activity.loadingDialog!!.isShowing) {
            activity.loadingDialog?.dismiss()
        }
        if (activity.makeTimeTask != null) {
            activity.makeTimeTask?.cancel()
            // makeTimer and makeTimeTask are set to null after cancelling, while timeTimer and
            // timeTask are only cancelled and keep their references.
            activity.makeTimeTask = null
        }
        if (activity.makeTimer != null) {
            activity.makeTimer?.cancel()
            activity.makeTimer = null
        }
        if (activity.timeTimer != null) {
            activity.timeTimer?.cancel()
        }
        if (activity.timeTask != null) {
            activity.timeTask?.cancel()
        }
        activity.isEdited = true
    }

    override fun onLoadFailed(error: String) {
        if (activity.loadingDialog != null && activity.loadingDialog!!.isShowing) {
            activity.loadingDialog?.dismiss()
        }
        activity.makeTimeTask?.cancel()
        activity.makeTimeTask = null
        activity.makeTimer?.cancel()
        activity.makeTimer = null
        activity.timeTimer?.cancel()
        activity.timeTask?.cancel()
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
    }
}
