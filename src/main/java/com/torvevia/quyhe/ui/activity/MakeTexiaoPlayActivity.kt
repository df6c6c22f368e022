/*
 * Shows a list of video effect templates from the view model, plays the chosen template's video on
 * a loop, and takes a photo from the gallery or camera to pass on to the upload screen. When the
 * list arrives, the observer marks the first template as selected and plays it. Tapping another
 * item moves the selection flag and switches the video. The upload button opens a bottom sheet
 * offering gallery or camera; logged-in users see a tip dialog first, and using the camera checks
 * or requests the permission. onActivityResult packs the selected template's fields and the image
 * URI into a bundle and opens the upload screen.
 */
package com.torvevia.quyhe.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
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
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhApplication
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.databinding.ActivityVideoEffectsBinding
import com.torvevia.quyhe.dialog.CameraTipDialogFragment
import com.torvevia.quyhe.dialog.UploadSucaiTipDialogFragment
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.utlis.HelperUtils
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 视频特效页面
 */
class MakeTexiaoPlayActivity : BaseMvvmActivity<ActivityVideoEffectsBinding, AiCreateViewModel>() {

    /**
     * Request codes match each startActivityForResult or requestPermissions call to its branch in
     * onActivityResult or onRequestPermissionsResult, so they must stay distinct.
     */
    private val pickImageRequestCode = 1001
    private val captureRequestCode = 101
    private val cameraPermissionRequestCode = 100

    /**
     * Holds the file the camera writes to; it is set in openCamera, restored in initView after
     * recreation, and read when the capture result arrives.
     */
    private var photoFile: File? = null
    private var imageUri: String? = null

    /**
     * bottomView and bottomSheetDialog are replaced on every showPicSelectDialog call;
     * onActivityResult dismisses the latest sheet if it is still showing.
     */
    var bottomView: View? = null

    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Stays null until the list loads, and onActivityResult ignores results while it is null;
     * selectedPosition starts at 0 to match the observer marking item 0 as selected.
     */
    private var selectedBean: VideoYqhBean? = null
    private var selectedPosition: Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.rvList.apply {
            adapter = bzAdapter
        }
        mBinding.ivBack.setOnClickListener {
            onCloseClick(it)
        }
        // Restores the path saved in onSaveInstanceState, so a capture result that arrives after
        // the activity is recreated can still find its file.
        savedInstanceState?.getString("photoFilePath")?.let { photoFile = File(it) }
        bindClickListeners()
        val sex = UserMKHelper.decodeInt("APP_USER_SEX", 0)
        // The user's sex, defaulting to 0, is sent with the request; results come back through
        // xiezhenConfigs in observeViewModel.
        viewModel.fetchXiezhenConfig(11, sex)

        mBinding.tvBabyNum.text = HelperUtils.getUseCount("视频特效").toString()
        mBinding.tvMake.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        mBinding.tvMywork.setOnClickListener {
            onWorkItemsClick(it)
        }
        mBinding.llMake.setOnClickListener {
            onUploadClick(it)
        }
        // Taps on list items go to onItemClick, which keeps track of the selection.
        bzAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
    }

    private val bzAdapter = object :
        BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_video_effects_layout, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoYqhBean?) {
            // run makes img and isSel refer to the bean itself; a null item binds nothing.
            item?.run {
                val itemBgWebP = holder.getView<RoundedImageView>(R.id.ivBg)
                val ivSel = holder.getView<ImageView>(R.id.ivSel)
                Glide.with(this@MakeTexiaoPlayActivity).load(img).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemBgWebP)
                // Both branches set the visibility because holders are recycled, and a reused
                // holder could otherwise keep an old selection mark.
                if (isSel) {
                    ivSel.visibility = View.VISIBLE
                } else {
                    ivSel.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 关闭按钮点击
     */
    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * 工作任务列表点击
     */
    private fun onWorkItemsClick(view: View) {
        val params = Bundle().apply {
            putInt("taskType", 3)
        }
        navigateTo(WorkItemsActivity::class.java, params)
    }

    /**
     * 上传图片点击
     */
    private fun onUploadClick(view: View) {
        // Both paths reach the same picker sheet; logged-in users must confirm the tip dialog
        // first.
        if (YqhConstants.isLoggedIn) {
            showUploadTipDialog()
        } else {
            showPicSelectDialog()
        }
    }

    /**
     * Item 点击
     */
    private fun onItemClick(adapter: BaseQuickAdapter<VideoYqhBean, *>, view: View, pos: Int) {
        // Example: selectedPosition 0, tap item 2. Item 2 gets isSel true and item 0 gets false,
        // both rows are replaced so they rebind, item 2's video plays, and selectedPosition
        // becomes 2. Tapping the selected item again only reassigns selectedBean.
        val itemData = adapter.items[pos]
        selectedBean = itemData
        val beforeItemData = adapter.items[selectedPosition]
        if (selectedPosition != pos) {
            itemData.isSel = true
            beforeItemData.isSel = false
            // set replaces the item at that position and refreshes the row, which makes
            // onBindViewHolder show or hide ivSel again.
            adapter.set(pos, itemData)
            adapter.set(selectedPosition, beforeItemData)
            playVideo(itemData)
        }
        selectedPosition = pos
    }

    /**
     * 播放视频
     */
    private fun playVideo(bean: VideoYqhBean) {
        // Playback goes through the application's proxy cache server for the first entry in link.
        val proxy = YqhApplication.getForeground().getProxyCacheServer(this)
        val proxyUrl = proxy.getProxyUrl(bean.link.get(0))
        mBinding.videoView.setVideoPath(proxyUrl)
        // The listeners are set again on each play; prepare sets the scaling mode, and completion
        // restarts playback.
        mBinding.videoView.setOnPreparedListener(::onVideoPrepared)
        mBinding.videoView.setOnCompletionListener(::onPlaybackCompleted)
        mBinding.videoView.start()
    }

    /**
     * 视频准备完成回调
     */
    private fun onVideoPrepared(mp: MediaPlayer) {
        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
    }

    /**
     * 视频播放完成（循环播放）
     */
    private fun onPlaybackCompleted(mp: MediaPlayer?) {
        // Restarting on completion makes the effect preview loop.
        mBinding.videoView.start()
    }

    // ========== 图片选择相关方法 ==========

    /**
     * 显示图片来源选择弹窗
     */
    private fun showPicSelectDialog() {
        // A new dialog and view are built every time, so the click listeners below are bound to
        // the current view.
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomView = LayoutInflater.from(this).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(bottomView!!)

        // 绑定按钮点击事件
        bottomView!!.findViewById<View>(R.id.ivClose).setOnClickListener {
            dismissPicDialog(it)
        }

        bottomView!!.findViewById<View>(R.id.ivPicSel).setOnClickListener {
            onPickImageClick(it)
        }

        bottomView!!.findViewById<View>(R.id.ivCamera).setOnClickListener {
            onCameraClick(it)
        }

        bottomSheetDialog?.show()
    }

    /**
     * 关闭图片选择弹窗
     */
    private fun dismissPicDialog(view: View) {
        bottomSheetDialog?.dismiss()
    }

    /**
     * 选择相册
     */
    private fun onPickImageClick(view: View) {
        pickImage()
    }

    /**
     * 选择相机
     */
    private fun onCameraClick(view: View) {
        checkCameraAndOpen()
    }

    /**
     * 显示上传提示弹窗
     */
    private fun showUploadTipDialog() {
        val tipDialog = UploadSucaiTipDialogFragment()
        tipDialog.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                showPicSelectDialog()
            }
        })
        tipDialog.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }

    /**
     * 从相册选择图片
     */
    private fun pickImage() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }
        startActivityForResult(intent, pickImageRequestCode)
    }

    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Goes ahead if an app can handle the capture intent or HelperUtils.hasCamera reports a
        // camera.
        if (takePictureIntent.resolveActivity(packageManager) != null || HelperUtils.hasCamera(this)) {
            try {
                // If file creation fails, a toast is shown, and the let below launches the camera
                // only when photoFile is non-null.
                photoFile = createImageFile()
            } catch (e: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            photoFile?.let { file ->
                val authority = "${packageName}.fileprovider"
                val photoUri = FileProvider.getUriForFile(this, authority, file)
                // With EXTRA_OUTPUT set, the camera writes the full image to this URI, so the
                // capture branch reads photoFile instead of the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(takePictureIntent, captureRequestCode)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    private fun checkCameraAndOpen() {
        // Without permission, a tip dialog is shown first; its callback requests the permission,
        // and the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraTipDialog()
        } else {
            openCamera()
        }
    }

    private fun showCameraTipDialog() {
        val dialog = CameraTipDialogFragment()
        dialog.setCallback { requestCameraPermission() }
        dialog.show(supportFragmentManager, "CameraTipDialogFragment")
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA),
            cameraPermissionRequestCode
        )
    }

    private fun createImageFile(): File {
        // createTempFile adds its own suffix to the timestamped prefix, so two captures in the
        // same second get different names in the app's pictures directory.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so the pending capture's file survives recreation while the camera app is in
        // front.
        photoFile?.let { outState.putString("photoFilePath", it.absolutePath) }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the preview when the screen returns; onPause pauses it and onStop stops it, each
        // only while it is playing.
        mBinding.videoView.start()
    }

    override fun onPause() {
        super.onPause()
        if (mBinding.videoView.isPlaying) {
            mBinding.videoView.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mBinding.videoView.isPlaying) {
            mBinding.videoView.stopPlayback()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == cameraPermissionRequestCode) {
            // grantResults can be empty if the request was interrupted, so both the size and the
            // first entry are checked.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are ignored until a template is selected, because the bundle needs its fields.
        if (selectedBean == null) return
        if (requestCode == pickImageRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            // The gallery result's content URI is passed on as a string.
            imageUri = data.data.toString()
            val bundle = Bundle().apply {
                // Both branches build the same keys for TexiaoVideoUploadActivity: the template
                // id, num, first video link and keyword, plus the image URI.
                putString("fromType", "videotexiao")
                putInt("videoId", selectedBean!!.id)
                putInt("picNum", selectedBean!!.num)
                putString("videoUrl", selectedBean!!.link.get(0))
                putString("keyWord", selectedBean!!.keyword)
                putString("imgUriString", imageUri)
            }
            navigateTo(TexiaoVideoUploadActivity::class.java, bundle)
            if (bottomSheetDialog != null){
                if (bottomSheetDialog!!.isShowing){
                    bottomSheetDialog?.dismiss()
                }
            }
        } else if (requestCode == captureRequestCode && resultCode == Activity.RESULT_OK) {
            // The capture result carries the file URI of photoFile, because the camera wrote there
            // through EXTRA_OUTPUT.
            imageUri = Uri.fromFile(photoFile).toString()

            val bundle = Bundle().apply {
                putString("fromType", "videotexiao")
                putInt("videoId", selectedBean!!.id)
                putInt("picNum", selectedBean!!.num)
                putString("videoUrl", selectedBean!!.link.get(0))
                putString("keyWord", selectedBean!!.keyword)
                putString("imgUriString", imageUri)
            }

            navigateTo(TexiaoVideoUploadActivity::class.java, bundle)
            if (bottomSheetDialog != null){
                if (bottomSheetDialog!!.isShowing){
                    bottomSheetDialog?.dismiss()
                }
            }
        }
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.xiezhenConfigs.observe(this@MakeTexiaoPlayActivity) {
                // Null or empty lists are ignored; the first item is marked and played before
                // submitList, so the first row shows the mark and matches selectedPosition 0.
                if (!it.isNullOrEmpty()) {
                    it[0].isSel = true
                    selectedBean = it[0]
                    playVideo(it[0])
                    bzAdapter.submitList(it)
                }
            }
        }
    }

    /**
     * Tells the base class which view model to create for viewModel.
     */
    override fun getViewModelClass() = AiCreateViewModel::class.java
}
