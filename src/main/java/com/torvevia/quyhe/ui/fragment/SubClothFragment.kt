/*
 * Shows one list of clothing items in a RecyclerView and tracks which item in it is selected. The
 * type value picks the list: 0 uses the basic adapter and any other value uses the hot adapter.
 * Constructor values are copied into the arguments bundle and read back in onCreate. startOperate
 * then marks the item at index + 1 as selected and binds the list. Item taps and applyPickedImage
 * move the isSel flag between items, update selectedIndex, and report the chosen item to the host,
 * which must be a ChangeClothActivity because every call to it casts activity.
 */
package com.torvevia.quyhe.ui.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.torlavik.common.utlis.UserMKHelper
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.databinding.FragmentSubClothBinding
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.ui.activity.ChangeClothActivity

//服装二级
class SubClothFragment(
    private var type: Int = 0, private var videoList: ArrayList<VideoYqhBean> = ArrayList(), private var index: Int = 0
) :
    BaseFragment<FragmentSubClothBinding, AiCreateViewModel>() {

    init {
        // Also kept in the arguments, so a page that the system recreates gets them back in
        // onCreate.
        arguments = Bundle().apply {
            putInt("type", type)
            putSerializable("videoList", videoList)
            putInt("index", index)
        }
    }

    /**
     * Overwrites the constructor values with those stored in the arguments, so a page the system
     * rebuilds with no constructor arguments still gets the list. The cast assumes the bundle
     * holds an ArrayList of VideoYqhBean, as the init block stores it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = requireArguments().getInt("type")
        videoList = requireArguments().getSerializable("videoList") as ArrayList<VideoYqhBean>
        index = requireArguments().getInt("index")
    }

    /**
     * Null until startOperate runs. For type 0 this is the basic choice; the hot one stays
     * null.
     */
    var selectedBasic: VideoYqhBean? = null
        private set
    var selectedHot: VideoYqhBean? = null
        private set
    private var userSex = 0
    /**
     * Position in the bound adapter of the item whose isSel is set. Both click listeners and
     * applyPickedImage read it to find the item to deselect and then store the new position. It
     * starts at 1, and startOperate resets it to index + 1.
     */
    private var selectedIndex = 1

    /**
     * List adapter used when type is 0. Each item shows ivSel only when isSel is true. An item
     * with an empty img shows the rlAdd placeholder instead of an image.
     */
    private val basicAdapter =
        object :
            BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {
            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: VideoYqhBean?
            ) {
                item?.let { itemData ->
                    val ivImage =
                        holder.getView<RoundedImageView>(R.id.ivBg)
                    val ivSel =
                        holder.getView<ImageView>(R.id.ivSel)
                    val rlAdd =
                        holder.getView<RelativeLayout>(R.id.rlAdd)
                    val ivChange =
                        holder.getView<ImageView>(R.id.ivChange)
                    if (itemData.isSel) {
                        ivSel.visibility = View.VISIBLE
                    } else {
                        ivSel.visibility = View.GONE
                    }
                    // An empty img marks a slot the user has not filled yet. Setting rlAdd to
                    // INVISIBLE rather than GONE keeps its layout space once an image exists.
                    if (TextUtils.isEmpty(itemData.img)) {
                        rlAdd.visibility = View.VISIBLE
                    } else {
                        rlAdd.visibility = View.INVISIBLE
                        // Items flagged isAdd also show the ivChange button and load with Glide's
                        // default cache setting. Other items are loaded with
                        // DiskCacheStrategy.ALL.
                        if (itemData.isAdd) {
                            ivChange.visibility = View.VISIBLE
                            Glide.with(this@SubClothFragment)
                                .load(itemData.img)
                                .into(ivImage)
                        } else {
                            ivChange.visibility = View.GONE
                            Glide.with(this@SubClothFragment)
                                .load(itemData.img)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivImage)
                        }
                    }

                    // Login state picks the dialog: logged-in users get the upload tip and others
                    // get the picture chooser. Every call in this file passes true.
                    ivChange.setOnClickListener {
                        if (YqhConstants.isLoggedIn) {
                            (activity as ChangeClothActivity).showUploadTipDialog(true)
                        } else {
                            (activity as ChangeClothActivity).showSelectPicDialog(true)
                        }
                    }
                }
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.item_change_cloth_layout, parent)
            }
        }
    /**
     * List adapter used when type is not 0. It binds items the same way as basicAdapter and uses
     * the same item layout.
     */
    private val hotAdapter =
        object :
            BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {
            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: VideoYqhBean?
            ) {
                item?.let { itemData ->
                    val ivImage =
                        holder.getView<RoundedImageView>(R.id.ivBg)
                    val ivSel =
                        holder.getView<ImageView>(R.id.ivSel)
                    val rlAdd =
                        holder.getView<RelativeLayout>(R.id.rlAdd)
                    val ivChange =
                        holder.getView<ImageView>(R.id.ivChange)
                    if (itemData.isSel) {
                        ivSel.visibility = View.VISIBLE
                    } else {
                        ivSel.visibility = View.GONE
                    }
                    if (TextUtils.isEmpty(itemData.img)) {
                        rlAdd.visibility = View.VISIBLE
                    } else {
                        rlAdd.visibility = View.INVISIBLE
                        if (itemData.isAdd) {
                            ivChange.visibility = View.VISIBLE
                            Glide.with(this@SubClothFragment)
                                .load(itemData.img)
                                .into(ivImage)
                        } else {
                            ivChange.visibility = View.GONE
                            Glide.with(this@SubClothFragment)
                                .load(itemData.img)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivImage)
                        }
                    }

                    ivChange.setOnClickListener {
                        if (YqhConstants.isLoggedIn) {
                            (activity as ChangeClothActivity).showUploadTipDialog(true)
                        } else {
                            (activity as ChangeClothActivity).showSelectPicDialog(true)
                        }
                    }
                }
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.item_change_cloth_layout, parent)
            }
        }

    override fun getViewModel(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    override fun observeViewModel() {
    }

    /**
     * Both listeners follow the same steps. They differ only in which field they set and which
     * activity method shows the chosen item.
     */
    override fun clickListener() {
        //基本服装
        basicAdapter.setOnItemClickListener { adapter, view, position -> // item 点击
            val item = adapter.items[position]
            // Tapping an empty slot opens a dialog to add a picture instead of selecting the slot.
            if (TextUtils.isEmpty(item.img)) {
                if (YqhConstants.isLoggedIn) {
                    (activity as ChangeClothActivity).showUploadTipDialog(true)
                } else {
                    (activity as ChangeClothActivity).showSelectPicDialog(true)
                }
            } else {
                selectedBasic = item
                // clickedSel is the item selected before this tap. For example, with selectedIndex
                // 1 and a tap at position 3, item 3 gets isSel true and item 1 gets false. Both
                // are rebound, the activity shows item 3, and selectedIndex becomes 3.
                val clickedSel = adapter.items[selectedIndex]
                // Tapping the item that is already selected skips the flag changes and the
                // activity call. Only selectedBasic and selectedIndex are reassigned.
                if (selectedIndex != position) {
                    item.isSel = true
                    clickedSel.isSel = false
                    // Setting each position to its own object replaces the entry and refreshes
                    // that row, so the ivSel mark is redrawn.
                    adapter.set(position, item)
                    adapter.set(selectedIndex, clickedSel)
                    (activity as ChangeClothActivity).showFirstClothImage(item)
                }
                selectedIndex = position
            }
        }
        //火爆服装
        hotAdapter.setOnItemClickListener { adapter, view, position -> // item 点击
            val item = adapter.items[position]
            if (TextUtils.isEmpty(item.img)) {
                if (YqhConstants.isLoggedIn) {
                    (activity as ChangeClothActivity).showUploadTipDialog(true)
                } else {
                    (activity as ChangeClothActivity).showSelectPicDialog(true)
                }
            } else {
                // Same steps as the basic listener, but this one stores selectedHot and calls
                // showSecondClothImage.
                selectedHot = item
                val clickedSel = adapter.items[selectedIndex]
                if (selectedIndex != position) {
                    item.isSel = true
                    clickedSel.isSel = false
                    adapter.set(position, item)
                    adapter.set(selectedIndex, clickedSel)
                    (activity as ChangeClothActivity).showSecondClothImage(item)
                }
                selectedIndex = position
            }
        }
    }

    /**
     * Called with the Uri of a picked image. Its string form is written into item 0 of the active
     * list, and item 0 is then selected as if tapped. For example, with selectedIndex 2, item 0
     * becomes selected, item 2 is cleared, and selectedIndex becomes 0.
     */
    fun applyPickedImage(filePath: Uri) {
        // videoList[0] gets the new img whatever the type. The adapter's item 0 is then written
        // separately below.
        val data = videoList[0]
        data.img = filePath.toString()
        if (type == 0) {
            val item = basicAdapter.items[0]
            item.img = filePath.toString()
            val basicS = basicAdapter.items[0]
            selectedBasic = basicS
            val clickedSel = basicAdapter.items[selectedIndex]
            basicS.isSel = true
            clickedSel.isSel = false
            basicAdapter.set(0, basicS)
            basicAdapter.set(selectedIndex, clickedSel)
            (activity as ChangeClothActivity).showFirstClothImage(basicS)
            selectedIndex = 0
            // Rebinds row 0 so its new img is loaded and the placeholder is hidden.
            basicAdapter.notifyItemChanged(0)
        } else {
            // Same steps for the hot list, reported through showSecondClothImage.
            val item = hotAdapter.items[0]
            item.img = filePath.toString()
            val hotS = hotAdapter.items[0]
            selectedHot = hotS
            val clickedSel = hotAdapter.items[selectedIndex]
            hotS.isSel = true
            clickedSel.isSel = false
            hotAdapter.set(0, hotS)
            hotAdapter.set(selectedIndex, clickedSel)
            (activity as ChangeClothActivity).showSecondClothImage(hotS)
            selectedIndex = 0
            // Rebinds row 0 so the new image for the hot list is displayed.
            hotAdapter.notifyItemChanged(0)

        }
    }


    /**
     * Requires videoList to hold at least index + 2 items. Otherwise the videoList[index + 1]
     * lookups throw. For example, index 0 selects item 1, which matches selectedIndex's starting
     * value.
     */
    override fun startOperate() {
        userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        // the initially selected item sits at index + 1
        selectedIndex = index + 1
        if (type == 0) {
            mBinding.rvList.adapter = basicAdapter
            // The flag is set on the list before it is submitted, so the first bind already shows
            // the item as selected.
            videoList[index + 1].isSel = true
            selectedBasic = videoList[index + 1]
            // The adapter receives videoList itself. The activity is then told which item to
            // display for the basic list.
            basicAdapter.submitList(videoList)
            (activity as ChangeClothActivity).showFirstClothImage(selectedBasic!!)
        } else {
            mBinding.rvList.adapter = hotAdapter
            // For the hot list the same item is flagged and stored in selectedHot. No activity
            // call is made at this point.
            videoList[index + 1].isSel = true
            selectedHot = videoList[index + 1]
            // Submits the same list to hotAdapter. The activity learns of a hot item only after a
            // tap or a picked image.
            hotAdapter.submitList(videoList)
        }
    }



}
