package com.torvevia.quyhe.view.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue

/**
 * A text box sticker. resizeText() picks the largest text size between the min and max size
 * (both in sp) at which the text fits the box.
 */
class TextSticker(private val context: Context) : Sticker() {

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val boxWidth = dpToPx(200f)
    private val boxHeight = dpToPx(60f)
    private var text: String = ""
    private var minTextSize = spToPx(6f)
    private var maxTextSize = spToPx(32f)
    private var staticLayout = buildLayout()

    override fun getWidth(): Int = boxWidth

    override fun getHeight(): Int = boxHeight

    fun setText(text: String): TextSticker {
        this.text = text
        return this
    }

    fun setTextColor(color: Int): TextSticker {
        textPaint.color = color
        return this
    }

    fun setTypeface(typeface: Typeface?): TextSticker {
        textPaint.typeface = typeface
        return this
    }

    fun setMinTextSize(minTextSizeSp: Float): TextSticker {
        minTextSize = spToPx(minTextSizeSp)
        return this
    }

    fun setMaxTextSize(maxTextSizeSp: Float): TextSticker {
        maxTextSize = spToPx(maxTextSizeSp)
        textPaint.textSize = maxTextSize
        return this
    }

    fun resizeText(): TextSticker {
        var size = maxTextSize
        textPaint.textSize = size
        staticLayout = buildLayout()
        // Shrinks step by step until the wrapped text fits the box height or the min size is hit.
        while (staticLayout.height > boxHeight && size > minTextSize) {
            size = maxOf(minTextSize, size - 2f)
            textPaint.textSize = size
            staticLayout = buildLayout()
        }
        return this
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)
        // The text block is centred vertically in the box.
        canvas.translate(0f, (boxHeight - staticLayout.height) / 2f)
        staticLayout.draw(canvas)
        canvas.restore()
    }

    private fun buildLayout(): StaticLayout =
        StaticLayout.Builder.obtain(text, 0, text.length, textPaint, boxWidth)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setIncludePad(true)
            .build()

    private fun spToPx(sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)

    private fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
