/*
 * Compresses the file into cacheDir and converts the result to Base64. It then uploads img to get
 * a URL, and appends the URL and then the Base64 text to the shared list.
 */
package com.torvevia.quyhe.model

import com.torvevia.quyhe.utlis.ImageConvertUtils
import com.torvevia.quyhe.utlis.ImageUtils
import java.io.File

internal class XiezhenMakeImageTask(
    private val cacheDir: File,
    private val file: File,
    private val img: String,
    private val list: ArrayList<String>
) {
    suspend operator fun invoke() {
        // The !! throws NullPointerException when compress returns null, so nothing is added to
        // the list.
        val fileToUpload = ImageUtils.compress(cacheDir, file.absolutePath)!!
        val imageBase64 = ImageConvertUtils.toBase64(fileToUpload)
        val url = ImageConvertUtils.uploadImage(img)
        list.add(url)
        list.add(imageBase64)
    }
}
