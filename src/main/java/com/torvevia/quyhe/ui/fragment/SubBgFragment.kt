/*
 * Shows a two-column grid of background images for one material tab and opens the background
 * editor when one is tapped. startOperate sets up the grid and asks the view model for the tab's
 * entries by the tab id. observeViewModel feeds each non-null list into the adapter. A tap reports
 * a click event and starts AiChangeBgActivity with the adapter's whole list and the tapped
 * position.
 */
package com.torvevia.quyhe.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.torvevia.okfloat.utils.DisplayUtils
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.MaterialTabBean
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.databinding.FragmentSubBgLayoutBinding
import com.torvevia.quyhe.model.VideoViewModel
import com.torvevia.quyhe.ui.activity.AiChangeBgActivity
import kotlinx.coroutines.launch

/**
 * With no argument the tab bean is MaterialTabBean(0, "", ""), so its id is 0 and the request in
 * startOperate uses "0".
 */
class SubBgFragment(var bean: MaterialTabBean = MaterialTabBean(0, "", "")) : BaseFragment<FragmentSubBgLayoutBinding, VideoViewModel>() {

    init {
        // Also kept in the arguments, so a page that the system recreates gets it back in
        // onCreate.
        arguments = Bundle().apply {
            putSerializable("bean", bean)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the constructor value with the one the init block stored, so a recreated page,
        // built through the no-argument constructor, still requests its own tab.
        bean = requireArguments().getSerializable("bean") as MaterialTabBean
    }

    /**
     * Clips the image to a rounded rectangle with 16 dp corners. The outline is rebuilt from the
     * view's current width and height each time getOutline runs, so it follows size changes.
     */
    private fun setRound(ivBg: ImageView) {
        val radius = DisplayUtils.dip2px(mContext, 16f)

        ivBg.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        }
        // Without this the outline would only shape shadows, and the image would still draw with
        // square corners.
        ivBg.clipToOutline = true
    }

    private val adapter = object : BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoYqhBean?) {
            // A null item leaves the recycled view as it was.
            if (item != null) {
                val ivBg = holder.getView<ImageView>(R.id.ivCover)
                // The placeholder shows until the cover loads. DiskCacheStrategy.ALL keeps both
                // the source and the decoded image on disk.
                Glide.with(mContext).load(item.img).placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBg)
                // Runs on every bind and sets a fresh provider each time.
                setRound(ivBg)
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_bg_list_layout, parent)
        }
    }

    override fun startOperate() {
        mBinding.rvList.layoutManager = GridLayoutManager(context, 2)
        mBinding.rvList.adapter = adapter
        // Results come back through xiezhenList, which observeViewModel sends to the adapter.
        viewModel.fetchXiezhenConfig(0, bean.id.toString(), 0)
    }

    override fun clickListener() {
        adapter.setOnItemClickListener { adapter, view, position ->
            viewModel.reportEvent(EventUploadYqhBean("page_click", "click", "换背景"))
            // The list goes into the intent as a Serializable extra, so VideoYqhBean must be
            // serializable for the activity to start.
            val list = adapter.items as ArrayList<VideoYqhBean>
            val intent = Intent(requireActivity(), AiChangeBgActivity::class.java)
            intent.putExtra("bgList", list)
            // Lets the editor open at the tapped entry of the full list.
            intent.putExtra("index", position)
            startActivity(intent)
        }
    }

    override fun getViewModel(): Class<VideoViewModel> = VideoViewModel::class.java

    override fun observeViewModel() {
        lifecycleScope.launch {
            // The fragment is the lifecycle owner, so updates arrive only while it is active. A
            // null value keeps the list already shown.
            viewModel.xiezhenList.observe(this@SubBgFragment) {
                it?.let { list ->
                    adapter.submitList(list)
                }
            }
        }
    }
}
