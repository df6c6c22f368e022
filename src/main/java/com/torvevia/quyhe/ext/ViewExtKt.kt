/*
 * Collects extension and helper functions for Android views: visibility switches, resource
 * loading, deferred add, remove and visibility changes through View.post, click throttling, unit
 * conversion, a gradient text shader, and slide and fade animations. Every click-throttling path
 * reads and writes the single top-level lastClickTime, so all views and isFastClick share one time
 * window. Each post-based extension wraps a plain top-level function that does the same work at
 * once. slideDownFadeOut ends in resetCollapsed, which restores translation and alpha so the next
 * slideUpFadeIn starts from its own initial values.
 */
@file:JvmName("ViewExtKt")

package com.torvevia.quyhe.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

/**
 * Fills the caller's Rect when one is given, so repeated calls can reuse one object instead of
 * allocating; e.g. screen location (10, 20) with size 100x50 gives (10, 20, 110, 70).
 */
fun View.getScreenRect(rect: Rect? = null): Rect {
    val locations = IntArray(2)
    getLocationOnScreen(locations)
    val result = rect ?: Rect()
    result.set(locations[0], locations[1], width + locations[0], locations[1] + height)
    return result
}
fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

// 默认500ms
val View.isViewFastClick: Boolean
    get() = isViewFastClickWithin(500)
/**
 * One value shared by isFastClick, isViewFastClickWithin and every listener built on them, so a
 * click on one view can suppress a click on another within the window.
 */
var lastClickTime: Long = 0

// 全局快速点击判断
fun isFastClick(time: Long): Boolean {
    // Returns true without updating lastClickTime, so the window is measured from the last
    // accepted click; e.g. accepted at 1000 ms with time 500, a click at 1300 is rejected and one
    // at 1600 is accepted.
    if (System.currentTimeMillis() - lastClickTime < time) {
        return true
    }
    lastClickTime = System.currentTimeMillis()
    return false
}

//可设置时长的快速点击判断
fun View.isViewFastClickWithin(time: Long): Boolean {
    // Same rule as isFastClick; the receiver view is not read, so the window is global rather than
    // per view.
    if (System.currentTimeMillis() - lastClickTime < time) {
        return true
    }
    lastClickTime = System.currentTimeMillis()
    return false
}

/**
 * falseState is applied as given, so callers can choose INVISIBLE or GONE for the false case.
 */
fun View.setVisibilityOrDefault(isTrue: Boolean, falseState: Int = View.GONE) {
    if (isTrue) {
        setVisible()
    } else {
        visibility = falseState
    }
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.setBackgroundColorRes(@ColorRes id: Int) {
    setBackgroundColor(ContextCompat.getColor(context, id))
}

fun View.setBackgroundDrawableRes(@DrawableRes id: Int) {
    background = ContextCompat.getDrawable(context, id)
}

/**
 * The returned drawable is discarded; the call only loads the resource.
 */
fun View.preloadDrawable(@DrawableRes id: Int) {
    ContextCompat.getDrawable(context, id)
}

fun ViewGroup.postGoneRemoveView(view: View) {
    // Posting defers the hide and removal to a later pass of the view's message queue instead of
    // running it inside the current call.
    post { goneRemoveView(view, this) }
}

fun goneRemoveView(view: View, viewGroup: ViewGroup) {
    view.gone()
    viewGroup.removeView(view)
}

fun View.postGone() {
    post { goneView(this) }
}

fun goneView(view: View) {
    view.gone()
}

fun View.postInvisible() {
    post { invisibleView(this) }
}

fun invisibleView(view: View) {
    view.invisible()
}

fun ViewGroup.postReplaceView(view: View) {
    post { replaceViewVisible(this, view) }
}

/**
 * Makes the parent visible first, then clears it, so afterwards the given view is its only child.
 */
fun replaceViewVisible(viewGroup: ViewGroup, view: View) {
    if (!viewGroup.isVisible()) {
        viewGroup.setVisible()
    }
    viewGroup.removeAllViews()
    viewGroup.addView(view)
}

fun ViewGroup.postRemoveView(view: View) {
    post { removeViewFrom(this, view) }
}

fun removeViewFrom(viewGroup: ViewGroup, view: View) {
    viewGroup.removeView(view)
}

fun View.getDrawableOrThrow(@DrawableRes id: Int): Drawable {
    // The non-null assertion turns a missing drawable into a NullPointerException instead of
    // returning null.
    return ContextCompat.getDrawable(context, id)!!
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun ViewGroup.postAddVisibleView(view: View) {
    post { addViewVisible(this, view) }
}

fun addViewVisible(viewGroup: ViewGroup, view: View) {
    if (!viewGroup.isVisible()) {
        viewGroup.setVisible()
    }
    viewGroup.addView(view)
}

fun ViewGroup.postReplaceVisibleView(view: View) {
    post { replaceVisibleView(this, view) }
}

fun replaceVisibleView(viewGroup: ViewGroup, view: View) {
    if (!viewGroup.isVisible()) {
        viewGroup.setVisible()
    }
    viewGroup.removeAllViews()
    viewGroup.addView(view)
}

fun View.postEnsureVisible() {
    post { ensureVisible(this) }
}

fun ensureVisible(view: View) {
    if (!view.isVisible()) {
        view.setVisible()
    }
}

/*
 * 设置渐变文本色
 * */
fun TextView.setGradientTextColor(@ColorRes startColorResId: Int, @ColorRes endColorResId: Int) {
    // Initial vertical shader using the current height; replaced once layout is done
    val end = ContextCompat.getColor(context, endColorResId)
    val start = ContextCompat.getColor(context, startColorResId)
    // The first shader spans only the vertical extent at the current height; before layout the
    // height is 0, so this gradient is degenerate until the listener replaces it.
    val lg = LinearGradient(
        0f,
        0f,
        0f,
        height.toFloat(), // Current view height
        end, start,
        Shader.TileMode.CLAMP
    )
    paint.shader = lg
    viewTreeObserver.apply {
        addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so the shader is rebuilt only on the first
                // layout pass, not on every later one.
                this@setGradientTextColor.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Uses the laid-out width and height, so the gradient runs diagonally from the
                // top-left to the bottom-right corner.
                val gradient = LinearGradient(
                    0f,
                    0f,
                    this@setGradientTextColor.width.toFloat(),
                    this@setGradientTextColor.height.toFloat(),
                    end,
                    start,
                    Shader.TileMode.CLAMP
                )
                paint.shader = gradient
            }
        })
    }
}

fun RecyclerView.setHorizontalLayoutManager() {
    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
}

fun RecyclerView.setVerticalLayoutManager() {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
}

fun View.setVisibleOrInvisible(isVisible: Boolean) {
    if (isVisible) {
        visibility = View.VISIBLE
    } else {
        visibility = View.INVISIBLE
    }
}


/***
 * 常规点击的以防快速点击,
 * 默认使用扩展函数的话只有一个点击方法
 */
fun View.setOnFastClickListener(listener: View.OnClickListener) {
    setOnClickListener { v ->
        fastClickCheck(listener, v)
    }
}

/***
 * 全局以防快速点击
 * 时长默认 1s
 */
fun View.setOnFastClickListenerWithInterval(listener: View.OnClickListener, time: Long = 1000) {
    setOnClickListener { v ->
        fastClickCheckWithInterval(time, listener, v)
    }
}

/**
 * Throttles to a fixed 500 ms window through the shared lastClickTime, then calls the listener
 * with the receiver view.
 */
fun View.fastClickCheck(listener: View.OnClickListener, v: View?) {
    if (isViewFastClickWithin(500L)) {
        return
    }
    listener.onClick(this)
}

fun View.fastClickCheckWithInterval(interval: Long, listener: View.OnClickListener, v: View?) {
    if (isViewFastClickWithin(interval)) {
        return
    }
    listener.onClick(this)
}

fun View.setVisibleOrGone(isVisible: Boolean) {
    if (isVisible) {
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}


fun View.spToPx(spValue: Int): Int {
    val scale = resources.displayMetrics.scaledDensity
    // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 14 sp at scale 2.75 gives
    // 38.5 + 0.5 = 39.
    return (spValue * scale + 0.5f).toInt()
}

/**
 * 将 dp 值转换为像素值。
 *
 * @param dp dp 值。
 * @return 像素值。
 */
fun View.dpToPx(dp: Float): Int {
    val density = resources.displayMetrics.density
    // Same rounding as spToPx but with density, so the result does not follow the user's font
    // scale.
    return (dp * density + 0.5f).toInt()
}

fun Context.dp2px(dp: Int): Int {
    return (dp * resources.displayMetrics.density + 0.5f).toInt()
}

/***
 * @param view: 加入的view
 * @param gravity: 传入Gravity
 * @param visible: View.Visibility
 * @param duration: 动画时间
 */
 fun ViewGroup.slideInView(
    view: View,
    gravity: Int = Gravity.TOP,
    visible: Int = View.VISIBLE,
    duration: Long = 250L
) {
    // Slide from the given gravity
    val transitionSet = TransitionSet().apply {
        // Slide animates views entering or leaving from the given edge, so passing GONE or
        // INVISIBLE as visible slides the view out instead of in.
        addTransition(Slide(gravity))
        interpolator = AnticipateOvershootInterpolator()
        setDuration(duration)
    }

    // Apply the transition
    TransitionManager.beginDelayedTransition(this, transitionSet)

    // Show the view
    view.visibility = visible
}

fun View.slideUpFadeIn(duration: Long = 300L) {
    if (visibility == View.VISIBLE) return

    // 设置初始状态
    visibility = View.VISIBLE
    alpha = 0f
    // Starts half its own height below its resting place; if the view has not been laid out,
    // height is 0 and only the fade runs.
    translationY = height * 0.5f  // 从下方弹出

    // 执行动画
    animate()
        .translationY(0f)        // 回到原位
        .alpha(1f)               // 透明度从0到1
        .setDuration(duration)
        .setInterpolator(DecelerateInterpolator())
        .start()
}

fun View.slideDownFadeOut(duration: Long = 300L) {
    // Returns early for INVISIBLE and GONE views as well as for ones already hidden by an earlier
    // fade-out.
    if (visibility != View.VISIBLE) return

    // 执行动画
    animate()
        .translationY(height * 0.5f)  // 向下滑出
        .alpha(0f)                    // 透明度从1到0
        .setDuration(duration)
        .setInterpolator(DecelerateInterpolator())
        .withEndAction { resetCollapsed(this) }   // 动画结束后重置状态
        .start()
}

/**
 * During a running fade-out the view is still VISIBLE, so a second toggle calls slideDownFadeOut
 * again rather than fading back in.
 */
fun View.toggleFade(duration: Long = 300L) {
    if (visibility == View.VISIBLE) {
        slideDownFadeOut(duration)
    } else {
        slideUpFadeIn(duration)
    }
}

/**
 * Restores translation and alpha to defaults while hiding, so a later slideUpFadeIn or plain
 * setVisible shows the view at its normal place and opacity.
 */
private fun resetCollapsed(view: View) {
    view.apply {
        visibility = View.GONE
        translationY = 0f
        alpha = 1f
    }
}

fun createTranslateAnimation(
    view: View,
    fromGravity: Int,
    toGravity: Int,
    duration: Long = 500,
    fillAfter: Boolean = true
): TranslateAnimation {
    // 获取Screen rect
    val screenRect = view.getScreenRect()
    // 以 widthPixels / heightPixels 作为屏幕宽高
    val screenWidth = view.resources.displayMetrics.widthPixels.toFloat()
    val screenHeight = view.resources.displayMetrics.heightPixels.toFloat()

    // 计算移出屏幕的偏移量
    val offScreenTop = 0 - screenRect.bottom.toFloat()  // 移出屏幕顶部
    val offScreenBottom = screenHeight - screenRect.top  // 移出屏幕底部
    val offScreenLeft = 0 - screenRect.right.toFloat()  // 移出屏幕左侧
    val offScreenRight = screenWidth - screenRect.left  // 移出屏幕右侧

    // 水平方向标志: 2 左, 4 右, 1 居中; 垂直方向标志: 32 上, 64 下, 16 居中
    val fromX = when {
        // Checks run in order, so when both horizontal flags are set left wins, and any value with
        // none of the listed flags yields 0.
        fromGravity.hasGravity(2) -> offScreenLeft
        fromGravity.hasGravity(4) -> offScreenRight
        fromGravity.hasGravity(1) -> 0f
        else -> 0f // 默认
    }
    val fromY = when {
        fromGravity.hasGravity(32) -> offScreenTop
        fromGravity.hasGravity(64) -> offScreenBottom
        fromGravity.hasGravity(16) -> 0f
        else -> 0f // 默认
    }
    val toX = when {
        toGravity.hasGravity(2) -> offScreenLeft
        toGravity.hasGravity(4) -> offScreenRight
        toGravity.hasGravity(1) -> 0f
        else -> 0f // 默认
    }
    val toY = when {
        toGravity.hasGravity(32) -> offScreenTop
        toGravity.hasGravity(64) -> offScreenBottom
        toGravity.hasGravity(16) -> 0f
        else -> 0f // 默认
    }

    // TranslateAnimation takes both X values before both Y values; fillAfter keeps the view drawn
    // at its end position after the animation finishes.
    return TranslateAnimation(fromX, toX, fromY, toY).apply {
        this.duration = duration
        this.fillAfter = fillAfter
    }
}

private fun Int.hasGravity(flag: Int): Boolean {
    return this.hasFlag(flag)
}

private fun Int.hasFlag(flag: Int): Boolean {
    // Requires every bit of flag to be present, not just any one of them.
    return (this and flag) == flag
}



fun View.fadeInAnimator(duration: Long = 500L) {
    val animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)
    // Set visible before starting so the alpha ramp from 0 can be seen.
    visibility = View.VISIBLE
    animator.duration = duration
    animator.start()
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            super.onAnimationEnd(animation, isReverse)
        }
    })
}

fun View.fadeOutAnimator(duration: Long = 500L) {
    val animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f)
    animator.duration = duration
    animator.start()
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // Hides the view only when the animation ends, so it stays visible, at alpha 0, until
            // then.
            visibility = View.GONE
        }

        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            super.onAnimationEnd(animation, isReverse)
        }
    })
}

fun View.setVisibleIfGone() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}
fun TextView.clearText() {
    text = ""
}
/**
 * Acts on the argument, not on the receiver; null is ignored.
 */
fun View.dimView(view: View?) {
    if (view == null) return
    view.alpha = 0.5f
}
