package com.torvevia.quyhe.utlis

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import com.torvevia.quyhe.utlis.ad.YqhHelper
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the update APK as soon as it is created, reporting whole percentages on the main
 * thread, and installs it on request (or by itself when autoInstall is true). YqhHelper.isDownloading
 * is true while a download runs.
 */
class DownloadTask(
    context: Context,
    appName: String,
    private val url: String,
    private val download: Download,
    private val autoInstall: Boolean
) {

    /**
     * Progress and failure. The second pair are the names one screen overrides; the first pair
     * forward to them, so either pair may be overridden.
     */
    interface Download {
        fun onFail() {
            onDownloadFinished()
        }

        fun onProgress(curLength: Int) {
            onDownloadProgress(curLength)
        }

        fun onDownloadProgress(progress: Int) {}

        fun onDownloadFinished() {}
    }

    private val context: Context = context.applicationContext
    private val apkFile = File(
        this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: this.context.cacheDir,
        "$appName.apk"
    )
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var cancelled = false

    @Volatile
    private var completed = false

    init {
        YqhHelper.isDownloading = true
        Thread { run() }.start()
    }

    private fun run() {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            val length = connection.contentLengthLong
            var done = 0L
            var lastPercent = -1
            connection.inputStream.use { input ->
                FileOutputStream(apkFile).use { out ->
                    val buffer = ByteArray(8192)
                    while (!cancelled) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        done += read
                        val percent = if (length > 0) (done * 100 / length).toInt() else 0
                        if (percent != lastPercent && percent < 100) {
                            lastPercent = percent
                            mainHandler.post { download.onProgress(percent) }
                        }
                    }
                }
            }
            if (cancelled) return
            completed = true
            YqhHelper.isDownloading = false
            mainHandler.post {
                download.onProgress(100)
                if (autoInstall) install()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            YqhHelper.isDownloading = false
            if (!cancelled) mainHandler.post { download.onFail() }
        } finally {
            connection?.disconnect()
        }
    }

    fun cancel() {
        cancelled = true
        YqhHelper.isDownloading = false
    }

    fun isCompleted(): Boolean = completed

    fun isDownloaded(): Boolean = isCompleted()

    /**
     * Opens the system installer; the APK is shared through the app's FileProvider
     * (authority "<package>.fileprovider").
     */
    fun install() {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
