/*
 * Shows one category's videos in a two-column grid and opens the singing screen when a cover is
 * tapped. The constructor values are copied into the arguments bundle and read back in onCreate,
 * and startOperate then requests the list with them. The VideoViewModel's xiezhenList LiveData
 * delivers the result, and the observer stores it in videos and hands it to the adapter. Each tap
 * reports a click event and passes the chosen id, together with the whole stored list, onward.
 * showTipDialog offers a jump to the material page or hands the cancel back to the parent
 * fragment.
 */
package com.torvevia.quyhe.ui.fragment

import android.app.AlertDialog
import android.content.Context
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
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.databinding.FragmentSubVideoBinding
import com.torvevia.quyhe.model.VideoViewModel
import com.torvevia.quyhe.ui.activity.ImageToSingActivity
import com.torvevia.quyhe.ui.activity.YqhSucaiActivity
import kotlinx.coroutines.launch

/**
 * Video list page.
 *
 * Renders the selected category videos in a two-column grid and opens
 * the singing flow for a selected item.
 */
class SecondYqhVideoFragment(private var index: Int = 0, private var type: Int = 0, private var tag: String = "", private var categoryId: Int = 0) : BaseFragment<FragmentSubVideoBinding, VideoViewModel>() {

    init {
        // Also kept in the arguments, so a page that the system recreates gets them back in
        // onCreate.
        arguments = Bundle().apply {
            putInt("index", index)
            putInt("type", type)
            putString("tag", tag)
            putInt("categoryId", categoryId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fields are refreshed from the bundle, and getString with a default keeps tag
        // non-null if the key is absent.
        index = requireArguments().getInt("index")
        type = requireArguments().getInt("type")
        tag = requireArguments().getString("tag", "")
        categoryId = requireArguments().getInt("categoryId")
    }

    /**
     * Holds the last list the observer delivered and is empty until the first result, so a tap
     * sends whatever list was last received.
     */
    private var videos = ArrayList<VideoYqhBean>()
    override fun startOperate() {
        mBinding.rvList.layoutManager = GridLayoutManager(context, 2)
        // The fetch below picks its first argument from type: 0 gives 2 and any other value gives
        // 3. categoryId is sent as text, so 12 becomes "12".
        mBinding.rvList.adapter = adapter
        // 按分类ID请求视频列表
        viewModel.fetchXiezhenConfig(if (type != 0) 3 else 2, categoryId.toString(), 0)
    }

    override fun clickListener() {
        // The lambda's adapter parameter shadows the field, and items[position] is the row that
        // was tapped.
        adapter.setOnItemClickListener { adapter, _, position ->
            viewModel.reportEvent(EventUploadYqhBean("page_click","click","视频唱歌","双列模式"))


            // Pass the selected video and the whole list to the sing flow.
            val video = adapter.items[position]
            val args = Bundle()
            args.putInt("videoId", video.id)
            // The whole stored list goes into the Bundle as a Serializable, so the next screen
            // receives every video, not just the chosen one.
            args.putSerializable("videoList", videos)
            // index travels under the key videoType and categoryId under cateName, as text.
            args.putInt("videoType", index)
            args.putInt("type", type)
            args.putString("cateName", categoryId.toString())
            navigateTo(ImageToSingActivity::class.java, args)
        }
    }

    override fun getViewModel(): Class<VideoViewModel> {
        return VideoViewModel::class.java
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // Registered with the fragment as lifecycle owner, so updates arrive only while it is
            // active, and null values are skipped, leaving the grid's previous rows in place.
            viewModel.xiezhenList.observe(this@SecondYqhVideoFragment) { listData ->
                listData?.let {
                    // The list is replaced rather than merged, so the click handler works on the
                    // same list the grid shows.
                    videos = listData
                    adapter.submitList(videos)
                }
            }
        }
    }

    /**
     * Created along with the fragment and shared by startOperate, clickListener and the observer.
     */
    private val adapter = object : BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {
            override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoYqhBean?) {
                item?.let { video ->
                    with(holder) {
                        val ivCover = getView<ImageView>(R.id.ivCover)
                        // Shows a loading image until the request ends and caches both the
                        // original and the transformed cover on disk.
                        Glide.with(mContext)
                            .load(video.img)
                            .placeholder(R.mipmap.ic_img_loading)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivCover)
                        val radius = itemView.context.let { DisplayUtils.dp2px(it, 16f) }
                        // The outline reads view.width and view.height each time it is asked, so
                        // the rounded corners follow the cover's current size, and clipToOutline
                        // trims the drawn image to that shape.
                        ivCover.outlineProvider = object : ViewOutlineProvider() {
                            override fun getOutline(view: android.view.View, outline: android.graphics.Outline) {
                                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
                            }
                        }
                        ivCover.clipToOutline = true
                    }
                }
            }

            override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
                return QuickViewHolder(R.layout.item_home_video_list_layout, parent)
            }
        }

    fun showTipDialog() {
        val dialog = AlertDialog.Builder(mContext, R.style.DialogNoBackground).create()
        val window = dialog?.window
        // The window's content view is set only after show(), so the custom layout replaces the
        // dialog's default content.
        dialog?.show()
        window!!.setContentView(R.layout.dialog_go_sucai_tip_dialog)
        // Back presses and outside taps are both ignored, so only the two buttons close the
        // dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        window.findViewById<View>(R.id.ivConfirm).setOnClickListener {
            // Open the material page and close the dialog.
            navigateTo(YqhSucaiActivity::class.java)
            dialog.dismiss()
        }

        window.findViewById<View>(R.id.tvCancel).setOnClickListener {
            // Let the parent VideoPlayFragment handle the cancel, then close the dialog.
            val parentFragment = parentFragment as VideoPlayFragment
            parentFragment.onHook()
            dialog.dismiss()
        }
    }
}
