package com.torvevia.quyhe.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.torvevia.quyhe.R

/**
 * Shows a countdown as two-digit hours, minutes and seconds, driven by one CountDownTimer. start2
 * cancels any running timer and starts a new one that ticks every second; each tick rewrites the
 * three fields, and when it finishes the view shows zeros and calls the listener set through
 * setOnCountDownFinishListener. reset and detaching from the window both cancel the timer.
 */
@SuppressLint("ViewConstructor")
class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var tvHour: TextView
    private lateinit var tvMinute: TextView
    private lateinit var tvSecond: TextView
    private var timer: CountDownTimer? = null
    private var onFinishListener: (() -> Unit)? = null


    init {

        // This must run before any setTime call, because it assigns the lateinit text fields.
        initViews()
    }


    /**
     * Takes whole seconds. For example, 3725 gives 1 h, 2 min and 5 s, shown as "01", "02", "05".
     * Hours have no cap, so 100 hours shows as "100".
     */
    private fun setTime(currentTime: Long) {
        val hours = (currentTime / 3600).toInt()
        val minutes = ((currentTime % 3600) / 60).toInt()
        val seconds = (currentTime % 60).toInt()

        tvHour.text = String.format("%02d", hours)
        tvMinute.text = String.format("%02d", minutes)
        tvSecond.text = String.format("%02d", seconds)
    }

    fun initViews() {
        inflate(context, R.layout.view_count_down, this)
        tvHour = findViewById(R.id.tv_hour)
        tvMinute = findViewById(R.id.tv_minute)
        tvSecond = findViewById(R.id.tv_second)
    }

    fun reset() {
        cancel()
        setTime(0)
    }


    /**
     * 开始倒计时
     * @param second 剩余时间秒
     */
    fun start2(second: Long) {
        cancel()
        // Seconds are converted to milliseconds. On a tick, 5999 ms left shows as 5 s, because the
        // division truncates.
        timer = object : CountDownTimer(second * 1000, 1000) {
            override fun onFinish() {
                setTime(0)
                onFinishListener?.invoke()
            }

            override fun onTick(millisUntilFinished: Long) {
                setTime(millisUntilFinished / 1000)
            }

        }
        timer?.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancel()
    }

    fun setOnCountDownFinishListener(listener: () -> Unit) {
        this.onFinishListener = listener
    }

}
