package com.torvevia.quyhe.utlis

import android.content.Context
import android.content.res.Resources
import android.view.View

/**
 * dp to px helpers in the forms the screens call. The receiver forms return a Float (line widths,
 * radii, sizes); the two-argument form returns whole pixels for padding and page margins. The
 * Context form carries a JVM name because it shares its JVM signature with the two-argument one.
 */
@JvmName("contextDpToPx")
fun Context.dpToPx(dp: Int): Float = dp * resources.displayMetrics.density

@JvmName("viewDpToPx")
fun View.dpToPx(dp: Int): Float = context.dpToPx(dp)

fun dpToPx(context: Context, dp: Int): Int = (context.dpToPx(dp) + 0.5f).toInt()

/**
 * For callers without a Context: uses the system display density.
 */
fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * The app's version name, "" when the package lookup fails.
 */
fun getVersionName(): String = UtilsApp.getVersionName() ?: ""
