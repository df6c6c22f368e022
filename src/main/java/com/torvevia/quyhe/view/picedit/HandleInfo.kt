/*
 * One selection handle to draw: its centre, its type and an optional icon.
 */
package com.torvevia.quyhe.view.picedit

import android.graphics.Bitmap

data class HandleInfo(
    val x: Float,
    val y: Float,
    val type: EditCanvasView.HandleType,
    val iconBmp: Bitmap?
)
