/*
 * Lists VideoYqhBean images in one of two grids, chosen by type, and reports the user's pick to
 * the hosting IdCardActivity. Type 0 uses basicAdapter, records the first item as selectedBasic
 * and loads it at once through loadFirstImage. Other types use hotAdapter and record selectedHot,
 * which reaches loadSecondImage only on a click. Both adapters bind the same row layout and show
 * the ivSel mark from each item's isSel flag. A click moves that flag from the old item to the
 * clicked one, tracked through the shared selectedPosition.
 */
package com.torvevia.quyhe.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.torlavik.common.utlis.UserMKHelper
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.databinding.FragmentSubCardBinding
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.ui.activity.IdCardActivity

/**
 *  type  0 first 1  second
 */
class NextIdCardFragment(private var type: Int = 0, private var videos: ArrayList<VideoYqhBean> = ArrayList()) :
    BaseFragment<FragmentSubCardBinding, AiCreateViewModel>() {

    init {
        // Also kept in the arguments, so a page that the system recreates gets them back in
        // onCreate.
        arguments = Bundle().apply {
            putInt("type", type)
            // The list goes into the bundle as Serializable, so its elements must be serializable
            // for the state to be saved.
            putSerializable("videos", videos)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read after super.onCreate. On recreation the system uses the generated no-argument
        // constructor, so the constructor values are only the defaults (type 0, empty list) until
        // they are replaced here.
        type = requireArguments().getInt("type")
        videos = requireArguments().getSerializable("videos") as ArrayList<VideoYqhBean>
    }

    /**
     * Index of the marked row in whichever adapter this instance uses. It starts at 0 to match the
     * first item being the default selection.
     */
    private var selectedPosition = 0
    /**
     * Readable from outside, for example by the activity, but changed only inside this fragment.
     */
    var selectedBasic: VideoYqhBean? = null
        private set
    var selectedHot: VideoYqhBean? = null
        private set
    private var userSex = 0

    private val basicAdapter =
        object :
            BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {
            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: VideoYqhBean?
            ) {
                if (item != null) {
                    val ivBg = holder.getView<RoundedImageView>(R.id.ivBg)
                    val ivSel = holder.getView<ImageView>(R.id.ivSel)
                    // DiskCacheStrategy.ALL caches both the source and the resized image, so
                    // rebinding a row after a selection change does not download it again.
                    Glide.with(this@NextIdCardFragment).load(item.img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBg)
                    if (item.isSel) {
                        ivSel.visibility = View.VISIBLE
                    } else {
                        ivSel.visibility = View.GONE
                    }
                }
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.item_id_card_layout, parent)
            }

        }


    private val hotAdapter =
        object :
            BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {
            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: VideoYqhBean?
            ) {
                if (item != null) {
                    val ivBg = holder.getView<RoundedImageView>(R.id.ivBg)
                    val ivSel = holder.getView<ImageView>(R.id.ivSel)
                    Glide.with(this@NextIdCardFragment).load(item.img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBg)
                    if (item.isSel) {
                        ivSel.visibility = View.VISIBLE
                    } else {
                        ivSel.visibility = View.GONE
                    }
                }
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.item_id_card_layout, parent)
            }

        }

    override fun clickListener() {
        basicAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.items
            // Example: with selectedPosition 0, a click on row 2 sets row 2's isSel to true and
            // row 0's to false, rebinds both rows, loads row 2 and stores 2. A second click on the
            // same row only reassigns selectedBasic.
            val currentItem = data[position]
            selectedBasic = currentItem
            val oldSelected = data[selectedPosition]
            if (selectedPosition != position) {
                currentItem.isSel = true
                oldSelected.isSel = false
                // set with the same object makes the adapter report a change at that position, so
                // the row rebinds and its ivSel mark updates.
                adapter.set(position, currentItem)
                adapter.set(selectedPosition, oldSelected)
                (activity as IdCardActivity).loadFirstImage(selectedBasic!!)
            }
            selectedPosition = position
        }

        hotAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.items
            val currentItem = data[position]
            // The hot grid follows the same steps, but hands the clicked item to loadSecondImage.
            selectedHot = currentItem
            val oldSelected = data[selectedPosition]
            if (selectedPosition != position) {
                currentItem.isSel = true
                oldSelected.isSel = false
                adapter.set(position, currentItem)
                adapter.set(selectedPosition, oldSelected)
                (activity as IdCardActivity).loadSecondImage(currentItem)
            }
            selectedPosition = position
        }
    }

    override fun startOperate() {
        // Stored sex value, with 0 when none is saved.
        userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        // An empty videos list selects nothing. The activity must be an IdCardActivity
        // for the casts here and in the click handlers. Type 0 loads its first image at once. Any
        // other type only records the first item.
        if (type == 0) {
            mBinding.rvList.adapter = basicAdapter
            selectedBasic = videos.firstOrNull()
            // The adapter keeps this list, and the click handlers read it back through
            // adapter.items.
            basicAdapter.submitList(videos)
            selectedBasic?.let { (activity as IdCardActivity).loadFirstImage(it) }
        } else {
            mBinding.rvList.adapter = hotAdapter
            selectedHot = videos.firstOrNull()
            // Unlike type 0, nothing is loaded here; the activity gets an item only when the user
            // taps one.
            hotAdapter.submitList(videos)
        }
    }

    override fun observeViewModel() {

    }

    override fun getViewModel(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }


}
