/*
 * Launches a coroutine in the given scope that compresses each file of fileList in order and
 * appends each result to the caller's imageFiles list.
 */
package com.torvevia.quyhe.model

import com.torvevia.quyhe.utlis.ImageUtils

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun aiCloneTaskLaunch(
    scope: CoroutineScope, fileList: ArrayList<File>,
    cacheDir: File, imageFiles: ArrayList<File>
): Job {
    return scope.launch {
        for (file in fileList) {
            // A null compression result throws here, and files already added stay in the list.
            val compressedFile = ImageUtils.compress(cacheDir, file.absolutePath)!!
            imageFiles.add(compressedFile)
        }
    }
}
