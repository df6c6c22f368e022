/*
 * Lists avatar images from AiCreateViewModel and opens MakeNameAvatarActivity with the tapped
 * image's URL. initView attaches the shared adapter, wires back and item clicks, then requests the
 * config list. observeViewModel passes each videoList update to that same adapter through
 * submitList, and the click handler reads items back from it by position.
 */
package com.belrarex.xfzmsz.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.torlavik.common.utlis.UserMKHelper
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.bean.VideoBean
import com.belrarex.xfzmsz.databinding.ActivityNameAndAvatarBinding
import com.belrarex.xfzmsz.model.AiCreateViewModel
import kotlinx.coroutines.launch

class NameAndAvatarActivity : BaseMvvmActivity<ActivityNameAndAvatarBinding, AiCreateViewModel>() {
    private val adapter: AvatarAdapter = AvatarAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.recyclerView.adapter = adapter

        mBinding.back.setOnClickListener { onBackClick() }

        bindItemClickListener()

        // The stored sex defaults to 0 when absent. Only 1 is kept as is, so any other stored
        // value, for example 2, loads the list for 0.
        val sex = UserMKHelper.getInt("APP_USER_SEX", 0)
        val userSex = if (sex == 1) 1 else 0
        viewModel.loadXiezhenConfig(common = 15, sex = userSex)
    }

    private fun onBackClick() {
        finish()
    }

    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    private fun bindItemClickListener() {
        // Every tap first reports a page_click event, then navigates. The lambda's adapter
        // parameter shadows the field but refers to the list being clicked.
        adapter.setOnItemClickListener { adapter, _, position ->
            viewModel.reportEvent(
                EventReportBean("page_click", "click", "姓氏头像", "列表")
            )

            // The cast assumes every item in the list is a VideoBean, which holds because the
            // adapter is typed to VideoBean.
            val bean = adapter.items[position] as VideoBean

            val bundle = Bundle()
            // The image URL travels in the bundle under the key avatarUrl.
            bundle.putString("avatarUrl", bean.img)
            navigateTo(MakeNameAvatarActivity::class.java, bundle)
        }
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // LiveData ties the observer to this activity's lifecycle, so updates arrive only
            // while it is active and stop on destroy.
            viewModel.videoList.observe(this@NameAndAvatarActivity) {
                onListChanged(it)
            }
        }
    }

    private fun onListChanged(it: ArrayList<VideoBean>?) {
        // A null list is ignored, leaving the adapter's current items in place.
        it?.let { list ->
            adapter.submitList(list)
        }
    }


}
