package com.torvevia.quyhe.ui.activity

import android.os.Bundle
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.databinding.ActivityMakeFinishBinding
import com.torvevia.quyhe.utlis.DownloadManager
import com.torvevia.quyhe.utlis.WxLoginHelper

/**
 * Hair-edit result page, opened by HairYqhMakeActivity with "result_url" (the edited photo) and
 * "sex" (not needed here). It uses the result layout of MakeOverActivity in its photo form: the
 * photo can be saved to the album or shared to WeChat; remake goes back to the edit page.
 */
class YqhLaifuResultActivity : BaseMvvmActivity<ActivityMakeFinishBinding, BaseViewModel>() {
    var resultUrl = ""
    var downloadManager: DownloadManager? = null

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        resultUrl = intent.getStringExtra("result_url") ?: ""
        // A photo result: the video player and its two tabs stay hidden.
        mBinding.videoView.visibility = View.GONE
        mBinding.tvFirst.visibility = View.GONE
        mBinding.tvSecond.visibility = View.GONE
        Glide.with(this).load(resultUrl).into(mBinding.ivBg)

        mBinding.ivBack.setOnClickListener { finish() }
        mBinding.tvRemake.setOnClickListener { finish() }
        mBinding.tvSave.setOnClickListener { downloadManager?.downloadImage(resultUrl, false) }
        mBinding.ivShare.setOnClickListener {
            // Shares what is on screen; nothing happens before the photo has loaded.
            mBinding.ivBg.drawable?.let { WxLoginHelper.shareImage(it.toBitmap()) }
        }

        downloadManager = DownloadManager(this)
        downloadManager?.setDownloadListener(object : DownloadManager.DownloadListener {
            override fun onStart() {
                runOnUiThread { Toaster.show("开始下载...") }
            }

            override fun onProgress(progress: Int) {
            }

            override fun onSuccess(filePath: String) {
                runOnUiThread { Toaster.show("下载成功") }
            }

            override fun onError(errorMsg: String?) {
                runOnUiThread { Toaster.show(errorMsg) }
            }
        })
    }

    override fun observeViewModel() {
    }
}
