/*
 * Shows a grid of feature entries and sends each tap to the screen that matches the entry's type
 * string. startOperate reads two stored flags, attaches the adapter and asks HomeViewModel to
 * fetch the list. observeViewModel pushes each non-null list that the view model emits into the
 * adapter. The adapter binds each HomeListBean to a card. clickListener branches on the tapped
 * item's type, reports a click event through the view model and opens the target activity,
 * sometimes with a Bundle.
 */
package com.torvevia.quyhe.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.torlavik.common.utlis.UserMKHelper
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.HomeListBean
import com.torvevia.quyhe.databinding.FragmentPlayListBinding
import com.torvevia.quyhe.model.HomeViewModel
import com.torvevia.quyhe.ui.activity.ChangeClothActivity
import com.torvevia.quyhe.ui.activity.FixOldImageActivity
import com.torvevia.quyhe.ui.activity.HairYqhMakeActivity
import com.torvevia.quyhe.ui.activity.IdCardActivity
import com.torvevia.quyhe.ui.activity.MagicVideoActivity
import com.torvevia.quyhe.ui.activity.MakeTexiaoPlayActivity
import com.torvevia.quyhe.ui.activity.NameAvatarDetailActivity
import com.torvevia.quyhe.ui.activity.TimeCrossActivity
import com.torvevia.quyhe.ui.activity.TimeCrossNewActivity
import kotlinx.coroutines.launch

class PlayListFragment : BaseFragment<FragmentPlayListBinding, HomeViewModel>() {
    var isVip      : Boolean = false
    var isGuiyin   : Boolean = false

    /**
     * Inflates item_home_list_layout for every row, whatever the view type. The list is filled
     * only through submitList in observeViewModel.
     */
    private val adapter = object :
        BaseQuickAdapter<HomeListBean, QuickViewHolder>() {

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder =
            QuickViewHolder(R.layout.item_home_list_layout, parent)

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: HomeListBean?
        ) {
            item?.let {
                // The !! throws if the inflated layout has no ivCover view.
                val view: RoundedImageView = holder.getView<RoundedImageView>(R.id.ivCover)!!
                // Glide.with(this@PlayListFragment) ties the image request to the fragment's
                // lifecycle, so Glide pauses or clears pending loads as the fragment stops or is
                // destroyed.
                Glide.with(this@PlayListFragment)
                    .load(it.image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存策略
                    .into(view)

                holder.setText(R.id.tvTitle, it.title)
                // TextUtils.isEmpty treats null and "" alike. An item with tip = null shows its
                // title twice, in tvTitle and in tvDesc.
                if(TextUtils.isEmpty(it.tip)){
                    holder.setText(R.id.tvDesc, it.title)
                }else{
                    holder.setText(R.id.tvDesc, it.tip)
                }
            }
        }
    }

    override fun startOperate() {
        // Both flags default to false when UserMKHelper has no stored value for the key.
        isVip      = UserMKHelper.getBoolean("APP_IS_VIP",false)
        isGuiyin   = UserMKHelper.getBoolean("APP_IS_GUIYIN",false)
        // The adapter is attached before loadData, so a list that arrives later has a RecyclerView
        // to render into.
        mBinding.rvList.adapter = adapter
        loadData()
    }

    override fun clickListener() {
        // The position indexes the adapter's current items, the list last passed to submitList.
        adapter.setOnItemClickListener { mAdapter, view, position ->
            val item = mAdapter.items[position]
            // TextUtils.equals is null-safe, so an item with a null or unknown type matches no
            // branch and the tap does nothing.
            if(TextUtils.equals(item.type, "faxing")){
                viewModel.reportEvent(EventUploadYqhBean("page_click","click","发型编辑"))
                navigateTo(HairYqhMakeActivity::class.java)
            }else if(TextUtils.equals(item.type, "usercard")){
                viewModel.reportEvent(EventUploadYqhBean("page_click","click","证件照"))
                navigateTo(IdCardActivity::class.java)
            }else if(TextUtils.equals(item.type, "nianqing")){
                viewModel.reportEvent(EventUploadYqhBean("page_click","click","变老变年轻"))
                // The type is forwarded as "makeType" so that one activity can serve several
                // entries. For example, "biaoqing" and "manhua" both open TimeCrossActivity and
                // differ only by this extra.
                val bundle = Bundle()
                bundle.putString("makeType",item.type)
                navigateTo(TimeCrossNewActivity::class.java, bundle)
            }else if(TextUtils.equals(item.type, "biaoqing")){
                viewModel.reportEvent(EventUploadYqhBean("page_click","click","表情编辑"))
                val bundle = Bundle()
                bundle.putString("makeType",item.type)
                navigateTo(TimeCrossActivity::class.java, bundle)
            }else if(TextUtils.equals(item.type, "xiezhen")){
                viewModel.reportEvent(EventUploadYqhBean("page_click","click","人像写真"))
                val bundle  = Bundle()
                // For "xiezhen", MainActivity receives tab index 1 through jumpTabKey when
                // YqhConstants.isLoggedIn is true and 2 otherwise.
                if(YqhConstants.isLoggedIn)
                    bundle.putInt(YqhConstants.jumpTabKey,1)
                else{
                    bundle.putInt(YqhConstants.jumpTabKey,2)
                }
                navigateTo(MainActivity::class.java,bundle)
            }else if(TextUtils.equals(item.type, "texiao")){
                viewModel.reportEvent(EventUploadYqhBean("page_click","click","视频特效"))
                navigateTo(MakeTexiaoPlayActivity::class.java)
            }else if(TextUtils.equals(item.type, "xiufu")){
                viewModel.reportEvent(EventUploadYqhBean("page_click","click","老照片修复"))
                val bundle = Bundle()
                bundle.putString("makeType",item.type)
                // "xiufu" and "meiyan" both open FixOldImageActivity, told apart by makeType.
                navigateTo(FixOldImageActivity::class.java, bundle)
            }else if(TextUtils.equals(item.type, "meiyan")){
                viewModel.reportEvent(EventUploadYqhBean("page_click","click","智能变美"))
                val bundle  = Bundle()
                bundle.putString("makeType",item.type)
                navigateTo(FixOldImageActivity::class.java, bundle)
            }else if(TextUtils.equals(item.type, "videotexiao")){
                viewModel.reportEvent(EventUploadYqhBean("page_click","click","魔法视频"))
                navigateTo(MagicVideoActivity::class.java)
            }else if(TextUtils.equals(item.type, "touxiang")){
                viewModel.reportEvent(EventUploadYqhBean("page_click","click","姓氏头像"))
                navigateTo(NameAvatarDetailActivity::class.java)
            }else if(TextUtils.equals(item.type, "manhua")){
                viewModel.reportEvent(EventUploadYqhBean("page_click","click","人像漫画风"))
                val bundle = Bundle()
                bundle.putString("makeType",item.type)
                navigateTo(TimeCrossActivity::class.java, bundle)
            }else if(TextUtils.equals(item.type, "video")){
                viewModel.reportEvent(EventUploadYqhBean("page_click","click","视频唱歌"))
                val bundle  = Bundle()
                // Unlike "xiezhen", "video" always asks MainActivity for tab 1, whatever the login
                // state.
                bundle.putInt(YqhConstants.jumpTabKey,1)
                navigateTo(MainActivity::class.java,bundle)
            }else if(TextUtils.equals(item.type, "huanzhuang")){
                // "huanzhuang" is the only branch that opens its screen without reporting a click
                // event.
                navigateTo(ChangeClothActivity::class.java)
            }
        }
    }

    fun loadData() {
        // Only starts the fetch. The result arrives through the LiveData returned by getWanfaList,
        // which observeViewModel watches.
        viewModel.fetchWanfaList()
    }


    override fun getViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // The fragment is the lifecycle owner, so updates reach the adapter only while it is
            // at least started, and the observer is removed when it is destroyed. A null list is
            // ignored rather than clearing the adapter.
            viewModel.getWanfaList().observe(this@PlayListFragment, Observer { list ->
                list?.let { adapter.submitList(it) }
            })
        }
    }
}
