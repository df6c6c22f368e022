/*
 * Three flags tie the flow together: isReplace is set by the layer double tap or cleared by the
 * two add buttons before the gallery opens, and showCutout reads it. hasLayer and isSaved, both
 * updated by showCutout and onSaveClick, decide whether saving is allowed and whether leaving asks
 * first. initView asks for the material tabs and the tabLists observer builds the titles and pages
 * once they arrive. cutOutImage shows the progress dialog, and every branch of the
 * removeObjectsResult observer that handles a result closes it again.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.hjq.toast.Toaster
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.ChangeBgListBean
import com.torvevia.quyhe.bean.ChangeSizeItemBean
import com.torvevia.quyhe.bean.MaterialTabBean
import com.torvevia.quyhe.databinding.ActivityChangeBackgroundBinding
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.ui.fragment.SubChangeBgFragment
import com.torvevia.quyhe.utlis.ImageConvertUtils
import com.torvevia.quyhe.utlis.ImageDownloader
import com.torvevia.quyhe.utlis.ImageUtils
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.utlis.dpToPx
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 换背景编辑页
 *
 * The picked photo is cut out by removeObjects and laid on the canvas as a layer. Backgrounds come
 * from the material tabs (SubChangeBgFragment calls applyBackgroundBean), the canvas ratio from the
 * size list, and the AI background entry opens GjChangeBgActivity.
 */
class ChangeBackgroundActivity : BaseMvvmActivity<ActivityChangeBackgroundBinding, AiCreateViewModel>() {

    /**
     * onActivityResult acts only on this request code; results for any other request are ignored.
     */
    private val PICK_IMAGE_REQUEST = 1001

    /**
     * True while the next cut-out replaces the double-tapped layer instead of adding a new one.
     */
    private var isReplace = false
    /**
     * Set by the first placed cut-out and never cleared. It picks centred or offset placement,
     * blocks saving an empty canvas and enables the back prompt.
     */
    private var hasLayer = false
    /**
     * Cleared by every new cut-out, so adding a layer after a save makes leaving ask again.
     */
    private var isSaved = false

    /**
     * Each item carries a label and isSel; the click listener in setClickListeners keeps exactly
     * one item selected.
     */
    private val sizeAdapter = object : BaseQuickAdapter<ChangeSizeItemBean, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ChangeSizeItemBean?) {
            item?.let {
                holder.setText(R.id.tvSize, it.size)
                // Holders are recycled, so both states set the border explicitly.
                holder.getView<ImageView>(R.id.ivSize)
                    .setBackgroundResource(if (it.isSel) R.mipmap.ic_change_size_item_border else 0)
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_change_bg_size_layout, parent)
        }
    }

    override fun getViewModelClass(): Class<AiCreateViewModel> = AiCreateViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        setClickListeners()

        mBinding.rvList.adapter = sizeAdapter
        // The first entry starts selected, and its label has no colon, so applySize gives the
        // canvas MATCH_PARENT for it.
        sizeAdapter.submitList(
            arrayListOf(
                ChangeSizeItemBean("原图", "", true),
                ChangeSizeItemBean("1:1", ""),
                ChangeSizeItemBean("3:4", ""),
                ChangeSizeItemBean("4:3", ""),
                ChangeSizeItemBean("9:16", ""),
                ChangeSizeItemBean("16:9", "")
            )
        )

        // Double-tapping a layer picks a new photo for that layer.
        mBinding.editCanvas.onLayerDoubleClick = {
            isReplace = true
            openGallery()
        }

        // The result arrives through tabLists, which builds the material titles and pages.
        viewModel.fetchTabList(0, "gj_hbj")
    }

    /**
     * Both observers are bound to this activity's lifecycle and registered once, so each new
     * result value is handled by the same code.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.tabLists.observe(this@ChangeBackgroundActivity) { tabList ->
                tabList?.let { initMagicIndicator(it) }
            }
        }
        lifecycleScope.launch {
            viewModel.removeObjectsResult.observe(this@ChangeBackgroundActivity) { result ->
                if (result == null) {
                    return@observe
                }
                // Success needs both isOk and a non-empty image URL. The dialog stays up through
                // the download, so the spinner covers upload and download together.
                if (result.isOk && !TextUtils.isEmpty(result.image)) {
                    ImageDownloader.downloadBitmapFromUrl(result.image, object : ImageDownloader.OnBitmapLoadedListener {
                        override fun onBitmapLoaded(bitmap: Bitmap) {
                            dismissDialog()
                            showCutout(bitmap)
                        }

                        override fun onLoadFailed(error: String) {
                            dismissDialog()
                            Toaster.show(error)
                        }
                    })
                } else {
                    dismissDialog()
                    // Code 101 opens the VIP dialog with the server message; every other failure
                    // only shows the message as a toast.
                    if (result.code == 101) {
                        UtilsApp.showVipOrBabyDialog(this@ChangeBackgroundActivity, true, result.msg, supportFragmentManager, 0)
                    } else {
                        Toaster.show(result.msg)
                    }
                }
            }
        }
    }

    private fun setClickListeners() {
        mBinding.ivBack.setOnClickListener { onBackClick() }
        mBinding.llBackCancel.setOnClickListener { mBinding.llBackTip.visibility = View.GONE }
        mBinding.llBackOnly.setOnClickListener { finish() }
        // Saving from the back tip goes through llSave's own listener, so the empty-canvas check
        // and watermark rule still apply.
        mBinding.llBackSave.setOnClickListener {
            mBinding.llBackTip.visibility = View.GONE
            mBinding.llSave.performClick()
        }
        mBinding.llSelPic.setOnClickListener {
            // Resetting here matters when a double tap set isReplace and the gallery was then
            // cancelled; without it the next picked photo would replace a layer instead of adding
            // one.
            isReplace = false
            openGallery()
        }
        mBinding.llAddKt.setOnClickListener {
            isReplace = false
            openGallery()
        }
        // The material panel and the size panel are never open together; opening one hides the
        // other.
        mBinding.llChangeBg.setOnClickListener {
            mBinding.clSize.visibility = View.GONE
            mBinding.clSucai.visibility = View.VISIBLE
        }
        mBinding.ivCloseSucai.setOnClickListener { mBinding.clSucai.visibility = View.GONE }
        mBinding.llChangeSize.setOnClickListener {
            mBinding.clSucai.visibility = View.GONE
            mBinding.clSize.visibility = View.VISIBLE
        }
        mBinding.ivCloseSize.setOnClickListener { mBinding.clSize.visibility = View.GONE }
        mBinding.llAiBg.setOnClickListener { navigateTo(GjChangeBgActivity::class.java) }
        mBinding.llSave.setOnClickListener { onSaveClick() }

        sizeAdapter.setOnItemClickListener { adapter, _, position ->
            // Only the tapped size stays selected.
            adapter.items.forEach { it.isSel = false }
            adapter.items[position].isSel = true
            // Every row is rebound, so the border of the previously selected size is removed as
            // well.
            adapter.notifyDataSetChanged()
            applySize(adapter.items[position].size)
        }
    }

    /**
     * Called by SubChangeBgFragment. The default entry clears the background; any other entry
     * loads its cover as the canvas background.
     */
    fun applyBackgroundBean(bean: ChangeBgListBean) {
        // The default entry needs no download and returns at once.
        if (bean.isDefault) {
            mBinding.editCanvas.clearBackgroundImage()
            return
        }
        // The download is asynchronous; on failure the current background stays and only a toast
        // is shown.
        ImageDownloader.downloadBitmapFromUrl(bean.cover, object : ImageDownloader.OnBitmapLoadedListener {
            override fun onBitmapLoaded(bitmap: Bitmap) {
                mBinding.editCanvas.setBackgroundImage(bitmap)
            }

            override fun onLoadFailed(error: String) {
                Toaster.show(error)
            }
        })
    }

    /**
     * A ratio "w:h" fits the canvas inside clView; the original size lets it fill clView again.
     */
    private fun applySize(size: String) {
        // Example: with clView at 1080x1920 and "3:4", 1080*4/3 = 1440 fits under 1920, so the
        // canvas becomes 1080x1440. With clView at 1080x1200 and "9:16", 1080*16/9 = 1920 is too
        // tall, so the height is 1200 and the width 1200*9/16 = 675.
        val params = mBinding.editCanvas.layoutParams
        val ratio = size.split(":")
        // "原图" splits into a single part and falls to the MATCH_PARENT branch.
        if (ratio.size == 2) {
            val maxWidth = mBinding.clView.width
            val maxHeight = mBinding.clView.height
            // The labels here are the fixed ratio strings from initView, so both parts parse as
            // numbers.
            val ratioWidth = ratio[0].toFloat()
            val ratioHeight = ratio[1].toFloat()
            if (maxWidth * ratioHeight / ratioWidth <= maxHeight) {
                params.width = maxWidth
                params.height = (maxWidth * ratioHeight / ratioWidth).toInt()
            } else {
                params.height = maxHeight
                params.width = (maxHeight * ratioWidth / ratioHeight).toInt()
            }
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        mBinding.editCanvas.layoutParams = params
    }

    /**
     * Titles and pages are both built from tabList in the same order, so index i means the same
     * tab in the indicator and the pager.
     */
    private fun initMagicIndicator(tabList: ArrayList<MaterialTabBean>) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(this@ChangeBackgroundActivity)
                simplePagerTitleView.normalColor = resources.getColor(R.color.color_99999B)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.color_2B2A33)
                simplePagerTitleView.text = tabList[index].name
                simplePagerTitleView.textSize = 16f
                // A tapped title only moves the pager; the pager listener below then moves the
                // indicator.
                simplePagerTitleView.setOnClickListener {
                    mBinding.viewPager.setCurrentItem(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = this@ChangeBackgroundActivity.dpToPx(16).toFloat()
                indicator.lineHeight = this@ChangeBackgroundActivity.dpToPx(4).toFloat()
                indicator.roundRadius = this@ChangeBackgroundActivity.dpToPx(2).toFloat()
                indicator.setColors(Color.parseColor("#7CF968"))
                return indicator
            }
        }
        mBinding.magicIndicator.navigator = commonNavigator
        // The indicator follows the pager through these three forwarded callbacks.
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mBinding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                mBinding.magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                mBinding.magicIndicator.onPageScrollStateChanged(state)
            }
        })

        // One page per tab, in tab order, so page i matches title i.
        val fragmentList = ArrayList<SubChangeBgFragment>()
        for (tab in tabList) {
            // Each page gets its tab id as a string to load that tab's materials.
            fragmentList.add(SubChangeBgFragment(tab.id.toString()))
        }
        // With this behavior only the visible page reaches the resumed state; the others stay
        // started.
        mBinding.viewPager.adapter = object :
            FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }
        }
        // Keeping as many off-screen pages as there are tabs means a page, once created, is not
        // destroyed when the user switches tabs.
        mBinding.viewPager.offscreenPageLimit = tabList.size
        mBinding.viewPager.setCurrentItem(0)
    }

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setType("image/*")
        startActivityForResult(intent, PICK_IMAGE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or an empty result does nothing, and isReplace keeps its value until
        // the next gallery button sets it.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            cutOutImage(data.data)
        }
    }

    /**
     * Copies the picked photo into the cache and sends it to removeObjects; the cut-out arrives in
     * removeObjectsResult.
     */
    private fun cutOutImage(uri: Uri?) {
        try {
            contentResolver.openInputStream(uri!!).use { inputStream ->
                val tempFile = File.createTempFile("image_", "_temp", cacheDir)
                tempFile.deleteOnExit()
                FileOutputStream(tempFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    // read returns -1 at the end of the stream, which ends the loop; each pass
                    // writes only the bytes actually read.
                    while ((inputStream!!.read(buffer).also { length = it }) > 0) {
                        outputStream.write(buffer, 0, length)
                    }
                }
                // The dialog is not cancelable, so the user waits until the observer dismisses it.
                showDialog("抠图中...", false)
                viewModel.removeObjects(cacheDir, tempFile)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toaster.show("图片读取失败")
        }
    }

    /**
     * A replaced layer keeps its place and transform. A new layer is scaled to fit the canvas; the
     * first one is centred and each later one sits 30 px further down and right.
     */
    private fun showCutout(bitmap: Bitmap) {
        val canvasWidth = mBinding.editCanvas.width
        val canvasHeight = mBinding.editCanvas.height
        // The scale is capped at 1, so cut-outs are only shrunk, never enlarged. Example: a
        // 1000x800 canvas and a 2000x1000 cut-out give min(1, 0.5, 0.8) = 0.5, so the layer is
        // 1000x500 and the first one is placed at (0, 150).
        val scale = minOf(1f, canvasWidth.toFloat() / bitmap.width, canvasHeight.toFloat() / bitmap.height)
        val layerBitmap = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        } else {
            bitmap
        }
        if (isReplace) {
            mBinding.editCanvas.replaceSelectedBitmap(layerBitmap)
        } else if (hasLayer) {
            // Every layer after the first gets the same arguments, 30f and 30f.
            mBinding.editCanvas.addLayer(layerBitmap, 30f, 30f)
        } else {
            mBinding.editCanvas.addLayer(
                layerBitmap,
                (canvasWidth - layerBitmap.width) / 2f,
                (canvasHeight - layerBitmap.height) / 2f
            )
        }
        // Each placed or replaced cut-out makes the canvas dirty again and switches the next pick
        // back to adding.
        isReplace = false
        hasLayer = true
        isSaved = false
    }

    /**
     * Saves the canvas without the selection frame; as on the other photo screens, non-VIP users
     * get the watermark.
     */
    private fun onSaveClick() {
        if (!hasLayer) {
            Toaster.show("请先选择图片")
            return
        }
        // The border is hidden only while the canvas is drawn into the bitmap, so the selection
        // frame is left out of the saved image.
        mBinding.editCanvas.hideBorder()
        // The bitmap has the canvas's current size, so a ratio chosen in the size list carries
        // over to the saved image.
        val bitmap = Bitmap.createBitmap(mBinding.editCanvas.width, mBinding.editCanvas.height, Bitmap.Config.ARGB_8888)
        mBinding.editCanvas.draw(Canvas(bitmap))
        mBinding.editCanvas.showBorder()
        // The VIP flag is read at save time from UserMKHelper under "APP_IS_VIP", defaulting to
        // false, which means watermarked.
        val savedPath = ImageUtils.saveBitmap(this,
            if (UserMKHelper.getBool("APP_IS_VIP", false)) bitmap else ImageConvertUtils.addWatermark(bitmap))
        // An empty path counts as failure and leaves isSaved unchanged, so leaving still asks.
        if (!TextUtils.isEmpty(savedPath)) {
            isSaved = true
            Toaster.show("保存成功")
        } else {
            Toaster.show("保存失败")
        }
    }

    /**
     * With unsaved layers the back tip asks whether to save, leave or stay.
     */
    private fun onBackClick() {
        // The toolbar back button and onBackPressed follow the same rule, so both routes ask
        // before discarding unsaved layers.
        if (hasLayer && !isSaved) {
            mBinding.llBackTip.visibility = View.VISIBLE
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        if (hasLayer && !isSaved) {
            mBinding.llBackTip.visibility = View.VISIBLE
        } else {
            super.onBackPressed()
        }
    }
}
