/*
 * Interactive image-editing canvas that draws, in order, a background (a stretched bitmap or a
 * grey checkerboard), a stack of ImageLayer objects in list order, and a border with four corner
 * handles around the selected layer. On ACTION_DOWN the touch code tests the selected layer's
 * handles first, then picks the topmost layer under the finger and moves it to the end of the
 * list. Later moves either drag that layer or, with the scale handle held, resize it. Two fingers
 * rotate the selected layer while a ScaleGestureDetector pinch-scales it, and a quick second tap
 * inside it fires onLayerDoubleClick. Bitmaps of deleted or replaced layers are recycled later
 * through post.
 */
package com.torvevia.quyhe.view.picedit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.Toast

import com.torvevia.quyhe.R
import com.torvevia.quyhe.bean.ImageLayer
import com.torvevia.quyhe.utlis.dpToPx

import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.sqrt

class EditCanvasView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Corner icons decoded once in init; any of them may stay null, in which case drawSelection
     * draws only the handle circle.
     */
    private var deleteIcon: Bitmap? = null
    private var copyIcon: Bitmap? = null
    private var flipIcon: Bitmap? = null
    private var scaleIcon: Bitmap? = null
    /**
     * Captured when the scale handle goes down and reset to zero on ACTION_UP; ACTION_MOVE scales
     * by the ratio of the finger's current distance from this centre to startScaleDistance.
     */
    private var scaleCenterX = 0f
    private var scaleCenterY = 0f
    private var startScaleDistance = 0f
    /**
     * Time of the previous ACTION_UP; an UP less than 300 ms later is one condition for a double
     * tap.
     */
    private var lastTapTime = 0L
    /**
     * The touch radius is 20dp while circles are drawn at 12dp, so a touch up to 8dp outside a
     * drawn circle still hits the handle.
     */
    private val handleHitRadius = dpToPx(20)
    private val deleteIconRes = R.mipmap.ic_handle_delete
    private val copyIconRes = R.mipmap.ic_handle_copy
    private val flipIconRes = R.mipmap.ic_handle_flip
    private val scaleIconRes = R.mipmap.ic_handle_scale
    private val handleSize = dpToPx(24)
    private val handleRadius = dpToPx(12)
    /**
     * Drawing order: the last element is drawn on top and is the first one findLayerAt tests.
     */
    private val layers = mutableListOf<ImageLayer>()
    private var selectedLayer: ImageLayer? = null
    /**
     * Set on ACTION_DOWN and kept until ACTION_UP, so moves know whether to drag (NONE) or resize
     * (SCALE); DELETE, COPY and FLIP act only once, on the down event.
     */
    private var activeHandle = HandleType.NONE
    /**
     * Scale at the moment the scale handle went down; each move multiplies this fixed value rather
     * than the live scale, so ratios do not compound.
     */
    private var handleStartScale = 1f
    /**
     * Rotation when the second finger went down; two-finger rotation sets rotate to this plus the
     * angle turned since then.
     */
    private var startRotate = 0f
    /**
     * Last single-finger position; a drag moves the layer by the difference from here, and each
     * move then updates it.
     */
    private var prevX = 0f
    private var prevY = 0f
    private val borderPaint = Paint().apply {
        color = Color.parseColor("#3662EC")
        strokeWidth = 2f
        style = Paint.Style.STROKE
    }
    private val handleFillPaint = Paint().apply { color = Color.WHITE; style = Paint.Style.FILL }
    private val handleStrokePaint =
        Paint().apply { color = Color.parseColor("#3662EC");strokeWidth = 2f; style = Paint.Style.STROKE }
    private val textPaint = Paint().apply { color = Color.BLACK; textSize = 32f; textAlign = Paint.Align.CENTER }
    private var backgroundImage: Bitmap? = null
    /**
     * Only drawSelection reads this, so hiding it removes the border, handles and hint text but
     * never the layers.
     */
    var borderVisible = true
        private set
    /**
     * Position of the previous ACTION_UP, compared with the current one to decide a double tap.
     */
    private var lastTouchX = 0f;private var lastTouchY = 0f
    /**
     * Clamp range shared by handle scaling and pinch scaling.
     */
    private val minScale = 0.2f
    private val maxScale = 3.0f
    /**
     * Running sum of every offset passed to addLayer; for example, adding at (10, 10) twice places
     * the second layer at (20, 20).
     */
    var finalTransX = 0f
    var finalTransY = 0f
    /**
     * Both finger positions at the second finger's down; they stay fixed as the reference angle
     * for the whole rotation.
     */
    private var pinchX1 = 0f
    private var pinchX2 = 0f
    private var pinchY1 = 0f
    private var pinchY2 = 0f
    /**
     * Invoked from ACTION_UP with the selected layer when all double-tap conditions hold.
     */
    var onLayerDoubleClick: ((layer: ImageLayer) -> Unit)? = null

    companion object {
        private fun recycleLayerBitmap(bitmap: Bitmap) {
            bitmap.recycle()
        }

        /**
         * Checks the flag first, so the posted call does nothing if the bitmap was already
         * recycled before it ran.
         */
        private fun recycleLayerBitmapIfAlive(target: ImageLayer) {
            if (!target.bitmap.isRecycled) {
                target.bitmap.recycle()
            }
        }
    }

    /** 清空背景图 */
    fun clearBackgroundImage() {
        // The callback is posted only when an image was set; the old bitmap is not recycled here,
        // only the reference is dropped.
        if (backgroundImage != null) {
            post { onOldBackgroundCleared() }
        }
        backgroundImage = null
        invalidate()
    }

    private var pinchStartScale = 1f

    /**
     * Fed every event from onTouchEvent, before the view's own handling.
     */
    private val scaleDetector = ScaleGestureDetector(context, ScaleListener())
    private val gridPaint = Paint().apply { color = 0xFFCCCCCC.toInt(); style = Paint.Style.FILL }

    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        /**
         * Recorded at begin, but onScale works from the live totalScale instead.
         */
        private var startScale = 1f
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // With no selection the elvis returns false, which tells the detector not to start a
            // scale gesture.
            startScale = selectedLayer?.totalScale ?: return false; return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Applies each event's incremental factor to the live scale; for example, 2.8 × 1.2 =
            // 3.36 is clamped to 3.0.
            selectedLayer?.let { it.totalScale = (it.totalScale * detector.scaleFactor).coerceIn(minScale, maxScale);invalidate() };return true
        }
    }

    init {
        // BitmapFactory.decodeResource returns null when decoding fails, leaving that icon null.
        deleteIcon = BitmapFactory.decodeResource(resources, deleteIconRes)
        copyIcon = BitmapFactory.decodeResource(resources, copyIconRes)
        flipIcon = BitmapFactory.decodeResource(resources, flipIconRes)
        scaleIcon = BitmapFactory.decodeResource(resources, scaleIconRes)
    }

    enum class HandleType { NONE, DELETE, COPY, FLIP, SCALE }
    /**
     * Swaps the bitmap of the selected layer and keeps its position, scale, rotation and mirror
     * state; it does nothing with no selection.
     */
    fun replaceSelectedBitmap(newBmp: Bitmap) {
        selectedLayer?.let { layer ->
            if (!layer.isRecycled && !layer.bitmap.isRecycled) {
                val oldBitmap = layer.bitmap
                post { recycleLayerBitmap(oldBitmap) }
            }
            layer.bitmap = newBmp
            // The new bitmap's own bounds become originRect, so a 400×300 image gives (0, 0, 400,
            // 300) and is drawn at its own size.
            layer.originRect.set(0f, 0f, newBmp.width.toFloat(), newBmp.height.toFloat())
            // Clears the deleted flag so drawLayers draws this layer again.
            layer.isRecycled = false
            invalidate()
        }
    }

    fun showBorder() {
        borderVisible = true;invalidate()
    }


    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun drawBackground(canvas: Canvas) {

        // A null source rect draws the whole bitmap stretched to the view bounds, without keeping
        // its aspect ratio.
        backgroundImage?.let {
            val dest = RectF(0f, 0f, width.toFloat(), height.toFloat())
            canvas.drawBitmap(it, null, dest, bitmapPaint)

        } ?: run {
            // Checkerboard: only cells where gx + gy is even are filled. For a width of 100,
            // ceil(100 / 30) = 4 columns, and the last column is partly off the view.
            val gridSize = 30f
            for (gx in 0 until ceil(width / gridSize).toInt()) {
                for (gy in 0 until ceil(height / gridSize).toInt()) {
                    if ((gx + gy) % 2 == 0) canvas.drawRect(
                        gx * gridSize,
                        gy * gridSize,
                        (gx + 1) * gridSize,
                        (gy + 1) * gridSize,
                        gridPaint
                    )
                }
            }
        }
    }

    /**
     * The new layer starts at scale 1, rotation 0 and not mirrored; because it is appended, it is
     * both selected and drawn on top.
     */
    fun addLayer(bitmap: Bitmap, x: Float, y: Float) {

        finalTransX += x
        finalTransY += y
        layers.add(
            ImageLayer(
                bitmap,
                RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                finalTransX,
                finalTransY,
                1f,
                0f,
                false
            )
        )
        selectedLayer = layers.last();
        updateSelection()
        invalidate()
    }

    fun hideBorder() {
        borderVisible = false; invalidate()
    }

    private fun updateSelection() {
        // Flags exactly the layer equal to selectedLayer, or none when it is null.
        layers.forEach { it.isSelected = it == selectedLayer }
    }

    fun onEmptyHook() {

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawLayers(canvas)
        drawSelection(canvas)
    }

    private fun drawLayers(canvas: Canvas) {
        layers.forEach { l ->
            if (l.isRecycled || l.bitmap.isRecycled) return@forEach
            canvas.save()
            // The layer's matrix is applied between save and restore so it does not affect the
            // next layer or the overlay.
            canvas.concat(l.getTransformMatrix())
            canvas.drawBitmap(l.bitmap, null, l.originRect, null)
            canvas.restore()
        }
    }

    private fun drawSelection(canvas: Canvas) {
        if (!borderVisible) return
        val sel = selectedLayer ?: return
        // Handles sit on the corners of this rect, the same points findHandleAt tests.
        val r = sel.getTransformedRect()
        canvas.drawRect(r, borderPaint)
        val halfSize = handleSize / 2
        val handles = listOf(
            HandleInfo(r.left, r.top, HandleType.DELETE, deleteIcon),
            HandleInfo(r.right, r.top, HandleType.COPY, copyIcon),
            HandleInfo(r.left, r.bottom, HandleType.FLIP, flipIcon),
            HandleInfo(r.right, r.bottom, HandleType.SCALE, scaleIcon)
        )
        // Each handle is a white disc with a coloured outline, plus the icon drawn in a handleSize
        // square centred on the corner.
        handles.forEach { h ->
            canvas.drawCircle(
                h.x,
                h.y,
                handleRadius,
                handleFillPaint
            ); canvas.drawCircle(h.x, h.y, handleRadius, handleStrokePaint)
            h.iconBmp?.let {
                canvas.drawBitmap(
                    it,
                    null,
                    RectF(
                        h.x - halfSize, h.y - halfSize, h.x + halfSize, h.y + halfSize
                    ),
                    null
                )
            }
        }
        // The hint text is centred above the rect, handleRadius + 10 px up, so it clears the top
        // handles.
        canvas.drawText("双击替换图片", r.centerX(), r.top - handleRadius - 10, textPaint)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {

        val totalTouchCount = event.pointerCount
        val touchX = event.x
        val touchY = event.y
        // The detector sees every event before the action switch, so it tracks all pointers.
        scaleDetector.onTouchEvent(event)
        val currentTime = System.currentTimeMillis()
        when (event.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Reacts only when exactly the second finger lands: it clears the handle so the
                // rotation block below runs, and it snapshots both pointers.
                if (totalTouchCount == 2) {
                    activeHandle = HandleType.NONE
                    selectedLayer?.let { layer ->
                        pinchX1 = event.getX(0)
                        pinchY1 = event.getY(0)
                        pinchX2 = event.getX(1)
                        pinchY2 = event.getY(1)
                        pinchStartScale = layer.totalScale
                        startRotate = layer.rotate
                    }
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // Assumes two pointers; the remaining finger's position becomes prev so a
                // one-finger drag continues without a jump.
                val remainingIndex = if (event.actionIndex == 0) 1 else 0
                prevX = event.getX(remainingIndex)
                prevY = event.getY(remainingIndex)
            }

        }
        // ===================== 2指旋转 =====================
        if (totalTouchCount == 2 && selectedLayer != null && activeHandle == HandleType.NONE) {
            val lastAngle = angleBetween(pinchX1, pinchY1, pinchX2, pinchY2)
            val curX1 = event.getX(0);val curX2 = event.getX(1)
            val curY1 = event.getY(0);val curY2 = event.getY(1)
            val curAngle = angleBetween(curX1, curY1, curX2, curY2)
            var delta = Math.toDegrees((curAngle - lastAngle).toDouble()).toFloat()
            // Wraps the delta into [-180, 180]; for example, 350 becomes -10.
            if (delta > 180f) delta -= 360f
            if (delta < -180f) delta += 360f

            // Rotation is set from the start value rather than added to, so repeated moves do not
            // build up error.
            selectedLayer!!.rotate = startRotate + delta
            invalidate()
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Handles are tested before layers, so a touch on a handle acts on the handle even
                // when it also lies over another layer.
                val hitHandle = findHandleAt(touchX, touchY)
                activeHandle = hitHandle

                if (hitHandle != HandleType.NONE) {
                    if (hitHandle == HandleType.SCALE && selectedLayer != null) {
                        val r = selectedLayer!!.getTransformedRect()
                        scaleCenterX = r.centerX()
                        scaleCenterY = r.centerY()
                        handleStartScale = selectedLayer?.totalScale ?: 1f
                        startScaleDistance =
                            distanceBetween(touchX, touchY, scaleCenterX, scaleCenterY)
                    }
                    // Delete, copy and flip run immediately on the down event; for SCALE this only
                    // invalidates.
                    performHandleAction(activeHandle)
                } else {
                    // A touch on an empty area sets the selection to null, which hides the
                    // overlay.
                    selectedLayer = findLayerAt(touchX, touchY)
                    updateSelection()
                    if (selectedLayer != null) bringSelectedToFront()

                    prevX = touchX
                    prevY = touchY
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Also covers moves after DELETE has cleared the selection.
                if (selectedLayer == null) return true
                // Multi-finger moves are left to the rotation block and the scale detector.
                if (totalTouchCount >= 2) return true

                when (activeHandle) {
                    HandleType.NONE -> {
                        val dx = touchX - prevX
                        val dy = touchY - prevY
                        selectedLayer!!.transX += dx
                        selectedLayer!!.transY += dy
                    }

                    HandleType.SCALE -> {
                        val curDist = distanceBetween(touchX, touchY, scaleCenterX, scaleCenterY)
                        // Skips scaling when the press was almost at the centre. For example, a
                        // start distance of 100, a current distance of 150 and a start scale of
                        // 1.2 give 1.8.
                        if (startScaleDistance >= 0.1f) {
                            val ratio = curDist / startScaleDistance
                            selectedLayer!!.totalScale =
                                (handleStartScale * ratio).coerceIn(minScale, maxScale)
                        }
                    }

                    else -> {}
                }

                // prev is updated for every handle type, so returning to NONE does not jump.
                prevX = touchX;prevY = touchY;invalidate()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Distance from the previous ACTION_UP, not from this gesture's down.
                val moveDistance = distanceBetween(touchX, touchY, lastTouchX, lastTouchY)
                val timeDiff = currentTime - lastTapTime

                val isDoubleTap = timeDiff < 300
                val isSlightMove = moveDistance < 20f
                val isInLayerRect = selectedLayer?.getTransformedRect()?.contains(touchX, touchY) ?: false
                val noHandleAction = activeHandle == HandleType.NONE

                if (isDoubleTap && isSlightMove && isInLayerRect && noHandleAction) {
                    selectedLayer?.let { target ->
                        onLayerDoubleClick?.invoke(target)
                    }
                }

                // Stores this tap for the next double-tap check and clears the scale-handle state.
                lastTapTime = currentTime
                lastTouchX = touchX
                lastTouchY = touchY
                activeHandle = HandleType.NONE
                scaleCenterX = 0f
                scaleCenterY = 0f
                handleStartScale = 1f
                startScaleDistance = 0f
            }
        }

        return true
    }

    /**
     * 两点之间角度（弧度）
     */
    private fun angleBetween(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        // Result is in radians, in the range (-π, π].
        return atan2(y2 - y1, x2 - x1)
    }

    /**
     * 两点之间距离（通用工具方法）
     */
    private fun distanceBetween(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x1 - x2
        val dy = y1 - y2
        return sqrt(dx * dx + dy * dy)
    }

    /**
     * 处理手柄点击动作
     */
    private fun performHandleAction(handle: HandleType) {
        when (handle) {
            HandleType.DELETE -> {
                deleteSelectedLayer()
                Toast.makeText(context, "已删除图层", Toast.LENGTH_SHORT).show()
            }

            HandleType.COPY -> {
                duplicateSelectedLayer()
                Toast.makeText(context, "已复制图层", Toast.LENGTH_SHORT).show()
            }

            HandleType.FLIP -> {
                flipSelectedLayer()
                Toast.makeText(context, "已镜像翻转", Toast.LENGTH_SHORT).show()
            }

            else -> {}
        }
        invalidate()
    }

    /**
     * Reversed order tests the topmost layer first.
     */
    private fun findLayerAt(x: Float, y: Float): ImageLayer? =
        layers.asReversed().firstOrNull { it.getTransformedRect().contains(x, y) }

    private fun findHandleAt(x: Float, y: Float): HandleType {
        val sel = selectedLayer ?: return HandleType.NONE
        val r = sel.getTransformedRect()
        val handles = listOf(
            Triple(r.left, r.top, HandleType.DELETE),
            Triple(r.right, r.top, HandleType.COPY),
            Triple(r.left, r.bottom, HandleType.FLIP),
            Triple(r.right, r.bottom, HandleType.SCALE)
        )
        // When handles overlap on a small rect, the first match in order delete, copy, flip, scale
        // wins.
        for ((hx, hy, t) in handles) if (distanceBetween(x, y, hx, hy) < handleHitRadius) return t
        return HandleType.NONE
    }

    private fun deleteSelectedLayer() {
        val sel = selectedLayer ?: return
        // The flag is set before removal, and the recycle is posted, so any draw before the post
        // runs skips this layer.
        sel.isRecycled = true
        selectedLayer = null
        updateSelection()
        layers.remove(sel)
        post { recycleLayerBitmapIfAlive(sel) }
        invalidate()
    }


    private fun duplicateSelectedLayer() {

        selectedLayer?.let { sel ->
            if (!sel.isRecycled && !sel.bitmap.isRecycled) {
                // Makes a mutable copy of the bitmap and a new originRect, so the duplicate shares
                // neither with the source.
                val newBitmap = sel.bitmap.copy(sel.bitmap.config, true)
                val newOriginRect = RectF(sel.originRect)
                val newLayer = ImageLayer(
                    newBitmap,
                    newOriginRect,
                    sel.transX + 30f,
                    sel.transY + 30f,
                    sel.totalScale,
                    sel.rotate,
                    sel.isMirrored
                )
                layers.add(newLayer);
                selectedLayer = newLayer
                updateSelection()
                bringSelectedToFront()
                invalidate()
            }
        }

    }

    private fun flipSelectedLayer() {
        selectedLayer?.let {
            // The return is a non-local return from flipSelectedLayer, so a deleted layer is left
            // unchanged.
            if (it.isRecycled || it.bitmap.isRecycled) return;it.isMirrored = !it.isMirrored;invalidate()
        }
    }

    /**
     * The previous background is not recycled; passing null clears it but posts the release
     * callback rather than the clear one.
     */
    fun setBackgroundImage(bitmap: Bitmap?) {
        if (backgroundImage != null) {
            post { onOldBackgroundReleased() }
        }
        backgroundImage = bitmap
        invalidate()
    }

    private fun bringSelectedToFront() {
        selectedLayer?.let {
            // Removing and re-adding moves the layer to the end of the list, so it is drawn last
            // and hit-tested first.
            layers.remove(it);layers.add(it);invalidate()
        }
    }

    private fun onOldBackgroundReleased() {

    }

    private fun onOldBackgroundCleared() {

    }
}
