/*
 * Runs FaceSwapImageWorker.process in a new coroutine in the caller's scope, passing along the
 * cache directory, file, image string and list.
 */
package com.belrarex.xfzmsz.model

import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private class FaceSwapImageLauncher(
    private val cacheDir: File,
    private val file: File,
    private val img: String,
    private val list: ArrayList<String>,
) {
    fun launch(scope: CoroutineScope): Job {
        // Readers of the list should join this Job first, because the worker appends to it inside
        // the coroutine.
        return scope.launch {
            FaceSwapImageWorker(
                cacheDir = cacheDir,
                file = file,
                img = img,
                list = list,
            ).process()
        }
    }
}
