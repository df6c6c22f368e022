/*
 * Shows one video section as a row of category tabs above a ViewPager2, with one page per
 * category. loadVideos asks VideoViewModel for the categories of this section's index. Each
 * non-null categoryInfo value goes to bindCategories, which appends one tab view and one
 * SubVideoFragment per entry in the same order, so tab i and page i line up. Tab clicks move the
 * pager, and the page callback restyles the tabs so only the selected one is dark and bold. reload
 * empties the tab row and the page list before requesting the categories again.
 */
package com.belrarex.xfzmsz.fragment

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
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseFragment
import com.belrarex.xfzmsz.bean.VideoCateBean
import com.belrarex.xfzmsz.databinding.FragmentSubVideoMainBinding
import com.belrarex.xfzmsz.model.VideoViewModel

import kotlinx.coroutines.launch

class SubMainVideoFragment(private  var index: Int = 0) : BaseFragment<FragmentSubVideoMainBinding, VideoViewModel>() {

    init {
        // Also kept in the arguments, so a page that the system recreates gets it back in
        // onCreate.
        arguments = Bundle().apply {
            putInt("index", index)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        index = requireArguments().getInt("index")
    }

    //fragment 集合
    private var fragments: ArrayList<Fragment>?= null

    private val cateNames: ArrayList<String> = arrayListOf()

    override fun startOperate() {
        sex= UserMKHelper.getInt("APP_USER_SEX", 0)
        fragments= arrayListOf()
        loadVideos()
    }

    private  var sex =0
    override fun clickListener() {
        //绑定viewpager2
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                //修改选中的tab样式
                for (index in 0 until  mBinding.llCate.childCount) {
                    val view = mBinding.llCate.getChildAt(index)
                    // Each tab is an outer group holding an inner group whose child 1 is the
                    // TextView, matching the layout that bindCategories inflates.
                    val vgInside= (view as ViewGroup).getChildAt(0)
                    val vtv= (vgInside as ViewGroup).getChildAt(1)
                    val vCateName= vtv as  TextView
                    if (position== index) {
                        vCateName.setTextColor(resources.getColor(R.color.color_2B2A33))
                        vCateName.typeface=Typeface.DEFAULT_BOLD
                    } else {
                        vCateName.setTextColor(resources.getColor(R.color.color_99999B))
                        vCateName.typeface=Typeface.DEFAULT
                    }
                }
            }
        })
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // Null values are skipped. Each non-null result is appended to the existing tabs and
            // pages, which is why reload clears both first.
            viewModel.categoryInfo.observe(this@SubMainVideoFragment){
                it?.let {
                    bindCategories(it.cate_list)
                }
            }
        }
    }

    fun reload() {
        cateNames.clear()
        mBinding.llCate.removeAllViews()
        // This only clears when the list exists and holds items; before startOperate runs, the
        // list is null.
        if (fragments?.let { it.size > 0 }== true)  {
            fragments?.clear()
        }
        sex= UserMKHelper.getInt("APP_USER_SEX", 0)
        loadVideos()
    }

    fun loadVideos() {
        // Tabs and pages are built only from the categoryInfo values observed in observeViewModel,
        // not from a return value here.
        viewModel.loadCategory(index)
    }

    fun selectFirstTab() {
        // Moving to page 0 fires onPageSelected when the page actually changes, which restyles tab
        // 0 as selected.
        mBinding.viewPager.currentItem=0
    }

    private  fun  bindCategories(cateList : ArrayList<VideoCateBean>) {
        // Inside this lambda, index is the category position, while this.index is the section
        // index passed to every page.
        cateList.forEachIndexed { index, videoCateBean ->
            //添加fragment
            val cateName= videoCateBean.tag
            fragments?.add(SubVideoFragment(index, this.index, cateName))
            //添加分类顶部tab
            val vTabView = View.inflate(mContext, R.layout.item_video_cate_layout, null)
            val vgInside= (vTabView as ViewGroup).getChildAt(0)
            val vgInsideChild= vgInside as ViewGroup
            val vtv= vgInsideChild.getChildAt(1) as TextView
            val viv= vgInsideChild.getChildAt(0) as ImageView
            val vivSubs= vgInsideChild.getChildAt(2) as ImageView
            // Only the first tab can show a badge in viv, and only the second can show one in
            // vivSubs. A third category with a subscript still hides both. INVISIBLE keeps viv's
            // space in the layout, while GONE removes vivSubs from it.
            when(index) {
                0 -> {
                    if (TextUtils.isEmpty(videoCateBean.subscript)) {
                        viv.visibility=View.INVISIBLE
                    } else {
                        viv.visibility=View.VISIBLE
                        Glide.with(mContext).load(videoCateBean.subscript)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(viv)
                    }
                }
                1 -> {
                    if (TextUtils.isEmpty(videoCateBean.subscript)) {
                        vivSubs.visibility=View.GONE
                    } else {
                        vivSubs.visibility=View.VISIBLE
                        Glide.with(mContext).load(videoCateBean.subscript)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(vivSubs)
                    }
                }
                else -> {
                    viv.visibility=View.INVISIBLE
                    vivSubs.visibility=View.GONE
                }
            }

            vtv.text= cateName
            // The initial styling treats tab 0 as selected, matching the page that the new adapter
            // starts on.
            if (index == 0) {
                vtv.setTextColor(resources.getColor(R.color.color_2B2A33))
                vtv.typeface=Typeface.DEFAULT_BOLD
            } else {
                vtv.setTextColor(resources.getColor(R.color.color_99999B))
                vtv.typeface=Typeface.DEFAULT
            }
            vgInsideChild.setOnClickListener {
                onCategoryClick(vtv, index, it)
            }
            mBinding.llCate.addView(vTabView)
        }
        // A new adapter is set on every bind. createFragment hands back the stored instance for
        // that position, and the count is read from the same list, so the list and the tab row
        // must be rebuilt together.
        mBinding.viewPager.adapter= object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments!![position]
            }

            override fun getItemCount(): Int {
                return fragments!!.size
            }
        }
    }

    /**
     * Greys every tab, highlights the clicked one, then moves the pager. If the page changes,
     * onPageSelected restyles the tabs again with the same result.
     */
    private fun  onCategoryClick(tvCate: TextView, i: Int, view: View) {
        mBinding.llCate.children.forEach {
            val vgInside= (it as ViewGroup).getChildAt(0)
            val vtv= (vgInside as ViewGroup).getChildAt(1)
            val vtvCate= vtv as TextView
            vtvCate.setTextColor(resources.getColor(R.color.color_99999B))
            vtvCate.typeface=Typeface.DEFAULT
        }
        tvCate.setTextColor(resources.getColor(R.color.color_2B2A33))
        tvCate.typeface=Typeface.DEFAULT_BOLD
        mBinding.viewPager.currentItem= i
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    fun onEmptyEvent() {
    }

    fun onEmptyRefresh() {
    }

    override fun getViewModel() = VideoViewModel::class.java
}
