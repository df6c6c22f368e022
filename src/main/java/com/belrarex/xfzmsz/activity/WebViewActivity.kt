/*
 * Shows either a web address or an HTML string in an embedded WebView, then polls a sign state and
 * routes the user onward. initView reads the intent extras, configures the settings, installs the
 * client and loads the content. When a page whose URL contains the baofu jump path finishes
 * loading, the client shows a dialog and calls querySignState. observeViewModel then handles each
 * result: it navigates, closes the screen, or queries again one second later. Back presses step
 * through WebView history before closing, and onDestroy tears the WebView down.
 */
package com.belrarex.xfzmsz.activity

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.MainActivity
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.databinding.ActivityWebViewBinding
import com.belrarex.xfzmsz.model.MeViewModel
import com.belrarex.xfzmsz.utlis.AndroidBug5497Workaround
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.coroutines.launch

class WebViewActivity : BaseMvvmActivity<ActivityWebViewBinding, MeViewModel>() {
    /**
     * Holds the "url" extra; when isFromQianyue is true it is treated as HTML markup to render,
     * not as an address.
     */
    var url: String? = ""
    var pageTitle: String? = ""
    var productId: String? = ""
    var isFromQianyue: Boolean = false;//是否电子签约

    /**
     * A payType of 1 or 3 sends a confirmed sign state to MainActivity; any other value, including
     * the default 0, goes to SuningPayActivity.
     */
    var payType = 0

    override fun initView(savedInstanceState: Bundle?) {
        AndroidBug5497Workaround.assistActivity(this)
        pageTitle = intent.getStringExtra("title")
        url = intent.getStringExtra("url")
        isFromQianyue = intent.getBooleanExtra("IS_FROM_QIANYUE", false)
        payType = intent.getIntExtra("payType", 0)
        productId = intent.getStringExtra("productId")

        // A missing "title" extra leaves the title bar as laid out.
        if (pageTitle != null) {
            mBinding.titleBar.setTitle(pageTitle.toString())
        }
        //监听返回点击事件
        mBinding.titleBar.ibBack.setOnClickListener {

            // Mirrors onBackPressed, so the on-screen back button and the system back key behave
            // the same way.
            if (mBinding.webView.canGoBack()) {
                mBinding.webView.goBack()
            } else {
                finish()
            }
        }
        mBinding.webView.settings.run {
            //设置支持javascript脚本
            javaScriptEnabled = true
            // Cached copies are served even when stale; the network is used only on a cache miss.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            domStorageEnabled = true
            // 设置 WebView 推荐使用的窗口，使 html界面自适应屏幕
            useWideViewPort = true
            builtInZoomControls = true
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            mixedContentMode = 1
        }
        mBinding.webView.settings.mixedContentMode = 1

        // The client is installed before loading so that onPageFinished also fires for the first
        // page.
        setupWebViewClient()

        // 验证 URL 并加载它们
        url?.let { urlToLoad ->
            if (isFromQianyue){
                // The string itself becomes the document body, decoded as UTF-8 HTML.
                mBinding.webView.loadData(url!!, "text/html", "UTF-8")
            }else{
                mBinding.webView.loadUrl(urlToLoad)
            }
        }
    }

    override fun getViewModelClass(): Class<MeViewModel> {
        return MeViewModel::class.java
    }

    override fun onBackPressed() {
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun appendParams(url: String?, params: Map<String, String>): String? {
        if (url.isNullOrEmpty()) return url
        val uriBuilder = Uri.parse(url).buildUpon()
        params.forEach { (key, value) ->
            uriBuilder.appendQueryParameter(key, value)
        }
        return uriBuilder.toString()
    }

    /**
     * Returns true when the URL was handled here: web schemes reload in the same view, and the two
     * alipay schemes go to openAlipayScheme before the activity closes; anything else returns
     * false so the caller's default handling runs.
     */
    private fun handleUrlOverride(view: android.webkit.WebView?, url: String): Boolean {
        return when {
            url.startsWith("http:") || url.startsWith("https:") || url.startsWith("ftp:") -> {
                view?.loadUrl(url)
                true
            }
            url.startsWith("alipays://") || url.startsWith("alipay://") -> {
                openAlipayScheme(url)
                finish()
                true
            }
            else -> false
        }
    }

    fun openAlipayScheme(url: String) {
    }

    override fun onDestroy() {
        // Teardown ends with destroy because the WebView must not be used after it.
        super.onDestroy()
        // 清除历史记录和缓存
        mBinding.webView.clearHistory()
        mBinding.webView.clearCache(true)
        // 加载空白页，清除WebView
        mBinding.webView.loadUrl("about:blank")
        // 移除所有的视图
        mBinding.webView.removeAllViews()
        // 销毁WebView
        mBinding.webView.destroy()
    }

    private fun setupWebViewClient() {
        mBinding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Starts the sign-state check, whose result arrives in observeViewModel; the
                // dialog stays up until a final status or the retries run out.
                if (!TextUtils.isEmpty(url) && url.contains(Constants.apiBaseUrl +  "v1/baofu/jump")) {
                    showDialog()
                    viewModel.querySignState()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                super.shouldOverrideUrlLoading(view,request)
                // Any navigation to a URL containing about:blank closes the screen; the method
                // still returns false, so the WebView loads every URL itself.
                if (!TextUtils.isEmpty("" + request.getUrl().toString()) && ("" + request.getUrl().toString()).contains("about:blank")) {
                    finish()
                }
                return false
            }
        }
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // Status 1 and 2 are final; any other status counts as a retry.
            viewModel.getSignState().observe(this@WebViewActivity) {
                if (it != null) {
                    it.status.toString()
                    if (it.status == 1) {
                        dismissDialog()
                        if (payType == 1 || payType == 3) {
                            val bundle = Bundle()
                            bundle.putInt(Constants.jumpTabIndexKey, 3)
                            bundle.putBoolean("showVipDialog", true)
                            navigateTo(MainActivity::class.java, bundle)
                        } else {
                            val bundle = Bundle()
                            bundle.putString("productId", productId)
                            navigateTo(SuningPayActivity::class.java, bundle)
                        }
                    } else if (it.status == 2) {
                        Toaster.show("签约失败，请尝试其他银行")
                        dismissDialog()
                        finish()
                    } else {
                        // Trace: retryCount values 1 through 10 each schedule another query, and
                        // the 11th non-final result shows the toast and closes, so polling lasts
                        // about ten seconds plus request time.
                        retryCount++
                        if (retryCount <= 10) {
                            // 签约状态未确定时，每秒重新调用一次接口
                            Handler().postDelayed({
                                viewModel.querySignState()
                            }, 1000)
                        } else {
                            Toaster.show("签约失败，请尝试其他银行")
                            dismissDialog()
                            finish()
                        }
                    }
                }
            }
        }
    }

    //重试查询次数
    private var retryCount = 0
}
