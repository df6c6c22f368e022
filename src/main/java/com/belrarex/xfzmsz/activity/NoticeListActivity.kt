/*
 * Shows MeViewModel's notice list in a vertical RecyclerView. initView sets up the back button,
 * layout manager and adapter before calling loadNoticeList. observeViewModel then routes each
 * noticeList value through a NoticeListObserver built with this activity.
 */
package com.belrarex.xfzmsz.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.databinding.ActivityNoticeListBinding
import com.belrarex.xfzmsz.model.MeViewModel
import kotlinx.coroutines.launch

/**
 * 消息通知列表页面
 */
class NoticeListActivity : BaseMvvmActivity<ActivityNoticeListBinding, MeViewModel>() {

    private val adapter: NoticeAdapter = NoticeAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        // 返回按钮点击
        mBinding.back.setOnClickListener {
            onBackClick()
        }

        // 设置RecyclerView
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is attached before the load is requested, so any result has a view to fill.
        mBinding.recyclerView.adapter = adapter

        // 获取消息列表
        viewModel.loadNoticeList()
    }

    private fun onBackClick() {
        finish()
    }

    override fun getViewModelClass(): Class<MeViewModel> {
        return MeViewModel::class.java
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            val noticeList = viewModel.noticeList
            // A single observer instance is created here and reused for every emission of
            // noticeList.
            val observer = NoticeListObserver(this@NoticeListActivity)
            // Observation is bound to the activity's lifecycle and ends when the activity is
            // destroyed.
            noticeList.observe(this@NoticeListActivity, {
                observer.invoke(it)
            })
        }
    }
}
