/*
 * Shows a countdown as two-digit hour, minute and second fields inflated from a layout, driven by
 * a CountDownTimer that ticks once per second. startCountDown replaces any running timer, and each
 * tick turns the remaining milliseconds into whole seconds rendered through setTime. onFinish
 * shows zero and calls the optional finish callback. Both reset and detaching from the window
 * cancel the timer.
 */
package com.torvevia.quyhe.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torvevia.quyhe.R

/**
 * Android 倒计时View - 使用Kotlin + CountDownTimer
 *
 */
class RetainCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // 视图组件
    private lateinit var tvHour: TextView
    private lateinit var tvMinute: TextView
    private lateinit var tvSecond: TextView


    // 倒计时相关
    private var countDownTimer: CountDownTimer? = null
    private var onFinishCallback: (() -> Unit)? = null

    /**
     * For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 01 02 05. Hours
     * are not capped, so 90000 seconds shows 25 hours, and more than 99 hours shows three digits.
     */
    private fun setTime(totalSeconds: Long) {
        val hours = (totalSeconds / 3600).toInt()
        val minutes = ((totalSeconds % 3600) / 60).toInt()
        val seconds = (totalSeconds % 60).toInt()
        tvHour.text = String.format("%02d", hours)
        tvMinute.text = String.format("%02d", minutes)
        tvSecond.text = String.format("%02d", seconds)


    }

    init {
        initViews()
    }

    private fun initViews() {
        // 加载布局文件
        View.inflate(context, R.layout.view_retain_count_down, this)
        // 初始化视图引用
        tvHour = findViewById(R.id.tv_hour)
        tvMinute = findViewById(R.id.tv_minute)
        tvSecond = findViewById(R.id.tv_second)
    }

    /**
     * 重置倒计时
     */
    fun reset() {
        stopCountDown()
        setTime(0)
    }

    /**
     * The duration is the seconds times 1000 ms, and stopping the old timer first means only one
     * timer updates the fields.
     */
    fun startCountDown(totalSeconds: Long) {
        // 停止之前的倒计时
        stopCountDown()

        // 创建新的倒计时器
        countDownTimer = object : CountDownTimer(totalSeconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59999 ms remaining shows as 59 seconds.
                val secondsRemaining = millisUntilFinished / 1000
                // 更新时间显示
                setTime(secondsRemaining)
            }

            override fun onFinish() {
                setTime(0)
                // 调用完成回调
                onFinishCallback?.invoke()
            }
        }

        // 开始倒计时
        countDownTimer?.start()
    }

    /**
     * This does nothing when no timer exists, and clearing the field lets a later start create a
     * new timer.
     */
    fun stopCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Cancelling does not run onFinish, so the finish callback is skipped, and a reattached view
     * stays frozen until startCountDown is called again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 页面销毁时停止倒计时，避免内存泄漏
        stopCountDown()
    }

    /**
     * 设置倒计时结束监听器
     *
     * @param callback 倒计时结束时的回调函数
     *
     * 使用示例：
     * countdownView.setOnCountDownFinishListener {
     *     Toast("倒计时结束！").show()
     * }
     */
    fun setOnCountDownFinishListener(callback: () -> Unit) {
        // Only one callback is kept; each call replaces the previous one.
        this.onFinishCallback = callback
    }


}
