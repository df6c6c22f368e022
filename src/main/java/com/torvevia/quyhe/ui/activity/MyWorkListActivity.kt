/*
 * Hosts a single works fragment in a ViewPager2 and drives its manage mode from the header button.
 * initView takes a works fragment the fragment manager already holds, or makes a new one, and the
 * pager adapter serves that one-entry list. Each tap on the manage button flips editMode, swaps
 * the label between "管理" and "取消", and passes the new state to the fragment.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.databinding.ActivityMineWorksBinding
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.ui.fragment.WorkYqhCateFragment

/**
 * 作品列表
 */
class MyWorkListActivity :
    BaseMvvmActivity<ActivityMineWorksBinding, AiCreateViewModel>() {

    private var editMode = false
    private var fragments: ArrayList<WorkYqhCateFragment>? = null

    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Looking up an existing fragment first means index 0 refers to the instance the fragment
        // manager already holds, when there is one.
        fragments = arrayListOf(
            supportFragmentManager.fragments.filterIsInstance<WorkYqhCateFragment>().firstOrNull()
                ?: WorkYqhCateFragment()
        )
        mBinding.vpCate.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = fragments!!.size
            override fun createFragment(position: Int): Fragment {
                return fragments!![position]
            }
        }
        mBinding.vpCate.offscreenPageLimit = 1
        setupClickListeners()
    }

    override fun observeViewModel() {

    }

    private fun setupClickListeners() {
        mBinding.ivBack.setOnClickListener { onBackClick(it) }
        mBinding.tvManager.setOnClickListener { onManageClick(it) }
    }

    fun onBackClick(view: View) {
        finish()
    }

    /**
     * 管理
     * （取消）
     */
    fun onManageClick(view: View) {
        editMode = !editMode
        if (editMode) {
            mBinding.tvManager.text = "取消"
        } else {
            mBinding.tvManager.text = "管理"
        }
        // Index 0 is the only entry, since the list is always built with one element.
        fragments!![0].applyManageMode(editMode)
    }

    /**
     * Resets only the flag and the label; applyManageMode is not called, so the fragment keeps
     * whatever mode it has.
     */
    fun resetManageMode() {
        editMode = false
        mBinding.tvManager.text = "管理"
    }
}
