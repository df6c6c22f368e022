/*
 * Extends the MagicIndicator colour-transition pager title so that selection changes of its index
 * are reported to an optional listener. onSelected and onDeselected call the parent first, then
 * forward only the index. onEnter and onLeave just delegate to the parent.
 */
package com.torvevia.quyhe.view

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class ScaleTransitionPagerTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {
    /**
     * This stays null until setTitleSelectListener is called, and while it is null selection
     * changes are not reported.
     */
    private var titleSelectListener: OnTitleSelectListener? = null

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        if (titleSelectListener!=null){
            titleSelectListener?.onSelected(index)
        }


    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        if (titleSelectListener!=null){
            titleSelectListener?.onDeselected(index)
        }



    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight) // 实现颜色渐变
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
    }

    fun setTitleSelectListener(titleSelectListener: OnTitleSelectListener?) {
        this.titleSelectListener = titleSelectListener
    }

    /**
     * Implementations receive only the position; totalCount is not passed on.
     */
    interface OnTitleSelectListener {
        fun onSelected(position: Int)
        fun onDeselected(position: Int)
    }

}
