/*
 * Collects one or two photos and submits them with a prompt to one of two video-making requests on
 * AiCreateViewModel. initView reads the intent extras, sizes the pick frames and copies the image
 * it was given into slot 0. Each later gallery pick is copied to a cache file in the slot chosen
 * by picSlot, and showPreview then shows it. A tap on submit may first start a one-key login;
 * otherwise it shows a simulated progress dialog and calls submitTask three seconds later. Two
 * observers close that dialog, stop its timer, and route the user by result code.
 */
package com.belrarex.xfzmsz.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.databinding.ActivityEffectUploadPicBinding
import com.belrarex.xfzmsz.model.AiCreateViewModel
import com.belrarex.xfzmsz.utlis.DeviceUtils
import com.belrarex.xfzmsz.utlis.HelperUtils
import com.belrarex.xfzmsz.utlis.UtilsApp
import com.belrarex.xfzmsz.utlis.dpToPx

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.launch

/**
 * 功能描述：特效制作（魔法视频、视频特效）上传图片页面
 */
class EffectUploadPicActivity : BaseMvvmActivity<
        ActivityEffectUploadPicBinding, AiCreateViewModel>() {
    private var fromType :String? = null  // videotexiao:视频特效  magic：魔法视频
    private var keyWord :String? = null  // 提示词
    private var videoUrl :String? = null  // 视频地址
    private var imgUri :Uri? = null  // 用户选择的图片绝对路径
    private var firstImageFile: File? = null  // 第一张图片
    private var secondImageFile: File? = null  // 第二张图片
    private var picNum = 0  // 图片数量
    /**
     * Set by the pick handlers before the gallery opens, then read after the pick returns:
     * copyUriToTempFile uses it to choose which file field to fill, and showPreview uses it to
     * choose which image view to fill.
     */
    private var picSlot = 0  // 0.选择的第一张图  1.选择的第二张图
    private val pickRequestCode = 1001  // 跳转到相册请求码
    private var isGuiyin = false  // 是否是归因
    private var loadingDialog: AlertDialog? = null  // loading dialog（模拟进度条）
    /**
     * Created by startProgressTimer and cancelled by both response observers, so the progress text
     * stops once an answer arrives.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    //将图片保存到文件
    private fun saveBitmapToCache(bitmap: Bitmap, fileName: String = "upload_image.png"): File {
        // With the default name, each call overwrites the image saved by the previous call.
        val file = File(cacheDir, fileName)
        file.outputStream().use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
        }
        return file
    }

    override fun initView(savedInstanceState: Bundle?) {
        //先获取是否是归因
        isGuiyin = UserMKHelper.getBoolean("APP_IS_GUIYIN", false)

        mBinding.ivBack.setOnClickListener { t->onBackClick(t) }
        fromType = intent.getStringExtra("fromType")
        keyWord = intent.getStringExtra("keyWord")  // 提示词
        // This extra holds the first image. It is copied at the end of initView, and because
        // picSlot is still 0 it lands in firstImageFile.
        imgUri = Uri.parse(intent.getStringExtra("imgUriString"))

        if(TextUtils.equals(fromType, "videotexiao")){
            mBinding.tvTopTip.text = "视频特效"
            mBinding.tvCost.text = HelperUtils.getFeatureValue("视频特效").toString()
        }else if (TextUtils.equals(fromType, "magic")){
            mBinding.tvTopTip.text = "魔法视频"
            mBinding.tvCost.text = HelperUtils.getFeatureValue("魔法视频").toString()
        }
        picNum = intent.getIntExtra("picNum",0)
        videoUrl = intent.getStringExtra("videoUrl") // 跳转会员页时用作背景

        // Any picNum other than 2, including the default 0, gets the single-frame layout.
        if(picNum == 2){
            // 两张图时展示两个选择框
            mBinding.llPickContainer.visibility = View.GONE
            val screenWidth = DeviceUtils.getScreenWidth(this)
            // The width is float math. For example, on a 1080 px screen where dpToPx gives 129,
            // each frame is (1080 - 129) / 2 = 475.5 px wide and 475.5 * 240 / 166 ≈ 687 px tall.
            val pickFrameWidth = (screenWidth - dpToPx(this, 43))/2.0f  // 选择框的宽度
            val pickFrameHeight = (pickFrameWidth * 240 /166).toInt() // 选择框的高度(按照高宽比 166：240 比例)
            mBinding.flPick1.layoutParams.height = pickFrameHeight
            mBinding.flPick2.layoutParams.height = pickFrameHeight
        }else{
            // 一张图时展示一个选择框
            mBinding.tvSubTip.text = "请选择1张人物照片，并确保只包含一个人脸"
            mBinding.llDoublePickContainer.visibility = View.GONE
            val screenWidth = DeviceUtils.getScreenWidth(this)
            // For example, on a 1080 px screen where dpToPx gives 300, the frame is 780 px wide
            // and 780 * 345 / 276 = 975 px tall.
            val pickFrameWidth = (screenWidth - dpToPx(this, 100))
            val pickFrameHeight = (pickFrameWidth * 345 /276f).toInt() // 选择框的高度(按照高宽比 276： 345 比例)
            mBinding.llPickContainer.layoutParams.height = pickFrameHeight
        }
        bindClickListeners()
        copyUriToTempFile(imgUri)  // 先把图片上传过来
        mBinding.tvSubmit.typeface = Typeface.DEFAULT_BOLD
    }
    override fun observeViewModel() {
        // 观察 faceMovieResponse 结果
        lifecycleScope.launch {
            // On success this opens the works list with taskType 3. Code 101 opens a membership
            // page, passing videoUrl as its background; APP_USER_FLAG 0 selects VipGuideActivity
            // and any other value selects VipOpenActivity. Codes 102 and 103 show a tip dialog,
            // and any other code shows the message as a toast.
            viewModel.faceMovieResponse.observe(this@EffectUploadPicActivity) {
                it?.let {_bean->

                    loadingDialog?.let{
                        if(it.isShowing){
                            it.dismiss()  //隐藏dialog
                        }
                    }
                    timer?.cancel()
                    timerTask?.cancel()
                    if(_bean.isOk()){
                        // 跳转作品记录页
                        val showParam = Bundle()
                        showParam.putInt("taskType", 3 )
                        navigateTo(WorkRecordsActivity::class.java, showParam)
                    }else{
                        if(_bean.getCode() == 101){
                            val showParam = Bundle()
                            showParam.putString("vipBgType", "video")
                            showParam.putString("vipBgUrl", videoUrl)
                            showParam.putString(Constants.enterVipPayFromLogKey, "into_pay_page_func")   // 跳转会员
                            if(UserMKHelper.getInt("APP_USER_FLAG")  == 0){
                                navigateTo(VipGuideActivity::class.java , showParam)
                            }else{
                                navigateTo(VipOpenActivity::class.java, showParam)
                            }
                        }else if(_bean.getCode() == 102){
                            UtilsApp.showTipDialog(this@EffectUploadPicActivity,false, _bean.getMsg(),supportFragmentManager,5)
                        }else if(_bean.getCode() == 103){
                            UtilsApp.showTipDialog(this@EffectUploadPicActivity, false,_bean.getMsg(), supportFragmentManager, 5)
                        }else{
                            Toaster.show(_bean.getMsg())
                        }
                    }
                }
            }
        }
        // 观察提交响应视频结果
        lifecycleScope.launch {
            // Same shape as the observer above, with three differences. It also calls
            // dismissDialog, success opens the works list with taskType 2, and code 101 shows a
            // tip dialog with the true flag instead of opening a membership page.
            viewModel.createdVideoResponse.observe(this@EffectUploadPicActivity) {
                it?.let {_bean->
                    dismissDialog()
                    loadingDialog?.let{
                        if(it.isShowing){
                            it.dismiss()  //隐藏dialog
                        }
                    }
                    timer?.cancel()
                    timerTask?.cancel()
                    if(_bean.isOk()){
                        // 跳转作品记录页
                        val showParam = Bundle()
                        showParam.putInt("taskType", 2 )
                        navigateTo(WorkRecordsActivity::class.java, showParam)
                    }else{
                        if(_bean.getCode() == 101){
                            UtilsApp.showTipDialog(this@EffectUploadPicActivity,true ,_bean.getMsg(), supportFragmentManager,0)
                        }else if(_bean.getCode() == 102){
                            UtilsApp.showTipDialog(this@EffectUploadPicActivity,false,_bean.getMsg(), supportFragmentManager, 0)
                        }else if(_bean.getCode() == 103){
                            UtilsApp.showTipDialog(this@EffectUploadPicActivity, false,_bean.getMsg(), supportFragmentManager, 0)
                        }else {
                            Toaster.show(_bean.getMsg())
                        }
                    }
                }
            }
        }
    }

    // 选择完图片，就会调用此回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, another request code or a missing result intent is ignored, so the
        // slot keeps its previous file and preview.
        if(requestCode == pickRequestCode && resultCode == RESULT_OK && data != null){
            val imageUri = data.data
            copyUriToTempFile(imageUri) // 先把图片上传过来
        }
    }

    // 将 Uri 转换为 File
    private fun copyUriToTempFile(uri: Uri?) {
        try {
            val inputStream = contentResolver.openInputStream(uri!!)
            val tempFile = inputStream.use {
                // createTempFile gives each pick a unique name, so picking again for a slot makes
                // a new file. The old one is only removed at JVM exit through deleteOnExit.
                val file = File.createTempFile("image_", "_temp", cacheDir)
                file.deleteOnExit()

                FileOutputStream(file).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while (inputStream!!.read(buffer).also { bytesRead = it } > 0) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                }
                file
            }

            // The copied file replaces whatever file was in the selected slot before.
            if(picSlot == 0){
                firstImageFile = tempFile
            }else{
                secondImageFile = tempFile
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toaster.show("读取图片失败")
            return
        }
        // Reached only after a successful copy. On IOException the method returns early, so no
        // preview is shown and the slot keeps its old file.
        showPreview(uri)
    }

    // 控制图片展示效果
    private fun showPreview(uri: Uri?){
        // uri：要展示的图片
        if(picNum == 1){
            Glide.with(this).load(uri).into(mBinding.ivPic)
            mBinding.ivClose.visibility = View.VISIBLE
            // This only restyles the submit button. The button is always clickable, and
            // onGenerateClick does its own check for missing files.
            if(firstImageFile != null){
                mBinding.llSubmit.setBackgroundResource(R.drawable.shape_btn_common) // 提交按钮修改背景
                mBinding.tvSubmit.setTextColor(resources.getColor(R.color.color_2B2A33))  // 提交按钮修改字体颜色
            }
        }else{
            Glide.with(this).load(uri).into(if(picSlot == 0) mBinding.ivPic1 else mBinding.ivPic2)
            if(picSlot == 0){
                mBinding.ivClose1.visibility = View.VISIBLE
            }else{
                mBinding.ivClose2.visibility = View.VISIBLE
            }
            // 如果第一张图或者第二张图上传成功，就启用按钮
            if(firstImageFile != null || secondImageFile != null){
                mBinding.llSubmit.setBackgroundResource(R.drawable.shape_btn_common) // 提交按钮修改背景
                mBinding.tvSubmit.setTextColor(resources.getColor(R.color.color_2B2A33))  // 提交按钮修改字体颜色
            }
        }
    }
    // 绑定所有的点击事件
    private fun bindClickListeners(){
        mBinding.flPick1.setOnClickListener { t-> onPickFirstClick(t) }
        mBinding.flPick2.setOnClickListener { t-> onPickSecondClick(t) }
        mBinding.llPickContainer.setOnClickListener { t ->onPickClick(t) }
        mBinding.llSubmit.setOnClickListener { t-> onGenerateClick(t) }
    }

    /**
    * 将两张图左右拼接合并
     */
    private fun concatBitmaps(bitmap1: Bitmap, bitmap2: Bitmap): Bitmap {
        // For example, a 500x600 image joined with a 400x700 image gives 900x700. The area below
        // the shorter image stays transparent, because a new ARGB_8888 bitmap starts fully
        // transparent.
        val width = bitmap1.width + bitmap2.width
        val height = maxOf(bitmap1.height, bitmap2.height)
        val combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combinedBitmap)

        // 绘制第一张图片
        canvas.drawBitmap(bitmap1, 0f, 0f, null)
        // 绘制第二张图片，位于第一张图的右侧
        canvas.drawBitmap(bitmap2, bitmap1.width.toFloat(), 0f, null)

        return combinedBitmap
    }
    //返回AiCreateViewModel
    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }
    // 点击事件
    private fun onPickFirstClick(view: View){
        // 选择第一张图
        picSlot = 0
        // 开启系统相册
        pickImage()
    }

    private fun onPickSecondClick(view: View){
        // 选择第二张图
        picSlot = 1
        // 开启系统相册
        pickImage()
    }

    /**
     * Leaves picSlot unchanged. In single-image mode the two-frame container is hidden, so picSlot
     * is never changed from 0 and picks go to firstImageFile.
     */
    private fun onPickClick(view: View){
        // 开启系统相册
        pickImage()
    }


    private fun onGenerateClick(view : View){
        if(TextUtils.equals(fromType, "videotexiao")){
            viewModel.reportEvent(EventReportBean("page_click","click","视频特效","立即制作"))
        }else if(TextUtils.equals(fromType, "magic")){
            viewModel.reportEvent(EventReportBean("page_click","click","魔法视频","立即制作"))
        }
        // 归因状态处理
        val isVip = UserMKHelper.getBoolean("APP_IS_VIP",false)
        // With attribution, a VIP who still needs the login is sent to one-key login. Without
        // attribution, it is a non-VIP who still needs the login. In both cases the method
        // returns, so the user must tap again after logging in, and only the success callback is
        // handled.
        if (isGuiyin){
            if (isVip&& HelperUtils.needJgLogin()){
                //值归因激活
                UtilsApp.oneKeyLogin(this, object :
                    UtilsApp.OneKeyCallback {
                    override fun onResultSuccess(jgCode: String) {
                        viewModel.jgLogin(jgCode)
                    }
                })
                return
            }
        }else{
            // 极光激活：需要在点击功能的时候判断用户是否登录极光，没有登录就完成极光登录
            if (!isVip&& HelperUtils.needJgLogin()){
                //值归因激活
                UtilsApp.oneKeyLogin(this, object :
                    UtilsApp.OneKeyCallback {
                    override fun onResultSuccess(jgCode: String) {
                        viewModel.jgLogin(jgCode)
                    }
                })
                return
            }
        }
        // 判断是否选择图片
        var files = mutableListOf<File>()
        if(picNum == 1){
            if(firstImageFile == null){
                Toaster.show("请先上传图片")
                return
            }else{
                files.add(firstImageFile!!)
            }
        }else{
            // In two-image mode the list holds one or two files, in slot order, and a missing slot
            // is simply skipped.
            if(firstImageFile == null && secondImageFile == null){
                Toaster.show("请先上传图片")
                return
            }
            if(firstImageFile != null){
                files.add(firstImageFile!!)
            }
            if(secondImageFile != null){
                files.add(secondImageFile!!)
            }
        }
        // The dialog cannot be cancelled, so only the response observers close it.
        showLoadingDialog()

        // 延迟3秒再提交
        Handler().postDelayed(Runnable { submitTask(files as ArrayList<File>) }, 3000)
    }
    private fun submitTask(files: ArrayList<File>){
        // The special-effect request sends all picked files. The magic request always sends
        // exactly one file.
        if(TextUtils.equals(fromType, "videotexiao")){
            // 调用视频特效接口
            viewModel.makeSpecialVideo( keyWord!! ,files)
        }else if(TextUtils.equals(fromType, "magic")){
            // 魔法视频
            if(picNum == 1){
                viewModel.createVideo( keyWord!! ,firstImageFile!!)
            }else{
                // 截取两张预览图
                val layout1Bitmap = captureView(mBinding.ivPic1)  // 第一张图片
                val layout2Bitmap = captureView(mBinding.ivPic2)  // 第二张图片
                // 将两个 Bitmap 拼接到一起
                val combinedBitmap = concatBitmaps(layout1Bitmap, layout2Bitmap)  // 拼接

                // Saved to the default cache name, so each two-image submission replaces the
                // previous combined file.
                viewModel.createVideo( keyWord!! ,saveBitmapToCache(combinedBitmap))
            }
        }
    }

    // 返回
    private fun onBackClick(view : View){
        finish()
    }

    // 跳转到系统相册
    private fun pickImage() {
        // The picked image's Uri comes back through onActivityResult under pickRequestCode.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, pickRequestCode)
    }

    /**
     *  生成 视频 loading 界面 dialog：模拟进度条
     */
    private fun showLoadingDialog(){
        loadingDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = loadingDialog?.window
        loadingDialog?.show()
        // The custom layout is set after show(). AlertDialog installs its own content when first
        // shown, and that would replace a layout set earlier.
        window!!.setContentView(R.layout.dialog_create_loading)
        loadingDialog?.setCancelable(false)
        val tvLoading = window.findViewById<TextView>(R.id.tvJindu)
        startProgressTimer(tvLoading)
    }
    /**
     * 开启进度条心跳
     * @param tvLoading 显示进度的文本
     */
    private fun startProgressTimer(tvLoading: TextView) {
        // progress lives in the closure and carries across timer runs. The first run fires at once
        // and shows 5%, and the run at 19 seconds reaches 100%. The timer then cancels itself and
        // the text stays at 100% until a response arrives.
        var progress = 0
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                progress += 5
                if (progress >= 100) {
                    progress = 100
                    timer?.cancel()
                    timerTask?.cancel()
                }
                // TimerTask runs on the Timer's background thread, so the TextView is only updated
                // through runOnUiThread.
                runOnUiThread { tvLoading.text = "正在为您施展 AI 魔法，进度 $progress%" }
            }
        }
        timer?.schedule(timerTask, 0, 1000) // 每秒更新一次
    }

    
    // 只对View进行截屏
    private fun captureView(view: View): Bitmap {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height. The capture shows only what the view draws at its current size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
}
