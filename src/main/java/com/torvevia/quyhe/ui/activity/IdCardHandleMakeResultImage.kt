/*
 * Downloads a make result's image to the cache, then decodes it into the activity's bitmap.
 */
package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.bean.XieZhenMakeResult
import com.torvevia.quyhe.utlis.ImageUtils

suspend fun IdCardActivity.handleMakeResultImage(result: XieZhenMakeResult?) {
    // result must be non-null; the !! throws NullPointerException otherwise.
    val cachePath = ImageUtils.downloadToCache(result!!.url)
    bitmap = ImageUtils.decodeBitmap(cachePath)
}
