/*
 * Shows one tab of videos as a two-column grid of rounded covers and opens the tapped video in
 * VideoChangeFaceActivity. The constructor values are stored in the arguments and read back in
 * onCreate, and startOperate requests the list with the restored tag and type. Each non-null list
 * from videoListNew replaces both the adapter contents and the videos field. A tap passes that
 * whole field on together with the tapped item's itemid, and the tip dialog leads either to
 * MySucaiActivity or, on cancel, to a refresh of the parent VideoFragment.
 */
package com.belrarex.xfzmsz.fragment

import android.app.AlertDialog
import android.content.Context
import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.Window
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.lzf.easyfloat.utils.DisplayUtils
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.activity.MySucaiActivity
import com.belrarex.xfzmsz.activity.VideoChangeFaceActivity
import com.belrarex.xfzmsz.base.BaseFragment
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.bean.VideoBean
import com.belrarex.xfzmsz.databinding.FragmentSubVideoBinding
import com.belrarex.xfzmsz.model.VideoViewModel
import kotlinx.coroutines.launch

class SubVideoFragment(private var index: Int = 0, private var type: Int = 0, private var tag: String = "") : BaseFragment<FragmentSubVideoBinding, VideoViewModel>() {

    init {
        // Also kept in the arguments, so a page that the system recreates gets them back in
        // onCreate.
        arguments = Bundle().apply {
            putInt("index", index)
            putInt("type", type)
            putString("tag", tag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each value is read back here, so the fields match the arguments even when the
        // no-argument defaults of 0, 0 and "" were used.
        index = requireArguments().getInt("index")
        type = requireArguments().getInt("type")
        tag = requireArguments().getString("tag", "")
    }

    /**
     * A copy of the last list shown, kept so a tap can hand the whole list to the next screen; it
     * stays empty until the first non-null list arrives.
     */
    private var videos = arrayListOf<VideoBean>()
    private val bzAdapter: BaseQuickAdapter<VideoBean, QuickViewHolder> = object : BaseQuickAdapter<VideoBean, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_home_video_list_layout, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoBean?) {
            item?.apply {
                val ivCover = holder.getView<ImageView>(R.id.ivCover)
                // The cache strategy ALL keeps both the fetched image and its resized form on
                // disk, so scrolling back to a cover does not fetch it again.
                Glide.with(mContext).load(this.img).placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover)
                // The radius is converted on every bind: 16 dp gives about 32 px on a screen of
                // density 2.
                val radius = DisplayUtils.dp2px(
                    holder.itemView.context,
                    16f
                ) // 圆角半径
                val viewOutlineProvider = object : ViewOutlineProvider() {
                    // The outline is computed from the view's current width and height, so the
                    // rounding follows whatever size the cover is laid out at.
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.width, view.height, radius)
                    }
                }
                ivCover.outlineProvider = viewOutlineProvider
                // Without this the outline only shapes the shadow; with it the image itself is
                // clipped to the rounded rectangle.
                ivCover.clipToOutline = true
            }
        }
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.videoListNew.observe(this@SubVideoFragment) {
                it?.let {
                    // The field is replaced together with the adapter, so positions in the adapter
                    // and in videos stay in step for the click handler.
                    videos = it
                    bzAdapter.submitList(it)
                }
            }
        }
    }

    override fun startOperate() {
        // Two columns.
        mBinding.recycleView.layoutManager = GridLayoutManager(context, 2)
        mBinding.recycleView.adapter = bzAdapter
        viewModel.loadVideoList(tag, type)
    }

    override fun getViewModel(): Class<VideoViewModel> {
        return VideoViewModel::class.java
    }

    override fun clickListener() {
        bzAdapter.setOnItemClickListener { adapter, view, position ->
            viewModel.reportEvent(EventReportBean("page_click","click","视频唱歌","双列模式"))
            // The item is read from the adapter's own items at the tapped position.
            val item = adapter.items[position] as VideoBean
            val bundle = Bundle()
            bundle.putInt("videoId", item.itemid)
            // The whole current list is sent, and videoId marks which entry in it was tapped.
            bundle.putSerializable("videoList", videos)
            // The tab index goes under videoType, while the request type is passed on separately
            // under type.
            bundle.putInt("videoType", index)
            bundle.putInt("type", type)
            navigateTo(VideoChangeFaceActivity::class.java, bundle)
        }
    }

    fun showGoSucaiTipDialog() {
        var dialog: AlertDialog? = null
        dialog = AlertDialog.Builder(mContext, R.style.DialogNoBackground)
            .create()
        val window: Window? = dialog.window
        // The dialog is shown before its content is set, so this layout replaces the content the
        // AlertDialog builds when it is first shown, and the views below can be found in the
        // window.
        dialog.show()
        window!!.setContentView(R.layout.dialog_go_sucai_tip_dialog)
        // Back presses and outside taps are ignored, so only the two buttons below close the
        // dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        window.findViewById<View>(R.id.ivConfirm).setOnClickListener { view ->
            navigateTo(MySucaiActivity::class.java)
            dialog.dismiss()
        }
        window.findViewById<View>(R.id.tvCancel).setOnClickListener { view ->
            (parentFragment as VideoFragment).refresh()
            dialog.dismiss()
        }
    }
}
