/*
 * Lists video effects supplied by the view model and turns one picked effect plus a user photo
 * into a request for `EffectUploadPicActivity`. Tapping an effect stores it in `selectedVideo` and
 * opens a bottom sheet for choosing a gallery image or taking a photo; debug builds show an
 * example-upload tip first. The camera path checks the permission, shows a tip, then requests it.
 * It then creates a temp file and hands the camera a `FileProvider` URI for it. `onActivityResult`
 * turns either result into a URI string and forwards it with the effect's count, first link and
 * keyword. `photoFile` and `selectedVideo` are written to the saved state so a recreated activity
 * can still finish the flow.
 */
package com.belrarex.xfzmsz.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Outline
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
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
import com.lzf.easyfloat.utils.DisplayUtils
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.VideoBean
import com.belrarex.xfzmsz.databinding.ActivityMagicVideoBinding
import com.belrarex.xfzmsz.dialog.CameraTipDialogFragment
import com.belrarex.xfzmsz.dialog.UploadSucaiTipDialogFragment
import com.belrarex.xfzmsz.model.AiCreateViewModel

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

class MagicVideoActivity : BaseMvvmActivity<ActivityMagicVideoBinding, AiCreateViewModel>() {

    /**
     * Set by `openCamera` before the camera starts and read when the result returns; it is
     * restored from saved state in `initView`.
     */
    private var photoFile: File? = null
    /**
     * Must be set before either picker result arrives, because `onActivityResult` reads it with
     * `!!`; an item click always sets it before the sheet opens.
     */
    private var selectedVideo: VideoBean? = null
    private var selectedUri: String? = null
    var bottomView: View?=null
    var bottomSheet: BottomSheetDialog?=null

    /**
     * These codes route results: 1001 and 101 go to `onActivityResult`, and 100 goes to
     * `onRequestPermissionsResult`.
     */
    private val PICK_IMAGE_REQUEST = 1001
    private val CAMERA_REQUEST_CODE = 101
    private val CAMERA_PERMISSION_CODE = 100

    override fun initView(savedInstanceState: Bundle?) {
        // The camera app may outlive this screen: the photo file and chosen effect come back here.
        savedInstanceState?.getString("photoFile")?.let { photoFile = File(it) }
        // Evaluates to null on a fresh start, when there is no saved state.
        selectedVideo = savedInstanceState?.getSerializable("selectedVideo") as VideoBean?

        mBinding.recyclerView.adapter = bzAdapter

        mBinding.ivBack.setOnClickListener {
            finish()
        }
        bindClickListeners()


        val userSex= UserMKHelper.getInt("APP_USER_SEX",0)
        // `userSex` falls back to 0 when it is unset; the list comes back through `videoList`,
        // which `observeViewModel` feeds into `bzAdapter`.
        viewModel.loadXiezhenConfig(9,userSex)

    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // `createTempFile` adds a unique part after the prefix, so two photos taken in the same
        // second get different names; if `storageDir` is null it uses the default temp directory.
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The file is saved as its absolute path string and rebuilt with `File(...)` in
        // `initView`.
        photoFile?.let { outState.putString("photoFile", it.absolutePath) }
        selectedVideo?.let { outState.putSerializable("selectedVideo", it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 相册返回
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            selectedUri = "${data.data}"
            val it= Bundle().apply{
                putString("fromType","magic")
                putInt("picNum",selectedVideo!!.num)
                // Only the first entry of `link` is used, so it must hold at least one entry.
                putString("videoUrl",selectedVideo!!.link[0])
                putString("keyWord",selectedVideo!!.keyword)
                putString("imgUriString",selectedUri)
            }
            navigateTo(EffectUploadPicActivity::class.java,it)
            // The sheet is closed after navigating, and only if it is still showing, so returning
            // lands on the list rather than the picker.
            if(bottomSheet!=null){
                if(bottomSheet!!.isShowing){
                    bottomSheet?.dismiss()
                }
            }
        }
        // 相机返回
        else if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            selectedUri=Uri.fromFile(photoFile).toString()
            val it= Bundle().apply{
                putString("fromType","magic")
                putInt("picNum",selectedVideo!!.num)
                putString("videoUrl",selectedVideo!!.link[0])
                putString("keyWord",selectedVideo!!.keyword)
                putString("imgUriString",selectedUri)
            }
            navigateTo(EffectUploadPicActivity::class.java,it)
            if(bottomSheet!=null){
                if(bottomSheet!!.isShowing){
                    bottomSheet?.dismiss()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // An empty `grantResults` (an interrupted request) is handled like a denial and shows
            // the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun bindClickListeners() {

        mBinding.btnRecords.setOnClickListener {
            val it= Bundle().apply {
                putInt("taskType",2)
            }
            navigateTo(WorkRecordsActivity::class.java,it)
        }

        bzAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            selectedVideo = baseQuickAdapter.items[i]
            if (Constants.debugEnabled) {
                showUploadTip() // 上传示例图的弹窗
            } else {
                showPickDialog() // 选择图片/拍照的弹窗
            }
        }
    }
    // 选择图片
    private fun pickImageFromGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, PICK_IMAGE_REQUEST)
    }

    // 相机权限提示弹窗
    private fun showCameraTip() {
        val dialog = CameraTipDialogFragment()
        dialog.setOnConfirmListener {
            // The permission request is made only after the user confirms the tip; its answer
            // comes back to `onRequestPermissionsResult`, which calls `openCamera` when granted.
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_CODE
            )
        }
        dialog.show(supportFragmentManager, "CameraTipDialogFragment")
    }

    private fun showPickDialog() {
        // A new sheet and view are built on each call, and the fields are overwritten so
        // `onActivityResult` dismisses the most recent sheet.
        bottomSheet = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomView = LayoutInflater.from(this).inflate(R.layout.dialog_select_pic_bottom, null)
        bottomSheet!!.setContentView(bottomView!!)

        bottomView!!.findViewById<View>(R.id.ivClose).setOnClickListener {
            bottomSheet?.dismiss()
        }
        bottomView!!.findViewById<View>(R.id.ivPicSel).setOnClickListener {
            pickImageFromGallery()
        }
        bottomView!!.findViewById<View>(R.id.ivCamera).setOnClickListener {
            tryOpenCamera()
        }
        bottomSheet?.show()
    }

    // 上传示例图提示弹窗
    private fun showUploadTip() {
        val dialog = UploadSucaiTipDialogFragment()
        dialog.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            @SuppressLint("QueryPermissionsNeeded")
            override fun onConfirm() {
                showPickDialog()
            }
        })
        dialog.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }

    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // `resolveActivity` returns null when no app handles image capture, in which case the user
        // sees a toast instead.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }
            // The `also` block runs only while `photoFile` is non-null.
            photoFile?.also {
                // The authority is the package name plus ".fileprovider" and has to match a
                // provider declared for this app, or `getUriForFile` throws.
                val photoURI = FileProvider.getUriForFile(
                    this, "${packageName}.fileprovider", it
                )
                // With `EXTRA_OUTPUT` set, the camera writes the full image into `photoFile`, and
                // the code reads that file rather than the result intent's data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    private fun tryOpenCamera() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraTip() // 无权限先弹提示
        } else {
            openCamera() // 有权限直接拍照
        }
    }


    /**
     * The list stays empty until the first `videoList` value is submitted in `observeViewModel`.
     */
    private val bzAdapter = object : BaseQuickAdapter<VideoBean, QuickViewHolder>() {

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_magic_video_layout, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoBean?) {

            item?.let { bean ->
                val ivBg = holder.getView<ImageView>(R.id.ivBg)
                val tvName = holder.getView<TextView>(R.id.tvName)

                // 加载图片
                Glide.with(context).load(bean.img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivBg)

                // 设置名称
                tvName.text = bean.title

                // 圆角效果
                val radius = DisplayUtils.dp2px(holder.itemView.context, 12f)
                // The outline is computed from the view's current width and height, so the 12dp
                // corner rounding follows the view's laid-out size.
                val viewOutlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.width, view.height, radius)
                    }
                }
                ivBg.outlineProvider = viewOutlineProvider
                // Clipping to the outline makes the image loaded by Glide take on the rounded
                // corners.
                ivBg.clipToOutline = true
            }
        }
    }


    override fun getViewModelClass(): Class<AiCreateViewModel> = AiCreateViewModel::class.java


    override fun observeViewModel() {
        lifecycleScope.launch {
            // The observer is tied to this activity's lifecycle; each new list replaces the
            // adapter contents through `submitList`.
            viewModel.videoList.observe(this@MagicVideoActivity) {
                bzAdapter.submitList(it)
            }
        }
    }

}
