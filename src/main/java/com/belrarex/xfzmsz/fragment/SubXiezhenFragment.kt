/*
 * Shows the portrait photo sets for one title as a two-column grid of covers, and a tap sends the
 * tapped item's link list to PeopleXiezhenActivity. The title given to the constructor is stored
 * in the arguments and read back in onCreate, and startOperate requests the sets for that title
 * with an empty type string. Each non-null list from xiezhenVideos replaces the adapter contents.
 * Unlike the video tab, no copy of the list is kept, because only the tapped item's links are
 * passed on.
 */
package com.belrarex.xfzmsz.fragment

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
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.activity.PeopleXiezhenActivity
import com.belrarex.xfzmsz.base.BaseFragment
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.bean.VideoBean
import com.belrarex.xfzmsz.databinding.FragmentSubXiezhenLayoutBinding
import com.belrarex.xfzmsz.model.VideoViewModel
import kotlinx.coroutines.launch

class SubXiezhenFragment(private var title: String = "") : BaseFragment<FragmentSubXiezhenLayoutBinding, VideoViewModel>() {

    init {
        // Also kept in the arguments, so a page that the system recreates gets it back in
        // onCreate.
        arguments = Bundle().apply {
            putString("title", title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty title when the argument is missing.
        title = requireArguments().getString("title", "")
    }

    /**
     * Binds only the cover image; unlike the video grid, no rounded outline is applied here.
     */
    private val bzAdapter: BaseQuickAdapter<VideoBean, QuickViewHolder> = object : BaseQuickAdapter<VideoBean, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_home_xiezhen_list_layout, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoBean?) {
            item?.apply {
                val ivCover = holder.getView<ImageView>(R.id.ivCover)
                // The placeholder shows until the image loads, and cached files on disk spare a
                // second fetch.
                Glide.with(mContext).load(this.img).placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover)
            }
        }
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.xiezhenVideos.observe(this@SubXiezhenFragment) {
                it?.let {
                    // Every non-null list replaces what the grid showed before, and a null value
                    // leaves the grid unchanged.
                    bzAdapter.submitList(it)
                }
            }
        }
    }

    override fun startOperate() {
        // Two columns, the same as the video tab.
        mBinding.recycleView.layoutManager = GridLayoutManager(context, 2)
        mBinding.recycleView.adapter = bzAdapter
        //获取缓存的性别
        val sex = UserMKHelper.getInt("APP_USER_SEX", 0)
        val type = ""
        // The title restored in onCreate selects the sets, and the type passed along is the empty
        // string above.
        viewModel.loadXiezhenVideos(title, type)
    }

    override fun getViewModel(): Class<VideoViewModel> {
        return VideoViewModel::class.java
    }

    override fun clickListener() {
        bzAdapter.setOnItemClickListener { adapter, view, position ->
            viewModel.reportEvent(EventReportBean("page_click","click","人像写真","列表"))
            // The item is read from the adapter's own items at the tapped position.
            val item = adapter.items[position] as VideoBean
            val bundle = Bundle()
            // Only the link list of the tapped item goes to the next screen, not the item itself
            // or the rest of the list.
            bundle.putStringArrayList("link", item.link)
            navigateTo(PeopleXiezhenActivity::class.java, bundle)
        }
    }
}
