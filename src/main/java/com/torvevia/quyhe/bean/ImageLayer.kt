/*
 * Holds one bitmap layer with the user's pan, scale, rotation and mirror edits, and builds the
 * layer's matrix and on-canvas bounds from them.
 */
package com.torvevia.quyhe.bean

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF

data class ImageLayer(
    /**显示的bitmap资源*/
    var bitmap: Bitmap,
    /**记录原始图片资源的位置*/
    val originRect: RectF,
    /**用户平移的位移*/
    var transX: Float = 0f, var transY: Float = 0f,
    /**用户缩放的比例（相当于原始bitmap为1倍）*/
    var totalScale: Float = 1f,
    /**用户旋转的度数*/
    var rotate: Float = 0f,
    /**图片是否镜像翻转*/
    var isMirrored: Boolean = false,
    /**是否处于选中状态*/
    var isSelected: Boolean = false,
    /**是否已释放资源*/
    var isRecycled: Boolean = false
) {
    /**
     * bitmap变换后的矩阵
     */
    fun getTransformMatrix(): Matrix = Matrix().apply {
        // Moving the original centre to the origin makes scaling and mirroring happen about the
        // image centre.
        postTranslate(-originRect.centerX(), -originRect.centerY())
        postScale(
            (if (isMirrored) -totalScale else totalScale),
            totalScale
        )
        // Example: originRect 0,0,100,100, totalScale 2, transX 10: corner (0,0) goes to
        // (-50,-50), then (-100,-100), then (-40,-40).
        postTranslate(transX + originRect.centerX(), transY + originRect.centerY())
        // Rotation comes last and pivots on the shifted centre, so the image turns where it now
        // sits.
        postRotate(rotate, transX + originRect.centerX(), transY + originRect.centerY())
    }

    /**
     * bitmap变换后的位置和大小(即画在canvas上的位置)
     */
    fun getTransformedRect(): RectF =
        RectF().also { getTransformMatrix().mapRect(it, originRect) }
}
