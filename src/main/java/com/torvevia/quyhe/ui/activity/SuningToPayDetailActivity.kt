/*
 * Shows a payment confirmation page for one product and submits the payment. `initView` requests
 * sign info. A sign-info result with a non-empty sign date and a nonzero status triggers order
 * creation and a protocol query, both using its `msg_id`. The order result fills the page and sets
 * `orderNum`, which the confirm button needs before it can pay. The payment result leads to the
 * main screen, an insufficient-balance notice, or polling of the order status through `handler`.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.SuningProtocolBean
import com.torvevia.quyhe.databinding.ActivitySuningPayBinding
import com.torvevia.quyhe.model.VipViewModel
import com.torvevia.quyhe.utlis.YqhSpanUtil
import kotlinx.coroutines.launch

/*
   苏宁支付确认页
*/
class SuningToPayDetailActivity : BaseMvvmActivity<ActivitySuningPayBinding, VipViewModel>() {

    private var retryCount = 0
    /**
     * The no-argument `Handler` uses the looper of the thread that builds the activity. It holds
     * only the delayed order re-queries, which `onDestroy` clears.
     */
    private val handler = Handler()
    /**
     * Set from sign info and reused for order creation, the protocol query and the payment call.
     */
    private var msgId = ""
    /**
     * The launching intent must carry `productId`, because it is asserted non-null when order
     * creation starts.
     */
    private var productId: String? = ""
    /**
     * Starts checked. While it is false, the confirm button only shows a toast.
     */
    private var agreed = true
    /**
     * Stays empty until an order result arrives. Confirm treats empty as "order not ready yet".
     */
    private var orderNum: String = ""

    /**
     * Replaced whole by each protocol result. The agreement text reads entries 0 and 1, and the
     * payment call gets the full list.
     */
    private var protocols = arrayListOf<SuningProtocolBean>()


    override fun getViewModelClass(): Class<VipViewModel> {
        return VipViewModel::class.java
    }

    override fun onDestroy() {
        // Drops pending re-query posts so that `queryOrder` is not called after the page is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        productId = intent.getStringExtra("productId")
        mBinding.back.setOnClickListener {
            finish()
        }
        // Starts the chain: every later request is triggered by a result handled in
        // `observeViewModel`.
        viewModel.getSignInfo()
        bindClicks()
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.getSignInfoLive().observe(this@SuningToPayDetailActivity) {
                if (it != null) {
                    // If either check fails, nothing further is requested, so `orderNum` stays
                    // empty and confirm keeps answering with the waiting toast.
                    if (!TextUtils.isEmpty(it.sign_date) && it.status != 0) {
                        msgId = it.msg_id
                        //下单
                        viewModel.suningCreateOrder(msgId, productId!!)
                        //获取协议内容
                        viewModel.queryBankProtocol(msgId)
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.suningOrderLive.observe(this@SuningToPayDetailActivity) {
                if (it != null) {
                    orderNum = it.order_num
                    mBinding.amount.text = it.money
                    mBinding.amountSecondary.text = "￥" + it.money
                    mBinding.order.text = it.order_num
                    mBinding.product.text = it.goods_name
                    mBinding.date.text = it.create_time
                }
            }
        }
        lifecycleScope.launch {
            viewModel.protocolListLive.observe(this@SuningToPayDetailActivity) {
                if (it != null) {
                    // Stored even when there are fewer than two entries, but the text is built
                    // only with two or more, since it indexes entry 1.
                    protocols = it
                    //构造 协议内容
                    if (it.size >= 2) {
                        mBinding.privacyText.text = buildAgreementText()
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.suningPayStateLive.observe(this@SuningToPayDetailActivity) {
                if (it != null) {
                    // Closes the dialog opened by confirm for any payment result. Polling that
                    // follows a failure then runs without a dialog.
                    dismissDialog()
                    if (it.isOk) {
                        Toaster.show("支付成功")
                        Bundle().apply {
                            // Both success paths open the main screen at tab 3, but only direct
                            // payment success adds `showVipDialog`.
                            putInt(YqhConstants.jumpTabKey, 3)
                            putBoolean("showVipDialog", true)
                            navigateTo(MainActivity::class.java, this)
                        }
                    } else {
                        //余额不足
                        if (it.code == 10010) {
                            // `orderNum` is left set, so confirm can still be pressed again for
                            // the same order.
                            mBinding.label.text = "您的银行卡余额不足，请您更换其他银行卡支付"
                            mBinding.unit.visibility = View.GONE
                            mBinding.amount.text = "支付失败，请重新下单"
                            mBinding.amount.textSize = 20f
                        } else {
                            // Any other failure code starts order-status polling, handled by the
                            // `queryOrderLive` observer below.
                            viewModel.queryOrder(orderNum)
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.queryOrderLive.observe(this@SuningToPayDetailActivity) {
                if (it!=null){
                    if (it.isOk) {
                        dismissDialog()
                        //去首页
                        Bundle().apply {
                            putInt(YqhConstants.jumpTabKey, 3)
                            navigateTo(MainActivity::class.java, this)
                        }
                    } else {
                        // retryCount counts failed results and is reset on confirm. Failures 1 to
                        // 3 each query again after 2 seconds, and the fourth stops with a failure
                        // toast.
                        retryCount++
                        if (retryCount <= 3) {
                            // Posted through `handler` so that `onDestroy` can cancel it.
                            handler.postDelayed({
                                viewModel.queryOrder(orderNum)
                            }, 2000)
                        } else {
                            dismissDialog()
                            Toaster.show("支付失败，请重试")
                        }
                    }
                }
            }
        }
    }

    //协议文本生成
    private fun buildAgreementText(): SpannableStringBuilder {
        // Two titles A and B give `《A》《B》…`. The first pair spans 0 to 3 and the last pair spans 3
        // to 6, so each bracketed title becomes one clickable range.
        val contentText = "《${protocols[0].protocolTitle}》《${protocols[1].protocolTitle}》为了保障您的权益，请您在点击按钮之前，务必审慎阅读、充分理解各协议内容。"
        val colorFF8400 = resources.getColor(R.color.color_FF8400)
        val positions1 = intArrayOf(contentText.indexOf("《"), contentText.indexOf("》") + 1)
        val positions2 = intArrayOf(contentText.lastIndexOf("《"), contentText.lastIndexOf("》") + 1)
        val spannableStringBuilder = YqhSpanUtil.clickSpan(
            contentText, colorFF8400,
            false,
            intArrayOf(positions1[0], positions2[0]),
            intArrayOf(positions1[1], positions2[1])
        ) { _, position ->
            when (position) {
                0 -> {
                    Intent(this, WebActivity::class.java).apply {
                        putExtra("title", protocols[0].protocolTitle)
                        putExtra("url", protocols[0].protocolUrl)
                        startActivity(this)
                    }
                }

                else -> {
                    Intent(this, WebActivity::class.java).apply {
                        putExtra("title", protocols[1].protocolTitle)
                        putExtra("url", protocols[1].protocolUrl)
                        startActivity(this)
                    }
                }
            }
        }
        // A zero highlight color hides the tap highlight. `LinkMovementMethod` is what lets the
        // clickable spans receive touches.
        mBinding.privacyText.highlightColor = 0
        mBinding.privacyText.movementMethod = LinkMovementMethod.getInstance()
        return spannableStringBuilder
    }

    private fun bindClicks() {

        mBinding.check.setOnClickListener {
            if (agreed) {
                agreed = false
                mBinding.check.setImageResource(R.mipmap.login_check_no)
            } else {
                agreed = true
                mBinding.check.setImageResource(R.mipmap.login_check_ok)
            }
        }
        mBinding.confirm.setOnClickListener {
            if (!agreed) {
                Toaster.show("请先勾选同意协议")
                return@setOnClickListener
            }
            // Blocks payment until the order-creation result has filled `orderNum`.
            if (orderNum.isEmpty()) {
                Toaster.show("订单创建中，请稍候")
                return@setOnClickListener
            }
            // Resetting here gives each confirm press its own three re-queries.
            retryCount = 0
            showDialog("支付中，请稍等...")
            viewModel.suningPay(orderNum, msgId,protocols,this)

        }
    }
}
