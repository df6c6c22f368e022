package com.torvevia.quyhe.view.sticker

import android.graphics.Canvas
import android.graphics.Matrix

/**
 * Something drawn on a [StickerView]; [matrix] places it on the view.
 */
abstract class Sticker {

    val matrix = Matrix()

    abstract fun getWidth(): Int

    abstract fun getHeight(): Int

    abstract fun draw(canvas: Canvas)

    /**
     * Whether the view point (x, y) lies on the sticker.
     */
    fun contains(x: Float, y: Float): Boolean {
        val inverse = Matrix()
        if (!matrix.invert(inverse)) return false
        val point = floatArrayOf(x, y)
        inverse.mapPoints(point)
        return point[0] in 0f..getWidth().toFloat() && point[1] in 0f..getHeight().toFloat()
    }
}
