/*
 * Shows card images in a RecyclerView, keeps one of them selected and reports selections to the
 * hosting CardPhotoActivity. The type argument picks one of two adapters that share a row layout:
 * type 0 uses the basic adapter and reports through loadMaleCard, and any other type uses the hot
 * adapter and reports through loadFemaleCard. startOperate attaches the chosen adapter, preselects
 * the first card and submits the list. After that, each tap moves the isSel flag from the row at
 * selectedIndex to the tapped row. The host reads the current choice through the two getters.
 */
package com.belrarex.xfzmsz.fragment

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
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.activity.CardPhotoActivity
import com.belrarex.xfzmsz.base.BaseFragment
import com.belrarex.xfzmsz.bean.CardBean
import com.belrarex.xfzmsz.databinding.FragmentSubCardBinding
import com.belrarex.xfzmsz.model.AiCreateViewModel

/**
 * type and list are vars because onCreate replaces them with the values stored in the arguments
 * bundle.
 */
class SubCardFragment(private var type: Int = 0, private var list: ArrayList<CardBean> = ArrayList()) :
    BaseFragment<FragmentSubCardBinding, AiCreateViewModel>() {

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
        list = requireArguments().getSerializable("list") as ArrayList<CardBean>
    }

    private var selectedBasicCard: CardBean? = null
    private var selectedHotCard: CardBean? = null
    /**
     * Both adapters share this index, but each instance attaches only one of them. It starts at 0
     * to match the first card that startOperate preselects.
     */
    private var selectedIndex = 0
    private var userSex: Int = 0

    private val basicAdapter = object : BaseQuickAdapter<CardBean, QuickViewHolder>() {

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CardBean?) {
            item ?: return
            val ivBg = holder.getView<RoundedImageView>(R.id.ivBg)
            val ivSel = holder.getView<ImageView>(R.id.ivSel)
            Glide.with(this@SubCardFragment)
                .load(item.imgUrl).diskCacheStrategy(
                    DiskCacheStrategy.ALL
                ).into(ivBg)
            // The check mark follows only the item's isSel flag, so a row shows the right state
            // once its item is written back through the adapter.
            if (item.isSel) ivSel.visibility = View.VISIBLE else ivSel.visibility = View.GONE

        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_id_card_layout, parent)
        }

    }

    /**
     * Records the tapped card even when it is already selected. If it differs from the row at
     * selectedIndex, moves isSel to it and writes both items back through the adapter's set so
     * their rows redraw, then has the activity load it. Example: with selectedIndex 0, tapping
     * position 2 marks item 2, unmarks item 0, loads item 2 and leaves selectedIndex at 2. Tapping
     * 2 again reloads nothing.
     */
    private fun onBasicItemClick(
        adapter: BaseQuickAdapter<CardBean, *>,
        view: View,
        position: Int
    ) {
        val clickModel = adapter.items[position]
        selectedBasicCard = clickModel
        val oldModel = adapter.items[selectedIndex]
        if (selectedIndex != position) {
            clickModel.isSel = true
            oldModel.isSel = false
            adapter[position] = clickModel
            adapter[selectedIndex] = oldModel
            (activity as CardPhotoActivity).loadMaleCard(clickModel)
        }
        selectedIndex = position

    }

    private val hotAdapter = object : BaseQuickAdapter<CardBean, QuickViewHolder>() {

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CardBean?) {
            item ?: return
            val ivBg = holder.getView<RoundedImageView>(R.id.ivBg)
            val ivSel = holder.getView<ImageView>(R.id.ivSel)
            Glide.with(this@SubCardFragment)
                .load(item.imgUrl).diskCacheStrategy(
                    DiskCacheStrategy.ALL
                ).into(ivBg)
            if (item.isSel) ivSel.visibility = View.VISIBLE else ivSel.visibility = View.GONE
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_id_card_layout, parent)
        }

    }

    /**
     * Same flow as onBasicItemClick for the hot list, except the activity is told through
     * loadFemaleCard.
     */
    private fun onHotItemClick(
        adapter: BaseQuickAdapter<CardBean, *>,
        view: View,
        position: Int
    ) {
        val clickModel = adapter.items[position]
        selectedHotCard = clickModel
        val oldModel = adapter.items[selectedIndex]
        if (selectedIndex != position) {
            clickModel.isSel = true
            oldModel.isSel = false
            adapter[position] = clickModel
            adapter[selectedIndex] = oldModel
            (activity as CardPhotoActivity).loadFemaleCard(clickModel)
        }
        selectedIndex = position
    }

    /**
     * 绑定事件
     */
    override fun clickListener() {
        basicAdapter.setOnItemClickListener(::onBasicItemClick)
        hotAdapter.setOnItemClickListener(::onHotItemClick)
    }

    /**
     * 开始事件操作
     */
    override fun startOperate() {
        userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        // list[0] is read without a size check, so the list must hold at least one card, and the
        // host must be a CardPhotoActivity or the cast throws. Only the basic branch pushes the
        // first card to the activity right away; the hot branch waits for a tap.
        if (type == 0) {
            mBinding.rvList.adapter = basicAdapter
            selectedBasicCard = list[0]
            basicAdapter.submitList(list)
            (activity as CardPhotoActivity).loadMaleCard(selectedBasicCard!!)
        } else {
            mBinding.rvList.adapter = hotAdapter
            selectedHotCard = list[0]
            hotAdapter.submitList(list)
        }
    }

    /**
     * Null until startOperate runs. After that it holds the card last tapped or preselected in the
     * basic list.
     */
    fun getSelectedBasicCard(): CardBean? {
        return selectedBasicCard
    }

    fun getSelectedHotCard(): CardBean? {
        return selectedHotCard
    }

    override fun getViewModel(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    override fun observeViewModel() {

    }

}
