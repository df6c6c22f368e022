/*
 * Lists system notices from MeViewModel. initView sets a vertical LinearLayoutManager and the
 * adapter, then calls getNoticeList. observeViewModel watches noticeListView; on a non-empty list
 * it shows the RecyclerView, hides the empty view and submits the data. Each row shows created_at
 * and msg as plain text.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.NoticeBean
import com.torvevia.quyhe.databinding.ActivityNoticeListBinding
import com.torvevia.quyhe.model.MeViewModel
import kotlinx.coroutines.launch

/**
 * 系统通知
 */
class NoticePageActivity :
    BaseMvvmActivity<ActivityNoticeListBinding, MeViewModel>() {

    private val itemAdapter = BzAdapter()

    override fun getViewModelClass(): Class<MeViewModel> = MeViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        setupClickListeners()
        mBinding.rvList.layoutManager = LinearLayoutManager(this)
        mBinding.rvList.adapter = itemAdapter
        viewModel.getNoticeList()
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.noticeListView.observe(this@NoticePageActivity) {
                // Null or empty lists change nothing: the layout's own visibility for rvList and
                // tvEmpty stays, and a list submitted earlier is not cleared.
                if (it != null) {
                    if (it.isNotEmpty()) {
                        mBinding.rvList.visibility = View.VISIBLE
                        mBinding.tvEmpty.visibility = View.GONE

                        itemAdapter.submitList(it)
                    }
                }
            }
        }
    }

    private fun setupClickListeners() {
        mBinding.ivBack.setOnClickListener { onBackClick(it) }
    }

    fun onBackClick(view: View) {
        finish()
    }

    /**
     * 通知列表适配器
     */
    class BzAdapter : BaseQuickAdapter<NoticeBean, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_notice_list, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: NoticeBean?
        ) {
            // Null items return early, so the recycled row keeps its previous texts.
            item ?: return
            // created_at is shown exactly as received, with no date formatting.
            holder.setText(R.id.tvDate, item.created_at)
            holder.setText(R.id.tvContent, item.msg)
        }
    }
}
