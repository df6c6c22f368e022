/*
 * Builds the home screen from several lists: feature entries, sing and dance video entries,
 * hairstyle previews, outfit previews and portrait sets, each backed by its own BaseQuickAdapter.
 * startOperate attaches the adapters, works out item sizes from the screen width and asks the view
 * model for data. observeViewModel then pushes each LiveData result into its adapter and trims it
 * to a fixed count. Clicks lead to activities or to MainActivity tabs, and banner entries are
 * routed by their type and func fields in handleBannerClick. The stored sex value, held in
 * cachedSex, picks the male or female hair and outfit lists; it is re-read on load, when data
 * arrives and on every resume. A photo flow runs from a bottom sheet through the camera permission
 * and activity results, and passes the chosen image URI to EffectUploadPicActivity.
 */
package com.belrarex.xfzmsz.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Outline
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.torlavik.common.utlis.UserMKHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.makeramen.roundedimageview.RoundedImageView
import com.lzf.easyfloat.utils.DisplayUtils
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.MainActivity
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.activity.CardPhotoActivity
import com.belrarex.xfzmsz.activity.ChangeClothActivity
import com.belrarex.xfzmsz.activity.EffectUploadPicActivity
import com.belrarex.xfzmsz.activity.HairEditActivity
import com.belrarex.xfzmsz.activity.MagicVideoActivity
import com.belrarex.xfzmsz.activity.NameAndAvatarActivity
import com.belrarex.xfzmsz.activity.OldPicFixActivity
import com.belrarex.xfzmsz.activity.PeopleXiezhenActivity
import com.belrarex.xfzmsz.activity.PlayListActivity
import com.belrarex.xfzmsz.activity.SearchActivity
import com.belrarex.xfzmsz.activity.TimeTravelActivity
import com.belrarex.xfzmsz.activity.TimeTravelNewActivity
import com.belrarex.xfzmsz.activity.VideoChangeFaceActivity
import com.belrarex.xfzmsz.activity.VideoEffectsActivity
import com.belrarex.xfzmsz.activity.VipOpenActivity
import com.belrarex.xfzmsz.activity.WebViewActivity
import com.belrarex.xfzmsz.base.BaseFragment
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.bean.HairBean
import com.belrarex.xfzmsz.bean.HairEditBean
import com.belrarex.xfzmsz.bean.HomeBannerBean
import com.belrarex.xfzmsz.bean.OutfitMaterialBean
import com.belrarex.xfzmsz.bean.VideoBean
import com.belrarex.xfzmsz.databinding.FragmentHomeBinding
import com.belrarex.xfzmsz.dialog.CameraTipDialogFragment
import com.belrarex.xfzmsz.dialog.UploadSucaiTipDialogFragment
import com.belrarex.xfzmsz.model.AiCreateViewModel
import com.belrarex.xfzmsz.utlis.DeviceUtils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment<FragmentHomeBinding, AiCreateViewModel>() {
    override fun getViewModel() = AiCreateViewModel::class.java
    /**
     * Item sizes in pixels. They stay zero until startOperate derives them from the screen width,
     * and the adapters read xiezhenItemHeight and bannerItemWidth each time a row is bound.
     */
    private var magicItemHeight = 0
    private var xiezhenItemHeight = 0
    private var bannerItemWidth = 0
    /**
     * Supplies num, the first link and keyword to the bundle that onActivityResult builds for
     * EffectUploadPicActivity.
     */
    private var selectedVideo: VideoBean? = null
    /**
     * File the camera app writes the photo into. takePhoto sets it, and the capture branch of
     * onActivityResult turns it into a file URI.
     */
    private var cameraImageFile: File? = null
    private var selectedImageUri: String? = null

    private val userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
    /**
     * Sex value the current hair and cloth lists were chosen with. hairAdapter reads it at bind
     * time to pick the male or female URL parts, so it is refreshed wherever a list is submitted;
     * otherwise the list and the URLs could disagree.
     */
    private var cachedSex = 0


    /**
     * Feature entry list. Every cell's background width is forced to bannerItemWidth, so cells
     * keep the size computed in startOperate whatever the layout file says.
     */
    private val sygnAdapter = object : BaseQuickAdapter<HomeBannerBean, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HomeBannerBean?) {
            if (item != null) {
                val bgRoundView = holder.getView<ConstraintLayout>(R.id.ivBg)
                val layoutParams = bgRoundView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = bannerItemWidth
                val ivLogo = holder.getView<ImageView>(R.id.ivLogo)
                // In debug builds the first cell shows a fixed icon and title instead of the
                // item's data. The click handler gives the same position a matching fixed
                // destination.
                if (Constants.IS_DEBUG) {
                    if (position == 0) {
                        ivLogo.setImageResource(R.mipmap.ic_jgw_meiyan)
                        holder.setText(R.id.tvName, "智能变美")
                    } else {
                        Glide.with(mContext)
                            .load(item.img)
                            .placeholder(R.mipmap.ic_img_loading)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivLogo)
                        holder.setText(R.id.tvName, item.title)

                    }
                } else {
                    Glide.with(mContext)
                        .load(item.img)
                        .placeholder(R.mipmap.ic_img_loading)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivLogo)
                    holder.setText(R.id.tvName, item.title)
                }

            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_home_sygn_layout, parent)
        }
    }

    /**
     * Sing video entries, capped at six by the singConfigList observer. Each image is loaded with
     * Glide and clipped to a rounded rectangle.
     */
    private val bzAdapter = object : BaseQuickAdapter<VideoBean, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoBean?) {
            if (item != null) {
                val ivBg = holder.getView<ImageView>(R.id.ivBg)
                Glide.with(mContext)
                    .load(item.img)
                    .placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivBg)
                val cornerRadiusPx = DisplayUtils
                    .dp2px(holder.itemView.context, 10f).toFloat()
                // The outline provider reads the view's width and height whenever the outline is
                // computed, so the 10dp corners follow the size after layout. It is set again on
                // every bind because holders are reused.
                ivBg.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(
                            0, 0, view.width, view.height, cornerRadiusPx
                        )
                    }
                }
                ivBg.clipToOutline = true
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_home_magic_layout, parent)
        }
    }

    /**
     * Dance video entries. Binding and layout match bzAdapter; only the data source and the type
     * passed on click differ.
     */
    private val danceAdapter = object : BaseQuickAdapter<VideoBean, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoBean?) {
            if (item != null) {
                val ivBg = holder.getView<ImageView>(R.id.ivBg)
                Glide.with(mContext)
                    .load(item.img)
                    .placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivBg)
                val cornerRadiusPx = DisplayUtils
                    .dp2px(holder.itemView.context, 10f).toFloat()
                ivBg.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(
                            0, 0, view.width, view.height, cornerRadiusPx
                        )
                    }
                }
                ivBg.clipToOutline = true
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_home_magic_layout, parent)
        }
    }


    /**
     * Last hairstyle config received. It supplies the base URLs and colours for hairAdapter and
     * lets onResume re-submit lists after a sex change without a new request.
     */
    private var hairData: HairEditBean? = null

    /**
     * Hairstyle previews. Each image URL is built from the item plus the cached hairData, not read
     * directly from the item.
     */
    private val hairAdapter = object : BaseQuickAdapter<HairBean, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HairBean?) {
            if (item != null) {
                val ivBg = holder.getView<ImageView>(R.id.ivBg)
                var webUrl = ""
                // URL is base URL + folder + "/" + colour + file_type. For example, male_url "A/",
                // folder "f1", male_color "c" and file_type ".png" give "A/f1/c.png". Any value
                // other than 1 takes the female parts.
                if (cachedSex == 1) {
                    webUrl = hairData?.male_url + item.folder + "/" + hairData?.male_color + item.file_type
                } else {
                    webUrl = hairData?.female_url + item.folder + "/" + hairData?.female_color + item.file_type
                }
                Glide.with(mContext)
                    .load(webUrl)
                    .placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivBg)
                val cornerRadiusPx = DisplayUtils
                    .dp2px(holder.itemView.context, 10f).toFloat()
                ivBg.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(
                            0, 0, view.width, view.height, cornerRadiusPx
                        )
                    }
                }
                ivBg.clipToOutline = true
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_home_magic_layout, parent)
        }
    }

    /**
     * Last outfit material received. onResume re-submits from it using the current sex value.
     */
    private var outfitData: OutfitMaterialBean? = null

    /**
     * Outfit previews. Each item is itself the image address handed to Glide.
     */
    private val clothAdapter = object : BaseQuickAdapter<String, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
            if (item != null) {
                val ivBg = holder.getView<RoundedImageView>(R.id.ivBg)
                Glide.with(mContext)
                    .load(item)
                    .placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivBg)

            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_home_cloth_layout, parent)
        }
    }

    /**
     * Portrait sets. Each row shows up to four images from the item's link list plus an optional
     * title.
     */
    private val xiezhenAdapter = object : BaseQuickAdapter<VideoBean, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoBean?) {
            if (item != null) {
                // All four slots get the same height, xiezhenItemHeight, computed in startOperate
                // from the screen width.
                val iv1 = holder.getView<RoundedImageView>(R.id.iv1)
                val iv2 = holder.getView<RoundedImageView>(R.id.iv2)
                val iv3 = holder.getView<RoundedImageView>(R.id.iv3)
                val iv4 = holder.getView<RoundedImageView>(R.id.iv4)

                (iv1.layoutParams as LinearLayout.LayoutParams).height = xiezhenItemHeight
                (iv2.layoutParams as LinearLayout.LayoutParams).height = xiezhenItemHeight
                (iv3.layoutParams as LinearLayout.LayoutParams).height = xiezhenItemHeight
                (iv4.layoutParams as LinearLayout.LayoutParams).height = xiezhenItemHeight

                // A missing entry in link loads null into its image view.
                Glide.with(mContext)
                    .load(item.link.getOrNull(0))
                    .placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv1)
                Glide.with(mContext)
                    .load(item.link.getOrNull(1))
                    .placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv2)
                Glide.with(mContext)
                    .load(item.link.getOrNull(2))
                    .placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv3)
                Glide.with(mContext)
                    .load(item.link.getOrNull(3))
                    .placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv4)

                val tvName = holder.getView<TextView>(R.id.tvName)
                // Both branches set visibility and text, because a reused holder may still carry
                // the previous row's title.
                if (TextUtils.isEmpty(item.title)) {
                    tvName.visibility = View.GONE
                    tvName.text = ""
                } else {
                    tvName.visibility = View.VISIBLE
                    tvName.text = item.title
                }
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_home_xiezhen_layout, parent)
        }
    }

    /**
     * Fills the left banner from config data and routes its click through handleBannerClick with
     * isDance false. The right banner's image and title are set once in startOperate; only its
     * click is bound here, and it always opens ChangeClothActivity.
     */
    private fun bindBanners(left: HomeBannerBean, right: HomeBannerBean) {
        Glide.with(mContext).load(left.img)
            .placeholder(R.mipmap.ic_img_loading)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.ivLeft)
        mBinding.tvLeftTitle.text = left.title
        mBinding.clLeft.setOnClickListener {
            handleBannerClick(left)
        }
        mBinding.clRight.setOnClickListener {
            navigateTo(ChangeClothActivity::class.java)
        }
    }

    /**
     * Replaces the feature entry list with the config's func_list.
     */
    private fun updateBannerList(list: List<HomeBannerBean>) {
        sygnAdapter.submitList(list)
    }

    /**
     * Wires every click on the screen. The adapter listeners look the item up by position in the
     * adapter's current items.
     */
    override fun clickListener() {
        mBinding.ivSearch.setOnClickListener {
            navigateTo(SearchActivity::class.java)
        }
        mBinding.ivVip.setOnClickListener {
            val popParams = Bundle()
            popParams.putString(Constants.enterVipPayFromLogKey, "index_vip")
            navigateTo(VipOpenActivity::class.java, popParams)
        }
        // These casts need the fragment to be hosted by MainActivity.
        mBinding.tvSingMore.setOnClickListener {
            (activity as MainActivity).selectTabAndSing(1, true)
        }
        mBinding.tvDanceMore.setOnClickListener {
            (activity as MainActivity).selectTabAndSing(1, true, true)
        }
        mBinding.tvHairMore.setOnClickListener {
            navigateTo(HairEditActivity::class.java)
        }
        mBinding.tvClothMore.setOnClickListener {
            navigateTo(ChangeClothActivity::class.java)
        }
        // Debug builds select tab 1 and others tab 2, the same choice as func 6 in
        // handleBannerClick.
        mBinding.tvFuncMore.setOnClickListener {
            if (Constants.IS_DEBUG) {
                (activity as MainActivity).selectTabByIndex(1)
            } else {
                (activity as MainActivity).selectTabByIndex(2)
            }

        }
        // The type 0 here matches the 0 passed to loadSingConfig, so the next screen is told which
        // category the id belongs to.
        bzAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.items[position] as VideoBean
            val bundle = Bundle()
            bundle.putString("cateName", "最近上新")
            bundle.putInt("targetId", bean.itemid)
            bundle.putInt("type", 0)
            navigateTo(VideoChangeFaceActivity::class.java, bundle)
        }
        // The type 1 matches the 1 passed to loadDanceConfig.
        danceAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.items[position] as VideoBean
            val bundle = Bundle()
            bundle.putString("cateName", "最近上新")
            bundle.putInt("targetId", bean.itemid)
            bundle.putInt("type", 1)
            navigateTo(VideoChangeFaceActivity::class.java, bundle)
        }
        // Hair and cloth items all open their editor without passing the tapped item.
        hairAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.items[position] as HairBean
            navigateTo(HairEditActivity::class.java)
        }
        clothAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.items[position] as String
            navigateTo(ChangeClothActivity::class.java)
        }
        // A click event is reported before navigating. The set's image list is passed on whole
        // under "link".
        xiezhenAdapter.setOnItemClickListener { adapter, view, position ->
            viewModel.reportEvent(EventReportBean("page_click", "click", "人像写真", "列表"))
            val bean = adapter.items[position] as VideoBean
            val bundle = Bundle()
            bundle.putStringArrayList("link", bean.link)
            navigateTo(PeopleXiezhenActivity::class.java, bundle)
        }
        // Feature entries are routed by type first. Type -1 always opens the play list, and only
        // other types reach the debug special case or handleBannerClick.
        sygnAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.items[position] as HomeBannerBean
            if (bean.type == -1) {
                navigateTo(PlayListActivity::class.java)
            } else {
                if (Constants.IS_DEBUG) {
                    // Position 0 in debug builds mirrors the fixed cell drawn by sygnAdapter and
                    // opens the same screen as func 12.
                    if (position == 0) {
                        val bundle = Bundle()
                        bundle.putString("makeType", "meiyan")
                        navigateTo(OldPicFixActivity::class.java, bundle)
                    } else {
                        handleBannerClick(bean)
                    }
                } else {
                    handleBannerClick(bean)
                }

            }
        }
    }

    /**
     * Routes a banner or feature entry. Type 1 opens jump_url in WebViewActivity, and type 3 picks
     * a destination from func. Any other type, and any func with no branch, does nothing.
     */
    private fun handleBannerClick(bannerBean: HomeBannerBean, isDance: Boolean = false) {
        val func = bannerBean.func
        //跳转类型-1:应用页面 3:功能入口 1:网页
        if (bannerBean.type == 1) {
            val bundle = Bundle()
            bundle.putString("url", bannerBean.jump_url)
            navigateTo(WebViewActivity::class.java, bundle)
        } else if (bannerBean.type == 3) {
            when (func) {
                0 -> {
                    navigateTo(PlayListActivity::class.java)
                }

                1 -> {
                    if (Constants.IS_DEBUG) {
                        (activity as MainActivity).selectTabByIndex(2)
                    } else {
                        navigateTo(VideoEffectsActivity::class.java)
                    }
                }

                2 -> {
                    val bundle = Bundle()
                    bundle.putString("makeType", "xiufu")
                    navigateTo(OldPicFixActivity::class.java, bundle)
                }

                // With no jump_url the isDance argument is passed through (false for every caller
                // shown); any non-empty jump_url forces true.
                3 -> {
                    if (TextUtils.isEmpty(bannerBean.jump_url)) {
                        (activity as MainActivity).selectTabAndSing(1, true, isDance)
                    } else {
                        (activity as MainActivity).selectTabAndSing(1, true, true)
                    }

                }

                4 -> {
                    navigateTo(CardPhotoActivity::class.java)
                }

                5 -> {
                    val bundle = Bundle()
                    bundle.putString("makeType", "nianqing")
                    navigateTo(TimeTravelNewActivity::class.java, bundle)
                }

                // Same tab choice as the tvFuncMore click.
                6 -> {
                    if (Constants.IS_DEBUG) {
                        (activity as MainActivity).selectTabByIndex(1)
                    } else {
                        (activity as MainActivity).selectTabByIndex(2)
                    }

                }

                7 -> {
                    navigateTo(HairEditActivity::class.java)
                }

                8 -> {
                    val bundle = Bundle()
                    bundle.putString("makeType", "biaoqing")
                    navigateTo(TimeTravelActivity::class.java, bundle)
                }

                9 -> {
                    val bundle = Bundle()
                    bundle.putString("makeType", "manhua")
                    navigateTo(TimeTravelActivity::class.java, bundle)
                }

                10 -> {
                    navigateTo(MagicVideoActivity::class.java)
                }

                11 -> {
                    navigateTo(NameAndAvatarActivity::class.java)
                }
                // Same destination and makeType as the debug first feature cell.
                12 -> {
                    val bundle = Bundle()
                    bundle.putString("makeType", "meiyan")
                    navigateTo(OldPicFixActivity::class.java, bundle)
                }
            }
        }
    }

    /**
     * Starts every home request; results come back through the LiveData observed in
     * observeViewModel. cachedSex is read first so that lists arriving from these calls match the
     * current setting.
     */
    private fun loadHomeData() {
        cachedSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        viewModel.loadHomeConfig()
        viewModel.loadSingConfig("最近上新", 0)
        viewModel.loadDanceConfig("最近上新", 1)
        viewModel.loadHairstyleConfig()
        viewModel.loadOutfitMaterial()
        viewModel.loadTabList()
    }

    private fun loadXiezhenData() {
        val sex = UserMKHelper.getInt("APP_USER_SEX", 0)
        viewModel.loadXiezhenList(3, sex)
    }

    /**
     * Runs the setup in this order: adapters attached, sizes computed, then data loaded. Rows
     * bound when data arrives therefore already see the final sizes.
     */
    override fun startOperate() {
        mBinding.rvMagic.adapter = bzAdapter
        mBinding.rvDance.adapter = danceAdapter
        mBinding.rvHair.adapter = hairAdapter
        mBinding.rvCloth.adapter = clothAdapter
        mBinding.rvXiezhen.adapter = xiezhenAdapter
        mBinding.rvSygn.adapter = sygnAdapter
        mBinding.tvMainTitle.setTypeface(Typeface.DEFAULT_BOLD)
        mBinding.tvSubTitle.setTypeface(Typeface.DEFAULT_BOLD)
        mBinding.tvGroupTitle.setTypeface(Typeface.DEFAULT_BOLD)
        mBinding.tvCategoryTitle.setTypeface(Typeface.DEFAULT_BOLD)
        mBinding.tvListTitle.setTypeface(Typeface.DEFAULT_BOLD)
        mBinding.tvLeftTitle.setTypeface(Typeface.DEFAULT_BOLD)
        mBinding.tvRightTitle.setTypeface(Typeface.DEFAULT_BOLD)
        // Worked example: for a screen width of 1080 and an offset of 156 from DisplayUtils.dp2px(…,
        // 52f), (1080 − 156) / 3 = 308, and 308 × 158 / 110 ≈ 442.
        magicItemHeight = ((DeviceUtils.getScreenWidth(mContext)
                - DisplayUtils.dp2px(mContext, 52f))
                / 3f * 158 / 110.toFloat()).toInt()
        // With a screen width of 1080 and dp2px(…, 90f) giving 270: (1080 − 270) / 4 = 202.5, and
        // 202.5 × 98 / 72 ≈ 275.6, truncated to 275.
        xiezhenItemHeight = ((DeviceUtils.getScreenWidth(mContext)
                - DisplayUtils.dp2px(mContext, 90f))
                / 4f * 98 / 72.toFloat()).toInt()

        // With a screen width of 1080 and dp2px(…, 56f) giving 168: (1080 − 168) / 4 = 228 pixels
        // per feature cell.
        bannerItemWidth = ((DeviceUtils.getScreenWidth(mContext)
                - DisplayUtils.dp2px(mContext, 56f)) / 4f).toInt()
        // INVISIBLE keeps the icon's space in the layout, so VIP users see no shift. onResume
        // repeats this check.
        if (UserMKHelper.getBoolean("APP_IS_VIP", false)) {
            mBinding.ivVip.visibility = View.INVISIBLE
        } else {
            mBinding.ivVip.visibility = View.VISIBLE
        }
        loadHomeData()
        // The sing and dance sections start hidden. Their adapters still receive data from the
        // observers, but nothing in this file makes them visible again.
        mBinding.tvSingMore.visibility = View.GONE
        mBinding.rvMagic.visibility = View.GONE
        mBinding.tvDanceMore.visibility = View.GONE
        mBinding.rvDance.visibility = View.GONE
        // The right banner is fixed to a local image and title; bindBanners only sets its click.
        mBinding.ivRight.setImageResource(R.mipmap.ic_jgw_yjhz)
        mBinding.tvRightTitle.text = "一键换装"
    }

    /**
     * Each launch only registers a LiveData observer with the fragment as owner and then finishes;
     * the callbacks run on later updates.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.xiezhenList.observe(this@HomeFragment) {
            }
        }
        lifecycleScope.launch {
            // A null config leaves the banners and feature list as they were.
            viewModel.homeConfigRepData.observe(this@HomeFragment) {
                if (it != null) {
                    bindBanners(it.left, it.right)
                    updateBannerList(it.func_list)
                }
            }
        }
        lifecycleScope.launch {
            viewModel.singConfigList.observe(this@HomeFragment) {
                if (it != null) {
                    // A list of 9 shows its first 6 entries, and a list of 4 shows all 4.
                    if (it.size > 6) {
                        bzAdapter.submitList(it.subList(0, 6))
                    } else {
                        bzAdapter.submitList(it)
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.danceConfigList.observe(this@HomeFragment) {
                if (it != null) {
                    if (it.size > 6) {
                        danceAdapter.submitList(it.subList(0, 6))
                    } else {
                        danceAdapter.submitList(it)
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Stores the config for onResume and then submits the male or female list for the
            // current setting.
            viewModel.hairByOutfit.observe(this@HomeFragment) {
                if (it != null) {
                    hairData = it
                    // Re-read here because hairAdapter builds URLs from cachedSex when binding the
                    // list submitted next.
                    cachedSex = UserMKHelper.getInt("APP_USER_SEX", 0)
                    if (cachedSex == 1) {
                        // Shows at most the first six styles.
                        hairAdapter.submitList(it.male.take(6))
                    } else {
                        hairAdapter.submitList(it.female.take(6))
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Stores the material for onResume and submits the list for the current sex value.
            viewModel.outfitMaterialData.observe(this@HomeFragment) {
                if (it != null) {
                    outfitData = it
                    cachedSex = UserMKHelper.getInt("APP_USER_SEX", 0)
                    if (cachedSex == 1) {
                        // Shows at most the first eight outfits.
                        clothAdapter.submitList(it.male.take(8))
                    } else {
                        clothAdapter.submitList(it.female.take(8))
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.tabList.observe(this@HomeFragment) { list ->
                if (!list.isNullOrEmpty()) {
                    // Config for the first tab is loaded when the tab list arrives; an empty
                    // list loads nothing. The result comes back through newXiezhenList.
                    viewModel.loadNewXiezhenConfig(list[0], "")
                }
            }
        }
        lifecycleScope.launch {
            viewModel.newXiezhenList.observe(this@HomeFragment) { list ->
                if (list != null) {
                    // At most two entries are shown.
                    xiezhenAdapter.submitList(list.take(2))
                }
            }
        }
    }

    /**
     * Distinct codes let onActivityResult and onRequestPermissionsResult tell the gallery pick,
     * the capture and the permission request apart.
     */
    private val REQUEST_PICK_IMAGE = 1001
    private val REQUEST_CAMERA_PERMISSION = 100
    private val REQUEST_TAKE_PHOTO_CODE = 101
    /**
     * With the permission already granted the camera opens at once. Otherwise a tip dialog comes
     * first, and its callback requests the permission.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraTipDialog()
        } else {
            takePhoto()
        }
    }

    /**
     * Launches the camera app with an output file, so the photo is written to cameraImageFile
     * rather than returned in the result Intent.
     */
    private fun takePhoto() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With no app able to handle the capture intent, only a toast is shown.
        if (takePictureIntent.resolveActivity(requireActivity().packageManager) != null) {
            try {
                cameraImageFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(mContext, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            // The camera is launched only when a file exists to receive the photo. When file
            // creation fails, a toast is shown.
            if (cameraImageFile != null) {
                // FileProvider turns the file into a content URI that the camera app can write to.
                // The authority must match a provider declared with packageName + ".fileprovider".
                val photoURI = FileProvider.getUriForFile(
                    mContext,
                    requireActivity().packageName + ".fileprovider",
                    cameraImageFile!!
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO_CODE)
            }
        } else {
            Toast.makeText(mContext, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Creates an empty, uniquely named .jpg in the app's external pictures directory.
     * createTempFile adds random characters after the timestamped prefix, so two calls within the
     * same second still differ.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // If getExternalFilesDir returns null, createTempFile falls back to the default temporary
        // directory.
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    //弹框
    var picSelectDialog: BottomSheetDialog? = null
    /**
     * The sheet and its view are replaced each time the sheet opens. onActivityResult dismisses
     * whichever one was created last.
     */
    var bottomSheetView: View? = null

    // 素材上传提示，确认后弹出选择图片的弹框
    private fun showUploadSucaiTipDialog() {
        // Shows the upload tip first; the picture sheet only opens from the tip's confirm
        // callback.
        val dialog = UploadSucaiTipDialogFragment()
        dialog.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                showPicSelectSheet()
            }
        })
        dialog.show(childFragmentManager, "UploadSucaiTipDialogFragment")
    }

    //选择图片的弹框
    private fun showPicSelectSheet() {
        // The sheet offers close, gallery and camera. Gallery and camera leave it open; it is
        // dismissed only by close or after a successful result in onActivityResult.
        picSelectDialog = BottomSheetDialog(mContext, R.style.BottomSheetDialog)
        bottomSheetView =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_select_pic_bottom, null)
        picSelectDialog!!.setContentView(bottomSheetView!!)
        bottomSheetView!!.findViewById<View>(R.id.ivClose).setOnClickListener {
            picSelectDialog?.dismiss()
        }
        //打开相册
        bottomSheetView!!.findViewById<View>(R.id.ivPicSel).setOnClickListener {
            openImagePicker()
        }
        //打开相机
        bottomSheetView!!.findViewById<View>(R.id.ivCamera).setOnClickListener {
            checkCameraPermission()
        }
        picSelectDialog?.show()
    }

    /**
     * Explains the permission before the system prompt; requestCameraPermission runs only from the
     * dialog's callback.
     */
    private fun showCameraTipDialog() {
        val dialog = CameraTipDialogFragment()
        dialog.setCallback {
            requestCameraPermission()
        }
        dialog.show(childFragmentManager, "CameraTipDialogFragment")
    }

    // 请求相机权限的方法
    private fun requestCameraPermission() {
        // The fragment's requestPermissions delivers the answer to this fragment's
        // onRequestPermissionsResult under REQUEST_CAMERA_PERMISSION.
        requestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            REQUEST_CAMERA_PERMISSION
        )
    }

    /**
     * Both successful branches build the same bundle and differ only in where the image URI comes
     * from. Cancelled or failed results, and unrelated codes, fall through untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // The gallery returns the chosen image's URI in the result Intent's data.
            selectedImageUri = data.data.toString()
            val bundle = Bundle()
            bundle.putString("fromType", "magic")
            bundle.putInt("picNum", selectedVideo!!.num)
            bundle.putString("videoUrl", selectedVideo!!.link[0])
            bundle.putString("keyWord", selectedVideo!!.keyword)
            bundle.putString("imgUriString", selectedImageUri)
            navigateTo(EffectUploadPicActivity::class.java, bundle)
            // Closes the picture sheet once an image is chosen, so returning from the next screen
            // does not show it again.
            if (picSelectDialog != null && picSelectDialog!!.isShowing) {
                picSelectDialog?.dismiss()
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO_CODE && resultCode == Activity.RESULT_OK) {
            // The capture result carries no image URI because EXTRA_OUTPUT was set, so the URI is
            // rebuilt from cameraImageFile.
            val photoURI = Uri.fromFile(cameraImageFile)
            selectedImageUri = photoURI.toString()
            val bundle = Bundle()
            bundle.putString("fromType", "magic")
            bundle.putInt("picNum", selectedVideo!!.num)
            bundle.putString("videoUrl", selectedVideo!!.link[0])
            bundle.putString("keyWord", selectedVideo!!.keyword)
            bundle.putString("imgUriString", selectedImageUri)
            navigateTo(EffectUploadPicActivity::class.java, bundle)
            if (picSelectDialog != null && picSelectDialog!!.isShowing) {
                picSelectDialog?.dismiss()
            }
        }
    }

    private fun openImagePicker() {
        // Opens the system picker limited to images; the result comes back under
        // REQUEST_PICK_IMAGE.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_PICK_IMAGE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // grantResults can be empty when the request is interrupted, so it is checked before
            // index 0 is read.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto()
            } else {
                Toast.makeText(mContext, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Refreshes state that other screens may have changed while this one was hidden: the VIP icon
     * and the sex value behind the hair and cloth lists.
     */
    override fun onResume() {
        super.onResume()
        if (UserMKHelper.getBoolean("APP_IS_VIP", false)) {
            mBinding.ivVip.visibility = View.INVISIBLE
        } else {
            mBinding.ivVip.visibility = View.VISIBLE
        }
        // Re-submits from the cached configs with the current value. Whichever config has not
        // arrived yet is skipped, and its observer will fill it later.
        cachedSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        if (cachedSex == 1) {
            if (hairData != null) {
                hairAdapter.submitList(hairData!!.male.take(6))
            }
            if (outfitData != null) {
                clothAdapter.submitList(outfitData!!.male.take(8))
            }
        } else {
            if (hairData != null) {
                hairAdapter.submitList(hairData!!.female.take(6))
            }
            if (outfitData != null) {
                clothAdapter.submitList(outfitData!!.female.take(8))
            }
        }
    }


}
