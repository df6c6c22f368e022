/*
 * Fetches an image over HTTP GET on a new background thread, decodes it into a Bitmap, and reports
 * the result to the caller's listener. Results are posted to the main looper. The listener gets
 * the bitmap on success, or a failure message when decoding yields null, the status isn't 200, or
 * an exception is thrown.
 */
package com.torvevia.quyhe.utlis

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object ImageDownloader {
    /**
     * Callbacks run on the main thread, so implementations may update UI directly.
     */
    interface OnBitmapLoadedListener {
        fun onBitmapLoaded(bitmap: Bitmap)
        fun onLoadFailed(error: String)
    }

    /**
     * Returns at once; each call starts its own thread and connection.
     */
    fun downloadBitmapFromUrl(url: String, listener: OnBitmapLoadedListener) {
        thread {
            var connection: HttpURLConnection? = null
            var inputStream: InputStream? = null
            try {
                val realUrl = URL(url)
                connection = realUrl.openConnection() as HttpURLConnection
                connection.apply {
                    requestMethod = "GET"
                    // Ten-second limits end stalled connects or reads in the exception branch.
                    connectTimeout = 10000
                    readTimeout = 10000
                    doInput = true
                }
                connection.connect()

                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.inputStream
                    // A null result means the body could not be decoded as an image; the post
                    // below routes that case to onLoadFailed.
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    Handler(Looper.getMainLooper()).post {
                        if (bitmap != null) {
                            listener.onBitmapLoaded(bitmap)
                        } else {
                            listener.onLoadFailed("Bitmap 解析失败")
                        }
                    }
                } else {
                    Handler(Looper.getMainLooper()).post {
                        listener.onLoadFailed("请求失败，code: ${connection.responseCode}")
                    }
                }
            } catch (e: Exception) {
                Handler(Looper.getMainLooper()).post {
                    listener.onLoadFailed("异常：${e.message}")
                }
            } finally {
                inputStream?.close()
                connection?.disconnect()
            }
        }
    }
}
