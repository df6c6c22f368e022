/*
 * Shows the user's works in a three-column grid and lets the parent MineFragment drive a
 * select-and-delete mode. The lists come from AiCreateViewModel: mineWorks goes to onListLoaded,
 * and imageDeleteResult goes to onRefreshResult, which resets manage state and fetches again. In
 * manage mode a tap toggles an item's isSel flag and tells the parent whether to show its delete
 * control. Outside manage mode a tap opens MakeOverActivity with that item's image. Items with an
 * empty image show a spinning placeholder, and the timer fields are cancelled once the newest item
 * has an image, or when the fragment is destroyed.
 */
package com.torvevia.quyhe.ui.fragment

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.MineWorkBean
import com.torvevia.quyhe.databinding.FragmentMyWorkCateBinding
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.ui.activity.MakeOverActivity

import kotlinx.coroutines.launch

import java.util.Timer
import java.util.TimerTask

class WorkYqhCateFragment :
    BaseFragment<FragmentMyWorkCateBinding, AiCreateViewModel>() {

    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    /**
     * True while the grid is in selection mode. It makes taps toggle selection instead of opening
     * the item, and it is cleared on an empty list and after any delete result.
     */
    private var manageMode = false
    /**
     * Holds the size of the last non-empty list and drops to 0 for a null or empty one. Other code
     * can read it but only this class sets it.
     */
    var itemCount = 0
        private set
    private var cateTitle = ""

    override fun getViewModel(): Class<AiCreateViewModel> =
        AiCreateViewModel::class.java

    override fun clickListener() {
        workAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<MineWorkBean, *>, view: View, position: Int ->
            onItemClick(adapter, view, position)
        }
        mBinding.tvCreate.setOnClickListener { view ->
            onHomeClick(view)
        }
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<MineWorkBean, *>,
        view: View,
        position: Int
    ) {
        // A tap on an item with an empty image, one drawn with the spinner, does nothing in either
        // mode.
        val item = adapter.getItem(position) ?: return
        if (TextUtils.isEmpty(item.image)) {
            return
        }
        if (manageMode) {
            item.isSel = !item.isSel
            // Replacing the item at its position rebinds that row, so its check icon flips.
            adapter.set(position, item)
            // The scan stops at the first selected item, so the delete control stays visible while
            // at least one item is selected. For example, with two items selected, deselecting one
            // keeps it shown and deselecting the second hides it.
            var isSel = false
            for (bean in adapter.items) {
                if (bean.isSel) {
                    isSel = true
                    break
                }
            }
            if (isSel) {
                (parentFragment as MineFragment).setDeleteVisible(true)
            } else {
                (parentFragment as MineFragment).setDeleteVisible(false)
            }
        } else {
            // Passes the image URL, the item's data_type as "type", and a true "fromType" flag to
            // MakeOverActivity.
            val bundle = Bundle()
            bundle.putString("imageUrl", item.image)
            bundle.putInt("type", item.data_type)
            bundle.putBoolean("fromType", true)
            navigateTo(
                MakeOverActivity::class.java,
                bundle)
        }
    }

    private fun onHomeClick(view: View) {
        (activity as MainActivity).selectTabOf(0)
    }

    fun deleteSelected() {
        // Collects the ids of every selected item in adapter order. When nothing is selected, an
        // empty list is still sent to deleteImages.
        val selectedIds = ArrayList<String>()
        for (bean in workAdapter.items) {
            if (bean.isSel) {
                selectedIds.add(bean.id)
            }
        }
        viewModel.deleteImages(selectedIds)
    }

    private fun onListLoaded(list: ArrayList<MineWorkBean>?) {
        // A null list and an empty list both take the else branch, which shows the llDefault
        // placeholder.
        if (list != null && list.isNotEmpty()) {
            // Once the newest work has an image, any pending polling is stopped.
            if (!TextUtils.isEmpty(list[0].image)) {
                if (timerTask != null) {
                    timerTask?.cancel()
                    timerTask = null
                }
                if (timer != null) {
                    timer?.cancel()
                    timer = null
                }
            }
            workAdapter.submitList(list)
            mBinding.llDefault.visibility = View.GONE
            itemCount = list.size
        } else {
            (parentFragment as MineFragment).setDeleteVisible(false)
            // An empty result ends manage mode and hides the parent's delete control, since there
            // is nothing left to select.
            manageMode = false
            (parentFragment as MineFragment).setDeleteVisible(false)
            workAdapter.submitList(list)
            mBinding.llDefault.visibility = View.VISIBLE
            itemCount = 0
        }
    }

    /**
     * Every delete result, whatever its value, resets manage state here and in the parent, then
     * requests the same first page as startOperate so the grid matches the refreshed list.
     */
    private fun onRefreshResult(deleted: Boolean?) {
        (parentFragment as MineFragment).resetManageState()
        manageMode = false
        viewModel.fetchImageList(
            page = "1",
            size = "200",
            type = "0"
        )
    }

    override fun observeViewModel() {
        // The two streams chain together: a delete result triggers a fetch, and that fetch's list
        // comes back through mineWorks into onListLoaded.
        lifecycleScope.launch {
            viewModel.mineWorks.observe(this@WorkYqhCateFragment) {
                onListLoaded(it)
            }
        }
        lifecycleScope.launch {
            viewModel.imageDeleteResult.observe(this@WorkYqhCateFragment) {
                onRefreshResult(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps a scheduled task from running after the fragment is gone.
        if (timerTask != null) {
            timerTask?.cancel()
            timerTask = null
        }
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    // Spins the loading indicator endlessly.
    private fun startRotate(imageView: ImageView) {
        val rotation =
            ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f)
        // With a linear interpolator the indicator turns once every 1000 ms at a constant speed.
        rotation.duration = 1000
        rotation.repeatCount = ObjectAnimator.INFINITE
        rotation.interpolator = LinearInterpolator()
        // The animator is stored on the view so that onBindViewHolder can cancel it when the row
        // is reused.
        imageView.setTag(R.id.ivLoading, rotation)
        rotation.start()
    }

    /**
     * Turning manage mode on shows the check mark on every row and works out delete visibility
     * from the existing isSel flags. Turning it off hides the marks and the delete control but
     * leaves isSel set, so re-entering manage mode restores the earlier selection.
     */
    fun applyManageMode(isManage: Boolean) {
        manageMode = isManage
        val items = workAdapter.items
        if (isManage) {
            items.forEach { it.showSel = true }
            var isSel = false
            for (bean in workAdapter.items) {
                if (bean.isSel) {
                    isSel = true
                    break
                }
            }

            if (isSel) {
                (parentFragment as MineFragment).setDeleteVisible(true)
            } else {
                (parentFragment as MineFragment).setDeleteVisible(false)
            }
        } else {
            items.forEach { it.showSel = false }
            (parentFragment as MineFragment).setDeleteVisible(false)
        }
        // A full refresh is used because every row's showSel flag may have changed.
        workAdapter.notifyDataSetChanged()
    }

    override fun startOperate() {
        mBinding.rvList.layoutManager = GridLayoutManager(mContext, 3)
        mBinding.rvList.adapter = workAdapter
        // Requests page "1" with up to "200" items of type "0". The values are passed as strings.
        viewModel.fetchImageList(
            page = "1",
            size = "200",
            type = "0"
        )
    }

    private val workAdapter = object :
        BaseQuickAdapter<MineWorkBean, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder =
            QuickViewHolder(
                R.layout.item_my_work_cate_layout,
                parent
            )

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: MineWorkBean?
        ) {
            if (item == null) {
                return
            }
            val context = holder.itemView.context
            val ivBg: RoundedImageView = holder.getView(R.id.ivBg)
            val ivPlay: ImageView = holder.getView(R.id.ivPlay)
            val clLoading: LinearLayout =
                holder.getView(R.id.clLoading)
            val ivLoading: ImageView = holder.getView(R.id.ivLoading)
            val ivSel: ImageView = holder.getView(R.id.ivSel)
            // A rebound row stops the spinner its last item started.
            (ivLoading.getTag(R.id.ivLoading) as? ObjectAnimator)?.cancel()
            // Items with data_type 3 are loaded as a bitmap and get the play overlay once their
            // image exists. All other types load directly and never show the play icon.
            if (item.data_type == 3) {
                ivPlay.visibility = View.GONE
                if (TextUtils.isEmpty(item.image)) {
                    clLoading.visibility = View.VISIBLE
                    startRotate(ivLoading)
                    // Clearing the image keeps a reused row from showing the previous item's
                    // picture behind the spinner.
                    ivBg.setImageResource(0)
                } else {
                    ivPlay.visibility = View.VISIBLE
                    clLoading.visibility = View.GONE
                    Glide.with(context).asBitmap().load(item.image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivBg)
                }
            } else {
                ivPlay.visibility = View.GONE
                if (TextUtils.isEmpty(item.image)) {
                    clLoading.visibility = View.VISIBLE
                    startRotate(ivLoading)
                    ivBg.setImageResource(0)
                } else {
                    clLoading.visibility = View.GONE
                    Glide.with(context).load(item.image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivBg)
                }
            }
            // showSel decides whether the mark is visible at all, while isSel picks the selected
            // or unselected icon. Both are set on every bind, so reused rows never keep stale
            // state.
            if (item.showSel) {
                ivSel.visibility = View.VISIBLE
            } else {
                ivSel.visibility = View.GONE
            }
            if (item.isSel) {
                ivSel.setImageResource(R.mipmap.ic_me_item_sel)
            } else {
                ivSel.setImageResource(R.mipmap.ic_me_item_unsel)
            }
        }
    }

    /**
     * Runs the same first-page fetch as startOperate, so callers outside this class can refresh
     * the grid.
     */
    fun loadData() {
        viewModel.fetchImageList(
            page = "1",
            size = "200",
            type = "0"
        )
    }
}
