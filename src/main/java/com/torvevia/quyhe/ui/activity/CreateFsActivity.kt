/*
 * Lets the user choose up to six photos, copies each one into the cache directory, and submits the
 * copies through AiCreateViewModel.createAiClone to start a creation task. The make button becomes
 * active once at least one copy succeeds, and it first runs a login check that depends on stored
 * VIP, phone-login and WeChat-login flags and on isGuiyin. VIP submissions show a loading dialog
 * with a timed progress counter, then poll the task status until it fails or returns a url.
 * Non-VIP submissions return to MainActivity as soon as a task id arrives. selectedUris and
 * selectedFiles are parallel lists shared by the adapter, the copy step and the delete callback.
 */
package com.torvevia.quyhe.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.torlavik.common.utlis.UserMKHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.adapter.PhotoGridAdapter
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.databinding.ActivityCreateFsBinding
import com.torvevia.quyhe.dialog.CameraTipDialogFragment
import com.torvevia.quyhe.dialog.UploadSucaiTipDialogFragment
import com.torvevia.quyhe.dialog.WechatLoginDialog
import com.torvevia.quyhe.dialog.WechatLoginDialogCallback
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.UtilsApp
import com.torvevia.quyhe.view.GlideEngine
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class CreateFsActivity : BaseMvvmActivity<ActivityCreateFsBinding, AiCreateViewModel>() {

    /**
     * Set by openCamera to the FileProvider URI passed to the camera as EXTRA_OUTPUT.
     */
    private var imageUri: Uri? = null
    private lateinit var photoAdapter: PhotoGridAdapter
    /**
     * Request codes that match startActivityForResult and requestPermissions calls with their
     * handling in onActivityResult.
     */
    private val PICK_IMAGE_REQUEST = 1001
    private val CAMERA_PERMISSION_REQUEST = 100
    private val CAMERA_REQUEST = 101
    /**
     * Kept index-aligned with selectedFiles: addSelectedImage appends to both only after a copy
     * succeeds, and the delete callback removes the same position from both.
     */
    private val selectedUris = ArrayList<Uri>()
    private val selectedFiles = ArrayList<File>()
    /**
     * Target file for the camera shot; onActivityResult reads it back with Uri.fromFile because
     * the capture result carries no data URI.
     */
    private var cameraFile: File? = null
    var loadingDialog: AlertDialog? = null
    /**
     * timer/timerTask drive the loading-dialog progress text; timer2/timerTask2 drive status
     * polling. They are cancelled when the task ends, when creation fails, or when the user quits.
     */
    var timer: Timer? = null
    var timerTask: TimerTask? = null
    var timer2: Timer? = null
    var timerTask2: TimerTask? = null
    /**
     * Gates the make button: its click handler returns at once while this is false.
     */
    var hasImages = false
    var isGuiyin = false
    /**
     * Chooses what a successful aiCloneTaskResult does: true returns to MainActivity, false starts
     * polling.
     */
    var isDirectCreate = false

    override fun getViewModelClass(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Read once here, so a later change to APP_IS_GUIYIN does not affect this screen until it
        // is recreated.
        isGuiyin = UserMKHelper.getBool("APP_IS_GUIYIN", false)
        initClick()
        initRecyclerView()
        viewModel.fetchAiCloneList()
        // A non-empty value posted on event_wx_login_vip is passed to wxLogin, and the outcome
        // arrives through the wxLoginResult observer below.
        LiveEventBus.get<Any>("event_wx_login_vip").observe(this) { value ->
            if (!TextUtils.isEmpty(value.toString())) {
                viewModel.wxLogin(value.toString())
            }
        }
    }

    override fun observeViewModel() {
        // Each observe call is registered from a coroutine on lifecycleScope, and the observers
        // are tied to this activity's lifecycle.
        lifecycleScope.launch {
            viewModel.taskResults.observe(this@CreateFsActivity) { data ->
                data?.let {
                    // Status 3 is treated as failure: the stored task id is cleared, both timer
                    // pairs stop and the screen closes.
                    if (it.status == 3){
                        UserMKHelper.put("APP_FS_CREATE_TASK_ID", "")
                        if (loadingDialog != null && loadingDialog!!.isShowing){
                            loadingDialog!!.dismiss()
                        }
                        timer?.cancel()
                        timerTask?.cancel()
                        Toaster.show("制作失败")
                        timerTask2?.let {
                            it.cancel()
                            timerTask2 = null
                        }
                        timer2?.let {
                            it.cancel()
                            timer2 = null
                        }
                        finish()
                        return@observe
                    }
                    // A non-empty url means the task finished; polling stops and the user is sent
                    // to FsManagerActivity.
                    if (!TextUtils.isEmpty(it.url)){
                        if (loadingDialog != null && loadingDialog!!.isShowing){
                            loadingDialog!!.dismiss()
                        }
                        timer?.cancel()
                        timerTask?.cancel()
                        timerTask2?.let {
                            it.cancel()
                            timerTask2 = null
                        }
                        timer2?.let {
                            it.cancel()
                            timer2 = null
                        }
                        Toaster.show("制作成功")
                        UserMKHelper.put("APP_FS_CREATE_TASK_ID", "")
                        navigateTo(FsManagerActivity::class.java,null,true)
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.aiCloneTaskResult.observe(this@CreateFsActivity) { data ->
                data?.let {
                    if (it.isOk){
                        // The task id is stored under APP_FS_CREATE_TASK_ID and is cleared again
                        // on failure or completion.
                        UserMKHelper.put("APP_FS_CREATE_TASK_ID", it.task_id)
                        if (isDirectCreate){
                            // Direct (non-VIP) creation does not poll here; it posts "0" on
                            // HOME_SHOW_FS_DIALOG and returns to MainActivity.
                            LiveEventBus.get<Any>("HOME_SHOW_FS_DIALOG").post("0")
                            navigateTo(MainActivity::class.java,null,true)
                        }else{
                            startStatusPolling(it.task_id)
                        }
                    }else{
                        UserMKHelper.put("APP_FS_CREATE_TASK_ID", "")
                        if (loadingDialog != null && loadingDialog!!.isShowing){
                            loadingDialog!!.dismiss()
                        }
                        timer?.cancel()
                        timerTask?.cancel()
                        // Code 101 sends user types 0 and 1 to MemberGuideActivity and every other
                        // type to MemberPayActivity; 102 and 103 show the same dialog; any other
                        // code only shows msg as a toast.
                        when(it.code){
                            101->{
                                val userType = UserMKHelper.decodeInt("APP_USER_TYPE", 0)
                                if (userType == 0 || userType == 1){
                                    navigateTo(MemberGuideActivity::class.java)
                                }else{
                                    navigateTo(MemberPayActivity::class.java)
                                }
                            }
                            102->{
                                UtilsApp.showVipOrBabyDialog(this@CreateFsActivity, false,  it.msg, supportFragmentManager, 2)
                            }
                            103->{
                                UtilsApp.showVipOrBabyDialog(this@CreateFsActivity, false,  it.msg, supportFragmentManager, 2)
                            }
                            else->{
                                Toaster.show(it.msg)
                            }
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.aiCloneLists.observe(this@CreateFsActivity) { data ->
                data?.let {
                    // The tags hint is hidden once the clone list is non-empty; nothing in this
                    // class shows it again.
                    if (it.list.size>0){
                        mBinding.tvTags.visibility = View.GONE
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.wxLoginResult.observe(this@CreateFsActivity) { data ->
                data?.let {
                    if (it){
                        Toaster.show("登录成功")
                    }
                }
            }
        }
    }

    private fun initClick(){
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.llMake.setOnClickListener {
            // Login gating: if logged in, the click continues only when the phone or WeChat flag
            // is set; otherwise a login prompt is shown and the click ends.
            if (hasImages == false) return@setOnClickListener
            val isVip = UserMKHelper.getBool("APP_IS_VIP", false)
            val isLoginPhone = UserMKHelper.getBool("APP_IS_PHONE_LOGIN", false)
            val isLoginWx = UserMKHelper.getBool("APP_IS_WX_LOGIN",false)
            if (YqhConstants.isLoggedIn){
                if (isLoginPhone || isLoginWx) {

                }else{
                    if (HelperUtils.isOneKeyLoginAvailable()){
                        UtilsApp.showPhoneLoginTip(this, object : UtilsApp.OneKeyCallback {
                            override fun onResult(jgCode: String) {
                                showLoginDialog()
                            }
                        })
                    }else{
                        showLoginDialog()
                    }
                    return@setOnClickListener
                }
            }else{
                // Not logged in with isGuiyin: a VIP user whose one-key login is available gets
                // the phone-login guide and the click ends. Every other case falls through to
                // creation.
                if (isGuiyin) {
                    if (isVip) {
                        if (HelperUtils.isOneKeyLoginAvailable()){
                            UtilsApp.showPhoneLoginGuide(this, object : UtilsApp.OneKeyCallback {
                                override fun onResult(jgCode: String) {
                                    viewModel.jgLogin(jgCode)
                                }
                            })
                            return@setOnClickListener
                        }
                    }
                }else{
                    // Not logged in without isGuiyin: a VIP user with neither phone nor WeChat
                    // login is prompted and stopped, while a non-VIP user goes straight to
                    // creation.
                    if (isVip) {
                        if (isLoginPhone || isLoginWx) {
                        }else{
                            if (HelperUtils.isOneKeyLoginAvailable()){
                                UtilsApp.showPhoneLoginTip(this, object : UtilsApp.OneKeyCallback {
                                    override fun onResult(jgCode: String) {
                                        showLoginDialog()
                                    }
                                })
                            }else{
                                showLoginDialog()
                            }
                            return@setOnClickListener
                        }
                    }
                }
            }
            if (isVip){
                isDirectCreate = false
                showLoadingDialog()
                // nextInt(3) returns 0 to 2, so the delay is 1 to 3 seconds; a draw of 2 gives 3
                // seconds, or 3000 ms, before createAiClone runs.
                val delaySeconds = Random().nextInt(3) + 1
                val delayedTime = delaySeconds * 1000L
                Handler().postDelayed({
                    viewModel.createAiClone(cacheDir, selectedFiles)
                }, delayedTime)
            }else{
                isDirectCreate = true
                viewModel.createAiClone(cacheDir, selectedFiles)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery results are used only when the intent carries data; camera results rely on
        // cameraFile set before the capture started.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            val uri = data.data
            addSelectedImage(uri)
        } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            addSelectedImage(Uri.fromFile(this@CreateFsActivity.cameraFile))
        }
    }
    private fun initRecyclerView() {
        // The adapter caps the grid at 6 items. The add tile shows the upload tip first when
        // logged in, or opens the picker directly otherwise.
        photoAdapter = PhotoGridAdapter(selectedUris, 6, {
            if (YqhConstants.isLoggedIn){
                showUploadTip()
            }else{
                openGallery2()
            }
        }, { position ->
            selectedUris.removeAt(position)
            // Removing the same position from both lists keeps them aligned. When the last photo
            // goes, the make button returns to its inactive look.
            selectedFiles.removeAt(position)
            photoAdapter.notifyDataSetChanged()
            if (selectedUris.size<1){
                hasImages = false
                mBinding.llMake.setBackgroundResource(R.drawable.shape_f8f9fb_r30)
                mBinding.tvMakeFs.setTextColor(getResources().getColor(R.color.color_99999B))
            }
        }, { })
        mBinding.rvList.run {
            adapter = photoAdapter
            // Three columns, so six photos fill two rows; nested scrolling is turned off so the
            // grid scrolls with its parent.
            layoutManager = GridLayoutManager(context, 3)
            isNestedScrollingEnabled = false
        }
    }
    fun pickFromGallery() {
        // The picked image comes back through onActivityResult with PICK_IMAGE_REQUEST.
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        galleryIntent.type = "image/*"
        startActivityForResult(galleryIntent, PICK_IMAGE_REQUEST)
    }

    fun showCameraTip(){
        val cameraTipDialogFragment = CameraTipDialogFragment()
        cameraTipDialogFragment.setCallback(object : CameraTipDialogFragment.Callback {
            override fun onConfirm() {
                // Confirming the tip only requests the CAMERA permission.
                requestCameraPermission()
            }
        })
        cameraTipDialogFragment.show(supportFragmentManager, "CameraTipDialogFragment")
    }
    // 从相机拍照
    fun openCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera is attempted if any app handles the capture intent or
        // HelperUtils.hasCamera allows it.
        if (cameraIntent.resolveActivity(packageManager) != null || HelperUtils.hasCamera(this)) {
            try {
                // If file creation fails, a toast is shown and cameraFile keeps its earlier value.
                cameraFile = createImageFile()
            } catch (e: IOException) {
                Toast.makeText(this, "创建照片文件失败", Toast.LENGTH_SHORT).show()
            }

            cameraFile?.also {
                val authority = packageName + ".fileprovider"
                imageUri = FileProvider.getUriForFile(this, authority, it)
                // EXTRA_OUTPUT makes the camera app write the photo into cameraFile through the
                // content URI instead of returning it in the result intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                startActivityForResult(cameraIntent, CAMERA_REQUEST)
            }
        } else {
            Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show()
        }
    }

    // 检查是否已经有相机权限
    private fun checkCameraPermission() {
        // The tip dialog is shown only while CAMERA is not granted; once granted, the camera opens
        // without it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 如果没有相机权限，先显示提示再请求权限
            showCameraTip()
        } else {
            openCamera() // 权限已授予，直接打开相机
        }
    }

    // 请求相机权限
    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST)
    }
    // 复制选择的图片到缓存并显示在 RecyclerView
    fun addSelectedImage(uri: Uri?) {
        try {
            // The content is copied to a private cache file so createAiClone can upload from
            // selectedFiles, independent of the source URI's access.
            val inputStream = contentResolver.openInputStream(uri!!)

            val tempFile = File.createTempFile("image_", "_temp", cacheDir)
            tempFile.deleteOnExit() // 退出应用程序时删除

            val outputStream = FileOutputStream(tempFile)
            val buffer = ByteArray(1024)
            var bytesRead: Int
            // Copies in 1024-byte chunks until read returns -1 at end of stream; only IOException
            // is caught, in which case neither list changes.
            while (inputStream!!.read(buffer).also { bytesRead = it } > 0) {
                outputStream.write(buffer, 0, bytesRead)
            }

            outputStream.close()
            inputStream.close()

            selectedUris.add(uri)
            selectedFiles.add(tempFile)
            photoAdapter.notifyDataSetChanged()
            // Any successful add activates the make button's look and enables its click handler
            // through hasImages.
            if (selectedUris.size>=1){
                hasImages = true
                mBinding.llMake.setBackgroundResource(R.drawable.shape_btn_common)
                mBinding.tvMakeFs.setTextColor(getResources().getColor(R.color.color_2B2A33))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun createImageFile(): File {

        // The name is JPEG_ followed by a yyyyMMdd_HHmmss timestamp and an underscore;
        // createTempFile appends a unique part before .jpg, so two shots in the same second do not
        // collide.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    fun showLoadingDialog(){
        loadingDialog = AlertDialog.Builder(
            this, R.style.DialogNoBackground
        ).create()
        val window = loadingDialog?.window
        loadingDialog?.show()
        // The layout is set after show() so it replaces the content AlertDialog installs when it
        // is first shown; the dialog cannot be dismissed by back or an outside tap.
        window!!.setContentView(R.layout.dialog_create_loading)
        loadingDialog?.setCancelable(false)
        val tvLoading = window.findViewById<TextView>(R.id.tvJindu)
        val cancel = window.findViewById<TextView>(R.id.tvQuit)
        cancel.visibility = View.VISIBLE
        // Quitting stops both timer pairs and closes the screen, so no further polls reach the
        // view model from here.
        cancel.setOnClickListener {
            timer?.cancel()
            timerTask?.cancel()
            timer2?.cancel()
            timerTask2?.cancel()
            finish()
        }
        startProgressTimer(tvLoading)
    }

    // 滚动条逻辑
    fun startProgressTimer(tvLoading: TextView){
        // Each tick adds 5, starting at time 0, so the text shows 5% at 0 s and 100% after 19 more
        // ticks at 2 s each (38 s), when the timer stops itself. The counter is independent of the
        // real task status.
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
                // TimerTask runs on the Timer's background thread, so the TextView is updated
                // through runOnUiThread.
                runOnUiThread {
                    tvLoading.text = "正在为您施展 AI 魔法，进度 $progress%"
                }
            }
        }
        timer?.schedule(timerTask, 0, 2000L)
    }

    // 轮询任务结果
    fun startStatusPolling(taskId: String){
        timer2 = Timer()
        timerTask2 = object : TimerTask() {
            override fun run() {
                // Runs on timer2's background thread; the result is delivered through the
                // taskResults observer.
                viewModel.fetchTaskResult(taskId)
            }
        }
        // The first poll runs 1 s after a task id arrives, then every 5 s on the Timer thread.
        // Polling stops when aiCloneTaskResults reports status 3 or a non-empty url, or on quit.
        timer2?.schedule(timerTask2, 1000L, 5000L)
    }

    /**
     * 显示会员引导弹窗
     */
    private fun showMemberSheet() {
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_fs_mpd_bottom, null)
        dialog.setContentView(view)

        // 绑定事件
        view.findViewById<View>(R.id.ivClose).setOnClickListener {
            dialog.dismiss()
        }

        // Opens the payment page and closes the sheet without starting creation.
        view.findViewById<View>(R.id.tvOpen).setOnClickListener {
            navigateTo(MemberPayActivity::class.java)
            dialog.dismiss()
        }
        // Declining membership still starts creation, with the same loading dialog and 1 to 3
        // second random delay as the VIP path.
        view.findViewById<View>(R.id.tvCancel).setOnClickListener {
            dialog.dismiss()
            showLoadingDialog()
            val delaySeconds = Random().nextInt(3) + 1
            val delayedTime = delaySeconds * 1000L
            Handler().postDelayed({
                viewModel.createAiClone(cacheDir, selectedFiles)
            }, delayedTime)
        }
        dialog.show()
    }

    fun openGallery2(){
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.getInstance())
            .setMaxSelectNum(6 - selectedUris.size)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    for (data in result) {
                        // Each picked item goes through addSelectedImage, so it is copied into the
                        // cache and appended in the order returned.
                        addSelectedImage(Uri.parse(data?.path))
                    }
                }
                override fun onCancel() {
                }
            })
    }

    private fun showLoginDialog(){
        WechatLoginDialog.show(this, 2, object :
            WechatLoginDialogCallback {
            override fun onConfirm() {
                // Confirming the WeChat login dialog starts one-key login, and the returned code
                // is sent to jgLogin.
                UtilsApp.showOneKeyLogin(this@CreateFsActivity, object : UtilsApp.OneKeyCallback {
                    override fun onResult(jgCode: String) {
                        viewModel.jgLogin(jgCode)
                    }
                })
            }
        })
    }
    private fun showUploadTip(){
        val uploadSucaiTipDialogFragment = UploadSucaiTipDialogFragment()
        uploadSucaiTipDialogFragment.setCallback(object : UploadSucaiTipDialogFragment.Callback {
            override fun onConfirm() {
                // Confirming the tip opens the multi-select picker, which respects the six-photo
                // cap.
                openGallery2()
            }
        })
        uploadSucaiTipDialogFragment.show(supportFragmentManager, "UploadSucaiTipDialogFragment")
    }
}
