package com.torvevia.quyhe.utlis

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object ImageUtils {

    /**
     * Prepares a picked image for upload, as AiCreateViewModel.compressImage does: decoded at a
     * power-of-two sample size that keeps both sides at least 500 px, then JPEG-encoded from
     * quality 100 down in steps of 10 until it is at most 100 KB or quality 10 is reached, and
     * written to a new file in cacheDir. Returns null when the image cannot be decoded or written.
     */
    fun compress(cacheDir: File, imagePath: String?): File? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imagePath, options)
        var inSampleSize = 1
        if (options.outHeight > 500 || options.outWidth > 500) {
            while (options.outHeight / 2 / inSampleSize >= 500 && options.outWidth / 2 / inSampleSize >= 500) {
                inSampleSize *= 2
            }
        }
        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(imagePath, options) ?: return null

        var quality = 100
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        while (baos.size() / 1024 > 100 && quality > 10) {
            baos.reset()
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        }

        return try {
            val tempFile = File.createTempFile("image_", "${System.currentTimeMillis()}_temp", cacheDir)
            tempFile.deleteOnExit()
            FileOutputStream(tempFile).use { it.write(baos.toByteArray()) }
            tempFile
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Downloads on the IO dispatcher into a new file in dir. Returns null when the server does not
     * answer 200 or the download fails.
     */
    suspend fun downloadImage(url: String, dir: File): File? = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                return@withContext null
            }
            val file = File(dir, "download_${System.currentTimeMillis()}.png")
            connection.inputStream.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Downloads into the app's cache directory and returns the file path, or "" on failure.
     */
    suspend fun downloadToCache(url: String): String =
        downloadImage(url, UtilsApp.getAppContext().cacheDir)?.absolutePath ?: ""

    fun decodeBitmap(path: String?): Bitmap? = BitmapFactory.decodeFile(path)

    /**
     * The image as saved and shared from the result pages: with the watermark.
     */
    fun prepareBitmap(context: Context, bitmap: Bitmap?): Bitmap? = bitmap?.let { ImageConvertUtils.addWatermark(it) }

    /**
     * Saves the bitmap as a JPEG into the shared Pictures folder and returns its content URI (Android
     * 10 and later) or file path, or "" when saving fails.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap): String {
        val fileName = "IMG_${System.currentTimeMillis()}.jpg"
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: return ""
                context.contentResolver.openOutputStream(uri)?.use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                } ?: return ""
                uri.toString()
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                dir.mkdirs()
                val file = File(dir, fileName)
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                @Suppress("DEPRECATION")
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                file.absolutePath
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
