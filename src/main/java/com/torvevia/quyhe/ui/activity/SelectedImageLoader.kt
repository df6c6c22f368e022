/*
 * Launches a coroutine that downloads the bean's image into the activity's cache directory and
 * stores the file as selectedFile.
 */
package com.torvevia.quyhe.ui.activity

import com.torvevia.quyhe.bean.AiCloneBean
import com.torvevia.quyhe.utlis.ImageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.loadSelectedImage(activity: HairYqhMakeActivity, bean: AiCloneBean) =
    launch {
        val file = ImageUtils.downloadImage(bean.url, activity.cacheDir)
        activity.selectedFile = file
    }
