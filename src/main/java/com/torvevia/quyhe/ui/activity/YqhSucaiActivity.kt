/*
 * Lists the user's uploaded materials and uploads a new video. initView attaches the adapter and
 * asks for page 1 with 10 items, and the list observer submits whatever arrives. The upload button
 * opens the video picker, showing a tip dialog first when logged in. The picked URI is copied to a
 * cache file, checked for size and uploaded. videoFile carries that copy from the copy step to the
 * upload-result observer, which deletes it, dismisses the progress dialog and reloads the list on
 * success.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.Toaster
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.SucaiBean
import com.torvevia.quyhe.databinding.ActivityMySucaiBinding
import com.torvevia.quyhe.dialog.UploadSucaiTipDialogFragment
import com.torvevia.quyhe.model.MeViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.launch

class YqhSucaiActivity : BaseMvvmActivity<ActivityMySucaiBinding, MeViewModel>() {
    /**
     * Links the picker started in openVideoPicker to the result check in onActivityResult.
     */
    private val pickRequestCode = 1001
    /**
     * Set only after a full copy succeeds, and cleared when the size check rejects it or an upload
     * result arrives.
     */
    var videoFile: File? = null
    private val adapter = SucaiAdapter()
    fun onPickClick(view: View) {
        // Logged-in users must confirm the tip dialog first, while others go straight to the
        // picker.
        if (YqhConstants.isLoggedIn) {
            showUploadTipDialog()
        } else {
            openVideoPicker()
        }
    }

    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.items[position] as SucaiBean
        val bundle = Bundle()
        bundle.putString("videoUrl", bean.url)
        // The detail screen gets the id as a string and the video URL under these keys.
        bundle.putString("sucaiId", bean.id.toString())
        navigateTo(
            MetarialDetailActivity::class.java, bundle
        )
    }

    fun onBackClick(view: View) {
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.rvList.adapter = adapter
        mBinding.ivBack.setOnClickListener { onBackClick(it) }
        // Asks for the first page with ten items, the same request made again after a successful
        // upload.
        viewModel.getMaterialList(1, 10)
        setListeners()
    }

    private fun copyUriToTempFile(uri: Uri?) {
        var tempFile: File? = null
        try {
            // Expects a non-null uri from the picker result.
            val inputStream: InputStream? = contentResolver.openInputStream(uri!!)

            // 创建临时文件
            tempFile = File.createTempFile("image_", "_temp", this@YqhSucaiActivity.cacheDir)
            // 上传结束后删除临时文件，应用程序结束时也删除
            tempFile.deleteOnExit()

            val outputStream = FileOutputStream(tempFile)

            try {
                // 将输入流的内容复制到临时文件
                val buffer = ByteArray(1024)
                var bytesRead: Int
                // read returns -1 at end of stream, so the loop stops there and copies only the
                // bytes actually read each time.
                while ((inputStream!!.read(buffer).also { bytesRead = it }) > 0) {
                    outputStream.write(buffer, 0, bytesRead)
                }
            } finally {
                // 关闭流
                outputStream.close()
                inputStream?.close()
            }
            this@YqhSucaiActivity.videoFile = tempFile
        } catch (e: IOException) {
            e.printStackTrace()
            // A failed copy removes the partial file and returns without uploading.
            tempFile?.delete()
            return
        }
        // Size is in whole megabytes by integer division: 5,242,880 bytes gives 5 and is rejected,
        // while 5,242,879 bytes gives 4 and is uploaded.
        val videoSize: Long = videoFile!!.length() / (1024 * 1024)
        if (videoSize >= 5) {
            Toaster.show("请上传小于5M的视频")
            videoFile?.delete()
            videoFile = null
        } else {
            // The progress dialog stays up until upMaterialStateView emits a non-null result.
            showDialog("上传素材中，请稍候...")
            viewModel.upMaterial(videoFile!!)
        }
    }

    private fun setListeners() {

        mBinding.tvUpload.setOnClickListener { onPickClick(it) }
        adapter.setOnItemClickListener { itemAdapter, view, position ->
            onItemClick(itemAdapter, view, position)
        }
    }

    override fun getViewModelClass(): Class<MeViewModel> {
        return MeViewModel::class.java
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.materialItemsView.observe(this@YqhSucaiActivity) {
                if (it != null) {
                    val layoutParams =
                        mBinding.llUpload.layoutParams as ConstraintLayout.LayoutParams
                    // When the list arrives, the upload area's top-to-top constraint is removed.
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                    adapter.submitList(it)
                }
            }

        }
        lifecycleScope.launch {
            viewModel.upMaterialStateView.observe(this@YqhSucaiActivity) {
                if (it != null) {
                    // Only a true result reloads the list. Both true and false dismiss the dialog
                    // and delete the temp file.
                    if (it) {
                        viewModel.getMaterialList(1, 10)
                    }
                    dismissDialog()
                    videoFile?.delete()
                    videoFile = null
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other requests and cancelled picks are ignored.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                val videoUri: Uri? = data.data
                copyUriToTempFile(videoUri)
            }
        }
    }


    private fun openVideoPicker() {
        // The type filter limits the picker to video content.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "video/*"
        startActivityForResult(intent, pickRequestCode)
    }


    private fun showUploadTipDialog() {
        val dialog = UploadSucaiTipDialogFragment()
        // Only the confirm callback goes on to the picker.
        dialog.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                onTipConfirmed()
            }
        })
        dialog.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }


    private fun onTipConfirmed() {
        openVideoPicker()
    }


}
