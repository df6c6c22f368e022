/*
 * Launches a coroutine in the given scope that compresses the source image into cacheDir and
 * appends the compressed file to imageFiles.
 */
package com.torvevia.quyhe.model

import com.torvevia.quyhe.utlis.ImageUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun faceSwapAiTaskCopy(
    scope: CoroutineScope,
    cacheDir: File,
    sourceFile: File,
    imageFiles: ArrayList<File>,
) =
    scope.launch {
        // The !! throws inside the coroutine if compress returns null, so nothing is added.
        val file = ImageUtils.compress(cacheDir, sourceFile.absolutePath)!!
        imageFiles.add(file)
    }
