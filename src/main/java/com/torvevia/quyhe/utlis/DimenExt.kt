package com.torvevia.quyhe.utlis

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.fragment.app.Fragment

/**
 * dp to px helpers in the forms the screens call. The receiver forms return a Float (line widths,
 * radii, sizes); the two-argument forms return whole pixels for padding and page margins. The
 * receiver forms carry JVM names because they share their JVM signatures with the two-argument ones.
 */
@JvmName("contextDpToPx")
fun Context.dpToPx(dp: Int): Float = dp * resources.displayMetrics.density

fun Fragment.dpToPx(dp: Int): Float = requireContext().dpToPx(dp)

@JvmName("viewDpToPx")
fun View.dpToPx(dp: Int): Float = context.dpToPx(dp)

fun dpToPx(context: Context, dp: Int): Int = (context.dpToPx(dp) + 0.5f).toInt()

fun dpToPx(view: View, dp: Int): Int = dpToPx(view.context, dp)

fun dp(context: Context, dp: Int): Int = dpToPx(context, dp)

/**
 * For callers without a Context: uses the system display density.
 */
fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * The app's version name, "" when the package lookup fails.
 */
fun getVersionName(): String = UtilsApp.getVersionName() ?: ""

fun appVersion(): String = getVersionName()
