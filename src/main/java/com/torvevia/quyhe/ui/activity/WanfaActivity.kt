/*
 * Shows a list of feature entries fetched through HomeViewModel and sends a tap on each entry to
 * the matching feature screen. initView reads two stored flags, attaches the adapter, asks the
 * view model to fetch the list and wires the listeners. The list then arrives through the LiveData
 * observed in observeViewModel, which may drop a "video" entry for logged-in users before handing
 * the list to the adapter. Taps go through onItemClick, which looks up the tapped HomeListBean by
 * position and switches on its type string. For all but one type it reports a click event before
 * navigating.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.torlavik.common.utlis.UserMKHelper
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.HomeListBean
import com.torvevia.quyhe.databinding.ActivityPlayListBinding
import com.torvevia.quyhe.model.HomeViewModel
import android.content.Context
import android.view.ViewGroup
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.launch

class WanfaActivity : BaseMvvmActivity<ActivityPlayListBinding, HomeViewModel>() {
    private var isVip = false
    private var isGuiyin = false

    override fun getViewModelClass() = HomeViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        UserMKHelper.let {
            // Both flags default to false when no value is stored under the key.
            isVip = it.getBool("APP_IS_VIP", false)
            isGuiyin = it.getBool("APP_IS_GUIYIN", false)
        }
        // gjzgAdapter is a property initializer, so it already exists here even though it is
        // declared lower in the class; attaching it before loadData means the observer only has to
        // submit a list.
        mBinding.rvList.adapter = gjzgAdapter
        loadData()
        setupListeners()
    }

    private fun loadData() {
        // Only triggers the fetch; the result comes back through getWanfaList, which is observed
        // in observeViewModel.
        viewModel.fetchWanfaList()
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // With the activity as owner, updates arrive only while it is started, and the
            // observer is removed when it is destroyed.
            viewModel.getWanfaList().observe(this@WanfaActivity) { data ->
                if (data != null) {
                    // A logged-in user's list loses its first entry of type "video"; a guest sees
                    // every entry.
                    if (YqhConstants.isLoggedIn) {
                        // Drop the first "video" entry only
                        for (item in data) {
                            if (TextUtils.equals(item.type, "video")) {
                                // Removing from the list while iterating over it works only
                                // because the loop stops right after; going on would make the
                                // iterator fail on its next step. The removal changes the list
                                // object the LiveData delivered, so that list must be mutable.
                                data.remove(item)
                                break
                            }
                        }
                    }
                    // A null value leaves the current list on screen.
                    gjzgAdapter.submitList(data)
                }
            }
        }
    }

    private fun setupListeners() {
        mBinding.ivBack.setOnClickListener {
            onBackClick(it)
        }
        gjzgAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<HomeListBean, *>, view: View, position: Int) {
        // position comes from the adapter's click callback, so it indexes the items the adapter
        // currently shows.
        val bean = adapter.items[position]
        // Each branch matches the type string exactly; a type not listed here, or a null type,
        // falls through every branch and the tap does nothing.
        if (TextUtils.equals(bean.type, "faxing")) {
            viewModel.reportEvent(EventUploadYqhBean("page_click", "click", "发型编辑"))
            navigateTo(HairYqhMakeActivity::class.java)
        } else if (TextUtils.equals(bean.type, "usercard")) {
            viewModel.reportEvent(EventUploadYqhBean("page_click", "click", "证件照"))
            navigateTo(IdCardActivity::class.java)
        } else if (TextUtils.equals(bean.type, "nianqing")) {
            viewModel.reportEvent(EventUploadYqhBean("page_click", "click", "变老变年轻"))
            // nianqing, biaoqing, manhua, xiufu and meiyan pass their own type as makeType, so the
            // target screen can tell which entry opened it; xiufu and meiyan share
            // FixOldImageActivity, and biaoqing and manhua share TimeCrossActivity.
            navigateTo(TimeCrossNewActivity::class.java, Bundle().apply {
                putString("makeType", bean.type)
            })
        } else if (TextUtils.equals(bean.type, "biaoqing")) {
            viewModel.reportEvent(EventUploadYqhBean("page_click", "click", "表情编辑"))
            navigateTo(TimeCrossActivity::class.java, Bundle().apply {
                putString("makeType", bean.type)
            })
        } else if (TextUtils.equals(bean.type, "xiezhen")) {
            viewModel.reportEvent(EventUploadYqhBean("page_click", "click", "人像写真"))
            // The MainActivity tab depends on login state: tab 1 when logged in, tab 2 otherwise,
            // whereas the video entry below always asks for tab 1.
            navigateTo(MainActivity::class.java, Bundle().apply {
                if (YqhConstants.isLoggedIn) {
                    putInt(YqhConstants.jumpTabKey, 1)
                } else {
                    putInt(YqhConstants.jumpTabKey, 2)
                }
            })
        } else if (TextUtils.equals(bean.type, "texiao")) {
            viewModel.reportEvent(EventUploadYqhBean("page_click", "click", "视频特效"))
            navigateTo(MakeTexiaoPlayActivity::class.java)
        } else if (TextUtils.equals(bean.type, "xiufu")) {
            viewModel.reportEvent(EventUploadYqhBean("page_click", "click", "老照片修复"))
            navigateTo(FixOldImageActivity::class.java, Bundle().apply {
                putString("makeType", bean.type)
            })
        } else if (TextUtils.equals(bean.type, "meiyan")) {
            viewModel.reportEvent(EventUploadYqhBean("page_click", "click", "智能变美"))
            navigateTo(FixOldImageActivity::class.java, Bundle().apply {
                putString("makeType", bean.type)
            })
        } else if (TextUtils.equals(bean.type, "videotexiao")) {
            viewModel.reportEvent(EventUploadYqhBean("page_click", "click", "魔法视频"))
            navigateTo(MagicVideoActivity::class.java)
        } else if (TextUtils.equals(bean.type, "touxiang")) {
            viewModel.reportEvent(EventUploadYqhBean("page_click", "click", "姓氏头像"))
            navigateTo(NameAvatarDetailActivity::class.java)
        } else if (TextUtils.equals(bean.type, "manhua")) {
            viewModel.reportEvent(EventUploadYqhBean("page_click", "click", "人像漫画风"))
            navigateTo(TimeCrossActivity::class.java, Bundle().apply {
                putString("makeType", bean.type)
            })
        } else if (TextUtils.equals(bean.type, "video")) {
            viewModel.reportEvent(EventUploadYqhBean("page_click", "click", "视频唱歌"))
            navigateTo(MainActivity::class.java, Bundle().apply {
                putInt(YqhConstants.jumpTabKey, 1)
            })
        } else if (TextUtils.equals(bean.type, "huanzhuang")) {
            // This is the only branch that navigates without reporting a click event.
            navigateTo(ChangeClothActivity::class.java)
        }
    }

    private val gjzgAdapter =
        object : BaseQuickAdapter<HomeListBean, QuickViewHolder>() {
            override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HomeListBean?) {
                // A null item leaves the recycled holder showing whatever it last bound.
                item?.let {
                    val imageView = holder.getView<RoundedImageView>(R.id.ivCover)
                    // Glide.with(activity) ties the request to this activity's lifecycle;
                    // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
                    Glide.with(this@WanfaActivity)
                        .load(it.image).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)

                    holder.setText(R.id.tvTitle, it.title)
                    // TextUtils.isEmpty is true for both a null and an empty tip, so in either
                    // case the description repeats the title; a tip of "" and a title of "X" shows
                    // "X" in both text views.
                    if (TextUtils.isEmpty(it.tip)) {
                        holder.setText(R.id.tvDesc, it.title)
                    } else {
                        holder.setText(R.id.tvDesc, it.tip)
                    }

                }
            }

            override fun onCreateViewHolder(
                context: Context, parent: ViewGroup, viewType: Int
            ): QuickViewHolder {
                // Every row uses the same layout, whatever viewType is.
                return QuickViewHolder(R.layout.item_home_list_layout, parent)
            }
        }

    /**
     * Bound to the back icon in setupListeners; it closes the screen without any check.
     */
    fun onBackClick(view: View) {
        finish()
    }
}
