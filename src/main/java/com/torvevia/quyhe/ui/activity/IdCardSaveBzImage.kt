/*
 * Downloads an AiCloneBean image into cacheDir and stores the file as the activity's imageFile.
 */
package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.bean.AiCloneBean
import com.torvevia.quyhe.utlis.ImageUtils

suspend fun IdCardActivity.saveBzImage(bean: AiCloneBean) {
    val file = ImageUtils.downloadImage(bean.url, cacheDir)
    imageFile = file
}
