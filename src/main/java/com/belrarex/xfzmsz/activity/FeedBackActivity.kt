/*
 * Collects a problem description, a contact and up to three images, then submits them through
 * HomeViewModel. Tapping an image slot stores its index in pickTarget and launches the gallery
 * picker. onActivityResult passes the chosen URI to onImagePicked, which copies it into a temp
 * file in cacheDir, stores it in the matching slot and shows a preview. Submission checks both
 * text fields, gathers the non-null files in slot order and calls addFeedback; the activity
 * finishes once getFeedbackResult emits a non-null value.
 */
package com.belrarex.xfzmsz.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.makeramen.roundedimageview.RoundedImageView
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.databinding.ActivityFeedBackBinding
import com.belrarex.xfzmsz.model.HomeViewModel
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FeedBackActivity : BaseMvvmActivity<ActivityFeedBackBinding, HomeViewModel>() {
    /**
     * onActivityResult compares against this code, so results from other requests are ignored.
     */
    private val pickRequestCode: Int = 1001
    /**
     * These hold the copied files for the three slots; null means nothing was picked for that
     * slot. A repeat pick on the same slot overwrites the reference.
     */
    var firstImage: File? = null
    var secondImage: File? = null
    var thirdImage: File? = null
    /**
     * Must be set before openImagePicker, because onImagePicked reads it when the result returns.
     * A value outside 0 to 2 would copy the file but store and preview nothing.
     */
    private var pickTarget = 0 // 0: first, 1: second, 2: third

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.ivBack.setOnClickListener { view -> onBackClick(view) }
        mBinding.tvSubmit.setOnClickListener { view -> onSubmitClick(view) }
       bindClickListeners()
    }

    private fun onImagePicked(uri: Uri?) {
        try {
            val inputStream = contentResolver.openInputStream(uri!!)
            // The copy lets the image be uploaded later without holding the content URI.
            // deleteOnExit marks the file for removal when the VM exits.
            val tempFile = File.createTempFile("image_", "_temp", cacheDir ) // Create a temporary file
            tempFile.deleteOnExit()
            val outputStream = FileOutputStream(tempFile)
            val buffer = ByteArray(1024)
            var len: Int
            try {
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream. For
                // example, a 2500-byte image takes writes of 1024, 1024 and 452 bytes.
                while (inputStream!!.read(buffer).also { len = it } > 0) {
                    outputStream.write(buffer, 0, len)
                }
            } finally {
                // Both streams are closed even if a write fails, before the catch below handles
                // the error.
                outputStream.close()
                inputStream?.close()
            }

            when (pickTarget) {
                0 -> firstImage = tempFile
                1 -> secondImage = tempFile
                2 -> thirdImage = tempFile
            }

        } catch (e: IOException) {
            // On a read or write failure the slot keeps its previous file and no preview is
            // loaded.
            e.printStackTrace()
            Toaster.show("图片读取失败")
            return
        }
        // This runs only when the copy succeeded.
        when (pickTarget) {
            0 ->  loadPreview(mBinding.ivPic1, uri)
            1 ->  loadPreview(mBinding.ivPic2, uri)
            2 ->  loadPreview(mBinding.ivPic3, uri)
        }
    }

    private fun loadPreview(ivPic: RoundedImageView, uri: Uri?) {
        Glide.with(this)
            .load(uri)
            .into(ivPic)
        // Reveals the next empty slot. After the first pick secondImage is null, so llPic2
        // appears; after the second pick llPic3 appears; once all three are set nothing changes.
        if (secondImage == null) {
            mBinding.llPic2.visibility = View.VISIBLE
        } else if (thirdImage == null) {
            mBinding.llPic3.visibility = View.VISIBLE
        }
    }

    private fun bindClickListeners() {
        mBinding.llPic1.setOnClickListener { view -> onSelectFirstImage(view) }
        mBinding.llPic2.setOnClickListener { view -> onSelectSecondImage(view) }
        mBinding.llPic3.setOnClickListener { view -> onSelectThirdImage(view) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or missing data leaves every slot unchanged.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null) {
            onImagePicked(data.data)
        }
    }

    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, pickRequestCode)
    }

    override fun getViewModelClass() = HomeViewModel::class.java

    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.getFeedbackResult().observe(this@FeedBackActivity) {
                if (it != null) {
                    finish()
                }
            }
        }
    }


    fun onSelectFirstImage(view: View) {
        pickTarget = 0
        openImagePicker()
    }

    fun onSelectSecondImage(view: View) {
        pickTarget = 1
        openImagePicker()
    }

    fun onSelectThirdImage(view: View) {
        pickTarget = 2
        openImagePicker()
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onSubmitClick(view: View) {
        val problem = mBinding.etProblem.text.toString()
        val contact = mBinding.etContact.text.toString()

        // The problem text is checked first, so when both fields are empty only its toast appears.
        if (TextUtils.isEmpty(problem)) {
            Toaster.show("请描述问题")
            return
        }
        if (TextUtils.isEmpty(contact)) {
            Toaster.show("请输入联系方式")
            return
        }
        // Skipped slots leave no gap; for example, filling only the first and third slots sends a
        // two-element list.
        val files = arrayListOf<File>()
        firstImage?.let { files.add(it) }
        secondImage?.let { files.add(it) }
        thirdImage?.let { files.add(it) }
        showDialog("正在上传,请稍等...")
        // cacheDir is passed along with the text fields and files, and completion is observed
        // through getFeedbackResult.
        viewModel.addFeedback(this.cacheDir, problem, contact, files)
    }
}
