/*
 * Shows clothing images in a RecyclerView, keeps one slot selected and forwards picks to the
 * hosting ChangeClothActivity, which must be the host or the casts throw. Position 0 serves as the
 * user's own photo slot. While its url is empty the row shows an add placeholder and a tap opens
 * the photo picker; applyPickedPhoto later writes the chosen Uri into it and selects it. The type
 * argument picks the basic adapter (type 0) or the hot adapter (any other value), and both bind
 * rows the same way and share selectedIndex. startOperate preselects position 1, and each tap on a
 * filled row moves the isSel flag from selectedIndex to that row.
 */
package com.belrarex.xfzmsz.fragment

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
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.activity.ChangeClothActivity
import com.belrarex.xfzmsz.base.BaseFragment
import com.belrarex.xfzmsz.bean.ClothBean
import com.belrarex.xfzmsz.databinding.FragmentSubClothBinding
import com.belrarex.xfzmsz.model.AiCreateViewModel

/**
 * Both are vars because onCreate reloads them from the arguments bundle.
 */
class SubClothFragment(private var type: Int = 0, private var list: ArrayList<ClothBean> = ArrayList()) :
    BaseFragment<FragmentSubClothBinding, AiCreateViewModel>() {

    init {
        // Also kept in the arguments, so a page that the system recreates gets them back in
        // onCreate.
        arguments = Bundle().apply {
            putInt("type", type)
            putSerializable("list", list)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = requireArguments().getInt("type")
        list = requireArguments().getSerializable("list") as ArrayList<ClothBean>
    }

    private var selectedBasicCloth: ClothBean? = null
    private var selectedHotCloth: ClothBean? = null
    private var userSex: Int = 0
    /**
     * Starts at 1 because startOperate preselects list[1]. Position 0 is the photo slot, which
     * holds no image until one is picked.
     */
    private var selectedIndex = 1

    private val basicAdapter = object : BaseQuickAdapter<ClothBean, QuickViewHolder>() {

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ClothBean?) {
            item ?: return
            val ivBg = holder.getView<RoundedImageView>(R.id.ivBg)
            val ivSel = holder.getView<ImageView>(R.id.ivSel)
            val rlAdd = holder.getView<RelativeLayout>(R.id.rlAdd)
            val ivChange = holder.getView<ImageView>(R.id.ivChange)
            if (item.isSel) ivSel.visibility = View.VISIBLE else ivSel.visibility = View.GONE
            // An empty url marks a slot with no image: the add placeholder shows and nothing is
            // loaded. Filled rows set the placeholder to INVISIBLE rather than GONE, so it still
            // takes layout space.
            if (TextUtils.isEmpty(item.url)) {
                rlAdd.visibility = View.VISIBLE
            } else {
                rlAdd.visibility = View.INVISIBLE
                // Items flagged isAdd show the change button and load without the ALL disk-cache
                // setting used for the other images.
                if (item.isAdd) {
                    ivChange.visibility = View.VISIBLE
                    Glide.with(this@SubClothFragment).load(item.url).into(ivBg)
                } else {
                    ivChange.visibility = View.GONE
                    Glide.with(this@SubClothFragment).load(item.url).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).into(ivBg)
                }
            }
            // Set on every bind, replacing any listener left on a reused holder. Tapping the
            // change button reopens the photo picker.
            ivChange.setOnClickListener {
                (activity as ChangeClothActivity).showPhotoPicker(true)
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
     * A tap on an empty slot only opens the picker and leaves the selection and selectedIndex
     * alone. A tap on a filled slot records it; if it is not the row at selectedIndex, isSel moves
     * to it, both items are written back so they redraw, and onBasicClothSelected is called.
     * Example: with selectedIndex 1, tapping 3 marks item 3, unmarks item 1, tells the activity
     * and sets selectedIndex to 3.
     */
    private fun onBasicItemClick(
        adapter: BaseQuickAdapter<ClothBean, *>,
        view: View,
        position: Int
    ) {
        val clickModel = adapter.items[position]
        if (TextUtils.isEmpty(clickModel.url)) {
            (activity as ChangeClothActivity).showPhotoPicker(true)
        } else {
            selectedBasicCloth = clickModel
            val oldModel = adapter.items[selectedIndex]
            if (selectedIndex != position) {
                clickModel.isSel = true
                oldModel.isSel = false
                adapter[position] = clickModel
                adapter[selectedIndex] = oldModel
                (activity as ChangeClothActivity).onBasicClothSelected(clickModel)
            }
            selectedIndex = position
        }

    }

    private val hotAdapter = object : BaseQuickAdapter<ClothBean, QuickViewHolder>() {

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ClothBean?) {
            item ?: return
            val ivBg = holder.getView<RoundedImageView>(R.id.ivBg)
            val ivSel = holder.getView<ImageView>(R.id.ivSel)
            val rlAdd = holder.getView<RelativeLayout>(R.id.rlAdd)
            val ivChange = holder.getView<ImageView>(R.id.ivChange)
            if (item.isSel) ivSel.visibility = View.VISIBLE else ivSel.visibility = View.GONE
            if (TextUtils.isEmpty(item.url)) {
                rlAdd.visibility = View.VISIBLE
            } else {
                rlAdd.visibility = View.INVISIBLE
                if (item.isAdd) {
                    ivChange.visibility = View.VISIBLE
                    Glide.with(this@SubClothFragment).load(item.url).into(ivBg)
                } else {
                    ivChange.visibility = View.GONE
                    Glide.with(this@SubClothFragment).load(item.url).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).into(ivBg)
                }
            }
            ivChange.setOnClickListener {
                (activity as ChangeClothActivity).showPhotoPicker(true)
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
     * Same flow as onBasicItemClick for the hot list, reporting through onClothSelected instead.
     */
    private fun onHotItemClick(
        adapter: BaseQuickAdapter<ClothBean, *>,
        view: View,
        position: Int
    ) {
        val clickModel = adapter.items[position]
        if (TextUtils.isEmpty(clickModel.url)) {
            (activity as ChangeClothActivity).showPhotoPicker(true)
        } else {
            selectedHotCloth = clickModel
            val oldModel = adapter.items[selectedIndex]
            if (selectedIndex != position) {
                clickModel.isSel = true
                oldModel.isSel = false
                adapter[position] = clickModel
                adapter[selectedIndex] = oldModel
                (activity as ChangeClothActivity).onClothSelected(clickModel)
            }
            selectedIndex = position
        }
    }

    /**
     * 绑定事件
     */
    override fun clickListener() {
        basicAdapter.setOnItemClickListener(::onBasicItemClick)
        hotAdapter.setOnItemClickListener(::onHotItemClick)
    }

    /**
     * Stores the picked Uri as a string in slot 0 of whichever adapter type chose and makes that
     * slot the selection. Both branches report it through onClothSelected. Example: with
     * selectedIndex 3, item 0 gets the url and isSel, item 3 loses isSel, both rows are written
     * back and selectedIndex becomes 0.
     */
    fun applyPickedPhoto(filePath: Uri) {
        list[0].url = filePath.toString()
        if (type == 0) {
            basicAdapter.items[0].url = filePath.toString()
            selectedBasicCloth = basicAdapter.items[0]
            val oldModel = basicAdapter.items[selectedIndex]
            selectedBasicCloth!!.isSel = true
            oldModel.isSel = false
            basicAdapter[0] = selectedBasicCloth!!
            basicAdapter[selectedIndex] = oldModel
            (activity as ChangeClothActivity).onClothSelected(selectedBasicCloth!!)
            selectedIndex = 0
            // Rebinds slot 0 so it draws the new url and hides the add placeholder.
            basicAdapter.notifyItemChanged(0)
        } else {
            hotAdapter.items[0].url = filePath.toString()
            selectedHotCloth = hotAdapter.items[0]
            val oldModel = hotAdapter.items[selectedIndex]
            selectedHotCloth!!.isSel = true
            oldModel.isSel = false
            hotAdapter[0] = selectedHotCloth!!
            hotAdapter[selectedIndex] = oldModel
            (activity as ChangeClothActivity).onClothSelected(selectedHotCloth!!)
            selectedIndex = 0
            hotAdapter.notifyItemChanged(0)
        }
    }

    /**
     * 开始事件操作
     */
    override fun startOperate() {
        userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        if (type == 0) {
            mBinding.rvList.adapter = basicAdapter
            // list must hold at least two items. Item 1 is marked here, before submitList, so its
            // row binds with the check mark. Only the basic branch reports this preselection to
            // the activity.
            list[1].isSel = true
            selectedBasicCloth = list[1]
            basicAdapter.submitList(list)
            (activity as ChangeClothActivity).onBasicClothSelected(selectedBasicCloth!!)
        } else {
            mBinding.rvList.adapter = hotAdapter
            list[1].isSel = true
            selectedHotCloth = list[1]
            hotAdapter.submitList(list)
        }
    }

    /**
     * Null until startOperate runs. After that it holds the filled basic slot last tapped,
     * preselected or set by applyPickedPhoto.
     */
    fun getSelectedBasicCloth(): ClothBean? {
        return selectedBasicCloth
    }

    /**
     * Same as getSelectedBasicCloth, for the hot list.
     */
    fun getSelectedHotCloth(): ClothBean? {
        return selectedHotCloth
    }

    override fun getViewModel(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    override fun observeViewModel() {

    }

}
