/*
 * Runs the home screen. It attaches eight horizontal lists to their adapters, sizes list items
 * from the screen width, and asks AiCreateViewModel for every section's data. Each LiveData result
 * is handed to its own observer object, which fills the adapters. Clicks either start a feature
 * activity or switch MainActivity to another tab, and on the category row and banner the item's
 * type code picks the destination. A camera or gallery sheet returns an image that is forwarded,
 * together with selectedVideo's details, to TexiaoVideoUploadActivity. onResume then re-trims the
 * hairstyle and outfit lists to the user's stored sex.
 */
package com.torvevia.quyhe.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.torlavik.common.utlis.UserMKHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torvevia.okfloat.utils.DisplayUtils
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.HairYqhBean
import com.torvevia.quyhe.bean.HairYqhEditBean
import com.torvevia.quyhe.bean.HomeXzCateBean
import com.torvevia.quyhe.bean.OutfitMaterialBean
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.databinding.FragmentHomeBinding
import com.torvevia.quyhe.dialog.CameraTipDialogFragment
import com.torvevia.quyhe.dialog.UploadSucaiTipDialogFragment
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.ui.activity.ChangeBackgroundActivity
import com.torvevia.quyhe.ui.activity.ChangeClothActivity
import com.torvevia.quyhe.ui.activity.CreateFsActivity
import com.torvevia.quyhe.ui.activity.FixOldImageActivity
import com.torvevia.quyhe.ui.activity.FsGuideActivity
import com.torvevia.quyhe.ui.activity.HairYqhMakeActivity
import com.torvevia.quyhe.ui.activity.IdCardActivity
import com.torvevia.quyhe.ui.activity.ImageToSingActivity
import com.torvevia.quyhe.ui.activity.MagicVideoActivity
import com.torvevia.quyhe.ui.activity.MemberPayActivity
import com.torvevia.quyhe.ui.activity.PeopleYqhDetailActivity
import com.torvevia.quyhe.ui.activity.TexiaoVideoUploadActivity
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.HelperUtils
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeMainFragment : BaseFragment<FragmentHomeBinding, AiCreateViewModel>() {
    /**
     * Set by onScrolled whenever the magic list cannot scroll further right. onScrollStateChanged
     * reads it to decide whether a new drag should open the full list.
     */
    private var reachedEnd = false
    /**
     * Computed in startOperate as one third of the screen width after 52dp of spacing, scaled by
     * 158/110. For example, on a 1080px screen at density 3: (1080 - 156) / 3 = 308, and 308 * 158
     * / 110 ≈ 442.
     */
    private var gridItemHeight = 0
    /**
     * Computed in startOperate as a quarter of the width after 90dp, scaled by 98/72. On the same
     * screen: (1080 - 270) / 4 = 202.5, then * 98 / 72 → 275.
     */
    internal var smallItemHeight = 0
    /**
     * Width applied to every category tile in sygnAdapter. It stays 0 until startOperate sets it,
     * for example (1080 - 168) / 4 = 228.
     */
    private var itemWidth = 0
    /**
     * Read with !! in both image-result branches of onActivityResult for its num, first link and
     * keyword.
     */
    private var selectedVideo: VideoYqhBean ?= null
    /**
     * The file the camera writes into. launchCamera sets it and the camera branch of
     * onActivityResult reads it.
     */
    private var photoFile: File? = null

    /**
     * These three codes tell apart the results routed back to onActivityResult and
     * onRequestPermissionsResult.
     */
    private val requestPickImage = 1001
    private val requestCameraPermission = 100
    private val requestCamera = 101
    private var imageUri: String? = null
    /**
     * A value of 1 selects the male hairstyle and outfit lists; any other value selects the female
     * ones. It is re-read in loadHomeData and in onResume.
     */
    internal var userSex = 0
    /**
     * When non-null, onResume takes up to 6 hairstyles from it for the current sex.
     */
    internal var hairEditData: HairYqhEditBean? = null
    /**
     * When non-null, onResume takes up to 8 outfits from it for the current sex.
     */
    internal var outfitData: OutfitMaterialBean? = null
    /**
     * Category row. Each tile's width comes from itemWidth. When logged in, tile 0 shows a fixed
     * icon and label instead of its data, and tile 2 is always overridden with the
     * change-background icon and label.
     */
    private val sygnAdapter = object : BaseQuickAdapter<HomeXzCateBean, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HomeXzCateBean?) {
            item?.let { category ->
                val ivBg = holder.getView<ConstraintLayout>(R.id.ivBg)
                // The layout params object is changed in place, so the new width takes effect on
                // the tile's next layout pass.
                val layoutParams = ivBg.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = itemWidth
                val ivLogo = holder.getView<ImageView>(R.id.ivLogo)
                if (YqhConstants.isLoggedIn){
                    if (position == 0){
                        ivLogo.setImageResource(R.mipmap.ic_jgw_meiyan)
                        holder.setText(R.id.tvName,"智能变美")
                    }else{
                        Glide.with(mContext).load(category.img)
                            .placeholder(R.mipmap.ic_img_loading)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivLogo)
                        holder.setText(R.id.tvName,category.title)
                    }
                }else{
                    Glide.with(mContext).load(category.img)
                        .placeholder(R.mipmap.ic_img_loading)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivLogo)
                    holder.setText(R.id.tvName,category.title)
                }

                // This runs after the login branch, so at position 2 the fixed resource and title
                // replace whatever that branch set.
                if (position == 2) {
                    ivLogo.setImageResource(R.mipmap.ic_jgw_change_bg)
                    holder.setText(R.id.tvName,"AI换背景")
                }

            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            // Every view type inflates the same item layout.
            return QuickViewHolder(R.layout.item_home_sygn_layout, parent)
        }
    }
    /**
     * Each adapter is given the fragment. The observers fill them with data, and startOperate
     * attaches them to their lists.
     */
    internal val bzAdapter = BzAdapter(this)
    internal val danceAdapter = DanceAdapter(this)
    internal val hairAdapter = HairAdapter(this)
    internal val clothAdapter = ClothAdapter(this)
    internal val xzAdapter = XzAdapter(this)
    internal val magicAdapter = MagicAdapter(this)
    internal val xiezhenAdapter = XiezhenAdapter(this)
    override fun getViewModel(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    override fun clickListener() {
        mBinding.ivVip.setOnClickListener {
            navigateTo(MemberPayActivity::class.java, Bundle().apply {
                putString(YqhConstants.enterVipPayAction,"index_vip")
            })
        }

        mBinding.rlMagicMore.setOnClickListener {
            navigateTo(MagicVideoActivity::class.java)
        }

        // Both "more" links open tab 1 through MainActivity. The dance link differs only in
        // passing a third argument, true.
        mBinding.tvQwtyMore.setOnClickListener {
            (activity as MainActivity).jumpToTab(1,true)
        }

        mBinding.rlDanceMore.setOnClickListener {
            (activity as MainActivity).jumpToTab(1,true,true)
        }

        mBinding.rlHairMore.setOnClickListener {
            navigateTo(HairYqhMakeActivity::class.java)
        }

        mBinding.rlClothMore.setOnClickListener {
            navigateTo(ChangeClothActivity::class.java)
        }

        mBinding.rlXzMore.setOnClickListener {
            (activity as MainActivity).selectTabOf(2)
        }
        mBinding.tvXiezhenMore.setOnClickListener {
            (activity as MainActivity).selectTabOf(2)
        }

        // The bz and dance lists both open ImageToSingActivity with the same category name. They
        // differ only in type, 0 or 1, which matches the type argument of fetchSingConfig and
        // fetchDanceList in loadHomeData.
        bzAdapter.setOnItemClickListener{ adapter, _, position ->
            val cardData = adapter.items[position]
            val bundle = Bundle().apply {
                putString("cateName", "最近上新")
                putInt("targetId", cardData.itemid)
                putInt("type", 0)
            }
            navigateTo(ImageToSingActivity::class.java, bundle)
        }

        danceAdapter.setOnItemClickListener{ adapter, _, position ->
            val cardData = adapter.items[position]
            val bundle = Bundle().apply {
                putString("cateName", "最近上新")
                putInt("targetId", cardData.itemid)
                putInt("type", 1)
            }
            navigateTo(ImageToSingActivity::class.java, bundle)
        }

        // Only the position is passed. It indexes the trimmed list of up to 6 hairstyles for the
        // current sex.
        hairAdapter.setOnItemClickListener{ adapter, _, position ->
            val cardData = adapter.items[position]
            val bundle = Bundle().apply {
                putInt("hairIndex",position)
            }
            navigateTo(HairYqhMakeActivity::class.java,bundle)
        }

        clothAdapter.setOnItemClickListener{ adapter, _, position ->
            val cardData = adapter.items[position]
            val bundle = Bundle().apply {
                // As with hairstyles, this index refers to the trimmed list of up to 8 outfits
                // shown here.
                putInt("clothIndex",position)
            }
            navigateTo(ChangeClothActivity::class.java,bundle)
        }

        // Both portrait lists send the same link list, id and credit to the detail screen. Only
        // the xiezhen list also reports a click event first.
        xzAdapter.setOnItemClickListener{ adapter, _, position ->
            val cardData = adapter.items[position]
            val bundle = Bundle().apply {
                putStringArrayList("link",cardData.link)
                putInt("material_id",cardData.id)
                putString("credit",cardData.credit)
            }
            navigateTo(PeopleYqhDetailActivity::class.java,bundle)
        }

        xiezhenAdapter.setOnItemClickListener{ adapter, _, position ->
            viewModel.reportEvent(
                EventUploadYqhBean(
                    "page_click",
                    "click",
                    event_name = "人像写真",
                    event_result = "列表"
                )
            )
            val cardData = adapter.items[position]
            val bundle = Bundle().apply {
                putStringArrayList("link",cardData.link)
                putInt("material_id",cardData.id)
                putString("credit",cardData.credit)
            }
            navigateTo(PeopleYqhDetailActivity::class.java,bundle)
        }
        // Position 2 always opens the background screen. Otherwise a type-0 item switches to tab
        // 2, except for tile 0 while logged in, which opens FixOldImageActivity with makeType
        // "meiyan". Every other item goes through handleBannerClick. For example, logged out at
        // position 0 with type 0 → selectTabOf(2); logged in at position 0 → FixOldImageActivity.
        sygnAdapter.setOnItemClickListener{ adapter, _, position ->
            val cardData = adapter.items[position]
            if (position == 2){
                navigateTo(ChangeBackgroundActivity::class.java)
            }else{
                if (cardData.type == 0 && !(YqhConstants.isLoggedIn && position == 0)) {
                    (activity as MainActivity).selectTabOf(2)
                } else {
                    if (YqhConstants.isLoggedIn){
                        if (position ==0){
                            val bundle = Bundle().apply {
                                putString("makeType","meiyan")
                            }
                            navigateTo(FixOldImageActivity::class.java,bundle)
                        }else{
                            handleBannerClick(cardData)
                        }
                    }else{
                        handleBannerClick(cardData)
                    }

                }
            }
        }

        magicAdapter.setOnItemClickListener{ adapter, _, position ->
            viewModel.reportEvent(
                EventUploadYqhBean(
                    "page_click",
                    "click",
                    event_name = "特效视频",
                    event_result = "列表"
                )
            )
            val cardData = adapter.items[position]
            val bundle = Bundle().apply {
                putInt("videoId", cardData.id)
                // link[0] means each magic item must carry at least one link. isAdd chooses
                // between the magic list screen and the upload screen.
                putString("videoUrl", cardData.link[0])
            }
            if (cardData.isAdd){
                navigateTo(MagicVideoActivity::class.java, bundle)
            }else{
                navigateTo(TexiaoVideoUploadActivity::class.java,bundle)
            }
        }

        // The flag is saved before navigating. So the very first tap opens the guide and every
        // later tap opens CreateFsActivity.
        mBinding.ivCreateFs.setOnClickListener {
            val helper = UserMKHelper
            val hasShownGuide = helper.getBoolean("APP_HAS_SHOW_CREATE_FS_GUIDE")

            if (!hasShownGuide) {
                helper.put("APP_HAS_SHOW_CREATE_FS_GUIDE", true)
                navigateTo(FsGuideActivity::class.java)
            } else {
                navigateTo(CreateFsActivity::class.java)
            }
        }
    }

    /**
     * Kept as a field so onActivityResult can close the sheet after an image comes back.
     */
    var bottomSheetDialog: BottomSheetDialog? = null
    var dialogView: View? = null
    /**
     * The last horizontal delta from onScrolled. A positive value means the most recent scroll
     * moved toward the end of the magic list.
     */
    private var scrollDx = 0
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val file = File.createTempFile(
            "JPEG_${timeStamp}_", // 前缀
            ".jpg",              // 后缀
            requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) // 存储路径
        )
        return file
    }

    /**
     * 显示读取相册的底部弹窗
     */
    private fun showPicSelectSheet() {
        // 初始化底部弹窗
        bottomSheetDialog = BottomSheetDialog(mContext, R.style.BottomSheetDialog)

        // 加载布局
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(dialogView!!)

        // 关闭按钮点击事件
        dialogView!!.findViewById<View>(R.id.ivClose).setOnClickListener {
            bottomSheetDialog?.dismiss()
        }

        // The gallery and camera buttons both report back through onActivityResult, using
        // requestPickImage and requestCamera.
        dialogView!!.findViewById<View>(R.id.ivPicSel).setOnClickListener {
            pickImageFromGallery()
        }

        dialogView!!.findViewById<View>(R.id.ivCamera).setOnClickListener {
            openCamera()
        }

        // 显示底部弹窗
        bottomSheetDialog?.show()
    }

    /**
     * Replaces the category row's contents with the given list.
     */
    internal fun submitCategories(categories: List<HomeXzCateBean>) {
        sygnAdapter.submitList(categories)
    }

    /**
     * GONE removes the button's space. onResume still sets it to VISIBLE or INVISIBLE from the
     * stored VIP flag.
     */
    fun hideVipEntry() {
        mBinding.ivVip.visibility = View.GONE
    }

    /**
     * Each observation is registered inside its own lifecycleScope coroutine, with the fragment as
     * lifecycle owner, so values arrive only while the fragment is active. homeXiezhenConfigs goes
     * to the shared VideosLoadedObserver.instance. Every other stream gets a new object that holds
     * this fragment and fills its adapters or fields.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.homeXiezhenConfigs.observe(
                this@HomeMainFragment,
                VideosLoadedObserver.instance::onVideosLoaded
            )
        }
        lifecycleScope.launch {
            viewModel.homeBanners.observe(this@HomeMainFragment, CategoriesObserver(this@HomeMainFragment)::applyCategories)
        }
        lifecycleScope.launch {
            viewModel.singConfigs.observe(this@HomeMainFragment, VideoListObserver(this@HomeMainFragment)::submitVideoList)
        }
        lifecycleScope.launch {
            viewModel.danceConfigs.observe(this@HomeMainFragment, SecondVideoListObserver(this@HomeMainFragment)::submitSecondVideoList)
        }
        lifecycleScope.launch {
            viewModel.hairstyleConfigs.observe(this@HomeMainFragment, HairEditObserver(this@HomeMainFragment)::onHairEditLoaded)
        }
        lifecycleScope.launch {
            viewModel.outfitMaterials.observe(this@HomeMainFragment, OutfitObserver(this@HomeMainFragment)::onOutfitLoaded)
        }
        lifecycleScope.launch {
            viewModel.tabLists.observe(this@HomeMainFragment, LoadFirstTabLambda(this@HomeMainFragment)::invoke)
        }
        lifecycleScope.launch {
            viewModel.newXiezhenConfigs.observe(this@HomeMainFragment, SplitVideosLambda(this@HomeMainFragment)::invoke)
        }
        lifecycleScope.launch {
            viewModel.videoConfigs.observe(this@HomeMainFragment, SubmitVideosLambda(this@HomeMainFragment)::invoke)
        }
    }


    /**
     * Without camera permission the tip dialog is shown first. Its confirm button asks for the
     * permission, and the answer comes back in onRequestPermissionsResult.
     */
    private fun openCamera() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            showCameraTipDialog()
        } else {
            launchCamera()
        }
    }

    /**
     * 启动相机
     */
    private fun launchCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 检查是否有相机应用
        if (takePictureIntent.resolveActivity(requireActivity().packageManager) == null && !HelperUtils.hasCamera(mContext)) {
            Toast.makeText(mContext, "未找到相机应用", Toast.LENGTH_SHORT).show()
            return
        }
        // If the file cannot be created, a toast is shown and photoFile is left as it was. On a
        // first attempt it therefore stays null, and the camera is not started.
        try {
            photoFile = createImageFile()
        } catch (ex: IOException) {
            Toast.makeText(mContext, "创建照片文件失败", Toast.LENGTH_SHORT).show()
        }
        photoFile?.also {
            // The authority is the package name plus ".fileprovider". FileProvider only accepts an
            // authority that matches a provider the app declares.
            val photoURI = FileProvider.getUriForFile(
                mContext,
                "${requireActivity().packageName}.fileprovider",
                it
            )
            // With EXTRA_OUTPUT the camera writes the full image into photoFile, so the camera
            // result is read from that file rather than from the returned intent.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            startActivityForResult(takePictureIntent, requestCamera)
        }
    }

    /**
     * Both successful branches forward the same extras to TexiaoVideoUploadActivity and then close
     * the sheet. The gallery branch passes the content Uri it received; the camera branch passes a
     * file Uri built from photoFile. Results other than RESULT_OK are ignored, and the sheet stays
     * open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestPickImage && resultCode == Activity.RESULT_OK) {
            data?.let {
                imageUri = it.data.toString()
                navigateTo(TexiaoVideoUploadActivity::class.java,Bundle().apply {
                    putString("fromType", "magic")
                    putInt("picNum", selectedVideo!!.num)
                    putString("videoUrl", selectedVideo!!.link[0])
                    putString("keyWord", selectedVideo!!.keyword)
                    putString("imgUriString", imageUri)
                })
                bottomSheetDialog?.let {
                    if (it.isShowing) it.dismiss()
                }
            }
        }else if (requestCode == requestCamera && resultCode == Activity.RESULT_OK) {
            imageUri = Uri.fromFile(photoFile!!).toString()
            navigateTo(TexiaoVideoUploadActivity::class.java,Bundle().apply {
                putString("fromType", "magic")
                putInt("picNum", selectedVideo!!.num)
                putString("videoUrl", selectedVideo!!.link[0])
                putString("keyWord", selectedVideo!!.keyword)
                putString("imgUriString", imageUri)
            })
            bottomSheetDialog?.let {
                if (it.isShowing) it.dismiss()
            }
        }
    }

    /**
     * grantResults can be empty when the request is interrupted, so it is checked before index 0.
     * When permission is granted, the camera starts right away without showing the tip again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestCameraPermission) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera()
            } else {
                Toast.makeText(mContext, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Confirming this tip opens the gallery and camera sheet.
     */
    private fun showUploadTipDialog() {
        val dialog = UploadSucaiTipDialogFragment()
        dialog.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                showPicSelectSheet()
            }
        })
        dialog.show(childFragmentManager, "UploadSucaiTipDialogFragment")
    }

    /**
     * The system permission prompt appears only after the user confirms this tip. Dismissing the
     * tip asks for nothing.
     */
    private fun showCameraTipDialog() {
        val dialog = CameraTipDialogFragment()
        dialog.setCallback(object : CameraTipDialogFragment.Callback {
            override fun onConfirm() {
                requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    requestCameraPermission
                )
            }
        })
        dialog.show(childFragmentManager, "CameraTipDialogFragment")
    }

    /**
     * VIP state and sex are read again on every resume, so changes made on other screens show up
     * when the user returns. INVISIBLE keeps the button's space in the layout.
     */
    override fun onResume() {
        super.onResume()
        val helper = UserMKHelper
        val isVip: Boolean = helper.getBoolean("APP_IS_VIP",false)
        if (isVip){
            mBinding.ivVip.visibility = View.INVISIBLE
        }else{
            mBinding.ivVip.visibility = View.VISIBLE
        }
        userSex = helper.getInt("APP_USER_SEX",0)
        hairEditData?.let {
            if (userSex == 1){
                // minOf keeps subList within bounds. For example, with 4 male hairstyles this
                // becomes subList(0, 4) and shows all of them.
                hairAdapter.submitList(it.male.subList(0, minOf(6, it.male.size)))
            }else{
                hairAdapter.submitList(it.female.subList(0, minOf(6, it.female.size)))
            }
        }

        outfitData?.let {
            if (userSex == 1){
                // Outfits are capped at 8 the same way. A list with 12 entries shows its first 8.
                clothAdapter.submitList(it.male.subList(0, minOf(8, it.male.size)))
            }else{
                clothAdapter.submitList(it.female.subList(0, minOf(8, it.female.size)))
            }
        }

    }

    /**
     * Each request is fired without waiting for a reply. Results arrive through the observers set
     * up in observeViewModel. The home portrait list is not requested here; loadVideosBySex
     * requests it.
     */
    private fun loadHomeData(){
        userSex = UserMKHelper.getInt("APP_USER_SEX",0)
        viewModel.fetchHomeBanner("jgw")
        viewModel.fetchSingConfig("最近上新", 0)
        viewModel.fetchDanceList("最近上新", 1)
        viewModel.fetchHairstyleConfig()
        viewModel.fetchOutfitMaterial()
        viewModel.fetchTabList(1,"")
        viewModel.fetchVideoConfig(7,"", 0)
    }


    /**
     * Only the left banner takes its image, title and click from data. The right tile always opens
     * ChangeClothActivity, and startOperate sets its image and label.
     */
    internal fun bindBanner(left: HomeXzCateBean, right: HomeXzCateBean) {
        Glide.with(mContext).load(left.img)
            .placeholder(R.mipmap.ic_img_loading)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mBinding.rivJgw1)
        mBinding.tvJgwTitle1.text = left.title
        mBinding.clJgw1.setOnClickListener { handleBannerClick(left) }

        mBinding.clJgw2.setOnClickListener {
            navigateTo(ChangeClothActivity::class.java)
        }
    }

    /**
     * The type code picks the destination: 10 hairstyle maker, 3 tab 1 with two true flags, 1 tab
     * 3, 11 IdCardActivity, 0 tab 2. Any other type does nothing.
     */
    private fun handleBannerClick(banner: HomeXzCateBean, isDance: Boolean = false) {
        val bannerId = banner.type
        if (banner.type == 10) {
            navigateTo(HairYqhMakeActivity::class.java)
        }else if (banner.type == 3) {
            (activity as MainActivity).jumpToTab(1,true,true)
        }else if (banner.type == 1) {
            (activity as MainActivity).selectTabOf(3)
        }else if (banner.type == 11) {
            navigateTo(IdCardActivity::class.java)
        }else if (banner.type == 0) {
            (activity as MainActivity).selectTabOf(2)
        }
    }

    /**
     * Adapters are attached and itemWidth is computed before loadHomeData starts the requests.
     * Lists and category tiles are therefore ready, and sized, by the time results arrive.
     */
    override fun startOperate() {

        mBinding.rvQwtyList.adapter = bzAdapter
        mBinding.rvDanceList.adapter = danceAdapter
        mBinding.rvHairList.adapter = hairAdapter
        mBinding.rvClothList.adapter = clothAdapter
        mBinding.rvXiezhenList.adapter = xiezhenAdapter
        mBinding.rvSygnList.adapter = sygnAdapter
        mBinding.rvMagicList.adapter = magicAdapter
        mBinding.rvXzList.adapter = xzAdapter

        mBinding.tvZpcjTitle.typeface = Typeface.DEFAULT_BOLD
        mBinding.tvZptwTitle.typeface = Typeface.DEFAULT_BOLD
        mBinding.tvBbfxTitle.typeface = Typeface.DEFAULT_BOLD
        mBinding.tvZmxzTitle.typeface = Typeface.DEFAULT_BOLD
        mBinding.tvYjhzTitle.typeface = Typeface.DEFAULT_BOLD

        mBinding.tvJgwTitle1.typeface = Typeface.DEFAULT_BOLD
        mBinding.tvJgwTitle2.typeface = Typeface.DEFAULT_BOLD
        mBinding.tvXzTitle.typeface = Typeface.DEFAULT_BOLD

        val totalSpacing = DisplayUtils.dp2px(mContext,52f)
        // This local itemWidth shadows the field and only feeds gridItemHeight. The field itself
        // is set from itemWidth3 below.
        val itemWidth = (DeviceUtils.getScreenWidth(mContext) - totalSpacing) / 3f
        gridItemHeight = (itemWidth * 158f / 110f).toInt()

        val totalSpacing2 = DisplayUtils.dp2px(mContext,90f)
        val itemWidth2 = (DeviceUtils.getScreenWidth(mContext) - totalSpacing2) / 4f
        smallItemHeight = (itemWidth2 * 98f / 72f).toInt()


        val totalSpacing3 = DisplayUtils.dp2px(mContext,56f)
        val itemWidth3 = ((DeviceUtils.getScreenWidth(mContext) - totalSpacing3) / 4f).toInt()
        this.itemWidth =  itemWidth3

        // Same VIP rule as onResume, applied once so the first frame is already correct.
        val isVip: Boolean = UserMKHelper.getBoolean("APP_IS_VIP",false)
        if (isVip){
            mBinding.ivVip.visibility = View.INVISIBLE
        }else{
            mBinding.ivVip.visibility = View.VISIBLE
        }

        loadHomeData()

        // These sections stay hidden, and the rivJgw2/tvJgwTitle2 tile is relabelled as the one-tap outfit change.
        mBinding.tvQwtyMore.visibility = View.GONE
        mBinding.rvQwtyList.visibility = View.GONE
        mBinding.rlDanceMore.visibility = View.GONE
        mBinding.rvDanceList.visibility = View.GONE
        mBinding.rivJgw2.setImageResource(R.mipmap.ic_jgw_yjhz)
        mBinding.tvJgwTitle2.text = "一键换装"
        setupScrollListener()

    }

    /**
     * Requests the home portrait list for the stored sex. The result arrives at the
     * homeXiezhenConfigs observer.
     */
    fun loadVideosBySex() {
        val helper = UserMKHelper
        val sex: Int = helper.getInt("APP_USER_SEX",0)
        viewModel.fetchHomeXiezhenConfig(3,sex)
    }

    /**
     * 从相册选择
     */
    private fun pickImageFromGallery() {
        // ACTION_PICK on the external images collection returns the chosen image's content Uri in
        // the result intent's data.
        val pickImageIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }
        startActivityForResult(pickImageIntent, requestPickImage)
    }


    /**
     * Builds a pull-past-the-end gesture on the magic list. Scrolling right until the list stops
     * leaves reachedEnd true and scrollDx positive. A fresh drag while still at the end then opens
     * MagicVideoActivity, and reachedEnd is cleared so one arrival at the end leads to at most one
     * navigation.
     */
    private fun setupScrollListener() {
        // 给 RecyclerView 添加一个 Scroll 监听器，用于捕捉滑动事件
        mBinding.rvMagicList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (reachedEnd && newState == RecyclerView.SCROLL_STATE_DRAGGING && !recyclerView.canScrollHorizontally(1)) {
                    // 只有向右滑动才触发跳转
                    if (scrollDx > 0) {
                        navigateTo(MagicVideoActivity::class.java)
                        reachedEnd = false
                    }
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollDx = dx
                // This is re-checked on every scroll, so scrolling back left clears reachedEnd
                // before the next drag starts.
                if (!recyclerView.canScrollHorizontally(1)) {
                    // 已经滑动到最右边
                    reachedEnd = true
                } else {
                    reachedEnd = false
                }
            }
        })
    }

}
