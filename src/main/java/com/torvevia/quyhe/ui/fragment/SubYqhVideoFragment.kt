/*
 * Builds a row of category tabs and a matching ViewPager2 of SecondYqhVideoFragment pages from the
 * tab list that VideoViewModel exposes. startOperate or refresh reads the stored user sex and
 * requests a tab list, and the tabList observer passes each non-null list to populateTabs.
 * populateTabs inflates one tab view into llCate and appends one page to fragments per entry, so
 * tab i and page i stay aligned. Tab clicks move the pager, and the page-change callback restyles
 * the labels, so the highlighted tab follows the current page either way.
 */
package com.torvevia.quyhe.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.MaterialTabBean
import com.torvevia.quyhe.databinding.FragmentSubVideoMainBinding
import com.torvevia.quyhe.model.VideoViewModel
import kotlinx.coroutines.launch

/**
 * index chooses the tab list this fragment requests: 0 asks for argument 2 and any other value
 * asks for 3, see loadVideos.
 */
class SubYqhVideoFragment(index: Int = 0) : BaseFragment<FragmentSubVideoMainBinding, VideoViewModel>() {

    var tabIndex = 0
    var userSex = 0
    var cateNames = ArrayList<String>()
    /**
     * Created in startOperate, which has to run before populateTabs, because the adapter reads
     * this list with !!.
     */
    var fragments: ArrayList<Fragment>? = null

    init {
        this.tabIndex = index
        // Also kept in the arguments, so a page that the system recreates gets it back in
        // onCreate.
        arguments = Bundle().apply {
            putInt("index", index)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Takes tabIndex from the arguments rather than the constructor field, so the value stored
        // in the bundle during init is the one used.
        tabIndex = requireArguments().getInt("index")
    }

    /**
     * Each llCate child must have the item layout built in populateTabs, with the label at index 1
     * of the inner container, or the casts fail. When the page actually changes, setting
     * currentItem also fires the page-change callback, which restyles the labels again by
     * position.
     */
    private fun onCategoryClick(tvCate: TextView, i: Int, view: View) {
        // Reset all tabs to inactive
        mBinding.llCate.children.forEach { child ->
            val vg = child as ViewGroup
            val label = (vg.getChildAt(0) as ViewGroup).getChildAt(1) as TextView
            label.setTextColor(resources.getColor(R.color.color_99999B))
            label.typeface = Typeface.DEFAULT
        }

        tvCate.setTextColor(resources.getColor(R.color.color_2B2A33))
        tvCate.typeface = Typeface.DEFAULT_BOLD

        mBinding.vpCate.currentItem = i
    }

    /**
     * Appends to llCate and fragments without clearing them, which is why refresh empties both
     * first. Entry i produces both page i and tab i, so a click carrying i selects the matching
     * page.
     */
    fun populateTabs(list: ArrayList<MaterialTabBean>) {
        for (i in list.indices) {
            val tabName = list[i].name
            fragments?.add(SecondYqhVideoFragment(i, tabIndex, tabName, list[i].id))

            // Item layout: root > container(left badge, label, right badge)
            val tabView = View.inflate(mContext, R.layout.item_video_cate_layout, null)
            val llParent = (tabView as ViewGroup).getChildAt(0) as ViewGroup
            val label = llParent.getChildAt(1) as TextView
            val ivNew = llParent.getChildAt(0) as ImageView
            val ivHot = llParent.getChildAt(2) as ImageView

            // Only the first two tabs may show a subscript badge
            when (i) {
                0 -> {
                    if (TextUtils.isEmpty(list[i].subscript)) {
                        // INVISIBLE keeps the space of the left badge, while the right badge below
                        // uses GONE and collapses its space.
                        ivNew.visibility = View.INVISIBLE
                    } else {
                        ivNew.visibility = View.VISIBLE
                        // Glide treats subscript as an image source, and DiskCacheStrategy.ALL
                        // keeps both the original and the decoded data in the disk cache.
                        Glide.with(mContext).load(list[i].subscript).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivNew)
                    }
                }
                1 -> {
                    if (TextUtils.isEmpty(list[i].subscript)) {
                        ivHot.visibility = View.GONE
                    } else {
                        ivHot.visibility = View.VISIBLE
                        Glide.with(mContext).load(list[i].subscript).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHot)
                    }
                }
                else -> {
                    ivNew.visibility = View.INVISIBLE
                    ivHot.visibility = View.GONE
                }
            }

            label.text = tabName
            // Tab 0 starts highlighted, which matches the pager starting at page 0 once its new
            // adapter is set.
            if (i == 0) {
                label.setTextColor(resources.getColor(R.color.color_2B2A33))
                label.typeface = Typeface.DEFAULT_BOLD
            } else {
                label.setTextColor(resources.getColor(R.color.color_99999B))
                label.typeface = Typeface.DEFAULT
            }

            // The listener sits on the inner container, not on the root. i is captured per
            // iteration, so each tab keeps its own position.
            llParent.setOnClickListener { v ->
                onCategoryClick(label, i, v)
            }

            mBinding.llCate.addView(tabView)
        }

        // Each call sets a new adapter. Both callbacks read fragments when they are called, so the
        // pages must already be in the list when the pager asks for them.
        mBinding.vpCate.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments!!.size

            override fun createFragment(position: Int): Fragment = fragments!![position]
        }
    }

    /**
     * Empties tab names, tab views and pages so the next populateTabs starts from nothing, then
     * rereads the sex and requests the list again.
     */
    fun refresh() {
        cateNames.clear()
        mBinding.llCate.removeAllViews()
        if (fragments != null && fragments!!.size > 0) {
            fragments!!.clear()
        }
        userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        loadVideos()
    }

    /**
     * The fragments list is created before the request, so populateTabs has a list to append to
     * when the observer fires.
     */
    override fun startOperate() {
        userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        fragments = ArrayList()
        loadVideos()
    }

    fun onEmptyStart() {}

    override fun clickListener() {
        // Keeps the label styles in step with swipes as well as clicks. For example, moving to
        // page 2 makes label 2 dark and bold, and every other label grey and regular.
        mBinding.vpCate.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                for (m in 0 until mBinding.llCate.childCount) {
                    val label = (((mBinding.llCate.getChildAt(m) as ViewGroup)
                        .getChildAt(0) as ViewGroup)
                        .getChildAt(1) as TextView)
                    if (position == m) {
                        label.setTextColor(resources.getColor(R.color.color_2B2A33))
                        label.typeface = Typeface.DEFAULT_BOLD
                    } else {
                        label.setTextColor(resources.getColor(R.color.color_99999B))
                        label.typeface = Typeface.DEFAULT
                    }
                }
            }
        })
    }

    fun loadVideos() {
        // A tabIndex of 0 passes 2 to fetchTabList, and any other index, such as 1, passes 3.
        viewModel.fetchTabList(if (tabIndex == 0) 2 else 3)
    }

    override fun getViewModel(): Class<VideoViewModel> = VideoViewModel::class.java

    fun selectFirstPage() {
        mBinding.vpCate.currentItem = 0
    }

    fun onEmptyStop() {}

    override fun observeViewModel() {
        lifecycleScope.launch {
            // The observer is tied to this fragment's lifecycle rather than its view's. observe
            // registers synchronously, so the coroutine only wraps the registration.
            viewModel.tabList.observe(this@SubYqhVideoFragment) { list ->
                if (list != null) {
                    populateTabs(list)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }
}
