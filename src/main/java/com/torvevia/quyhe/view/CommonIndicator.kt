/*
 * Links a MagicIndicator tab strip to a ViewPager2. bind stores the pager and labels, builds a new
 * CommonNavigator whose adapter makes one scaling title per label plus a line indicator, and then
 * registers a page callback that relays the pager's scroll and selection events back to the
 * indicator. Tapping a title moves the pager without animation, and that callback then updates the
 * strip. The adapter reads labels and viewPager from fields each time it is called, so titles only
 * work after bind, and calling bind again first unregisters the old callback from the old pager.
 */
package com.torvevia.quyhe.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.torvevia.quyhe.R
import com.torvevia.quyhe.ext.dp2px
import com.torvevia.quyhe.ext.dpToPx
import com.torvevia.quyhe.ext.setOnFastClickListener
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class CommonIndicator @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : MagicIndicator(context, attributeSet) {

    private var viewPager: ViewPager2? = null
    private var labels: List<String>? = null
    /**
     * Kept so that a later bind can remove this callback from the pager it was registered on.
     */
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
    }


    fun bind(viewPager: ViewPager2, label: List<String>) {
        // This runs before the pager field is replaced, so the callback comes off the old pager;
        // if it ran later, the old pager would keep driving this indicator.
        pageCallback?.let { this.viewPager?.unregisterOnPageChangeCallback(it) }
        pageCallback = null
        this.viewPager = viewPager
        this.labels = label
        // The navigator is built after labels is set, so getCount sees the new list.
        init(viewPager.context)
        // Registers the page callback on the pager, replacing any earlier one.
        bind(this.viewPager)
    }

    // Forwards the pager's scroll events to this indicator
    fun MagicIndicator.bind(
        viewPager: ViewPager2?
    ) {
        // Every pager event is passed on unchanged to the MagicIndicator receiver, named
        // this@bind, so the strip follows both swipes and programmatic page changes.
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                this@bind.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                this@bind.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                this@bind.onPageSelected(position)
            }
        }
        // The callback is stored in the outer field, which lets the next bind unregister it.
        pageCallback = callback
        viewPager?.registerOnPageChangeCallback(callback)
    }

    private fun init(context: Context) {
        val commonNavigator = CommonNavigator(context)
        // With adjust mode off, titles keep their own width rather than sharing the strip's width
        // equally.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Before bind sets labels there are no titles, because the count is 0.
                return labels?.size ?: 0
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val ttv = ScaleTransitionPagerTitleView(context)
                ttv.normalColor = ContextCompat.getColor(context, R.color.color_171717)
                ttv.text = labels?.get(index) ?: ""
                ttv.selectedColor = ContextCompat.getColor(context, R.color.color_FE0821)
                ttv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                // 17 dp of horizontal padding on each side of every title.
                val pad = context.dp2px(17)
                ttv.setPadding(pad, 0, pad, 0)
                ttv.setOnFastClickListener {
                    selectPage(this@CommonIndicator, index, it)
                }
                // Both callbacks set a normal typeface, so selection never makes a title bold, and
                // they reassign the same two colors set above.
                ttv.setTitleSelectListener(object : ScaleTransitionPagerTitleView.OnTitleSelectListener {
                    override fun onDeselected(index: Int) {
                        ttv.selectedColor = ContextCompat.getColor(context, R.color.color_FE0821)
                        ttv.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                    }

                    override fun onSelected(index: Int) {
                        ttv.normalColor = ContextCompat.getColor(context, R.color.color_171717)
                        ttv.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                    }
                })
                return ttv
            }

            override fun getIndicator(ctx: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.roundRadius = dpToPx(8f).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.color_FE0821))
                // MODE_EXACTLY gives the line a fixed 28 dp width under each title, whatever the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = dpToPx(3f).toFloat()
                indicator.setLineWidth(dpToPx(28f).toFloat())
                return indicator
            }

            private fun selectPage(
                indicator: CommonIndicator,
                index: Int,
                view: View
            ) {
                // Passing false jumps straight to the page. If bind has not run, viewPager is null
                // and the tap is ignored.
                indicator.viewPager?.setCurrentItem(
                    index,
                    false
                )
            }
        }

        this.setNavigator(commonNavigator)
    }
}
