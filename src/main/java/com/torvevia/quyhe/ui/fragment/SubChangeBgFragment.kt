/*
 * Lists the backgrounds of one category, keeps one entry selected, and sends the tapped entry to
 * the host ChangeBackgroundActivity. startOperate attaches the adapter and loadBgList requests the
 * configs for fragmentId. observeViewModel turns each result into ChangeBgListBean rows with a
 * default entry first. A click moves the single selection and passes the chosen bean to the
 * activity. The click handler casts the host activity, so this fragment works only inside
 * ChangeBackgroundActivity.
 */
package com.torvevia.quyhe.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.ChangeBgListBean
import com.torvevia.quyhe.databinding.FragmentSubChangeBgLayoutBinding
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.ui.activity.ChangeBackgroundActivity
import kotlinx.coroutines.launch

/**
 * fragmentId is the category sent with the config request. It defaults to an empty string.
 */
class SubChangeBgFragment(private var fragmentId: String = "") : BaseFragment<FragmentSubChangeBgLayoutBinding, AiCreateViewModel>() {

    init {
        // Also kept in the arguments, so a page that the system recreates gets it back in
        // onCreate.
        arguments = Bundle().apply {
            putString("fragmentId", fragmentId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty string if the key is missing, so later code never sees null.
        fragmentId = requireArguments().getString("fragmentId", "")
    }

    private val adapter = object : BaseQuickAdapter<ChangeBgListBean, QuickViewHolder>() {
        override fun onBindViewHolder(
            holder: QuickViewHolder, position: Int, item: ChangeBgListBean?
        ) {
            // A null item skips binding and leaves the recycled view unchanged.
            item?.let {
                val selectView = holder.getView<View>(R.id.viewSel)
                val ivDefault = holder.getView<ImageView>(R.id.clDefault)
                val ivCover = holder.getView<RoundedImageView>(R.id.ivCover)
                // Only the selected row shows the selection mark. Both branches set the
                // visibility, so a recycled view never keeps a mark from a row it showed before.
                if (it.isSel)
                    selectView.visibility = View.VISIBLE
                else
                    selectView.visibility = View.GONE
                // The default entry shows a fixed view and loads no image. Every other row hides
                // that view and loads its cover into the rounded image.
                if (it.isDefault) {
                    ivDefault.visibility = View.VISIBLE
                    ivCover.visibility = View.GONE
                }else {
                    ivDefault.visibility = View.GONE
                    ivCover.visibility = View.VISIBLE
                    // The loading placeholder shows until the cover arrives. Both the source and
                    // the decoded image are cached on disk.
                    Glide.with(mContext).load(it.cover).placeholder(R.mipmap.ic_img_loading)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivCover)
                }
            }
        }

        override fun onCreateViewHolder(
            context: Context, parent: ViewGroup, viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_sub_change_bg_layout, parent)
        }
    }


    override fun startOperate() {
        mBinding.rvList.adapter = adapter
        loadBgList()
    }

    override fun clickListener() {
        // Keeps exactly one row selected: every flag is cleared, then the tapped row is set. For
        // example, with row 0 selected, a tap on row 2 sets row 0 false and row 2 true. A tap on
        // row 0 passes the default bean with id -1.
        adapter.setOnItemClickListener { adapter, view, position ->
            val selected = adapter.items[position]
            adapter.items.forEach {
                it.isSel = false
            }
            selected.isSel = true
            // The flags were changed in place on the current items, so the adapter is told to
            // redraw so the selection marks update.
            this@SubChangeBgFragment.adapter.notifyDataSetChanged()
            (activity as ChangeBackgroundActivity).applyBackgroundBean(selected)
        }
    }

    private fun loadBgList() {
        // Only fragmentId varies here. The results arrive through videoConfigs, which
        // observeViewModel turns into rows.
        viewModel.fetchVideoConfig(0, fragmentId, 0)
    }

    override fun getViewModel(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.videoConfigs.observe(this@SubChangeBgFragment) {
                // Each result builds a new list with the default selected, so a refresh drops any
                // earlier choice. A null result keeps the current rows.
                it?.let { list ->
                    val resultList = ArrayList<ChangeBgListBean>()
                    // leading entry for the default background, selected initially
                    resultList.add(
                        ChangeBgListBean(
                            -1,
                            "",
                            "",
                            "",
                            isSel = true,
                            isDefault = true
                        )
                    )
                    // The configs follow the default in their received order. For example, 3
                    // configs give 4 rows, with the default at position 0 and the configs at 1 to
                    // 3.
                    list.forEach { data ->
                        resultList.add(
                            ChangeBgListBean(
                                data.id,
                                data.title,
                                data.img,
                                "",
                                isSel = false,
                                isDefault = false
                            )
                        )
                    }
                    // Replaces all rows with the new list, including the default entry.
                    adapter.submitList(resultList)
                }
            }
        }
    }
}
