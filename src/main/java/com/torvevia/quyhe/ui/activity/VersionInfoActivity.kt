/*
 * Shows an available app update and drives its download and install. initView reads the URL, notes
 * and version from the Intent that VersionYqhActivity.onUpdateClick builds. Tapping the update
 * button creates a DownloadTask whose callbacks keep rewriting the button's text and click
 * handler. Below 100 percent a tap shows a toast. At 100 a tap installs once the task reports
 * isDownloaded() and otherwise starts over. After onDownloadFinished every tap starts a new
 * download.
 */
package com.torvevia.quyhe.ui.activity

import android.os.Bundle
import android.view.View
import com.hjq.toast.Toaster
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.databinding.ActivityVersionInfoBinding
import com.torvevia.quyhe.utlis.DownloadTask

class VersionInfoActivity : BaseMvvmActivity<ActivityVersionInfoBinding, BaseViewModel>() {

    override fun getViewModelClass() = BaseViewModel::class.java

    /**
     * These are fields rather than locals because startDownload runs again on retry, long after
     * initView has returned.
     */
    private var updateUrl: String? = null
    private var updateInfo: String? = null
    /**
     * This holds the most recent task; the click handlers read it to check isDownloaded and to
     * call install.
     */
    private var downloadTask: DownloadTask? = null

    override fun initView(savedInstanceState: Bundle?) {
        updateUrl = intent.getStringExtra("updateUrl")
        updateInfo = intent.getStringExtra("updateInfo")
        val newVersion = intent.getStringExtra("newVersion")

        mBinding.tvNewVersion.text = "最新版本：v$newVersion"
        // The notes arrive with literal backslash-n pairs, which become real line breaks here.
        mBinding.tvUpdateInfo.text = updateInfo?.replace("\\n", "\n")

        mBinding.ivBack.setOnClickListener(this::onBackClick)
        mBinding.tvUpdate.setOnClickListener(this::onDownloadClick)
    }

    override fun observeViewModel() {

    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onDownloadClick(view: View) {
        startDownload()
    }

    private fun startDownload() {

        // Each call builds a new DownloadTask and overwrites downloadTask, so the handlers act on
        // the latest one.
        downloadTask = DownloadTask(
            this,
            getString(R.string.app_name),
            updateUrl!!,
            object : DownloadTask.Download {
                override fun onDownloadProgress(progress: Int) {
                    mBinding.tvUpdate.text = "新版本下载中${progress}%..."
                    // The listener is replaced on every progress report and captures that report's
                    // value. After a report of 42, a tap only shows the toast. After 100, a tap
                    // installs if isDownloaded() is true and otherwise restarts the download.
                    mBinding.tvUpdate.setOnClickListener {
                        if (progress < 100) {
                            Toaster.show("正在下载")
                        } else if (downloadTask != null && downloadTask!!.isDownloaded()) {
                            downloadTask!!.install()
                        } else {
                            restartDownload()
                        }
                    }
                }

                override fun onDownloadFinished() {
                    // This replaces any listener set by progress reports, so from now on taps on
                    // the button go to onRetryClick and start a fresh download.
                    mBinding.tvUpdate.setOnClickListener(this@VersionInfoActivity::onRetryClick)
                }
            },
            false
        )
    }

    private fun restartDownload() {
        startDownload()
    }

    private fun onRetryClick(view: View) {
        restartDownload()
    }

}
