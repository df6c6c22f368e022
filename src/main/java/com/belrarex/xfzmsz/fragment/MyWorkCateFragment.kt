/*
 * Shows the user's generated works in a three-column grid, loading up to 100 records through
 * AiCreateViewModel and drawing them with BzAdapter, where a work without an image yet shows a
 * spinning loading icon. The observers in observeViewModel feed both adapters, toggle the empty
 * view and cancel the timer fields once the first work has an image or every dance task reports
 * SUCCEEDED. The parent MeFragment drives manage mode: applyManageMode shows or hides each item's
 * checkbox, clicks then toggle selection, and deleteSelected sends the chosen ids for deletion,
 * after which the list is reloaded. Both adapters share the fragment's rotate and stop helpers,
 * which keep one animator per loading icon in that view's tag.
 */
package com.belrarex.xfzmsz.fragment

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
import com.belrarex.xfzmsz.MainActivity
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.activity.MakeFinishActivity
import com.belrarex.xfzmsz.base.BaseFragment
import com.belrarex.xfzmsz.bean.MineWorkBean
import com.belrarex.xfzmsz.bean.OwnAiInfoBean
import com.belrarex.xfzmsz.databinding.FragmentMyWorkCateBinding
import com.belrarex.xfzmsz.model.AiCreateViewModel
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

class MyWorkCateFragment : BaseFragment<FragmentMyWorkCateBinding, AiCreateViewModel>() {

    /**
     * When true, item clicks toggle selection instead of opening the work.
     */
    private var manageMode = false
    private val bzAdapter = BzAdapter(this@MyWorkCateFragment)
    private val danceAdapter = DanceAdapter(this@MyWorkCateFragment)
    /**
     * Size of the last non-empty work list, reset to 0 when the list comes back empty;
     * getItemCount returns this value, not the adapter's size.
     */
    private var itemCount: Int = 0
    /**
     * One-shot flag: when set, the next dance list that still has unfinished tasks is submitted
     * and the flag is cleared.
     */
    private var pendingRefresh = false

    private var keyword: String = ""

    /**
     * Cancelled as soon as the first work has an image, and in onDestroy.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    /**
     * Cancelled when the dance list is empty or all its tasks have succeeded, and in onDestroy.
     */
    private var refreshTimer: Timer? = null
    private var refreshTask: TimerTask? = null


    override fun getViewModel(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.mineWorkList.observe(this@MyWorkCateFragment) {
                // A null or empty result leaves manage mode, hides the parent's delete control,
                // clears the grid and shows the empty view.
                if (it == null || it.size <= 0) {

                    (parentFragment as MeFragment).setManageVisible(false)
                    manageMode = false
                    (parentFragment as MeFragment).setManageVisible(false)
                    bzAdapter.submitList(it)
                    mBinding.clEmpty.visibility = View.VISIBLE
                    itemCount = 0

                } else {
                    // Only record 0 is checked, so later records that still lack an image keep
                    // their spinners but no longer hold the timer open.
                    if (!TextUtils.isEmpty(it[0].image)){
                        //第0条记录的图片不为空，监听就结束
                        timerTask?.cancel()
                        timerTask = null
                        timer?.cancel()
                        timer = null
                    }

                    bzAdapter.submitList(it)
                    mBinding.clEmpty.visibility = View.GONE
                    itemCount = it.size
                }
            }
        }

        lifecycleScope.launch {
            // After a delete succeeds, the parent leaves manage mode and the list is fetched again
            // with the same arguments as startOperate, so deleted works drop out of the grid.
            viewModel.deleteImageSuccessView.observe(this@MyWorkCateFragment) {
                (parentFragment as MeFragment).resetManageMode()
                manageMode = false
                viewModel.loadImageList("1", "100", "0")
            }
        }

        lifecycleScope.launch {
            viewModel.ownAiInfoListView.observe(this@MyWorkCateFragment) { ownAiInfoBeans ->
                if (ownAiInfoBeans == null || ownAiInfoBeans.size == 0){
                    refreshTask?.cancel()
                    refreshTask = null
                    refreshTimer?.cancel()
                    refreshTimer = null
                    return@observe
                }
                // 全部成功后停止刷新
                val allSucceeded = ownAiInfoBeans.all { it.taskStatus == "SUCCEEDED" }
                if (allSucceeded) {
                    refreshTask?.cancel()
                    refreshTask = null
                    refreshTimer?.cancel()
                    refreshTimer = null

                    danceAdapter.submitList(ownAiInfoBeans)
                }else{
                    // While tasks are unfinished, a list is shown only when pendingRefresh was
                    // set, so repeated updates do not resubmit it each time.
                    if (pendingRefresh){
                        pendingRefresh = false
                        danceAdapter.submitList(ownAiInfoBeans)
                    }
                }
            }
        }
    }

    /**
     * Cancels both timer and task pairs so no scheduled task outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer = null

        refreshTask?.cancel()
        refreshTask = null
        refreshTimer?.cancel()
        refreshTimer = null
    }

    override fun startOperate() {
        mBinding.rv.layoutManager = GridLayoutManager(mContext, 3)
        mBinding.rv.adapter = bzAdapter

        // reloadWorks and the delete observer repeat these exact arguments.
        viewModel.loadImageList("1", "100", "0")
    }

    override fun clickListener() {
        // Works without an image are ignored in both modes, so unfinished items can be neither
        // selected nor opened.
        bzAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MineWorkBean?

            if (TextUtils.isEmpty(item?.image)) {
                return@setOnItemClickListener
            }

            if (manageMode) {
                // Flips the flag on the item, then set() rebinds that row; the parent's delete
                // control stays visible only while at least one item is selected.
                item?.isSel = !(item?.isSel == true)
                adapter.set(position, item)
                //检查是否还有选中的
                val unSel: Boolean = adapter.items.any { (it as MineWorkBean).isSel }
                (parentFragment as MeFragment).setManageVisible(unSel)
            } else {
                // item is non-null here because a null item has an empty image and already
                // returned above, which makes the !! safe to reach.
                val bundle = Bundle()
                bundle.putString("imageUrl", item?.image)
                bundle.putInt("type", item!!.data_type)
                bundle.putBoolean("fromType", true)
                navigateTo(MakeFinishActivity::class.java, bundle)
            }

        }

        mBinding.llt2.setOnClickListener {
            // 切换到首页第一个tab
            val parentActivity = activity as MainActivity
            parentActivity.selectTabByIndex(0)
        }
    }


    /**
     * Gathers ids of every item with isSel set; an empty list is still passed to deleteImages.
     */
    fun deleteSelected() {
        //收集选中的
        val ids = ArrayList<String>()
        bzAdapter.items.forEach {
            if (it.isSel){
                ids.add(it.id)
            }
        }
        viewModel.deleteImages(ids)
    }

    /**
     * Cancels any animator already tagged on the view first, so rebinding a recycled holder never
     * stacks two rotations; the new one turns once per 1000 ms, linearly and without end.
     */
    private fun rotateLoadingIcon(iv: ImageView) {
        stopLoadingIcon(iv)
        val animator = ObjectAnimator.ofFloat(iv, "rotation", 0f, 360f).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
        iv.setTag(R.id.ivLoading, animator)
        animator.start()
    }

    /**
     * Reads the animator stored under R.id.ivLoading, cancels it if present and clears the tag.
     */
    private fun stopLoadingIcon(iv: ImageView) {
        (iv.getTag(R.id.ivLoading) as? ObjectAnimator)?.cancel()
        iv.setTag(R.id.ivLoading, null)
    }

    /**
     * Keeps the fragment to reach its loading-icon helpers.
     */
    class BzAdapter(private val mainFragment: MyWorkCateFragment) :
        BaseQuickAdapter<MineWorkBean, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int,
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_my_work_cate_layout, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: MineWorkBean?,
        ) {
            if (item == null) return

            val context = holder.itemView.context

            val ivBg = holder.getView<RoundedImageView>(R.id.ivBg)
            val ivPlay = holder.getView<ImageView>(R.id.ivPlay)
            val clLoading = holder.getView<LinearLayout>(R.id.clLoading)
            val ivLoading = holder.getView<ImageView>(R.id.ivLoading)
            val ivSel = holder.getView<ImageView>(R.id.ivSel)
            // Holders are recycled, so the old image request and spinner are cleared before the
            // new item is bound.
            Glide.with(context).clear(ivBg)
            mainFragment.stopLoadingIcon(ivLoading)

            // Types 1, 4, 5 and 6 show the image without a play icon; type 3 loads as a bitmap and
            // adds the play icon; any other type hides both overlays and leaves the cleared image
            // empty.
            if ( item.data_type == 1 || item.data_type == 4
                || item.data_type == 5 || item.data_type == 6){
                ivPlay.visibility = View.GONE
                if (TextUtils.isEmpty(item.image)){
                    clLoading.visibility = View.VISIBLE
                    mainFragment.rotateLoadingIcon(ivLoading)
                }else{
                    clLoading.visibility = View.GONE
                    Glide.with(context).load(item.image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivBg)
                }
            }else if (item.data_type == 3){
                ivPlay.visibility = View.GONE
                if (TextUtils.isEmpty(item.image)){
                    clLoading.visibility = View.VISIBLE
                    mainFragment.rotateLoadingIcon(ivLoading)
                }else{
                    ivPlay.visibility = View.VISIBLE
                    clLoading.visibility = View.GONE
                    Glide.with(context).asBitmap().load(item.image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivBg)
                }

            }else {
                ivPlay.visibility = View.GONE
                clLoading.visibility = View.GONE
            }

            // showSel decides whether the checkbox appears and isSel chooses its checked or
            // unchecked icon.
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
     * Sets showSel on the existing items, then submits a copy of the list so the grid redraws with
     * the new flags; leaving manage mode keeps the isSel values as they were.
     */
    fun applyManageMode(isManage: Boolean) {
        manageMode = isManage
        val datas: List<MineWorkBean> = bzAdapter.items
        if (isManage) {
            for (data in datas) {
                data.showSel = true
            }
            //检查是否还有选中的
            val unSel: Boolean = bzAdapter.items.any { it.isSel }
            (parentFragment as MeFragment).setManageVisible(unSel)
        } else {
            for (data in datas) {
                data.showSel = false
            }
            (parentFragment as MeFragment).setManageVisible(false)
        }
        bzAdapter.submitList(datas.toMutableList())
    }

    fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Fetches the work list with the same arguments as startOperate.
     */
    fun reloadWorks(){
        viewModel.loadImageList("1", "100", "0")
    }

    /**
     * Uses the same item layout as BzAdapter, with the play icon always visible.
     */
    class DanceAdapter(private val mainFragment: MyWorkCateFragment) :
        BaseQuickAdapter<OwnAiInfoBean, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int,
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_my_work_cate_layout, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: OwnAiInfoBean?,
        ) {
            if (item == null) return

            val ivBg = holder.getView<RoundedImageView>(R.id.ivBg)
            val ivPlay = holder.getView<ImageView>(R.id.ivPlay)
            val clLoading = holder.getView<LinearLayout>(R.id.clLoading)
            val ivLoading = holder.getView<ImageView>(R.id.ivLoading)

            ivPlay.visibility = View.VISIBLE
            mainFragment.stopLoadingIcon(ivLoading)

            // Any status other than SUCCEEDED, null included, shows the spinning icon.
            if (!TextUtils.equals(item.taskStatus, "SUCCEEDED")) {
                clLoading.visibility = View.VISIBLE
                mainFragment.rotateLoadingIcon(ivLoading)
            } else {
                clLoading.visibility = View.GONE
            }

            // The fileUrl thumbnail is loaded whatever the status.
            Glide.with(holder.itemView.context).asBitmap().load(item.fileUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivBg)

        }


    }

}
