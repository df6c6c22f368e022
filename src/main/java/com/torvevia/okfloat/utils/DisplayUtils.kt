package com.torvevia.okfloat.utils

import android.content.Context

object DisplayUtils {

    val instance: DisplayUtils get() = this

    /**
     * dp to px as a Float, e.g. for an outline radius; 10 dp at density 2.75 gives 27.5.
     */
    fun dp2px(context: Context, dpValue: Float): Float {
        return dpValue * context.resources.displayMetrics.density
    }

    fun dpToPx(context: Context, dpValue: Float): Float = dp2px(context, dpValue)

    fun dip2px(context: Context, dpValue: Float): Float = dp2px(context, dpValue)

    /**
     * Rounded half up to whole pixels: 10 dp at density 2.75 gives 28.
     */
    fun dpToPxInt(context: Context, dpValue: Float): Int = (dp2px(context, dpValue) + 0.5f).toInt()
}
