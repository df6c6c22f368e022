/*
 * Runs the image task in a new coroutine of the given scope and returns its Job. The two list
 * entries appear only after that job finishes without failing.
 */
package com.torvevia.quyhe.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

internal class XiezhenMakeLauncher(
    private val cacheDir: File,
    private val file: File,
    private val img: String,
    private val list: ArrayList<String>
) {
    fun start(scope: CoroutineScope): Job =
        scope.launch { XiezhenMakeImageTask(cacheDir, file, img, list).invoke() }
}
