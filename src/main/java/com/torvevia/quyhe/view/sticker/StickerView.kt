/*
 * Keeps an ordered list of stickers, draws them after the FrameLayout's children, and moves one by
 * translating its matrix while a finger drags it. addSticker centres a new sticker by resetting
 * its matrix, and defers itself until layout has given the view a size. A touch picks a sticker on
 * ACTION_DOWN and shifts it by the delta since the previous event on each ACTION_MOVE. It releases
 * the sticker on up or cancel. While locked, every touch goes straight to the default handling.
 */
package com.torvevia.quyhe.view.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Draws its stickers above its children. A sticker can be dragged with one finger unless the view
 * is locked.
 */
class StickerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attributeSet, defStyle) {

    private val stickers = ArrayList<Sticker>()
    private var locked = false
    private var dragging: Sticker? = null
    private var lastX = 0f
    private var lastY = 0f

    init {
        setWillNotDraw(false)
    }

    fun setLocked(locked: Boolean): StickerView {
        this.locked = locked
        return this
    }

    /**
     * Adds the sticker centred on the view (once the view has a size).
     */
    fun addSticker(sticker: Sticker): StickerView {
        // Before the first layout both sizes are 0, so the call is posted to the message queue and
        // retried until both are non-zero.
        if (width == 0 || height == 0) {
            post { addSticker(sticker) }
            return this
        }
        // setTranslate replaces any earlier transform. Example: a 200x60 sticker on a 1080x1920
        // view lands at (440, 930).
        sticker.matrix.setTranslate((width - sticker.getWidth()) / 2f, (height - sticker.getHeight()) / 2f)
        stickers.add(sticker)
        invalidate()
        return this
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Later stickers paint over earlier ones, which matches onTouchEvent picking the last hit
        // as topmost.
        stickers.forEach { it.draw(canvas) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (locked) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The topmost sticker under the finger is taken.
                dragging = stickers.lastOrNull { it.contains(event.x, event.y) }
                lastX = event.x
                lastY = event.y
                // Returning true only on a hit claims the gesture so that the MOVE events arrive
                // here. A miss returns false and leaves the gesture to others.
                return dragging != null
            }
            MotionEvent.ACTION_MOVE -> {
                val sticker = dragging ?: return false
                // Example: a move from (100, 100) to (130, 90) shifts the sticker by (30, -10).
                // lastX and lastY are then updated so the next move measures from the new point.
                sticker.matrix.postTranslate(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                invalidate()
                return true
            }
            // After the drag is cleared, up and cancel fall through to the default handling.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = null
        }
        return super.onTouchEvent(event)
    }
}
