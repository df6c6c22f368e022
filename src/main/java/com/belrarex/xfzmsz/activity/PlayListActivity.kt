/*
 * Shows a list of feature entries fetched through HomeViewModel and opens the matching screen when
 * an entry is tapped. initView reads two stored flags, attaches the adapter, asks the view model
 * to fetch the list and binds click handlers. observeViewModel receives the list through LiveData,
 * may drop one entry, and hands the list to the adapter. onItemClick matches the tapped entry's
 * type string, usually reports a click event, and starts the target activity, sometimes passing
 * the type or a tab index in a Bundle.
 */
package com.belrarex.xfzmsz.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.torlavik.common.utlis.UserMKHelper
import com.makeramen.roundedimageview.RoundedImageView
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.MainActivity
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.bean.HomeListBean
import com.belrarex.xfzmsz.databinding.ActivityPlayListBinding
import com.belrarex.xfzmsz.model.HomeViewModel
import kotlinx.coroutines.launch

/**
 * 玩法列表页面
 * 展示所有可用的玩法功能列表
 */
class PlayListActivity : BaseMvvmActivity<ActivityPlayListBinding, HomeViewModel>() {

    /**
     * Both flags are set in initView from stored booleans and are false when the key is absent.
     */
    private var isVip: Boolean = false
    private var isGuiyin: Boolean = false

    /**
     * Each row binds a cover image, a title and a description, and a null item leaves the row
     * unchanged.
     */
    private val gjzgAdapter = object : BaseQuickAdapter<HomeListBean, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
            QuickViewHolder(R.layout.item_home_list_layout, parent)

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HomeListBean?) {
            item?.let {
                // Glide is scoped to the activity, so its loads end with the activity's lifecycle,
                // and DiskCacheStrategy.ALL caches both the source and the resized image on disk.
                holder.getView<RoundedImageView>(R.id.ivCover).let { iv ->
                    Glide.with(this@PlayListActivity).load(it.image).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv)
                }
                holder.setText(R.id.tvTitle, it.title)
                // 没有提示语时用标题作为描述
                if (TextUtils.isEmpty(it.tip)) {
                    holder.setText(R.id.tvDesc, it.title)
                } else {
                    holder.setText(R.id.tvDesc, it.tip)
                }

            }
        }
    }

    override val viewModelClass: Class<HomeViewModel>
        get() = HomeViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        UserMKHelper.run {
            isVip = getBoolean("APP_IS_VIP", false)
            isGuiyin = getBoolean("APP_IS_GUIYIN", false)
        }

        mBinding.recyclerView.adapter = gjzgAdapter
        // The result does not come back here; it arrives later through viewModel.wanfaList, which
        // observeViewModel listens to.
        loadWanfaList()

        bindListeners()
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // The observer is bound to this activity's lifecycle, and a null emission leaves the
            // list already on screen.
            viewModel.wanfaList.observe(this@PlayListActivity) { wanfaList ->
                if (wanfaList != null) {
                    // 去掉第一个"video"类型的玩法
                    if (Constants.debugEnabled) {
                        // This loop runs only when Constants.debugEnabled is true. It removes just
                        // the first entry whose type is "video", in place on the emitted list, so
                        // types [faxing, video, video] become [faxing, video]. The break right
                        // after remove ends the loop before the iterator can touch the changed
                        // list, which would otherwise throw ConcurrentModificationException.
                        for (bean in wanfaList) {
                            if (TextUtils.equals(bean.type, "video")) {
                                wanfaList.remove(bean)
                                break
                            }
                        }
                    }
                    gjzgAdapter.submitList(wanfaList)
                }
            }
        }
    }

    private fun loadWanfaList() {
        viewModel.fetchWanfaList()
    }

    private fun bindListeners() {
        mBinding.backView.setOnClickListener { v -> onBackClick(v) }

        // The position is passed on unchanged and used to index adapter.items in onItemClick.
        gjzgAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    /**
     * 返回按钮点击事件处理
     */
    fun onBackClick(view: View) {
        finish()
    }

    /**
     * 玩法列表项点击事件处理
     * 根据不同的玩法类型跳转到相应的功能页面
     * 同时进行页面点击的事件上报
     */
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast holds because gjzgAdapter only holds HomeListBean items.
        val item = adapter.items[position] as HomeListBean

        // Branches are tried from top to bottom, and TextUtils.equals accepts a null type. A type
        // that matches no branch does nothing.
        when {
            TextUtils.equals(item.type, "faxing") -> {
                viewModel.reportEvent(EventReportBean("page_click", "click", "发型编辑"))
                navigateTo(HairEditActivity::class.java)
            }

            TextUtils.equals(item.type, "usercard") -> {
                viewModel.reportEvent(EventReportBean("page_click", "click", "证件照"))
                navigateTo(CardPhotoActivity::class.java)
            }
            TextUtils.equals(item.type, "nianqing") -> {
                viewModel.reportEvent(EventReportBean("page_click", "click", "变老变年轻"))
                // The raw type goes under makeType. biaoqing and manhua both open
                // TimeTravelActivity, and xiufu and meiyan both open OldPicFixActivity, so in each
                // pair this value is the only difference in the Bundle.
                val bundle = Bundle().apply {
                    putString("makeType", item.type)
                }
                navigateTo(TimeTravelNewActivity::class.java, bundle)
            }

            TextUtils.equals(item.type, "biaoqing") -> {  // 表情编辑
                viewModel.reportEvent(EventReportBean("page_click", "click", "表情编辑"))
                val bundle = Bundle().apply {
                    putString("makeType", item.type)
                }
                navigateTo(TimeTravelActivity::class.java, bundle)
            }

            TextUtils.equals(item.type, "xiezhen") -> {
                viewModel.reportEvent(EventReportBean("page_click", "click", "人像写真"))
                val bundle = Bundle().apply {
                    // The tab index depends on the debug flag: true sends 1 and false sends 2. The
                    // video branch below always sends 1.
                    if (Constants.debugEnabled) {
                        putInt(Constants.jumpTabIndexKey, 1)
                    } else {
                        putInt(Constants.jumpTabIndexKey, 2)
                    }
                }
                navigateTo(MainActivity::class.java, bundle)
            }

            TextUtils.equals(item.type, "texiao") -> {
                viewModel.reportEvent(EventReportBean("page_click", "click", "视频特效"))
                navigateTo(VideoEffectsActivity::class.java)
            }

            TextUtils.equals(item.type, "xiufu") -> {
                viewModel.reportEvent(EventReportBean("page_click", "click", "老照片修复"))
                val bundle = Bundle().apply {
                    putString("makeType", item.type)
                }
                navigateTo(OldPicFixActivity::class.java, bundle)
            }

            TextUtils.equals(item.type, "meiyan") -> {
                viewModel.reportEvent(EventReportBean("page_click", "click", "智能变美"))
                val bundle = Bundle().apply {
                    putString("makeType", item.type)
                }
                navigateTo(OldPicFixActivity::class.java, bundle)
            }

            TextUtils.equals(item.type, "magic") -> {
                viewModel.reportEvent(EventReportBean("page_click", "click", "魔法视频"))
                navigateTo(MagicVideoActivity::class.java)
            }

            TextUtils.equals(item.type, "touxiang") -> {
                viewModel.reportEvent(EventReportBean("page_click", "click", "姓氏头像"))
                navigateTo(NameAndAvatarActivity::class.java)
            }

            TextUtils.equals(item.type, "manhua") -> {
                viewModel.reportEvent(EventReportBean("page_click", "click", "人像漫画风"))
                val bundle = Bundle().apply {
                    putString("makeType", item.type)
                }
                navigateTo(TimeTravelActivity::class.java, bundle)
            }

            TextUtils.equals(item.type, "video") -> {
                viewModel.reportEvent(EventReportBean("page_click", "click", "视频唱歌"))
                val bundle = Bundle().apply {
                    putInt(Constants.jumpTabIndexKey, 1)
                }
                navigateTo(MainActivity::class.java, bundle)
            }

            TextUtils.equals(item.type, "huanzhuang") -> {
                // This branch opens its screen without calling reportEvent.
                navigateTo(ChangeClothActivity::class.java)
            }
        }
    }
}
