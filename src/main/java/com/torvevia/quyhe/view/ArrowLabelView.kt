/*
 * Builds a labelled row from XML attributes once, at construction, by inflating its binding layout
 * into itself. Each optional attribute both fills a child and sets its visibility: title and
 * message hide when empty, the oval shows only with a non-zero tint, the image only with a
 * resource id, and the arrow only when its flag is true. Callers reach the children afterwards
 * through viewBinding.
 */
package com.torvevia.quyhe.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.torvevia.quyhe.R
import com.torvevia.quyhe.databinding.ViewArrowLabeBinding

class ArrowLabelView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attributeSet, defStyle) {

    /**
     * Attaching to this FrameLayout at once puts the children in place, so the init block below
     * can configure them.
     */
    private val binding: ViewArrowLabeBinding =
        ViewArrowLabeBinding.inflate(LayoutInflater.from(context), this, true)

    init {

        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ArrowLabelView)

        // 获取布局属性
        val titleText = typedArray.getString(R.styleable.ArrowLabelView_titleText)
        binding.tvTitle.text = titleText
        binding.tvTitle.visibility = if (titleText.isNullOrEmpty()) View.GONE else View.VISIBLE
        //msg
        val msgText = typedArray.getString(R.styleable.ArrowLabelView_msgText)
        binding.tvMsg.text = msgText
        binding.tvMsg.visibility = if (msgText.isNullOrEmpty()) View.GONE else View.VISIBLE
        // -1 means the attribute is absent, and the message keeps its layout typeface.
        val msgFontFamily = typedArray.getResourceId(R.styleable.ArrowLabelView_msgFontFamily, -1)
        if (msgFontFamily != -1) {
            binding.tvMsg.typeface = ResourcesCompat.getFont(context, msgFontFamily)
        }
        // A color of 0, fully transparent, counts as unset and hides the oval.
        val ovalColor = typedArray.getColor(R.styleable.ArrowLabelView_ovalColor, 0)
        if (ovalColor != 0) {
            binding.tvOval.backgroundTintList = ColorStateList.valueOf(ovalColor)
            binding.tvOval.visibility = View.VISIBLE
        } else {
            binding.tvOval.visibility = View.GONE
        }

        val imViewSrc = typedArray.getResourceId(R.styleable.ArrowLabelView_imViewSrc, -1)
        if (imViewSrc!=-1){
            binding.imView.setImageResource(imViewSrc)
            binding.imView.visibility = View.VISIBLE
        }else{
            binding.imView.visibility = View.GONE
        }

        // The arrow stays hidden unless showImArrow is set to true.
        binding.imArrow.visibility = if (typedArray.getBoolean(R.styleable.ArrowLabelView_showImArrow, false))View.VISIBLE else View.GONE
        // 回收 TypedArray
        typedArray.recycle()
    }

    val viewBinding: ViewArrowLabeBinding
        get() = binding
}
