/*
 * Shows a two-page ViewPager2 with a row of tabs in llCate, plus a customer-service phone entry.
 * Each tab child must be a ViewGroup holding a TextView at index 0 and an ImageView at index 1,
 * and tab index i maps to page i. Swiping restyles the tabs through the page callback, while
 * tapping a tab restyles them directly and moves the pager. refreshFirstFragment lets callers
 * reload the first page.
 */
package com.torvevia.quyhe.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.hjq.toast.Toaster
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.databinding.ActivityDyDetailBinding
import com.torvevia.quyhe.model.MeViewModel
import com.torvevia.quyhe.ui.fragment.DyDetailFragment
import com.torvevia.quyhe.ui.fragment.OrderDetailFragment
import com.torvevia.quyhe.utlis.UtilsApp
import java.util.ArrayList

class SignDetailActivity : BaseMvvmActivity<ActivityDyDetailBinding, MeViewModel>() {

    /**
     * List order fixes page positions, so it must match the order of the llCate children.
     */
    private var fragments: ArrayList<Fragment>? = null

    override fun getViewModelClass(): Class<MeViewModel> = MeViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        fragments = ArrayList<Fragment>()
        fragments?.add(DyDetailFragment())
        fragments?.add(OrderDetailFragment())
        mBinding.vpCate.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int) = fragments!![position]
            override fun getItemCount() = fragments!!.size
        }
        // With only two pages, a limit of 2 keeps both pages alive while the other is shown.
        mBinding.vpCate.setOffscreenPageLimit(2)
        bindListeners()
    }

    override fun observeViewModel() {
    }

    private fun bindListeners() {
        val phone = UserMKHelper.getString("APP_KEFU_PHONE")
        mBinding.ivBack.setOnClickListener { onBackClick(it) }
        mBinding.tvPhone.text = phone
        mBinding.llPhone.setOnClickListener { onCallClick(phone, it) }
        mBinding.vpCate.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Highlights the tab whose index equals the selected page and greys out every
                // other tab.
                val count = mBinding.llCate.getChildCount()
                for (idx in 0..<count) {
                    val view = mBinding.llCate.getChildAt(idx)
                    val parentView = view as ViewGroup
                    val tvName = parentView.getChildAt(0) as TextView
                    val ivSel = parentView.getChildAt(1) as ImageView
                    if (position == idx) {
                        tvName.setTextColor(resources.getColor(R.color.color_2B2A33))
                        ivSel.visibility = View.VISIBLE
                    } else {
                        tvName.setTextColor(resources.getColor(R.color.color_99999B))
                        ivSel.visibility = View.GONE
                    }
                }
            }
        })
        val count = mBinding.llCate.childCount
        for (i in 0..<count) {
            val view = mBinding.llCate.getChildAt(i)
            val parentView = view as ViewGroup
            val tvName = parentView.getChildAt(0) as TextView
            val ivSel = parentView.getChildAt(1) as ImageView
            // Each listener captures its own loop index i as the page to select.
            parentView.setOnClickListener { onCategoryClick(tvName, ivSel, i, it) }
        }
    }

    fun onBackClick(view: View) {
        finish()
    }

    /**
     * The number is copied first so it is still available if dialing fails. ACTION_DIAL only opens
     * the dialer with the number filled in. If no app handles it, the toast just reports the copy.
     */
    private fun onCallClick(phone: String, view: View) {
        UtilsApp.copyText(this, phone)
        val data = Uri.parse("tel:$phone")
        try {
            startActivity(Intent(Intent.ACTION_DIAL, data))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toaster.show("号码已复制")
        }
    }

    /**
     * Resets every tab, then highlights the clicked one. Setting currentItem to a different page
     * also fires onPageSelected, which applies the same styling again.
     */
    private fun onCategoryClick(tvName: TextView, ivSel: ImageView?, i: Int, view: View) {
        mBinding.llCate.children.forEach {
            val parentV = it as ViewGroup
            val tvName = parentV.getChildAt(0) as TextView
            val ivSel = parentV.getChildAt(1) as ImageView
            tvName.setTextColor(resources.getColor(R.color.color_99999B))
            ivSel.visibility = View.GONE
        }
        tvName.setTextColor(resources.getColor(R.color.color_2B2A33))
        ivSel?.visibility = View.VISIBLE
        mBinding.vpCate.currentItem = i
    }

    /**
     * FragmentStateAdapter tags each fragment "f" plus its item id, which by default is the
     * position, so "f0" finds the live first page. The list entry is used when no fragment with
     * that tag exists yet.
     */
    fun refreshFirstFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("f0") ?: fragments!![0]
        val dyDetailFragment = fragment as DyDetailFragment
        dyDetailFragment.reloadData()
    }
}
