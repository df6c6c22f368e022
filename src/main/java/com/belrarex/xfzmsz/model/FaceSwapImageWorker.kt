/*
 * Compresses the given file and appends its string form to the shared list, followed by the string
 * form of the model image.
 */
package com.belrarex.xfzmsz.model

import com.belrarex.xfzmsz.utlis.ImageUtils
import java.io.File

private class FaceSwapImageWorker(
    private val cacheDir: File,
    private val file: File,
    private val img: String,
    private val list: ArrayList<String>,
) {
    suspend fun process() {
        // If compressFile returns null, the !! throws before anything is appended.
        val compressUser = ImageUtils.fileToString(
            ImageUtils.compressFile(
                cacheDir,
                file.absolutePath
            )!!
        )
        val compressModel = ImageUtils.imageToString(img)
        list += compressUser
        list += compressModel
    }
}
