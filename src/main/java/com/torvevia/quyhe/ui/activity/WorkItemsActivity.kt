/*
 * Shows the user's work items of one task type and refreshes them by polling the view model every
 * three seconds until every item reports SUCCEEDED. The poll result flows from a Timer task into
 * the view model, back through the list observer, and into BzAdapter. The adapter shows a spinning
 * loader for unfinished items and the image for finished ones. Finished items open
 * MakeOverActivity on tap, and their save button downloads the file through DownloadManager. On
 * versions below Android 10, the download first asks for storage permission and resumes in the
 * permission callback.
 */
package com.torvevia.quyhe.ui.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.hjq.toast.Toaster
import com.makeramen.roundedimageview.RoundedImageView
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.OwnAiYqhBean
import com.torvevia.quyhe.databinding.ActivityWorkRecordsBinding
import com.torvevia.quyhe.model.MeViewModel
import com.torvevia.quyhe.utlis.DownloadManager

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.launch

class WorkItemsActivity : BaseMvvmActivity<ActivityWorkRecordsBinding, MeViewModel>() {

    /**
     * 文件下载管理类
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Shared by the permission request and its result callback, so the callback acts only on this
     * request.
     */
    private val STORAGE_REQUEST_CODE = 100
    /**
     * Holds the URL from the latest save click, so the download can be retried once the user
     * grants permission.
     */
    private var pendingUrl: String = ""

    /**
     * Timer and task are kept in fields so both the observer and onDestroy can stop polling.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    /**
     * Every animator created by startRotation, so onDestroy can cancel all of them, including
     * those on views no longer bound.
     */
    private val rotationAnimators = mutableListOf<ObjectAnimator>()

    /**
     * Read from the intent in initView (0 when absent) and passed to every poll.
     */
    private var taskType: Int = 0
    /**
     * 是否等待首次刷新列表
     */
    private var isFetching = false

    override fun getViewModelClass(): Class<MeViewModel> = MeViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        // Must be read before startPolling, because the first poll runs immediately.
        taskType = intent.getIntExtra("taskType",0)
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.rvList.layoutManager = LinearLayoutManager(this)
        // bzAdapter is initialised at construction, so it already exists when initView runs.
        mBinding.rvList.adapter = bzAdapter
        startPolling()
        initDownloadManager()
        bindItemClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        //释放下载器
        downloadManager?.release()

        timerTask?.cancel()
        timerTask = null

        timer?.cancel()
        timer = null

        // Stops the infinite rotations so they do not keep running after the activity is gone.
        rotationAnimators.forEach { it.cancel() }
        rotationAnimators.clear()
    }

    /**
     * 文件下载授权回调
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == STORAGE_REQUEST_CODE) {
            // Only one permission is requested, so only the first result is checked.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadVideo(pendingUrl)
            } else {
                Toast.makeText(this, "需要存储权限才能保存文件", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 检查存储权限
     * @return true 已获取权限，false 需要请求权限
     */
    private fun checkStoragePermission(): Boolean {
        // Android 10 及以上不需要请求存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and above the download proceeds without any prompt.
            return true
        }

        // Android 10 以下需要请求权限
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_REQUEST_CODE
            )
            // Returning false makes downloadVideo skip the download; onRequestPermissionsResult
            // starts it later with pendingUrl.
            return false
        }
        return true
    }

    private fun downloadVideo(videoUrl: String) {
        if (checkStoragePermission()) {
            downloadManager?.download(videoUrl)
        }
    }

    /**
     * 初始化下载器
     */
    private fun initDownloadManager() {
        downloadManager = DownloadManager(this)
        downloadManager?.setDownloadListener(object : DownloadManager.DownloadListener {
            override fun onStart() {
                // The toasts are posted to the main thread whatever thread the listener is called
                // from.
                runOnUiThread {
                    Toaster.show("开始下载...")
                }
            }

            // Progress updates are ignored; only start, success and error are shown.
            override fun onProgress(progress: Int) = Unit

            override fun onSuccess(filePath: String) {
                runOnUiThread {
                    Toaster.show("下载成功")
                }
            }

            override fun onError(errorMsg: String?) {
                runOnUiThread {
                    Toaster.show(errorMsg)
                }
            }
        })
    }


    private fun startRotation(view: ImageView) {
        // The animator is stored in the view's tag, so a recycled view reuses its animator instead
        // of stacking a new one on each bind.
        val existing = view.getTag(R.id.ivLoading) as? ObjectAnimator
        if (existing != null) {
            if (!existing.isStarted) existing.start()
            return
        }
        ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            duration = 1000   // 1秒转一圈
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()   // 匀速
            start()
        }.also {
            view.setTag(R.id.ivLoading, it)
            rotationAnimators.add(it)
        }
    }

    private fun startPolling() {
        isFetching = true
        // schedule(task, 0, 3000) runs the first poll at once and then every 3000 ms on the
        // Timer's own thread.
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                viewModel.getOwnAiInfo(1,taskType)
            }
        }
        timerTask = task
        timer?.schedule(task, 0, 3000)
    }

    override fun observeViewModel() {
        // Registers an observer bound to this activity's lifecycle.
        lifecycleScope.launch {
            viewModel.ownAiListView.observe(this@WorkItemsActivity) {
                if (it != null){
                    // An empty list also counts as all succeeded, so an empty result stops polling
                    // and shows the empty list.
                    val isAllSuccess = it.all { item ->
                        item.taskStatus == "SUCCEEDED"
                    }
                    if (isAllSuccess) {
                        timerTask?.cancel()
                        timerTask = null

                        timer?.cancel()
                        timer = null

                        bzAdapter.submitList(it)
                    }else{
                        // Only the first result is shown while items are still pending, and later
                        // pending results are skipped. Example: with 3 items of which 2 are
                        // SUCCEEDED, the first emission is shown. Nothing changes until all 3
                        // succeed, and then the timer stops and the final list is submitted.
                        if (isFetching) {
                            isFetching = false
                            bzAdapter.submitList(it)
                        }
                    }
                }
            }
        }
    }

    private fun bindItemClick() {
        bzAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.items[position]
            // Taps on unfinished items do nothing; finished items pass their fileUrl as "imageUrl"
            // with type 0.
            if (TextUtils.equals(item.taskStatus,"SUCCEEDED")){
                val bundle = Bundle()
                bundle.putString("imageUrl",item.fileUrl)
                bundle.putInt("type",0)
                navigateTo(MakeOverActivity::class.java, bundle)
            }
        }
    }

    private val bzAdapter : BzAdapter = BzAdapter()

    private inner class BzAdapter : BaseQuickAdapter<OwnAiYqhBean, QuickViewHolder>(){
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: OwnAiYqhBean?){
            // A null item leaves the holder as it was.
            item?.let{
                val ivLoading = holder.getView<ImageView>(R.id.ivLoading)
                val ivBg = holder.getView<RoundedImageView>(R.id.ivBg)
                if (TextUtils.equals(item.taskStatus,"SUCCEEDED")){
                    (ivLoading.getTag(R.id.ivLoading) as? ObjectAnimator)?.cancel()
                    holder.getView<ConstraintLayout>(R.id.clImg).visibility = View.VISIBLE
                    holder.getView<LinearLayout>(R.id.llLoading).visibility = View.GONE
                    // Caches both the source and the decoded bitmap on disk, so rebinding the same
                    // URL avoids a fresh fetch.
                    Glide.with(holder.itemView.context).asBitmap().load(item.fileUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBg)
                }else{
                    startRotation(ivLoading)
                    holder.getView<ConstraintLayout>(R.id.clImg).visibility = View.GONE
                    holder.getView<LinearLayout>(R.id.llLoading).visibility = View.VISIBLE
                }
                // The listener is reset on every bind, so it always captures the item now shown in
                // this holder.
                holder.getView<TextView>(R.id.tvSave).setOnClickListener {
                    pendingUrl = item.fileUrl
                    downloadVideo(item.fileUrl)
                }
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            // Each row is inflated from item_work_record, whose views are fetched by id in
            // onBindViewHolder.
            return QuickViewHolder(R.layout.item_work_record,parent)
        }

    }
}
