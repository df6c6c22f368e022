/*
 * Handles a generation result. A failure status tears down the activity's loading dialog and
 * timers. Otherwise, a non-empty url is stored as originalUrl and its bitmap is downloaded.
 * HairBitmapLoadedListener receives both the activity and the result.
 */
package com.torvevia.quyhe.ui.activity

import android.text.TextUtils
import com.hjq.toast.Toaster
import com.torvevia.quyhe.bean.XieZhenMakeResult
import com.torvevia.quyhe.utlis.ImageDownloader

class MakeResultHandler(
    private val activity: HairYqhMakeActivity
) : (XieZhenMakeResult?) -> Unit {
    override fun invoke(data: XieZhenMakeResult?) {
        handleMakeResult(data)
    }

    private fun handleMakeResult(data: XieZhenMakeResult?) {
        // Status 3 means the generation failed: close the dialog and stop all timers
        if (data != null && data.status == 3) {
            activity.loadingDialog?.takeIf { it.isShowing }?.dismiss()
            Toaster.show("\u5236\u4f5c\u5931\u8d25")
            activity.timeTimer?.cancel()
            activity.timeTask?.cancel()
            // makeTimeTask and makeTimer are also set to null, while timeTimer and timeTask are
            // only cancelled.
            activity.makeTimeTask?.let {
                it.cancel()
                activity.makeTimeTask = null
            }
            activity.makeTimer?.let {
                it.cancel()
                activity.makeTimer = null
            }
            return
        }
        // Any other status with a null or empty url does nothing.
        if (!TextUtils.isEmpty(data?.url)) {
            data ?: return
            activity.originalUrl = data.url
            ImageDownloader.downloadBitmapFromUrl(data.url, HairBitmapLoadedListener(activity, data))
        }
    }
}
