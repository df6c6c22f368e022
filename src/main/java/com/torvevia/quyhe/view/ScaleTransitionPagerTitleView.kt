package com.torvevia.quyhe.view

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class ScaleTransitionPagerTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {
    private var titleSelectListener: OnTitleSelectListener? = null

    /**
     * Listener hears onSelected with the same index, after the base behaviour runs.
     */
    override fun a(index: Int, totalCount: Int) {
        super.a(index, totalCount)
        if (titleSelectListener!=null){
            titleSelectListener?.onSelected(index)
        }


    }

    /**
     * Listener hears onDeselected with the same index, after the base behaviour runs.
     */
    override fun c(index: Int, totalCount: Int) {
        super.c(index, totalCount)
        if (titleSelectListener!=null){
            titleSelectListener?.onDeselected(index)
        }



    }

    override fun b(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.b(index, totalCount, enterPercent, leftToRight) // 实现颜色渐变
    }

    override fun d(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.d(index, totalCount, leavePercent, leftToRight)
    }

    /**
     * Passing null stops further select and deselect notices.
     */
    fun setTitleSelectListener(titleSelectListener: OnTitleSelectListener?) {
        this.titleSelectListener = titleSelectListener
    }

    interface OnTitleSelectListener {
        fun onSelected(position: Int)
        fun onDeselected(position: Int)
    }

}
