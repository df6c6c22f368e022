/*
 * Shows a list of video effect templates, plays the selected one in a loop, and lets the user
 * supply a photo from the gallery or camera for it. The view model's list arrives in
 * observeViewModel, which marks the first item selected and starts its video; item clicks then
 * move the selection. selectedVideo, selectedIndex and tempImageFile are shared between click
 * handlers, the camera flow and onActivityResult. A photo result is used only after a template has
 * been selected, and it is forwarded with that template's data to EffectUploadPicActivity.
 */
package com.belrarex.xfzmsz.activity

import android.Manifest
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
import com.belrarex.xfzmsz.BaseApplication
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.VideoBean
import com.belrarex.xfzmsz.databinding.ActivityVideoEffectsBinding
import com.belrarex.xfzmsz.dialog.CameraTipDialogFragment
import com.belrarex.xfzmsz.dialog.UploadSucaiTipDialogFragment
import com.belrarex.xfzmsz.model.AiCreateViewModel
import com.belrarex.xfzmsz.utlis.HelperUtils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class VideoEffectsActivity : BaseMvvmActivity<ActivityVideoEffectsBinding, AiCreateViewModel>() {
    /**
     * These codes tell the three asynchronous results apart: onActivityResult branches on the
     * gallery and camera codes, and onRequestPermissionsResult branches on the permission code.
     */
    private val pickImageRequestCode = 1001
    private val cameraRequestCode = 101 // 相机请求码
    private val permissionRequestCode = 100 // 权限请求码

    /**
     * Holds the file the camera app writes into between openCamera and its result. It is saved in
     * onSaveInstanceState and restored in initView so that the camera result can still find the
     * file if the activity is recreated meanwhile.
     */
    private var tempImageFile: File? = null
    private lateinit var imageUri: String

    var bottomView: View? = null
    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * selectedVideo is the template whose data is forwarded after a photo is chosen. selectedIndex
     * is its adapter position and starts at 0 to match the first item the observer marks selected.
     */
    private var selectedVideo: VideoBean? = null
    private var selectedIndex = 0

    // 创建适配器
    private val bzAdapter = object : BaseQuickAdapter<VideoBean, QuickViewHolder>() {
        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: VideoBean?
        ) {
            // A null item leaves the recycled row unchanged. Otherwise the check mark follows
            // isSel, so a changed selection shows only after that position is set again in the
            // adapter.
            item?.let {
                val mIvBg = holder.getView<RoundedImageView>(R.id.ivBg)
                val mIvSel = holder.getView<ImageView>(R.id.ivSel)

                Glide.with(this@VideoEffectsActivity)
                    .load(it.img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mIvBg)
                if (it.isSel) {
                    mIvSel.visibility = View.VISIBLE
                } else {
                    mIvSel.visibility = View.GONE
                }
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_video_effects_layout, parent)
        }
    }

    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.rvVideo.adapter = this.bzAdapter
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        // Restoring the path here, before any result is delivered, lets a camera result that
        // arrives after recreation build its URI from the same file.
        savedInstanceState?.getString("tempImageFilePath")?.let { tempImageFile = File(it) }
        bindClickListeners()

        val userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        // The list arrives later through observeViewModel; the sex value falls back to 0 when none
        // is stored. Until the list arrives selectedVideo stays null, and picked photos are
        // ignored.
        viewModel.loadVideoList(11, userSex)

        mBinding.tvTitle.text = HelperUtils.formatTitle("视频特效").toString()
        mBinding.tvSubtitle.typeface = Typeface.DEFAULT_BOLD
    }

    private fun bindClickListeners() {
        mBinding.tvRecords.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("taskType", 3)
            navigateTo(WorkRecordsActivity::class.java, bundle)
        }
        mBinding.tvCreate.setOnClickListener {
            // When Constants.debugEnabled is true, an explanatory dialog comes first and its
            // confirm opens the same picker sheet.
            if (Constants.debugEnabled) {
                showUploadTip()
            } else {
                showSelectPicDialog()
            }
        }
        // Swaps the selection: the tapped item is marked, the previous one cleared, and both
        // positions are set again so their rows rebind, then the new video plays. For example,
        // with selectedIndex 0, tapping position 2 marks item 2, clears item 0, plays item 2 and
        // stores 2. Tapping the current item only reassigns selectedVideo and does not restart
        // playback.
        this.bzAdapter.setOnItemClickListener { adapter, view, position ->
            val viewModel = adapter.items[position]
            selectedVideo = viewModel

            val selectedModel = adapter.items[selectedIndex]
            if (selectedIndex != position) {
                viewModel.isSel = true
                selectedModel.isSel = false
                adapter.set(position, viewModel)
                adapter.set(selectedIndex, selectedModel)
                playVideo(viewModel)
            }
            selectedIndex = position
        }
    }

    private fun playVideo(viewModel: VideoBean?) {
        // 获取缓存代理服务器的HTTP URL
        val httpUrl = BaseApplication.instance.getProxyCacheServer(this).getProxyUrl(viewModel!!.link[0])
        // 设置VideoView的视频路径
        mBinding.videoView.setVideoPath(httpUrl)
        // 设置视频缩放模式
        mBinding.videoView.setOnPreparedListener {
            // Scaling can only be set on the MediaPlayer, which becomes available once the video
            // is prepared.
            it.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        }
        // 设置循环播放
        mBinding.videoView.setOnCompletionListener {
            mBinding.videoView.start() // 如果播放完成，重新开始播放
        }
        // 开始播放视频
        mBinding.videoView.start()
    }

    private fun openGallery() {
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        pickIntent.type = "image/*"
        // The chosen image comes back in onActivityResult under pickImageRequestCode.
        startActivityForResult(pickIntent, pickImageRequestCode)
    }

    private fun showCameraTip() {
        val tipDialog = CameraTipDialogFragment()
        tipDialog.setOnConfirmListener {
            // The system permission prompt is shown only after the user confirms the tip; its
            // outcome is handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                permissionRequestCode
            )
        }
        tipDialog.show(supportFragmentManager, "CameraTipDialogFragment")
    }

    private fun showSelectPicDialog() {
        // Each call builds a new sheet and replaces both fields. The field is what
        // onActivityResult dismisses after navigating away.
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomView =
            LayoutInflater.from(this).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(bottomView!!)

        val mIvClose = bottomView!!.findViewById<View>(R.id.ivClose)
        mIvClose.setOnClickListener {
            bottomSheetDialog?.dismiss()
        }

        val mIvPicSel = bottomView!!.findViewById<View>(R.id.ivPicSel)
        mIvPicSel.setOnClickListener {
            openGallery()
        }

        val mIvCamera = bottomView!!.findViewById<View>(R.id.ivCamera)
        mIvCamera.setOnClickListener {
            checkCameraPermissionAndOpen()
        }

        bottomSheetDialog?.show()
    }

    private fun showUploadTip() {
        val dialog = UploadSucaiTipDialogFragment()
        dialog.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                showSelectPicDialog()
            }
        })
        dialog.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }

    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The intent is sent only if some app can handle image capture; otherwise a toast explains
        // why nothing opens.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            try {
                tempImageFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            // The camera is launched only when tempImageFile is non-null after the step above. The
            // FileProvider URI passed as EXTRA_OUTPUT makes the camera write the full image into
            // that file, so the result intent carries no data.
            tempImageFile?.also {
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "${packageName}.fileprovider",
                    it
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, cameraRequestCode)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    private fun checkCameraPermissionAndOpen() {
        // With the permission already granted the camera opens at once; otherwise the tip dialog
        // leads to the permission request.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraTip()
        } else {
            openCamera()
        }
    }

    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are dropped when no template is selected, because the bundle needs the
        // template's count, link and keyword.
        if (selectedVideo == null) return
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK && data != null) {
            // The gallery result supplies a content URI in data.data; it is passed on as a string.
            imageUri = data.data.toString()
            val bundle = Bundle()
            bundle.putString("fromType", "videotexiao")
            bundle.putInt("picNum", selectedVideo!!.num)
            bundle.putString("videoUrl", selectedVideo!!.link[0])
            bundle.putString("keyWord", selectedVideo!!.keyword)
            bundle.putString("imgUriString", imageUri)
            navigateTo(EffectUploadPicActivity::class.java, bundle)
            if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                bottomSheetDialog?.dismiss()
            }
        } else if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            // The camera result has no data, so the URI is built from the file passed to the
            // camera as its output location. Both branches send the same keys, differing only in
            // the image URI.
            imageUri = Uri.fromFile(tempImageFile).toString()
            val bundle = Bundle()
            bundle.putString("fromType", "videotexiao")
            bundle.putInt("picNum", selectedVideo!!.num)
            bundle.putString("videoUrl", selectedVideo!!.link[0])
            bundle.putString("keyWord", selectedVideo!!.keyword)
            bundle.putString("imgUriString", imageUri)
            navigateTo(EffectUploadPicActivity::class.java, bundle)
            // The sheet may still be open behind the picker or camera, so it is dismissed after
            // navigation.
            if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                bottomSheetDialog?.dismiss()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the path is saved, since the File object itself is not kept across recreation.
        tempImageFile?.let { outState.putString("tempImageFilePath", it.absolutePath) }
    }

    override fun onPause() {
        super.onPause()
        // 暂停视频播放
        if (mBinding.videoView.isPlaying) {
            mBinding.videoView.pause()
        }
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera request code is handled: a grant opens the camera directly, and a denial
        // or an empty result array shows a toast.
        when (requestCode) {
            permissionRequestCode -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限已授予
                    openCamera()
                } else {
                    // 权限被拒绝
                    Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
                }
                return
            }
        }
    }

    override fun onResume() {
        // Resuming always restarts playback of whatever path the VideoView last received.
        super.onResume()
        // 继续播放视频
        mBinding.videoView.start()
    }

    override fun onStop() {
        super.onStop()
        // 停止播放并释放资源
        if (mBinding.videoView.isPlaying) {
            // stopPlayback is reached only when the video is playing at stop time, so a video
            // already paused in onPause is not stopped here.
            mBinding.videoView.stopPlayback()
        }
    }

    /**
     * The name is JPEG_ followed by the timestamp and an underscore; createTempFile appends a
     * unique part and .jpg, so two photos in the same second do not collide. If the app-specific
     * pictures directory is null, createTempFile falls back to the default temp directory.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // 创建一个图像文件名
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? =
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            imageFileName,  // 前缀
            ".jpg",         // 后缀
            storageDir      // 存储目录
        )
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // 观察视频列表数据
            viewModel.videoList.observe(this@VideoEffectsActivity) {
                // A null or empty list is ignored and the earlier state stays. Otherwise the first
                // template is marked, made current and played before the list is shown, which
                // matches the initial selectedIndex of 0.
                if (!it.isNullOrEmpty()) {
                    it[0].isSel = true
                    selectedVideo = it[0]

                    playVideo(selectedVideo)
                    bzAdapter.submitList(it)
                }
            }
        }
    }
}
