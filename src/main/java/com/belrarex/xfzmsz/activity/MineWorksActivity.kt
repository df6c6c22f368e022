/*
 * Shows the user's works in a pager that holds a single MyWorkCateFragment, with a button c that
 * toggles a manage mode. onManageClick flips managing, swaps the button label and passes the new
 * state to that fragment. resetManageState only restores the flag and label and does not call the
 * fragment.
 */
package com.belrarex.xfzmsz.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.databinding.ActivityMineWorksBinding
import com.belrarex.xfzmsz.fragment.MyWorkCateFragment
import com.belrarex.xfzmsz.model.AiCreateViewModel

/**
 * 我的作品页
 */
class MineWorksActivity : BaseMvvmActivity<ActivityMineWorksBinding, AiCreateViewModel>() {

    private var managing = false
    private var fragments: ArrayList<MyWorkCateFragment>? = null

    override fun getViewModelClass(): Class<AiCreateViewModel> = AiCreateViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        // After recreation the pager's fragment is restored under its adapter tag, so reuse it.
        val restored = supportFragmentManager.findFragmentByTag("f0") as? MyWorkCateFragment
        // The list always has exactly one entry, so createFragment and onManageClick only ever see
        // index 0.
        fragments = ArrayList<MyWorkCateFragment>().apply {
            add(restored ?: MyWorkCateFragment())
        }
        mBinding.d.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments!![position]
            override fun getItemCount(): Int = fragments!!.size
        }
        mBinding.d.offscreenPageLimit = 1
        bindClickListeners()
    }

    private fun bindClickListeners() {
        mBinding.b.setOnClickListener { onBackClick(it) }
        mBinding.c.setOnClickListener { onManageClick(it) }
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onManageClick(view: View) {
        managing = !managing
        if (managing) {
            mBinding.c.text = "取消"
        } else {
            mBinding.c.text = "管理"
        }
        fragments!![0].applyManageMode(managing)
    }

    /**
     * Leaves the fragment's own mode as it is; only this activity's flag and label go back to the
     * non-managing state.
     */
    fun resetManageState() {
        managing = false
        mBinding.c.text = "管理"
    }

    override fun observeViewModel() {}
}
