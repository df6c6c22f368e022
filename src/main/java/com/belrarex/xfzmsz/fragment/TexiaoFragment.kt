/*
 * Shows a list of video effects from AiCreateViewModel and loops the selected effect's first link,
 * through a proxy cache, in h. It then takes a source photo for that effect from the gallery or
 * the camera. The list arrives in observeViewModel, which marks and plays the first entry; adapter
 * taps move the highlight and switch playback. Clicking b opens a bottom sheet: the gallery choice
 * launches the picker directly, while the camera choice may pass through a tip dialog and the
 * permission callback before openCamera writes to a temp file. Both paths end in onActivityResult,
 * which hands the selected effect's data and the image URI to EffectUploadPicActivity.
 */
package com.belrarex.xfzmsz.fragment

import android.Manifest
import android.app.Activity.RESULT_OK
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
import com.hjq.toast.Toaster
import com.makeramen.roundedimageview.RoundedImageView
import com.belrarex.xfzmsz.BaseApplication
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.activity.EffectUploadPicActivity
import com.belrarex.xfzmsz.activity.WorkRecordsActivity
import com.belrarex.xfzmsz.base.BaseFragment
import com.belrarex.xfzmsz.bean.VideoBean
import com.belrarex.xfzmsz.databinding.FragmentTexiaoLayoutBinding
import com.belrarex.xfzmsz.dialog.CameraTipDialogFragment
import com.belrarex.xfzmsz.model.AiCreateViewModel
import com.belrarex.xfzmsz.utlis.HelperUtils

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

/**
 * 视频特效
 */
class TexiaoFragment : BaseFragment<FragmentTexiaoLayoutBinding, AiCreateViewModel>() {
    /**
     * The effect whose link is playing and whose num, link and keyword go forward with the picked
     * image; it is kept across recreation in the saved state.
     */
    private var selectedVideo: VideoBean? = null
    /**
     * Adapter index of the highlighted item, needed to clear its isSel flag when another item is
     * tapped.
     */
    private var selectedPosition  =0
    /**
     * The three request codes are distinct, so onActivityResult and onRequestPermissionsResult can
     * tell the gallery, camera and permission results apart.
     */
    private val PICK_IMAGE_REQUEST = 1001
    private val CAPTURE_IMAGE_REQUEST = 101
    private val CAMERA_PERMISSION_REQUEST = 100
    /**
     * Target file passed to the camera app as EXTRA_OUTPUT; the capture result reads the photo
     * from here, because that result branch does not use the returned intent.
     */
    private var photoFile: File? = null
    private var imageUri: String? = null
    /**
     * Kept as fields so onActivityResult can dismiss the sheet once an image has been chosen.
     */
    var dialogView: View? = null
    var bottomSheetDialog : BottomSheetDialog? = null


    override fun getViewModel(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    /**
     * Each non-empty list marks and plays its first entry and replaces selectedVideo, including a
     * value restored in onCreate; a null or empty list changes nothing.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.videoList.observe(this@TexiaoFragment) {
                if (!it.isNullOrEmpty()){
                    it[0].isSel = true
                    selectedVideo = it[0]
                    loadVideo(selectedVideo)
                    bzAdapter.submitList(it)
                }
            }
        }
    }


    override fun clickListener() {
        mBinding.g.setOnClickListener {
            val bundle =Bundle()
            // taskType 3 is passed unchanged to WorkRecordsActivity.
            bundle.putInt("taskType",3)
            navigateTo(WorkRecordsActivity::class.java, bundle)
        }
        mBinding.b.setOnClickListener {
            showPicBottomDialog()
        }

        // Example: with item 0 highlighted, tapping 2 sets item 2's isSel, clears item 0's,
        // rebinds both through set and plays item 2. Tapping 2 again only reassigns selectedVideo
        // and does not reload.
        bzAdapter.setOnItemClickListener { adapter, _, position ->
            val  video = adapter.items[position] as VideoBean
            selectedVideo = video
            val oldVideo =  adapter.items[selectedPosition]  as VideoBean
            if (selectedPosition !=position){
                video.isSel = true
                oldVideo.isSel =false
                adapter.set(position,video)
                adapter.set(selectedPosition,oldVideo)
                loadVideo(video)
            }
            selectedPosition =position
        }

    }





    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, because the camera is the only permission
        // requested with this code.
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Toaster.show("需要相机权限才能拍照")
            }
        }
    }

    override fun startOperate() {
        mBinding.c.adapter = bzAdapter
        // Any stored value other than 1, including the missing default 0, is sent as 0.
        val gender =
            UserMKHelper.getInt("APP_USER_SEX", 0)
        viewModel.requestVideoList(11, if (gender == 1) 1 else 0)
        mBinding.f.typeface = Typeface.DEFAULT_BOLD
    }


    /**
     * Binds each VideoBean's img into ivBg with Glide, using full disk caching, and shows ivSel
     * only while isSel is true; null items are skipped.
     */
    private val bzAdapter =
        object : BaseQuickAdapter<VideoBean, QuickViewHolder>(){
            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: VideoBean?
            ) {
                item?.apply {
                    val  videoBg =   holder.getView<RoundedImageView>(R.id.ivBg)
                    val  ivSel =   holder.getView<ImageView>(R.id.ivSel)
                    Glide.with(this@TexiaoFragment)
                        .load(img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(videoBg)
                    if (isSel){
                        ivSel.visibility = View.VISIBLE
                    }else{
                        ivSel.visibility = View.GONE
                    }
                }
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                return   QuickViewHolder(R.layout.item_video_effects_layout, parent)
            }
        }

    /**
     * Requires a non-null video with at least one link; only link[0] is played. The prepared and
     * completion listeners are replaced on each call, so the latest video loops and is scaled to
     * fill with cropping.
     */
    private fun loadVideo(video:VideoBean?){
        val proxy = BaseApplication.foreground. getProxyCacheServer(mContext)
        val proxyUrl  =proxy.getProxyUrl( video!!.link[0])
        mBinding.h.setVideoPath(proxyUrl)
        mBinding.h.setOnPreparedListener { mPlayer ->
            // 设置视频自适应比例显示
            mPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        }
        // 播放结束后重新开始
        mBinding.h.setOnCompletionListener { _ ->
            mBinding.h.start()
        }
        mBinding.h.start()
    }

    /**
     * A new sheet and view are created on each call and replace the stored ones, so later dismiss
     * calls reach only the most recent sheet.
     */
    private fun showPicBottomDialog(){
        bottomSheetDialog = BottomSheetDialog(mContext, R.style.BottomSheetDialog)
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(dialogView!!)
        dialogView!!.findViewById<View>(R.id.ivClose).setOnClickListener {
            bottomSheetDialog?.dismiss()
        }
        dialogView!!.findViewById<View>(R.id.ivPicSel).setOnClickListener {
            pickImageFromGallery()
        }
        dialogView!!.findViewById<View>(R.id.ivCamera).setOnClickListener {
            checkCameraPermissionAndOpen()
        }
        bottomSheetDialog?.show()
    }


    private fun pickImageFromGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, PICK_IMAGE_REQUEST)
    }

    /**
     * Without the camera permission, the tip dialog is shown first, and openCamera runs later from
     * onRequestPermissionsResult if the permission is granted.
     */
    private fun checkCameraPermissionAndOpen() {
        val permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            showCameraTipDialog()
        } else {
            openCamera()
        }
    }

    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // resolveActivity returns null when no app handles ACTION_IMAGE_CAPTURE; in that case only
        // a toast is shown.
        if (takePictureIntent.resolveActivity(mContext.packageManager) != null) {
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                Toaster.show("创建照片文件失败")
            }
            photoFile?.also {
                // The authority packageName + ".fileprovider" must match a provider declared under
                // that authority, or getUriForFile throws.
                val photoURI = FileProvider.getUriForFile(
                    mContext,
                    "${mContext.packageName}.fileprovider",
                    it
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, CAPTURE_IMAGE_REQUEST)
            }
        } else {
            Toaster.show("未找到相机应用")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The camera app may outlive this screen: the photo file and chosen effect come back here.
        savedInstanceState?.getString("photoFile")?.let { photoFile = File(it) }
        // VideoBean must be Serializable to match the putSerializable call in onSaveInstanceState.
        selectedVideo = savedInstanceState?.getSerializable("selectedVideo") as VideoBean?
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        photoFile?.let { outState.putString("photoFile", it.absolutePath) }
        selectedVideo?.let { outState.putSerializable("selectedVideo", it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // A cancelled pick or a null data intent matches neither branch, so the sheet stays
            // open.
            requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null -> {
                imageUri =  (data.data.toString())
                val bundle =Bundle()
                bundle.putString("fromType","videotexiao")
                // Both branches need a selected video: num becomes picNum, link[0] becomes
                // videoUrl and keyword becomes keyWord.
                bundle.putInt("picNum",    selectedVideo!!.num)
                bundle.putString("videoUrl",  selectedVideo!!.link[0])
                bundle.putString("keyWord",   selectedVideo!!.keyword)
                bundle.putString("imgUriString",   imageUri)
                navigateTo(EffectUploadPicActivity::class.java, bundle)
                if (bottomSheetDialog?.isShowing == true) {
                    bottomSheetDialog?.dismiss()
                }
            }
            // data is not checked here because the camera writes to photoFile, which is turned
            // into a file URI.
            requestCode == CAPTURE_IMAGE_REQUEST && resultCode == RESULT_OK -> {
                imageUri = Uri.fromFile(photoFile).toString()
                val bundle =Bundle()
                bundle.putString("fromType","videotexiao")
                bundle.putInt("picNum",    selectedVideo!!.num)
                bundle.putString("videoUrl",  selectedVideo!!.link[0])
                bundle.putString("keyWord",   selectedVideo!!.keyword)
                bundle.putString("imgUriString",   imageUri)
                navigateTo(EffectUploadPicActivity::class.java, bundle)
                if (bottomSheetDialog?.isShowing == true) {
                    bottomSheetDialog?.dismiss()
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        mBinding.d.setText(HelperUtils.getFeatureValue("视频特效").toString())
        // Playback restarts on every resume, pairing with the pause in onPause.
        mBinding.h.start()
    }

    override fun onPause() {
        super.onPause()
        if (mBinding.h.isPlaying) {
            mBinding.h.pause()
        }
    }

    private fun showCameraTipDialog() {
        val dialog = CameraTipDialogFragment().apply {
            setOnConfirmListener {
                // Requested through this fragment, so the result returns to this fragment's
                // onRequestPermissionsResult.
                this@TexiaoFragment.requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    CAMERA_PERMISSION_REQUEST
                )
            }
        }
        dialog.show(childFragmentManager, "CameraTipDialogFragment")
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // createTempFile adds a unique suffix after this timestamp prefix, so two captures in the
        // same second still get separate files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_${timeStamp}_"
        // An app-specific directory; if it is null, createTempFile falls back to the system temp
        // directory.
        val storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }
    override fun onStop() {
        super.onStop()
        // stopPlayback runs only if h is still playing when the fragment stops.
        if (mBinding.h.isPlaying) {
            mBinding.h.stopPlayback()
        }
    }
}
