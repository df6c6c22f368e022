/*
 * Shows the user's clone images as a list of tiles with one large preview, and lets the user pick,
 * save or delete a clone. initView asks the view model for the list. Each result that
 * observeViewModel receives rebuilds items, selects the first entry, appends an empty add tile and
 * hands items to PhotoAdapter, which reads items itself to find that tile. Tapping a tile moves
 * selectedItem and the preview. Save passes through the storage permission check into
 * DownloadManager, and a confirmed delete goes to the view model, whose result starts a new fetch.
 */
package com.torvevia.quyhe.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.AiCloneBean
import com.torvevia.quyhe.databinding.ActivityFsManagerBinding
import com.torvevia.quyhe.model.AiCreateViewModel
import com.torvevia.quyhe.utlis.DownloadManager
import kotlinx.coroutines.launch

/**
 * 分身管理
 */
class FsManagerActivity(
) : BaseMvvmActivity<ActivityFsManagerBinding, AiCreateViewModel>() {

    /**
     * The adapter keeps this activity and reads items.size while binding, so items must hold the
     * same entries the adapter was given, or the add tile is drawn at the wrong row.
     */
    private val adapter = PhotoAdapter(this)
    /**
     * Set to the first clone on every list result, or null when the list is empty. Read by the
     * preview, save, delete and the permission callback.
     */
    private var selectedItem:AiCloneBean?=null
    private var downloadManager: DownloadManager? = null


    /**
     * 权限请求
     */
    private val PERMISSION_REQUEST_CODE = 100


    /**
     * Replaced on each result, not edited in place. After a result with n clones it holds n + 1
     * entries, and the add tile sits at index n.
     */
    var items = ArrayList<AiCloneBean>()


    override fun getViewModelClass(): Class<AiCreateViewModel> = AiCreateViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        // Starts the first load. The list arrives later through aiCloneLists in observeViewModel.
        viewModel.fetchAiCloneList()
        // 初始化下载管理器
        initDownloadManager()
        //点击事件
        initClickListeners()

        mBinding.rvList.setAdapter(adapter)

    }

    override fun observeViewModel() {

        // The observer follows this activity's lifecycle. It runs again for every new value of
        // aiCloneLists, including the refetch after a delete.
        lifecycleScope.launch {
            viewModel.aiCloneLists.observe(this@FsManagerActivity) { cloneList ->

                cloneList?.let {
                    // Save is hidden based on the reported total, not on the length of the
                    // returned list.
                    if (it.total == 0){
                        mBinding.tvSave.visibility = View.GONE
                    }else{
                        mBinding.tvSave.visibility = View.VISIBLE
                    }
                    //分身列表
                    items.clear()

                    // items is a copy of the response's list, so the add tile below is appended to
                    // the copy only.
                    items = ArrayList(it.list)
                    //默认选中第一个
                    selectedItem = null
                    // Example: a result [a, b] marks a as selected and makes it selectedItem, and
                    // items becomes [a, b, add tile]. An empty result leaves selectedItem null and
                    // items holding only the add tile.
                    if (items.size > 0) {
                        items[0].isSel = true
                        selectedItem = items[0]
                    } else {
                        //如果没有分身，则显示空图片
                        mBinding.ivMainFs.setImageResource(R.mipmap.ic_img_loading)
                    }
                    //添加一个到台位，显示加号的分身
                    items.add(AiCloneBean("", "", false))

                    // The preview loads only for a selection with a non-empty url. Otherwise the
                    // current image stays, which is the loading picture when the list is empty.
                    if (selectedItem != null && !TextUtils.isEmpty(selectedItem?.url)) {
                        Glide.with(this@FsManagerActivity)
                            .load(selectedItem?.url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mBinding.ivMainFs)
                    }
                    // The adapter receives this same list object, which is what its last-row check
                    // relies on.
                    adapter.submitList(items)
                }
            }

        }

        lifecycleScope.launch {
            // Any non-null delete result shows the toast and refetches. The refetch then resets
            // the selection to the first clone.
            viewModel.deleteAiCloneResult.observe(this@FsManagerActivity) { result ->
                result?.let {
                    Toaster.show("删除成功")
                    viewModel.fetchAiCloneList()
                }
            }

        }


    }


    /**
     * 初始化下载管理器
     */
    private fun initDownloadManager() {
        downloadManager = DownloadManager(this)
        // runOnUiThread makes each toast run on the main thread, whichever thread the listener is
        // called from.
        downloadManager?.setDownloadListener(object : DownloadManager.DownloadListener {
            override fun onStart() {
                // 下载开始，可以显示进度条等
                runOnUiThread {
                    showStartToast()
                }
            }

            // Progress values are ignored, and no progress is shown.
            override fun onProgress(progress: Int) {
            }

            override fun onSuccess(filePath: String) {
                runOnUiThread {
                    showSuccessToast()
                }
            }

            override fun onError(errorMsg: String?) {
                runOnUiThread {
                    showErrorToast(errorMsg)
                }
            }

            private fun showStartToast() {
                Toaster.show("开始下载...")
            }

            private fun showSuccessToast() {
                Toaster.show("下载成功")
            }

            private fun showErrorToast(errorMsg: String?) {
                // The error text is shown as received, including when it is null.
                Toaster.show(errorMsg)
            }
        })
    }


    /**
     * 显示删除弹窗
     */
    private fun showDeleteDialog() {
        // 创建底部弹窗
        val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        // 加载布局

        val bottomSheetView = LayoutInflater.from(this).inflate(R.layout.dialog_del_fs_bottom, null)
        bottomSheetDialog.setContentView(bottomSheetView)

        // 关闭按钮
        bottomSheetView.findViewById<View>(R.id.ivClose).setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        // 删除按钮
        bottomSheetView.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            bottomSheetDialog.dismiss()
            // The dialog only opens from tvDelete when a selection with a url exists. The delete
            // uses that selection's task_id at the moment of confirming.
            viewModel.deleteAiClone(selectedItem!!.task_id)
        }

        // 取消按钮
        bottomSheetView.findViewById<View>(R.id.tvCancel).setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        // 显示弹窗
        bottomSheetDialog.show()

    }

    // 检查存储权限
    private fun checkStoragePermission(): Boolean {
        // The branches are checked in order. On API 29 and above the result is always true,
        // without any permission check. On older versions a missing permission triggers a request
        // and returns false, so startDownload skips the download until onRequestPermissionsResult
        // retries it.
        return when {
            // Android 10+ (API 29+)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                // Android 10及以上使用作用域存储，不需要WRITE_EXTERNAL_STORAGE权限
                // 但如果使用MediaStore API，直接返回true
                true
            }
            // Android 6-9 (API 23-28) 需要运行时权限
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED -> {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    PERMISSION_REQUEST_CODE
                )
                false
            }
            // 已有权限
            else -> true
        }
    }

    // 处理权限请求结果
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only one permission is requested, so only the first result is checked. A grant
            // restarts the download of the current selection's url with showMask false.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，重新下载
                startDownload(selectedItem!!.url, false)
            } else {
                Toast.makeText(this, "需要存储权限才能保存文件", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // 开始下载图片
    private fun startDownload(imageUrl: String, showMask: Boolean) {
        // 检查存储权限
        if (checkStoragePermission()) {
            // 使用下载管理器下载文件
            downloadManager?.download(imageUrl, showMask)
        }
    }

    /**
     * 初始化设置监听器
     */
    private fun initClickListeners() {
        // 返回按钮点击监听器
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        //保存按钮
        mBinding.tvSave.setOnClickListener {
            // Saves the url of the current selection, without a mask.
            startDownload(selectedItem!!.url, false)
        }
        //选定按钮
        mBinding.tvConfirm.setOnClickListener {


        }
        //删除按钮
        mBinding.tvDelete.setOnClickListener {
            if (selectedItem != null && !TextUtils.isEmpty(selectedItem!!.url)) {
                showDeleteDialog()
            } else {
                Toaster.show("请选择要删除的分身")
            }
        }


        // The last position is the add tile. With two clones items has size 3, so tapping position
        // 2 opens CreateFsActivity, and positions 0 and 1 become the selection.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position == items.size - 1) {
                //跳转到创建分身页面
                navigateTo(CreateFsActivity::class.java, null, true)
            } else {
                //选中
                selectedItem = adapter.items.get(position)
                Glide.with(this@FsManagerActivity).load(selectedItem?.url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mBinding.ivMainFs)
                // Every flag is cleared before one is set, so only one tile shows the check mark.
                for (item in adapter.items) {
                    item.isSel = false
                }
                adapter.items.get(position).isSel = true

                // Every row is rebound, because both the old and the new selected rows change.
                adapter.notifyDataSetChanged()
            }
        }


    }


}
