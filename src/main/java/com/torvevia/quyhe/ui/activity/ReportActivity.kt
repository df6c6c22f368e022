/*
 * Collects a feedback description, a contact string and up to three optional pictures, then
 * submits them through the view model and closes once the result comes back true. A picture slot
 * click records the slot index in selectedPicSlot and opens the system picker. When the result
 * returns, onImagePicked reads that same index to decide which file field to fill and which
 * preview to show. So the index must be set before the picker launches and is only read after it
 * returns. Each picked image is copied into a temp file in cacheDir, and those files are what
 * onSubmitClick uploads.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.databinding.ActivityFeedBackBinding
import com.torvevia.quyhe.model.HomeViewModel
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ReportActivity : BaseMvvmActivity<ActivityFeedBackBinding, HomeViewModel>() {

    /**
     * Tags the picker launch; onActivityResult ignores results carrying any other code.
     */
    private val pickRequestCode = 1001
    /**
     * Holds the copied image for each slot, or null while the slot is empty; re-picking a slot
     * replaces the reference.
     */
    var pic1File: File? = null
    var pic2File: File? = null
    var pic3File: File? = null

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * Slot index 0 to 2; any other value matches no branch in onImagePicked, so the copied file
     * would be neither stored nor previewed.
     */
    private var selectedPicSlot = 0

    override fun initView(savedInstanceState: Bundle?) {
        bindSubmitClickListener()
        bindPicClickListeners()
    }

    private fun bindSubmitClickListener() {
        mBinding.ivBack.setOnClickListener {
            onBackClick(it)
        }
        mBinding.tvConfirm.setOnClickListener {
            onSubmitClick(it)
        }
    }

    /**
     * Every emission dismisses the upload dialog, but only true shows the toast and finishes; any
     * other value leaves the screen open with its inputs intact.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.getFeedbackResult().observe(this@ReportActivity) {
                dismissDialog()
                if (it == true) {
                    Toaster.show("反馈成功")
                    finish()
                }
            }
        }
    }

    private fun bindPicClickListeners() {
        mBinding.rlPic1.setOnClickListener {
            onPic1AddClick(it)
        }

        mBinding.rlPic2.setOnClickListener {
            onPic2AddClick(it)
        }

        mBinding.rlPic3.setOnClickListener {
            onPic3AddClick(it)
        }

    }

    private fun onPic1AddClick(view: View) {
        selectedPicSlot = 0
        launchImagePicker()
    }

    private fun onPic2AddClick(view: View) {
        selectedPicSlot = 1
        launchImagePicker()
    }

    private fun onPic3AddClick(view: View) {
        selectedPicSlot = 2
        launchImagePicker()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Description is checked before contact, so only the first missing field is reported. Pictures
     * are gathered in slot order, skipping empty ones: with slots 1 and 3 filled, arr is
     * [pic1File, pic3File].
     */
    private fun onSubmitClick(view: View) {
        var text = mBinding.etContent.text.toString()
        var contact = mBinding.etPhone.text.toString()
        if (TextUtils.isEmpty(text)) {
            Toaster.show("请描述问题")
            return
        }
        if (TextUtils.isEmpty(contact)) {
            Toaster.show("请输入联系方式")
            return
        }
        val arr = ArrayList<File>();
        pic1File?.let {
            arr.add(it)
        }
        pic2File?.let {
            arr.add(it)
        }
        pic3File?.let {
            arr.add(it)
        }
        // The dialog stays up until the feedback observer receives a result.
        showDialog("正在上传,请稍等...")
        viewModel.addFeedback(cacheDir, text, contact, arr)
    }

    private fun launchImagePicker() {
        val intent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, pickRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick, another request or a missing intent leaves all slots unchanged.
        if (requestCode != pickRequestCode || resultCode != RESULT_OK || data == null) return

        onImagePicked(data.data)
    }

    /**
     * Copies the picked content into a temp file in 1024-byte chunks. The slot field is assigned
     * only after the copy finishes and the output is closed. An IOException shows a toast and
     * returns before the preview, so a failed pick changes neither the file nor the image.
     */
    private fun onImagePicked(uri: Uri?) {
        try {

            val inputStream = contentResolver.openInputStream(uri!!)
            try {

            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            // The copy remains in cacheDir for the life of the process and is removed only when
            // the JVM exits normally.
            tempFile.deleteOnExit()

            val outputStream = FileOutputStream(tempFile)
            try {
            val buffer = ByteArray(1024)
            var bytesRead: Int

            // read returns -1 at end of stream, which ends the loop.
            while ((inputStream!!.read(buffer).also { bytesRead = it }) > 0) {
                outputStream.write(buffer, 0, bytesRead)
            }
            } finally {
                outputStream.close()
            }

            when (selectedPicSlot) {
                0 -> pic1File = tempFile
                1 -> pic2File = tempFile
                2 -> pic3File = tempFile
            }

            } finally {
                inputStream?.close()
            }

        } catch (e: IOException) {
            e.printStackTrace()
            Toaster.show("图片读取失败")
            return
        }

        // The preview loads from the original content Uri, not from the temp copy.
        when (selectedPicSlot) {
            0 -> showPreview(mBinding.ivPic1, uri)
            1 -> showPreview(mBinding.ivPic2, uri)
            2 -> showPreview(mBinding.ivPic3, uri)
        }
    }

    /**
     * Reveals the next slot by checking the file fields, not the slot just filled. After the first
     * pick, pic2File is null, so rlPic2 appears. Once slot 2 is filled and pic3File is still null,
     * rlPic3 appears.
     */
    private fun showPreview(ivPic: ImageView?, uri: Uri?) {
        Glide.with(this).load(uri).into(ivPic!!)

        // Reveal the next empty picture slot
        if (pic2File == null) {
            mBinding.rlPic2.visibility = View.VISIBLE
        } else if (pic3File == null) {
            mBinding.rlPic3.visibility = View.VISIBLE
        }
    }

}
