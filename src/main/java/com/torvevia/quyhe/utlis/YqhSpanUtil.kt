/*
 * clickSpan does the work. buildClickableSpan adapts the OnTextClickListener interface to
 * clickSpan's lambda, and buildClickableText passes one range as one-element arrays.
 */
package com.torvevia.quyhe.utlis

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Builds text with clickable ranges. Range i runs from starts[i] to ends[i] (end exclusive) and
 * reports index i to the click handler. The TextView needs LinkMovementMethod for the clicks.
 */
object YqhSpanUtil {

    interface OnTextClickListener {
        fun onTextClick(v: View, index: Int)
    }

    @JvmStatic
    fun clickSpan(
        text: String,
        color: Int,
        underline: Boolean,
        starts: IntArray,
        ends: IntArray,
        onClick: (View, Int) -> Unit
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        // ends needs an entry for each start, and each range must lie within text; otherwise the
        // array access or setSpan throws.
        for (i in starts.indices) {
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // i is captured per iteration, so each span reports its own index. For "Read A
                    // and B" with starts [5, 11] and ends [6, 12], tapping B reports 1.
                    onClick(widget, i)
                }

                // Overriding this replaces the default link color and underline with the given
                // ones.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = underline
                }
            }, starts[i], ends[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    @JvmStatic
    fun buildClickableSpan(
        text: String,
        color: Int,
        underline: Boolean,
        starts: IntArray,
        ends: IntArray,
        listener: OnTextClickListener
    ): SpannableStringBuilder = clickSpan(text, color, underline, starts, ends) { v, i -> listener.onTextClick(v, i) }

    /**
     * One clickable range, reported as index 0.
     */
    @JvmStatic
    fun buildClickableText(
        text: String,
        color: Int,
        underline: Boolean,
        start: Int,
        end: Int,
        listener: OnTextClickListener
    ): SpannableStringBuilder = buildClickableSpan(text, color, underline, intArrayOf(start), intArrayOf(end), listener)
}
