/*
 * Lists one material tab's items in a two-column grid and opens a detail screen for the tapped
 * item. The tab bean is copied into the arguments and read back in onCreate, and startOperate
 * requests the list using the bean's id. The VideoViewModel's xiezhenList LiveData then feeds the
 * results into the adapter. A tap reports a click event and forwards the item's link list, credit
 * and id. No local copy of the list is kept, and the click handler reads straight from the
 * adapter's items.
 */
package com.torvevia.quyhe.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.MaterialTabBean
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.databinding.FragmentSubXiezhenLayoutBinding
import com.torvevia.quyhe.model.VideoViewModel
import com.torvevia.quyhe.ui.activity.PeopleYqhDetailActivity
import kotlinx.coroutines.launch

/**
 * Portrait material tab fragment.
 *
 * Displays the tab's items in a two-column grid and opens
 * the detail page for a selected item.
 */
class SecondYqhXiezhenFragment(private var bean: MaterialTabBean = MaterialTabBean(0, "", "")) : BaseFragment<FragmentSubXiezhenLayoutBinding, VideoViewModel>() {

    init {
        // Also kept in the arguments, so a page that the system recreates gets it back in
        // onCreate.
        arguments = Bundle().apply {
            putSerializable("bean", bean)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast needs a MaterialTabBean under "bean", and the init block stores one, by default
        // with id 0 and two empty strings.
        bean = requireArguments().getSerializable("bean") as MaterialTabBean
    }

    override fun startOperate() {
        mBinding.rvList.layoutManager = GridLayoutManager(context, 2)
        mBinding.rvList.adapter = adapter
        // 按分类ID请求列表
        UserMKHelper.getInt("APP_USER_SEX", 0)
        // Asks for request kind 1 with the tab id as text, so id 7 is sent as "7".
        viewModel.fetchXiezhenConfig(1, bean.id.toString(), 0)
    }

    override fun clickListener() {
        // The tapped row is read from the adapter's own items, so it matches the list last
        // submitted.
        adapter.setOnItemClickListener { adapter, _, position ->
            viewModel.reportEvent(EventUploadYqhBean("page_click","click","人像写真","列表"))

            val video = adapter.items[position]
            val args = Bundle()
            // link is sent as a string array list, while credit and the id go as single extras.
            args.putStringArrayList("link", video.link)
            args.putString("credit", video.credit)
            args.putInt("material_id", video.id)
            navigateTo(PeopleYqhDetailActivity::class.java, args)
        }
    }

    override fun getViewModel(): Class<VideoViewModel> {
        return VideoViewModel::class.java
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // Bound to the fragment's lifecycle, with null results skipped so the grid keeps its
            // previous rows.
            viewModel.xiezhenList.observe(this@SecondYqhXiezhenFragment) { listData ->
                listData?.let {
                    adapter.submitList(listData)
                }
            }
        }
    }

    /**
     * Covers load with the same placeholder and disk caching as the video page but without rounded
     * clipping, and item_home_xiezhen_list_layout supplies each cell.
     */
    private val adapter = object : BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {
            override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoYqhBean?) {
                item?.let { video ->
                    with(holder) {
                        val ivCover = getView<ImageView>(R.id.ivCover)
                        Glide.with(mContext)
                            .load(video.img)
                            .placeholder(R.mipmap.ic_img_loading)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivCover)
                    }
                }
            }

            override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
                return QuickViewHolder(R.layout.item_home_xiezhen_list_layout, parent)
            }
        }
}
