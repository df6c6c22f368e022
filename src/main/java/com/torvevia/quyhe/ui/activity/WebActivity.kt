/*
 * Hosts an smtt WebView that shows either a page URL or, for the signing flow, an HTML string
 * passed in the intent, and follows up on a bank signing by polling the user's sign state.
 * onCreate inflates the layout and runs initData, which reads the extras, configures the WebView
 * and starts loading; it then registers the sign-state observer. When a loaded page's URL contains
 * the signing end path, the client asks VipViewModel for the sign status. The observer then
 * navigates on success, gives up on failure or after too many pending replies, or polls again a
 * second later. retryCount is the state these polls share.
 */
package com.torvevia.quyhe.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.hjq.toast.Toaster
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.databinding.ActivityWebViewBinding
import com.torvevia.quyhe.model.VipViewModel
import com.torvevia.quyhe.utlis.AndroidBug5497Workaround
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebViewClient

class WebActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWebViewBinding
    /**
     * These four values are filled from intent extras in initData; url is loaded as a page or as
     * HTML depending on fromQianyue, and payType and productId are read only after a successful
     * signing.
     */
    var webTitle: String? = ""
    var url: String? = ""
    var fromQianyue: Boolean = false
    var payType: Int = 0
    var productId: String? = ""
    /**
     * Counts sign-state replies that were neither success nor failure; it is never reset, so the
     * limit covers the whole life of this activity.
     */
    private var retryCount = 0
    /**
     * Created on first access, which happens in observeSignState during onCreate.
     */
    private val viewModel by lazy { ViewModelProvider(this)[VipViewModel::class.java] }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //使用 View Binding
        binding = ActivityWebViewBinding.bind(
            LayoutInflater.from(this)
                .inflate(R.layout.activity_web_view, null)
        )
        setContentView(binding.getRoot())

        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // LiveData hands its latest value to an observer when that observer becomes active, so
        // registering after the load has started still delivers any status already posted.
        initData()
        observeSignState()
    }

    /**
     * The sign state after the bank signing page: 1 goes on to pay (tab 3 with the VIP dialog for
     * payType 1 or 3, else the Suning pay screen), 2 or 10 pending answers (1 s apart) give up.
     */
    private fun observeSignState() {
        viewModel.getSignStateLive().observe(this) {
            if (it != null) {
                // On success this activity stays open beneath the screen it starts; it does not
                // finish itself here.
                if (it.status == 1) {
                    if (payType == 1 || payType == 3) {
                        startActivity(Intent(this, MainActivity::class.java)
                            .putExtra(YqhConstants.jumpTabKey, 3).putExtra("showVipDialog", true))
                    } else {
                        startActivity(Intent(this, SuningToPayDetailActivity::class.java).putExtra("productId", productId))
                    }
                } else if (it.status == 2 || ++retryCount > 10) {
                    Toaster.show("签约失败，请尝试其他银行")
                    finish()
                } else {
                    // 签约状态未确定时，每秒重新调用一次接口
                    Handler().postDelayed({ viewModel.getUserSignStatus() }, 1000)
                }
            }
        }
    }

    /**
     * 初始化 WebView 设置
     *
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun initData() {
        // Bug for Android 5497 workaround
        AndroidBug5497Workaround.assistActivity(this)

        //获取数据
        webTitle = intent.getStringExtra("title")
        url = intent.getStringExtra("url")
        // A true IS_FROM_QIANYUE flag means the url extra holds HTML markup rather than an
        // address.
        fromQianyue = intent.getBooleanExtra("IS_FROM_QIANYUE", false)
        payType = intent.getIntExtra("payType", 0)
        productId = intent.getStringExtra("productId")
        //设置网页的标题名称
        if (webTitle != null) {
            binding.titles.setTitle(webTitle.toString())
        }
        //返回键点击事件
        binding.titles.ibBack.setOnClickListener(View.OnClickListener { v: View -> onBackClick(v) })
        val webSet = binding.webView.getSettings()
        //支持Js
        webSet.setJavaScriptEnabled(true)
        //设置缓存模式
        webSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        //开启DOM storage API功能
        webSet.setDomStorageEnabled(true)
        //支持 html 文件的 meta viewport,使 html 页面适配屏幕
        webSet.setUseWideViewPort(true)
        //设置 WebView 是否使用其内置的变焦机制，该机制集合屏幕缩放控件使用
        webSet.setBuiltInZoomControls(true)
        //加载图片
        webSet.setLoadsImagesAutomatically(true)
        //缩放至屏幕大小
        webSet.setLoadWithOverviewMode(true)
        //设置混合内容模式
        webSet.setMixedContentMode(1)
        binding.webView.getSettings().setMixedContentMode(1)
        setupWebViewClient()
        // With no url extra nothing is loaded and the page stays blank.
        if (url != null) {
            if (fromQianyue) {
                binding.webView.loadData(url!!, "text/html", "UTF-8")
            } else {
                binding.webView.loadUrl(url!!)
            }
        }
    }

    override fun onBackPressed() {
        // Hardware back walks the WebView history first and leaves the activity only once there is
        // no earlier page.
        if (binding.webView.canGoBack()) {
            //当webview不是处于第一页面时，返回上一个页面
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun onBackClick(v: View) {
        // Uses the same history-first rule as onBackPressed for the title bar's back button, but
        // closes with finish directly.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    /**
     * 开启 WebView 客户端
     *
     */
    fun setupWebViewClient() {
        val webViewClient: WebViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: com.tencent.smtt.sdk.WebView?,
                request: WebResourceRequest
            ): Boolean {
                // Any navigation whose URL contains about:blank closes the activity; returning
                // false in every case lets the WebView load the URL itself.
                super.shouldOverrideUrlLoading(view, request)
                if (!TextUtils.isEmpty("" + request.getUrl()
                        .toString()) && ("" + request.getUrl().toString()).contains("about:blank")
                ) {
                    finish()
                }
                return false
            }

            override fun onPageFinished(view: com.tencent.smtt.sdk.WebView, url: String) {
                super.onPageFinished(view, url)
                // The bank signing ends on apiBaseUrl + "v1/baofu/jump": poll the sign state.
                if (!TextUtils.isEmpty(url) && url.contains(YqhConstants.baseUrl + "v1/baofu/jump")) {
                    viewModel.getUserSignStatus()
                }
            }

        }
        binding.webView.setWebViewClient(webViewClient)
    }

    fun handleUrlLoading(view: WebView?, url: String): Boolean {
        var handled = false
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("ftp:")) { // 以http开头的协议需要自己本身加载处理
            view?.loadUrl(url)
            handled = true
        } else if (url.startsWith("alipays://") || url.startsWith("alipay://")) { // 专门处理支付宝支付的协议
            openAlipayUrl(url)
            handled = true
            finish()
        }
        return handled
    }

    fun openAlipayUrl(url: String) {

    }

    /**
     * 构造支持get参数的Url
     *
     * @param url    可为null
     * @param params 参数
     */
    fun buildUrl(url: String?, params: Map<String, String>): String? {
        if (url == null || url.isEmpty()) {
            return url
        }
        var uri = Uri.parse(url)
        val builder = uri.buildUpon()
        for ((key, value) in params) {
            builder.appendQueryParameter(key, value)
        }
        uri = builder.build()
        return uri.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // History and cache are cleared and the page is swapped for about:blank while the WebView
        // is still usable; destroy comes last because the view cannot be used after it.
        binding.webView.clearHistory()
        binding.webView.clearCache(true)
        binding.webView.loadUrl("about:blank")
        binding.webView.removeAllViews()
        binding.webView.destroy()
    }
}
