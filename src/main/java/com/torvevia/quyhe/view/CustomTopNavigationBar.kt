/*
 * Top bar that inflates its layout into itself, reads a title and an optional right icon from XML,
 * and moves its content down by the status bar height. Back always finishes the top activity
 * through UtilsApp. The more button calls whichever listener was last assigned, and the right-hand
 * text stays hidden until showText shows it.
 */
package com.torvevia.quyhe.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.databinding.CustomTopNavigationBinding
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.UtilsApp
import kotlin.properties.Delegates

class CustomTopNavigationBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attributeSet, defStyle) {

    private val binding = CustomTopNavigationBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each assignment replaces the click handler with one that holds the new listener, so
     * assigning null makes taps do nothing.
     */
    var listener: CustomTopNavigationBarListener? by Delegates.observable(null) { _, _, newValue ->
        binding.ibMore.setOnClickListener {
            newValue?.onMoreClick()
        }
    }

    init {
        binding.ibBack.setOnClickListener { onBackClick(it) }

        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomTopNavigationBar, defStyle, 0)

        // ① 标题
        val title = typedArray.getString(R.styleable.CustomTopNavigationBar_title)
        binding.tvTitle.text = title
        // ② 右侧图标（可选）
        val moreResId = typedArray.getResourceId(R.styleable.CustomTopNavigationBar_moreResource, 0)
        // A resource id of 0 means no icon was given, and the button keeps its layout visibility.
        if (moreResId != 0) {
            binding.ibMore.setImageResource(moreResId)
            binding.ibMore.visibility = VISIBLE
        }

        // The top margin equals the status bar height, so the bar's content sits below the status
        // bar.
        val layoutParams = binding.calView.layoutParams as LayoutParams
        layoutParams.topMargin = DeviceUtils.getStatusBarHeight(context)
        binding.calView.layoutParams = layoutParams

        typedArray.recycle()

        // This always starts hidden, whatever the layout says, until showText is called with true.
        binding.textOnTheRight.visibility = View.GONE
    }

    private fun onBackClick(view: View) {
        UtilsApp.finishTopActivity()
    }

    val ibBack: View
        get() = binding.ibBack

    val more: ImageView
        get() = binding.ibMore

    fun showText(text: String, isVisible: Boolean) {
        binding.textOnTheRight.text = text
        binding.textOnTheRight.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setOnTextRightClickListener(listener: OnClickListener) {
        binding.textOnTheRight.setOnClickListener(listener)
    }

    fun setTitle(title: String) {
        binding.tvTitle.text=title
    }

}
