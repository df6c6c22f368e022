/*
 * Saves remote media to the gallery. download picks image or video by the URL path, and each save
 * path hands start a save function. start checks the URL, queues the work on the single-thread
 * executor, opens the HTTP connection, and passes the body stream and its Content-Length to that
 * function. It then reports the returned location as onSuccess, or any thrown failure as onError.
 * Both save functions copy through copyWithProgress, which reports to the same listener field that
 * release clears.
 */
package com.torvevia.quyhe.utlis

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Downloads a result image or video into the shared gallery, one download at a time on a worker
 * thread. The listener is called on that worker thread.
 */
class DownloadManager(private val context: Context) {

    /**
     * For a queued download, onStart comes first, then any onProgress calls, then one of onSuccess
     * or onError. A null or empty URL gets only onError, on the calling thread.
     */
    interface DownloadListener {
        fun onStart()
        fun onProgress(progress: Int)
        /**
         * filePath is a content URI string on Android 10 and later, otherwise an absolute file
         * path.
         */
        fun onSuccess(filePath: String)
        fun onError(errorMsg: String?)
    }

    private var listener: DownloadListener? = null
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun setDownloadListener(listener: DownloadListener) {
        this.listener = listener
    }

    /**
     * Saves a video when the URL path ends in a video extension, otherwise an image; showMask adds
     * the watermark to an image.
     */
    fun download(url: String?, showMask: Boolean = false) {
        val path = url?.substringBefore('?')?.lowercase() ?: ""
        if (VIDEO_EXTENSIONS.any { path.endsWith(it) }) {
            downloadVideo(url)
        } else {
            downloadImage(url, showMask)
        }
    }

    /**
     * Saves the image at url into Pictures, with the watermark when watermark is true.
     */
    fun downloadImage(url: String?, watermark: Boolean) {
        start(url) { input, length ->
            val bytes = ByteArrayOutputStream()
            // The whole body is buffered in memory because decodeByteArray needs every byte.
            // Progress is still reported while buffering.
            copyWithProgress(input, bytes, length)
            val bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size())
                ?: throw IllegalStateException("图片解析失败")
            val saved = ImageUtils.saveBitmap(context, if (watermark) ImageConvertUtils.addWatermark(bitmap) else bitmap)
            // saveBitmap signals failure with "", so throwing here turns it into onError through
            // start's catch.
            if (saved.isEmpty()) throw IllegalStateException("保存失败")
            saved
        }
    }

    /**
     * Saves the video at url into Movies.
     */
    fun downloadVideo(url: String?) {
        start(url) { input, length ->
            val fileName = "VID_${System.currentTimeMillis()}.mp4"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                    put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                }
                // insert creates the gallery entry before any bytes are written; a null result
                // ends the task as an error.
                val uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                    ?: throw IllegalStateException("保存失败")
                try {
                    val out = context.contentResolver.openOutputStream(uri) ?: throw IllegalStateException("保存失败")
                    out.use { copyWithProgress(input, it, length) }
                } catch (e: Exception) {
                    context.contentResolver.delete(uri, null, null)
                    throw e
                }
                uri.toString()
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                dir.mkdirs()
                val file = File(dir, fileName)
                FileOutputStream(file).use { copyWithProgress(input, it, length) }
                @Suppress("DEPRECATION")
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                file.absolutePath
            }
        }
    }

    /**
     * Stops taking new downloads; one already running still finishes.
     */
    fun release() {
        // shutdown still runs tasks already queued, but with the listener cleared they report
        // nothing.
        listener = null
        executor.shutdown()
    }

    private fun start(url: String?, save: (InputStream, Long) -> String) {
        if (url.isNullOrEmpty()) {
            listener?.onError("下载地址为空")
            return
        }
        // After release, new requests are dropped without any callback.
        if (executor.isShutdown) return
        executor.execute {
            listener?.onStart()
            var connection: HttpURLConnection? = null
            try {
                connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                // Any status other than 200 ends the task with onError carrying the code; finally
                // still disconnects.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    listener?.onError("下载失败，code: ${connection.responseCode}")
                    return@execute
                }
                // contentLengthLong is -1 when the server sends no length, which copyWithProgress
                // treats as unknown. The stream is closed once save returns.
                val path = connection.inputStream.use { save(it, connection.contentLengthLong) }
                listener?.onSuccess(path)
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.onError(e.message ?: "下载失败")
            } finally {
                connection?.disconnect()
            }
        }
    }

    /**
     * Reports whole percentages while copying; nothing when the length is unknown (-1).
     */
    private fun copyWithProgress(input: InputStream, out: OutputStream, length: Long) {
        val buffer = ByteArray(8192)
        var done = 0L
        var lastPercent = -1
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            out.write(buffer, 0, read)
            done += read
            if (length > 0) {
                // Multiplying before dividing keeps whole percents. For example, with length 20000
                // and reads of 8192 bytes, this gives 40, then 81, then 100. Long arithmetic keeps
                // done * 100 from overflowing on large files.
                val percent = (done * 100 / length).toInt()
                // Only changed percentages are reported, so many small reads do not flood the
                // listener.
                if (percent != lastPercent) {
                    lastPercent = percent
                    listener?.onProgress(percent)
                }
            }
        }
    }

    companion object {
        /**
         * These are compared against the lowercased path, so entries must be lowercase.
         */
        private val VIDEO_EXTENSIONS = listOf(".mp4", ".mov", ".m4v", ".3gp", ".webm")
    }
}
