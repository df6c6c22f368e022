/*
 * Shows a list of video effects, loops the chosen effect's clip, and sends the user on to an
 * upload screen with a photo picked from the gallery or taken with the camera. The list arrives
 * through the view model's config LiveData. Its first item is flagged selected and played, and
 * tapping another item moves the flag and switches the clip. The make button opens a bottom sheet,
 * after a tip dialog when logged in, whose gallery and camera buttons start activities for result;
 * both results are handled in onActivityResult, which reads selectedVideo with !!, so a loaded
 * list must have set it first.
 */
package com.torvevia.quyhe.ui.fragment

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

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.danikula.videocache.HttpProxyCacheServer
import com.torlavik.common.utlis.UserMKHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhApplication
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.databinding.FragmentTexiaoLayoutBinding
import com.torvevia.quyhe.dialog.CameraTipDialogFragment
import com.torvevia.quyhe.dialog.UploadSucaiTipDialogFragment
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.ui.activity.TexiaoVideoUploadActivity
import com.torvevia.quyhe.ui.activity.WorkItemsActivity
import com.torvevia.quyhe.utlis.HelperUtils

import kotlinx.coroutines.launch

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EffectFragment : BaseFragment<FragmentTexiaoLayoutBinding, AiCreateViewModel>() {

    /**
     * The effect whose num, first link and keyword are handed to the upload screen; set by the
     * observer's default pick and by every item tap.
     */
    private var selectedVideo : VideoYqhBean? = null

    /**
     * Adapter index of the item currently flagged isSel; starts at 0 to match the observer
     * flagging item 0.
     */
    private var selectedPosition = 0
    /**
     * Matched in onActivityResult to tell a gallery result from a camera result (101); 100 is used
     * only for the permission callback.
     */
    private val PICK_IMAGE_REQUEST_CODE = 1001
    /**
     * Created just before the camera starts; the camera app writes the photo into it, and
     * onActivityResult later turns it into a file URI.
     */
    private var photoFile : File? = null
    private var imageUri :String? = null

    var dialogView: View? = null
    /**
     * Kept as a field so onActivityResult can dismiss the sheet once the upload screen has been
     * opened.
     */
    var bottomSheetDialog: BottomSheetDialog? = null

    private val CAMERA_REQUEST_CODE = 101
    private val CAMERA_PERMISSION_REQUEST_CODE = 100


    override fun clickListener() {

        mBinding.tvMywork.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                openWorkItems(v!!)
            }

        })

        mBinding.llMake.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onUploadClick(v!!)
            }

        })
        effectAdapter.setOnItemClickListener(object : OnItemClickListener<VideoYqhBean> {
            override fun onClick(
                adapter: BaseQuickAdapter<VideoYqhBean, *>,
                view: View,
                position: Int
            ) {
                onEffectItemSelected(adapter,view, position)
            }

        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The camera app may outlive this screen: the photo file and chosen effect come back here.
        savedInstanceState?.getString("photoFile")?.let { photoFile = File(it) }
        // The nullable cast yields null when there is no saved state or no saved effect, so a
        // fresh start leaves selection to the observer.
        selectedVideo = savedInstanceState?.getSerializable("selectedVideo") as VideoYqhBean?
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as a path string because onCreate rebuilds the File from that path.
        photoFile?.let { outState.putString("photoFile", it.absolutePath) }
        selectedVideo?.let { outState.putSerializable("selectedVideo", it) }
    }

    /**
     * Both branches build the same bundle: fromType "videotexiao", picNum from the effect's num,
     * videoUrl from its first link, keyWord, and imgUriString. They differ only in the image
     * source: the gallery branch uses the content URI in data, while the camera branch ignores
     * data because the photo was written to photoFile.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            imageUri = data.data.toString()
            var bundle = Bundle()
            bundle.putString("fromType","videotexiao")
            bundle.putInt("picNum",selectedVideo!!.num)
            bundle.putString("videoUrl",selectedVideo!!.link.get(0))
            bundle.putString("keyWord",selectedVideo!!.keyword)
            bundle.putString("imgUriString",imageUri)
            navigateTo(
                TexiaoVideoUploadActivity::class.java,
                bundle
            )
            // Dismissed after navigating so the sheet is gone when the user comes back.
            if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                bottomSheetDialog?.dismiss()
            }
        }else if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            imageUri = Uri.fromFile(photoFile).toString()
            var bundle = Bundle()
            bundle.putString("fromType","videotexiao")
            bundle.putInt("picNum",selectedVideo!!.num)
            bundle.putString("videoUrl",selectedVideo!!.link.get(0))
            bundle.putString("keyWord",selectedVideo!!.keyword)
            bundle.putString("imgUriString",imageUri)
            navigateTo(
                TexiaoVideoUploadActivity::class.java,
                bundle
            )
            if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                bottomSheetDialog?.dismiss()
            }
        }
    }

    /**
     * Paired with onResume, which restarts the clip; onStop goes further and stops playback.
     */
    override fun onPause() {
        super.onPause()
        if (mBinding.videoView.isPlaying) {
            mBinding.videoView.pause()
        }

    }
    private fun requestCameraPermission() {
        requestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            CAMERA_PERMISSION_REQUEST_CODE
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty result array, as after a cancelled request, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera()
            } else {
                Toaster.show("需要相机权限才能拍照")
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Re-read on every resume so the count reflects use elsewhere in the app.
        mBinding.tvBabyNum.text = HelperUtils.getUseCount("视频特效").toString()
        mBinding.videoView.start()
    }

    override fun onStop() {
        super.onStop()
        if (mBinding.videoView.isPlaying) {
            mBinding.videoView.stopPlayback()
        }
    }

    /**
     * Selection state lives on each item's isSel, not in the adapter; binding only shows the check
     * mark for the flagged item and loads the thumbnail through Glide with full disk caching.
     */
    private val effectAdapter: BaseQuickAdapter<VideoYqhBean, QuickViewHolder> =
        object : BaseQuickAdapter<VideoYqhBean, QuickViewHolder>() {
            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: VideoYqhBean?
            ) {
                if (item != null) {
                    val ivBg = holder.getView<RoundedImageView>(R.id.ivBg)
                    val ivSel = holder.getView<ImageView>(R.id.ivSel)
                    Glide.with(this@EffectFragment).load(item.img).diskCacheStrategy(
                        DiskCacheStrategy.ALL).into(ivBg)
                    if(item.isSel) {
                        ivSel.visibility = View.VISIBLE
                    }
                    else {
                        ivSel.visibility = View.GONE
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


    /**
     * The adapter is attached before the fetch so the observer's submitList feeds a list already
     * on screen. The second argument is 1 only when the stored APP_USER_SEX is 1, and 0 otherwise,
     * including when nothing is stored; 11 is passed as is.
     */
    override fun startOperate() {
        mBinding.rvList.adapter = effectAdapter
        val userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
        viewModel.fetchXiezhenConfig(11,if(userSex == 1) 1 else 0)
        mBinding.tvMake.setTypeface(Typeface.DEFAULT_BOLD)
    }
    /**
     * The first link goes through the proxy cache server so the clip can be served from its cache.
     * The prepared listener sets crop scaling, and the completion listener restarts the video,
     * which makes it loop.
     */
    private fun playVideo(item: VideoYqhBean) {
        val proxy: HttpProxyCacheServer = YqhApplication.getForeground().getProxyCacheServer(mContext)
        val proxyUrl = proxy.getProxyUrl(item.link.get(0))
        mBinding.videoView.setVideoPath(proxyUrl)
        mBinding.videoView.setOnPreparedListener { mp ->
            setVideoScaleCrop(mp)
        }
        mBinding.videoView.setOnCompletionListener { mp ->
            onVideoCompletion(mp)
        }

        mBinding.videoView.start()
    }
    private fun dismissSelectPicDialog(v: View) {
        bottomSheetDialog?.dismiss()
    }

    private fun onPickImageClick(v: View) {
        pickImageFromGallery()
    }

    private fun onCameraClick(v: View) {
        checkCameraPermissionAndLaunch()
    }

    private fun showCameraTipDialog() {
        val dialog = CameraTipDialogFragment()
        dialog.setCallback(object : CameraTipDialogFragment.Callback {
            override fun onConfirm() {
                requestCameraPermission()
            }
        })
        dialog.show(childFragmentManager, "CameraTipDialogFragment")
    }

    private fun showUploadTipDialog() {
        val uploadSucaiTipDialogFragment = UploadSucaiTipDialogFragment()
        uploadSucaiTipDialogFragment.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                showSelectPicDialog()
            }
        })
        uploadSucaiTipDialogFragment.show(childFragmentManager, "UploadSucaiTipDialogFragment")
    }

    private fun setVideoScaleCrop(mp: MediaPlayer) {
        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
    }
    private fun onVideoCompletion(mp: MediaPlayer) {
        // 视频播放完毕后重新播放
        mBinding.videoView.start()
    }

    /**
     * The name is "JPEG_", a yyyyMMdd_HHmmss stamp and "_", followed by the random part and ".jpg"
     * that createTempFile adds. If getExternalFilesDir returns null, createTempFile falls back to
     * the system temp directory.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
        return image
    }
    private fun pickImageFromGallery() {
        val pickPhoto = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        pickPhoto.type = "image/*"
        startActivityForResult(pickPhoto, PICK_IMAGE_REQUEST_CODE)
    }

    private fun launchCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Fall back to the device camera check when no activity resolves the capture intent
        if (takePictureIntent.resolveActivity(mContext.packageManager) != null || HelperUtils.hasCamera(
                mContext
            )
        ) {
            try {
                // On failure a toast is shown and photoFile keeps whatever it held before; the
                // camera starts only when photoFile is non-null.
                photoFile = createImageFile()
            } catch (ex: IOException) {
                Toaster.show("创建照片文件失败")
            }
            photoFile?.also { file ->
                val photoUri = FileProvider.getUriForFile(mContext, mContext.packageName+".fileprovider", file)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE)
            }
        } else {
            Toaster.show("未找到相机应用")
        }
    }

    /**
     * When the permission is already granted, the camera starts at once. Otherwise the tip
     * dialog's confirm requests it, and onRequestPermissionsResult launches the camera on a grant.
     */
    private fun checkCameraPermissionAndLaunch() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraTipDialog()
        } else {
            launchCamera()
        }
    }

    private fun openWorkItems(view: View) {
        var bundle = Bundle()
        // The value 3 is passed through to WorkItemsActivity unchanged.
        bundle.putInt("taskType",3)
        navigateTo(
            WorkItemsActivity::class.java,
            bundle
        )
    }
    /**
     * Logged-in users see the upload tip first, and its confirm opens the sheet; everyone else
     * gets the sheet directly.
     */
    private fun onUploadClick(view: View) {
        if (YqhConstants.isLoggedIn) {
            showUploadTipDialog()
        } else {
            showSelectPicDialog()
        }
    }

    /**
     * Each call builds a new sheet and view and replaces both fields, so onActivityResult
     * dismisses the latest one.
     */
    private fun showSelectPicDialog() {
        bottomSheetDialog = BottomSheetDialog(mContext, R.style.BottomSheetDialog)
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheetDialog!!.setContentView(dialogView!!)
        val ivClose = dialogView!!.findViewById<View>(R.id.ivClose)
        val ivPic = dialogView!!.findViewById<View>(R.id.ivPicSel)
        val ivCamera = dialogView!!.findViewById<View>(R.id.ivCamera)
        ivClose.setOnClickListener { dismissSelectPicDialog(it) }
        ivPic.setOnClickListener { onPickImageClick(it) }
        ivCamera.setOnClickListener { onCameraClick(it) }
        bottomSheetDialog?.show()
    }
    /**
     * For example, with selectedPosition 0, tapping 2 flags item 2, clears item 0, rebinds both
     * through set, plays item 2 and stores 2. Tapping the selected item again only reassigns
     * selectedVideo and does not restart the clip.
     */
    private fun onEffectItemSelected(adapter: BaseQuickAdapter<VideoYqhBean, *>,view: View, position: Int) {
        val selItem = adapter.items[position]
        selectedVideo = selItem
        val selectedItem = adapter.items[selectedPosition]
        if (selectedPosition != position) {
            selItem.isSel = true
            selectedItem.isSel = false
            adapter.set(position, selItem)
            adapter.set(selectedPosition, selectedItem)
            playVideo(selItem)
        }
        selectedPosition = position
    }

    override fun getViewModel(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    /**
     * A null or empty list is ignored, which leaves selectedVideo as it was. Otherwise the first
     * item is flagged, becomes the selection and is played before the list is submitted.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.xiezhenConfigs.observe(this@EffectFragment, {
                if(!it.isNullOrEmpty()) {
                    var defaultItem = it[0]
                    defaultItem.isSel = true
                    selectedVideo = defaultItem
                    playVideo(defaultItem)
                    effectAdapter.submitList(it)
                }

            })
        }
    }

}
