/*
 * Lists video effect templates that AiCreateViewModel fetches, in a MagicVideoAdapter grid.
 * Tapping a template stores it in selectedVideo and opens TexiaoVideoUploadActivity with that
 * template's id and first link. onActivityResult handles a gallery pick or a camera capture. In
 * either case it forwards the image URI, together with fields of selectedVideo, to the same upload
 * screen. The camera path writes to a temp file through a FileProvider URI, and opening the camera
 * can follow a granted permission request. selectedVideo and photoFile are saved in
 * onSaveInstanceState and restored in initView, so a result that comes back after the activity was
 * recreated still finds them.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.databinding.ActivityMagicVideoBinding
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.utlis.HelperUtils
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MagicVideoActivity : BaseMvvmActivity<ActivityMagicVideoBinding, AiCreateViewModel>() {

    /**
     * Set by an item tap or restored from saved state; both result branches dereference it with
     * !!, so it must be set before a gallery or camera result arrives.
     */
    private var selectedVideo: VideoYqhBean? = null
    /**
     * The three request codes are matched in onActivityResult and onRequestPermissionsResult to
     * tell which request a callback answers.
     */
    private val galleryRequestCode = 1001
    private val cameraRequestCode = 101
    private val permissionRequestCode = 100

    /**
     * The file the camera writes into; the camera result branch reads this instead of the result
     * intent.
     */
    private var photoFile: File? = null

    private val adapter = MagicVideoAdapter()

    /**
     * String form of the picked or captured image, passed on under the key "imgUriString".
     */
    private var imageUri: String?  = null

    // 创建图片文件
    private fun createImageFile(): File {
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile inserts generated characters between prefix and suffix, so two calls
        // within the same second still get distinct names; if storageDir is null, Java falls back
        // to the system temp directory.
        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The camera app may outlive this screen: the photo file and chosen effect come back here.
        savedInstanceState?.getString("photoFile")?.let { photoFile = File(it) }
        // The nullable cast makes a missing key, or a null bundle on first launch, yield null
        // instead of throwing.
        selectedVideo = savedInstanceState?.getSerializable("selectedVideo") as VideoYqhBean?
        mBinding.rvList.adapter = adapter
        mBinding.ivBack.setOnClickListener { finish() }
        setupListeners()
        // The result arrives asynchronously through videoConfigs, which observeViewModel feeds
        // into the adapter.
        viewModel.fetchVideoConfig(7, "", 0)
    }
    
    private fun setupListeners() {
        mBinding.tvMyWork.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("taskType", 2)
            navigateTo(WorkItemsActivity::class.java, bundle)
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            // 点击视频跳转处理
            selectedVideo = adapter.items[position]
            val bundle = Bundle()
            // link[0] requires each template to carry at least one link.
            bundle.putInt("videoId", selectedVideo!!.id)
            bundle.putString("videoUrl", selectedVideo!!.link[0])
            bundle.putString("fromType", "magic")
            navigateTo(TexiaoVideoUploadActivity::class.java, bundle)
        }
    }
    
    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Either check is enough to proceed: an app that can handle the capture intent, or
        // HelperUtils.hasCamera returning true.
        if (takePictureIntent.resolveActivity(packageManager) != null || HelperUtils.hasCamera(this)) {
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            if (photoFile != null) {
                // getUriForFile throws IllegalArgumentException when no provider with the
                // authority packageName + ".fileprovider" is configured to cover the file.
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "${packageName}.fileprovider",
                    photoFile!!
                )
                // With EXTRA_OUTPUT the camera writes the full image into the file, so the camera
                // result branch relies on photoFile instead of on the result data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, cameraRequestCode)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // Observed with the activity as lifecycle owner; a null list is skipped, so the
            // previously shown list stays.
            viewModel.videoConfigs.observe(this@MagicVideoActivity) { configs ->
                configs?.let {
                    adapter.submitList(it)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as an absolute path string; initView rebuilds the File from it.
        photoFile?.let { outState.putString("photoFile", it.absolutePath) }
        selectedVideo?.let { outState.putSerializable("selectedVideo", it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        if (requestCode == galleryRequestCode && resultCode == RESULT_OK && data != null) {
            // The picked image's content Uri is taken from the result intent.
            val selectedImage: Uri? = data.data
            imageUri = selectedImage.toString()

            val bundle = Bundle()
            bundle.putString("fromType", "magic")
            bundle.putInt("picNum",selectedVideo!!.num )
            bundle.putString("videoUrl",selectedVideo!!.link[0] )
            bundle.putString("keyWord",selectedVideo!!.keyword)
            bundle.putString("imgUriString",imageUri)
            navigateTo(TexiaoVideoUploadActivity::class.java,bundle)
        }else if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {

            val uri = Uri.fromFile(photoFile)
            imageUri = uri.toString()

            val bundle = Bundle()
            bundle.putString("fromType", "magic")
            bundle.putInt("picNum",selectedVideo!!.num )
            bundle.putString("videoUrl",selectedVideo!!.link[0] )
            bundle.putString("keyWord",selectedVideo!!.keyword)
            bundle.putString("imgUriString",imageUri)
            navigateTo(TexiaoVideoUploadActivity::class.java,bundle)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // Only the first grant result is checked, which matches a request for a single
            // permission.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
