package com.torvevia.quyhe.utlis

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Base64
import com.torvevia.quyhe.R
import java.io.File

object ImageConvertUtils {

    fun toBase64(file: File): String = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)

    /**
     * The template image is already hosted, so its URL is used as is (XiezhenMakeRequest sends the
     * same img unchanged).
     */
    fun uploadImage(url: String): String = url

    /**
     * Returns a copy with the app name drawn in the lower right corner, in half-transparent white
     * with a dark shadow so it shows on light and dark images; the text height is 1/20 of the
     * shorter side.
     */
    fun addWatermark(bitmap: Bitmap): Bitmap {
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        val text = UtilsApp.getAppContext().getString(R.string.app_name)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(128, 255, 255, 255)
            textSize = minOf(result.width, result.height) / 20f
            setShadowLayer(2f, 1f, 1f, Color.argb(128, 0, 0, 0))
        }
        val margin = paint.textSize / 2
        canvas.drawText(text, result.width - paint.measureText(text) - margin, result.height - margin, paint)
        return result
    }
}
