/*
 * Shows the membership purchase page and drives it from opening to payment. initView reads the
 * launch extras and asks VipViewModel for the pay config. applyPayConfig then fills payConfigs and
 * binds the price views. Guide tabs play local videos that switchRunnable advances every 5
 * seconds, unless a remote background URL was passed in. Tier, agreement and login state gate
 * onPayClick, which sends the chosen tier to the bank list, WeChat Pay through the WeChat SDK, or
 * an order that comes back as an Alipay string. Alipay runs on a worker thread and posts its
 * result to payHandler, which asks the view model to query orderNo. Close and back go through a
 * retain dialog shown at most once per activity instance and once per day.
 */
package com.belrarex.xfzmsz.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Paint
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.belrarex.xfzmsz.BaseApplication
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.MainActivity
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.AliPayConfig
import com.belrarex.xfzmsz.bean.BankPrivacy
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.bean.PayConfigBean
import com.belrarex.xfzmsz.bean.PayResult
import com.belrarex.xfzmsz.bean.WxPayBean
import com.belrarex.xfzmsz.bean.WxPayConfig
import com.belrarex.xfzmsz.databinding.ActivityVipOpenBinding
import com.belrarex.xfzmsz.dialog.PrivacyConfirDialogFragment
import com.belrarex.xfzmsz.dialog.VipRetainDialogFragment
import com.belrarex.xfzmsz.dialog.WechatLoginDialog
import com.belrarex.xfzmsz.event.PayEvent
import com.belrarex.xfzmsz.model.VipViewModel
import com.belrarex.xfzmsz.utlis.DeviceUtils
import com.belrarex.xfzmsz.utlis.HelperUtils
import com.belrarex.xfzmsz.utlis.dpToPx
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class  VipOpenActivity : BaseMvvmActivity<ActivityVipOpenBinding, VipViewModel>() {

    /**
     * Index into payConfigs of the chosen tier: 0, 1 or 2, set by the three option click handlers
     * and reset to 0 by applyPayConfig.
     */
    private var selectedIndex = 0
    /**
     * onPayClick stops at showPrivacyDialog until this is true; it is set by the check toggle or
     * by confirming the privacy dialog.
     */
    private var agreedPrivacy = false
    /**
     * The config whose notice text goes into the agreement line and the privacy dialog content.
     */
    private var selectedConfig: PayConfigBean? = null
    private var aliPayConfig: AliPayConfig? = null
    private var wxPayConfig: WxPayConfig? = null
    /**
     * Tier offered and ordered by the retain dialog when isTrialMode is false.
     */
    private var fallbackConfig: PayConfigBean? = null
    private var bankPrivacy: BankPrivacy? = null
    /**
     * Set on the first close or back that shows the retain dialog, so the next attempt leaves the
     * page instead of prompting again.
     */
    private var exitPromptShown = false
    /**
     * Read from stored flag APP_IS_GUIYIN. When true, setupLayout pre-ticks the agreement, close
     * offers the retain dialog, and onPayClick outside debug skips the login requirement.
     */
    private var isGuiyin = false
    /**
     * Guide tab to select at start when greater than 0; 0 falls back to the debug/default choice
     * in setupLayout.
     */
    private var fromType = 0
    private  var source: String? = null
    /**
     * Number of guide tabs in rotation: 5 in debug, where tab 0 is hidden, and 6 otherwise.
     * switchRunnable uses it to decide where to wrap.
     */
    private var pageCount = 0
    /**
     * Index of the guide video now playing, kept in step by playGuideVideo and advanced by
     * switchRunnable.
     */
    private  var videoIndex = 0
    private var vipBgType: String? = null
    private var vipBgUrl: String? = null
    private var loginDialog: WechatLoginDialog?=null
    /**
     * Loaded from a key that ends in today's date, so the retain dialog is shown at most once per
     * calendar day.
     */
    private var vipRetainShownToday = false
    /**
     * Tiers in display order. applyPayConfig leaves a single entry, while the Alipay and WeChat
     * tab handlers put in three (month, year, permanent).
     */
    private val payConfigs = ArrayList<PayConfigBean>()

    /**
     * Order queried after a payment succeeds; while it is empty the WeChat result paths send no
     * query.
     */
    private var orderNo: String = ""
    /**
     * True unless changed. It switches tier 0 between trial text and normal description, and
     * switches tier 0's payment between bank list and order. It also turns the Alipay/WeChat tab
     * handlers off.
     */
    private var isTrialMode = true

    /**
     * Reads the extras, binds listeners, lays out the tabs and requests the pay config, whose
     * result arrives through the LiveData observed in observeViewModel.
     */
    override fun initView(savedInstanceState: Bundle?) {

        fromType = intent.getIntExtra("fromType",0)
        source = intent.getStringExtra(Constants.enterVipPayFromLogKey)
        vipBgType = intent.getStringExtra("vipBgType")
        vipBgUrl = intent.getStringExtra("vipBgUrl")
        isGuiyin = UserMKHelper.getBoolean("APP_IS_GUIYIN",false)
        // The per-day key means a new day reads false again even if yesterday's entry is still
        // stored.
        vipRetainShownToday =
            UserMKHelper.getBoolean("APP_HAS_SHOW_VIP_RETAIN_TODAY" + HelperUtils.getToday(),false)
        // Listeners must be bound before setupLayout, because setupLayout selects a tab and may
        // tick the agreement through performClick, which needs the handlers in place.
        bindClickListeners()
        setupLayout()
        // The argument 2 is passed as is; the reply reaches applyPayConfig through
        // getPayConfigData.
        viewModel.requestPayConfig(2)
        // A WeChat login code arriving on this bus key is handed to viewModel.wxLogin.
        LiveEventBus.get("event_wx_login_vip").observe(this) { event ->
            onWxLoginEvent(event)

        }
        // A remote background replaces the guide rotation: selectGuideTab does nothing while
        // vipBgUrl is non-empty, so no local tab video starts. If vipBgType is neither "video" nor
        // "img", only the image on g and the hidden E are applied.
        if(!TextUtils.isEmpty(vipBgUrl)){
            mBinding.g.setImageResource(R.mipmap.ic_vip_guide_bottom_bg)
            mBinding.E.visibility = View.INVISIBLE
            if (TextUtils.equals("video",vipBgType)){
                 // The remote video is played through the proxy cache server URL rather than
                 // fetched directly.
                 val proxy  = BaseApplication.foreground.getProxyCacheServer(this)
                 val proxyUrl = proxy.getProxyUrl(vipBgUrl!!)
                mBinding.G0.setVideoPath(proxyUrl)
                mBinding.G0.setOnPreparedListener(MediaPlayer.OnPreparedListener { player ->
                    onBgVideoPrepared(player)
                })
                mBinding.G0.setOnCompletionListener(MediaPlayer.OnCompletionListener { player ->
                    onBgVideoCompletion(player)
                })
                mBinding.G0.start()
            }else if (TextUtils.equals("img",vipBgType)){
                mBinding.G0.visibility  = View.GONE
                Glide.with(this)
                    .load(vipBgUrl).into(mBinding.f)
            }

        }
        // Bank payment failures posted on this key are routed to onBankPayFailEvent.
        LiveEventBus.get("event_bank_pay_fail").observe(this){
            onBankPayFailEvent(it)
        }
    }

    /**
     * Messages mentioning "微信" or "试用过" show a toast, then click b (which sets selectedIndex to 2)
     * before H, so onPayClick retries with tier 2. Any other message, including an empty one,
     * opens the fail dialog.
     */
    private fun onBankPayFailEvent(it:Any){
        if(!TextUtils.isEmpty(it.toString())&&it.toString().contains("微信")){
            Toaster.show("已开通过，请选择永久会员")
            mBinding.b.performClick()
            mBinding.H.performClick()

        }else if (!TextUtils.isEmpty(it.toString())&&it.toString().contains("试用过")){
            Toaster.show("你已经试用过了哦，请选择永久会员")
            mBinding.b.performClick()
            mBinding.H.performClick()

        }else{
            showPayFailDialog()
        }
    }

    private fun setupLayout() {
        // Adds the strike-through flag to C0's paint while keeping its existing flags; C0 later
        // shows "￥" plus delstr.
        mBinding.C0.getPaint().setFlags(mBinding.C0.getPaint().getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        // Tile width is screen width minus 40dp, divided by 6; height is 1.22 times that. Example:
        // 1080px screen at density 3 gives (1080-120)/6 = 160px wide and 195px high.
        val availableWidth = (DeviceUtils.getScreenWidth(this)- dpToPx(this,40))/6f
        val tabCount = mBinding.E.childCount
        for (index in 0 until tabCount) {
            val params = mBinding.E.getChildAt(index).layoutParams
            params.width = availableWidth.toInt()
            params.height = (availableWidth * 1.22).toInt()
        }
        pageCount = if (Constants.debugEnabled) 5 else 6
        // Start tab priority: fromType if positive. Otherwise, in debug, J is hidden and tab 1 is
        // used; outside debug, J is shown and tab 0 is used.
        if(fromType>0){
            selectGuideTab(fromType)
        }else if (Constants.debugEnabled) {
            mBinding.J.visibility = View.GONE
            selectGuideTab(1)
        } else {
            mBinding.J.visibility = View.VISIBLE
            selectGuideTab(0)

        }
        // WeChat pay success events come in here and lead to an order query in onPayEvent.
        LiveEventBus.get("event_wx_pay", PayEvent::class.java).observe(this) { event ->
            onPayEvent(event)
        }
        // The click runs onAgreeCheckClick, turning agreedPrivacy on from its initial false.
        if(isGuiyin){
            mBinding.h.performClick()
        }
        // Only outside debug and only when the page was opened with source "into_pay_yindao" does
        // H get the animation.
        if(!Constants.debugEnabled&& source == "into_pay_yindao"){
            val anim = AnimationUtils.loadAnimation(this, R.anim.anim_btn_huxi)
            mBinding.H.startAnimation(anim)
        }
    }

    private fun bindClickListeners() {
        mBinding.k.setOnClickListener { onCloseClick(it) }
        mBinding.H.setOnClickListener { onPayClick(it) }
        mBinding.c.setOnClickListener { onAliPayOptionClick(it) }
        mBinding.d.setOnClickListener { onWxPayOptionClick(it) }
        mBinding.b.setOnClickListener { onWxPayOption2Click(it) }
        mBinding.h.setOnClickListener { onAgreeCheckClick(it) }
        mBinding.J.setOnClickListener { onSingTabClick(it) }
        mBinding.K.setOnClickListener { onFixTabClick(it) }
        mBinding.L.setOnClickListener { onXiezhenTabClick(it) }
        mBinding.M.setOnClickListener { onHairTabClick(it) }
        mBinding.N.setOnClickListener { onAgeTabClick(it)}
        mBinding.O.setOnClickListener { onVideoTabClick(it) }
        mBinding.B.setOnClickListener { onAliPayTabClick(it) }
        mBinding.A.setOnClickListener { onWxPayTabClick(it) }
    }

    /**
     * All six tab handlers follow this pattern: play video index 0 to 5, and make exactly one of
     * n, p, r, t, v, x visible, matching the tab.
     */
    private fun onSingTabClick(view: View) {
        playGuideVideo(0)
        mBinding.n.setVisibility(View.VISIBLE)
        mBinding.p.setVisibility(View.INVISIBLE)
        mBinding.r.setVisibility(View.INVISIBLE)
        mBinding.t.setVisibility(View.INVISIBLE)
        mBinding.v.setVisibility(View.INVISIBLE)
        mBinding.x.setVisibility(View.INVISIBLE)
    }

    private fun onFixTabClick(view: View) {
        playGuideVideo(1)
        mBinding.n.setVisibility(View.INVISIBLE)
        mBinding.p.setVisibility(View.VISIBLE)
        mBinding.r.setVisibility(View.INVISIBLE)
        mBinding.t.setVisibility(View.INVISIBLE)
        mBinding.v.setVisibility(View.INVISIBLE)
        mBinding.x.setVisibility(View.INVISIBLE)
    }

    private fun onXiezhenTabClick(view: View) {
        playGuideVideo(2)
        mBinding.n.setVisibility(View.INVISIBLE)
        mBinding.p.setVisibility(View.INVISIBLE)
        mBinding.r.setVisibility(View.VISIBLE)
        mBinding.t.setVisibility(View.INVISIBLE)
        mBinding.v.setVisibility(View.INVISIBLE)
        mBinding.x.setVisibility(View.INVISIBLE)
    }

    private fun onHairTabClick(view: View) {
        playGuideVideo(3)
        mBinding.n.setVisibility(View.INVISIBLE)
        mBinding.p.setVisibility(View.INVISIBLE)
        mBinding.r.setVisibility(View.INVISIBLE)
        mBinding.t.setVisibility(View.VISIBLE)
        mBinding.v.setVisibility(View.INVISIBLE)
        mBinding.x.setVisibility(View.INVISIBLE)


    }

    private fun onAgeTabClick(view: View) {
        playGuideVideo(4)
        mBinding.n.setVisibility(View.INVISIBLE)
        mBinding.p.setVisibility(View.INVISIBLE)
        mBinding.r.setVisibility(View.INVISIBLE)
        mBinding.t.setVisibility(View.INVISIBLE)
        mBinding.v.setVisibility(View.VISIBLE)
        mBinding.x.setVisibility(View.INVISIBLE)
    }

    private fun onVideoTabClick(view: View) {
        playGuideVideo(5)
        mBinding.n.setVisibility(View.INVISIBLE)
        mBinding.p.setVisibility(View.INVISIBLE)
        mBinding.r.setVisibility(View.INVISIBLE)
        mBinding.t.setVisibility(View.INVISIBLE)
        mBinding.v.setVisibility(View.INVISIBLE)
        mBinding.x.setVisibility(View.VISIBLE)
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds the
     * activity.
     */
    private val loopHandler = Handler()
    /**
     * Advances the guide rotation and reschedules itself every 5000 ms.
     */
    private val switchRunnable: Runnable = object : Runnable {
        override fun run() {
            // Wrap example: with pageCount 6, index 5 becomes 6 and wraps to 0. With pageCount 5
            // it wraps to 1 instead, skipping tab 0, which is hidden in debug.
            videoIndex++
            if (pageCount == 5) {
                if (videoIndex == 6) {
                    videoIndex = 1
                    selectGuideTab(1)
                } else {
                    selectGuideTab(videoIndex)
                }
            } else {
                if (videoIndex == 6) {
                    videoIndex = 0
                    selectGuideTab(0)
                } else {
                    selectGuideTab(videoIndex)
                }
            }
            loopHandler.postDelayed(this, 5000)
        }
    }

    /**
     * Clicking E's child at index runs that child's own listener, then the matching video is
     * played; nothing happens when a remote background is in use.
     */
    private fun selectGuideTab(index: Int) {
        if(TextUtils.isEmpty(vipBgUrl)){
            mBinding.E.getChildAt(index).performClick()
            playGuideVideo(index)
        }
    }

    /**
     * 0 after the Alipay tab, 1 after the WeChat tab; applyPayConfig resets it to 0 once ready is
     * set.
     */
    private var payMode = 0

    /**
     * Works only outside trial mode and requires aliPayConfig to be non-null. It rebinds all three
     * tiers and refills payConfigs, so indexes 0, 1 and 2 mean month, year and permanent.
     */
    private fun onAliPayTabClick(view: View) {
        if(!isTrialMode){
            payMode = 0
            val config = aliPayConfig!!
            bindPayTier(0, config.nx_month)
            bindPayTier(1, config.nx_year)
            bindPayTier(2, config.nx_permanent)
            payConfigs.clear()
            payConfigs.add(config.nx_month)
            payConfigs.add(config.nx_year)
            payConfigs.add(config.nx_permanent)
            mBinding.j.setImageResource(R.mipmap.ic_pay_way_sel)
            mBinding.i.setImageResource(R.mipmap.ic_pay_way_unsel)
        }
    }



    /**
     * Mirror of the Alipay tab handler for wxPayConfig; it also requires that config to be
     * non-null and swaps the two selection icons the other way.
     */
    private fun onWxPayTabClick(view: View) {
        if(!isTrialMode){
            payMode = 1
            val config = wxPayConfig!!
            bindPayTier(0, config.month)
            bindPayTier(1, config.year)
            bindPayTier(2, config.permanent)
            payConfigs.clear()
            payConfigs.add(config.month)
            payConfigs.add(config.year)
            payConfigs.add(config.permanent)
            mBinding.j.setImageResource(R.mipmap.ic_pay_way_unsel)
            mBinding.i.setImageResource(R.mipmap.ic_pay_way_sel)
        }
    }

    /**
     * Index 0 fills the main tier views; 1 and 2 fill their own desc, money and down_desc views;
     * any other index does nothing.
     */
    private fun bindPayTier(index: Int, config: PayConfigBean) {
        when (index) {
            0 -> {
                // daily_price is preferred; down_desc is shown only when daily_price is empty.
                if (TextUtils.isEmpty(config.daily_price)) {
                    mBinding.A0.setText(config.down_desc)
                } else {
                    mBinding.A0.setText(config.daily_price)
                }
                // In trial mode the label is built from num, e.g. 3 gives "3天试用", and C0 keeps its
                // visibility. Otherwise desc is shown and C0 is hidden.
                if (isTrialMode) {
                    mBinding.y0.setText(config.num.toString() + "天试用")
                } else {
                    mBinding.y0.setText(config.desc)
                    mBinding.C0.setVisibility(View.INVISIBLE)
                }
                mBinding.B0.setText(config.money)
                mBinding.z0.setText("体验全部VIP权益")
                mBinding.C0.setText("￥"+config.delstr)
                // The badge z is shown only when marktitle has text.
                if (TextUtils.isEmpty(config.marktitle)) {
                    mBinding.z.setVisibility(View.GONE)
                } else {
                    mBinding.z.setVisibility(View.VISIBLE)
                    mBinding.x0.setText(config.marktitle)
                }
            }
            1 -> {
                mBinding.E0.setText(config.desc)
                mBinding.F0.setText(config.money)
                mBinding.D0.setText(config.down_desc)
            }
            2 -> {
                mBinding.v0.setText(config.desc)
                mBinding.w0.setText(config.money)
                mBinding.u0.setText(config.down_desc)
            }
        }
    }

    /**
     * Only outside debug with isGuiyin set does close show the retain dialog, and only the first
     * time; every other case finishes at once.
     */
    private fun onCloseClick(view: View) {
        if (!Constants.debugEnabled && isGuiyin) {
            if(Constants.debugEnabled){
                finish()
            }else{
                if(exitPromptShown){
                    finish()
                }else{
                    exitPromptShown = true
                    showRetainDialog()
                }
            }
        } else {
            finish()
        }
    }

     /**
      * Shown when the view model reports payState true. setContentView is called after show() so
      * the custom layout replaces the content AlertDialog installs when shown. The dialog cannot
      * be dismissed by back or outside touch.
      */
     private fun showTipDialog() {
        val materialDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = materialDialog.window
        materialDialog.show()
        window!!.setContentView(R.layout.dialog_vip_tip_dialog)
        materialDialog.setCancelable(false)
        val ivClose = window.findViewById<View>(R.id.ivClose)
        val ivConfirm = window.findViewById<View>(R.id.ivConfirm)
        // Closing returns to MainActivity only when the page came from source "into_pay_yindao",
        // then finishes.
        ivClose.setOnClickListener { v: View? ->
            materialDialog.dismiss()
            if(TextUtils.equals(source,"into_pay_yindao")){
                navigateTo(MainActivity::class.java)
            }
            finish()
        }
        // Outside debug confirm just finishes. In debug it also goes to MainActivity for the
        // "into_pay_yindao" source.
        ivConfirm.setOnClickListener { v: View? ->
            if(Constants.debugEnabled){
                    if(TextUtils.equals(source,"into_pay_yindao")){
                        navigateTo(MainActivity::class.java)
                    }
                materialDialog.dismiss()
                finish()
            }else{
                materialDialog.dismiss()
                finish()
            }

        }
    }

    /**
     * Same window setup as showTipDialog. Confirm selects tier 2 through b and then retries
     * payment through H, in that order.
     */
    private fun showPayFailDialog() {
        val materialDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = materialDialog.window
        materialDialog.show()
        window!!.setContentView(R.layout.dialog_vip_fail_dialog)
        materialDialog.setCancelable(false)
        val ivClose = window.findViewById<View>(R.id.ivClose)
        val ivConfirm = window.findViewById<View>(R.id.ivConfirm)
        ivClose.setOnClickListener { v: View? -> materialDialog.dismiss() }
        ivConfirm.setOnClickListener { v: View? ->
            mBinding.b.performClick()
            mBinding.H.performClick()
            materialDialog.dismiss()
        }
    }

    /**
     * Finishes instead when the dialog was already shown today. The day flag is stored before
     * showing, so later attempts on the same day finish directly.
     */
    private fun showRetainDialog() {
        if (vipRetainShownToday) {
            finish()
            return
        }
        UserMKHelper.put(
            "APP_HAS_SHOW_VIP_RETAIN_TODAY" + HelperUtils.getToday(),
            true
        )
        val fragment = VipRetainDialogFragment()
        // Trial mode offers the first tier; otherwise fallbackConfig is passed as is, even if
        // null.
        if (isTrialMode) {
            fragment.setPayConfig(payConfigs[0])
        } else {
            fragment.setPayConfig(fallbackConfig)
        }
        fragment.setCallback(object : VipRetainDialogFragment.Callback {
            override fun onConfirm() {
               // source is rewritten to a retain tag before reporting. "into_pay_yindao" becomes
               // "into_yindao_wanliu", so later checks for "into_pay_yindao" no longer match; any
               // other source becomes "into_pay_wanliu".
               if(TextUtils.equals(source,"into_pay_yindao")){
                   source = "into_yindao_wanliu"
               }else{
                    source = "into_pay_wanliu"
               }
                viewModel.reportPaySource("1", source!!)
                if (isTrialMode) {
                    navigateToBankList()
                } else {
                    // Outside trial mode confirm requires fallbackConfig to be non-null and orders
                    // it with its own money, code and payway.
                    val config = fallbackConfig!!
                    viewModel.createOrder(config.money, config.code, config.payway)
                }
            }
            override fun onClose() {
                if(TextUtils.equals(source,"into_pay_yindao")){
                    navigateTo(MainActivity::class.java)
                }
                finish()
            }
        })
        fragment.show(supportFragmentManager, "VipRetainDialogFragment")
    }

    /**
     * bangka and pay_hebing are null when bankPrivacy is null; product_id always comes from the
     * first tier.
     */
    private fun navigateToBankList() {
        val bundle = Bundle()
        bundle.putString("bangka",bankPrivacy?.bangka)
        bundle.putString("pay_hebing",bankPrivacy?.pay_hebing)
        bundle.putString("product_id",payConfigs[0].code)
        navigateTo(BankListActivity::class.java,bundle)
    }

    /**
     * Cancels any pending rotation and schedules the next one 5000 ms out, so a manual tab click
     * restarts the timer. Index values outside 0 to 5 give a null URI.
     */
    private fun playGuideVideo(index: Int) {
        videoIndex = index
        loopHandler.removeCallbacksAndMessages(null)
        loopHandler.postDelayed(switchRunnable, 5000)
        val uri = when (index) {
            0 -> Uri.parse("android.resource://" + packageName + "/" + R.raw.vip_guide_sing)
            1 -> Uri.parse("android.resource://" + packageName + "/" + R.raw.vip_guide_fix)
            2 -> Uri.parse("android.resource://" + packageName + "/" + R.raw.vip_guide_xiezhen)
            3 -> Uri.parse("android.resource://" + packageName + "/" + R.raw.vip_guide_hair)
            4 -> Uri.parse("android.resource://" + packageName + "/" + R.raw.vip_guide_age)
            5 -> Uri.parse("android.resource://" + packageName + "/" + R.raw.vip_guide_video)
            else -> null
        }
        mBinding.G0.setVideoURI(uri)
        // Listeners are set again on every call, replacing the background-video listeners
        // installed in initView.
        mBinding.G0.setOnPreparedListener(MediaPlayer.OnPreparedListener { player ->
            onGuideVideoPrepared(player)
        })
        mBinding.G0.setOnCompletionListener(MediaPlayer.OnCompletionListener { player ->
            onGuideVideoCompletion(player)
        })
        mBinding.G0.start()
    }

    /**
     * Scales to fill the view, cropping any overflow instead of letterboxing.
     */
    private fun onGuideVideoPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
    }

    /**
     * Calling start() again on G0 when the clip ends loops the guide video.
     */
    private fun onGuideVideoCompletion(mediaPlayer: MediaPlayer) {
        mBinding.G0.start()
    }

    /**
     * Same crop scaling as the guide video, applied to the remote background video.
     */
    private fun onBgVideoPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
    }

    /**
     * Restarts G0 on completion so the remote background video loops.
     */
    private fun onBgVideoCompletion(mediaPlayer: MediaPlayer) {
        mBinding.G0.start()
    }


    /**
     * Selects tier 0. In trial mode it also shows the bank icon with the "银行卡" label and uses the
     * long agreement text (type 0); outside trial it uses the short text (type 1).
     */
    private fun onAliPayOptionClick(view: View) {
        selectedIndex = 0
        selectedConfig = payConfigs[0]
        mBinding.c.setBackgroundResource(R.mipmap.ic_vip_alipay_sel_bg)
        mBinding.d.setBackgroundResource(R.mipmap.ic_vip_wx_unsel_bg)
        mBinding.b.setBackgroundResource(R.mipmap.ic_vip_wx_unsel_bg)
        if (isTrialMode) {
            mBinding.l.setImageResource(R.mipmap.ic_pay_type_bank)
            mBinding.S.setText("银行卡")
            mBinding.B.setVisibility(View.VISIBLE)
            updateAgreementText(0, selectedConfig)
        } else {
            updateAgreementText(1, selectedConfig)
        }
    }

    /**
     * Selects tier 1 and always uses the short agreement text; trial mode additionally shows the
     * WeChat icon and label.
     */
    private fun onWxPayOptionClick(view: View) {
        selectedIndex = 1
        selectedConfig = payConfigs[1]
        mBinding.c.setBackgroundResource(R.mipmap.ic_vip_alipay_unsel_bg)
        mBinding.d.setBackgroundResource(R.mipmap.ic_vip_wx_sel_bg)
        mBinding.b.setBackgroundResource(R.mipmap.ic_vip_wx_unsel_bg)
        if (isTrialMode) {
            mBinding.l.setImageResource(R.mipmap.ic_pay_type_wx_new)
            mBinding.S.setText("微信")
            mBinding.B.setVisibility(View.VISIBLE)
        }
        updateAgreementText(1, selectedConfig)
    }

    /**
     * Selects tier 2 with the same trial-mode icon and label handling as tier 1.
     */
    private fun onWxPayOption2Click(view: View) {
        selectedIndex = 2
        selectedConfig = payConfigs[2]
        mBinding.c.setBackgroundResource(R.mipmap.ic_vip_alipay_unsel_bg)
        mBinding.d.setBackgroundResource(R.mipmap.ic_vip_wx_unsel_bg)
        mBinding.b.setBackgroundResource(R.mipmap.ic_vip_wx_sel_bg)
        if (isTrialMode) {
            mBinding.l.setImageResource(R.mipmap.ic_pay_type_wx_new)
            mBinding.S.setText("微信")
            mBinding.B.setVisibility(View.VISIBLE)
        }
        updateAgreementText(1, selectedConfig)
    }

    /**
     * Flips agreedPrivacy and swaps the check image to match.
     */
    private fun onAgreeCheckClick(view: View) {
        if (agreedPrivacy) {
            agreedPrivacy = false
            mBinding.h.setImageResource(R.mipmap.login_check_no)
        } else {
            mBinding.h.setImageResource(R.mipmap.login_check_ok)
            agreedPrivacy = true
        }
    }

    /**
     * Each launch only registers a LiveData observer or collects a flow for the lifetime of
     * lifecycleScope. Null Alipay results are filtered out before handleAliPayResult.
     */
    override fun observeViewModel() {

        lifecycleScope.launch {
            viewModel.getPayConfigData().observe(this@VipOpenActivity) { config ->
                applyPayConfig(config)
            }

        }
        lifecycleScope.launch {
            viewModel.getWxPayFlow().collect { startWxPay(it) }
        }
        lifecycleScope.launch {
            viewModel.getWxPayResultFlow().collect { handleWxPayResult(it) }
        }
        lifecycleScope.launch {
            viewModel.getVipInfoData().observe(this@VipOpenActivity) { vipInfo ->
                if (vipInfo.payState) {
                    showTipDialog()
                }
            }

        }
        lifecycleScope.launch {
            viewModel.getLoginDismissData().observe(this@VipOpenActivity) { dismissed ->
                onLoginDismissDialog(dismissed == true)
            }

        }

        lifecycleScope.launch {
            viewModel.getAliPayFlow().collect { startAliPay(it) }
        }
        lifecycleScope.launch {
            viewModel.getAliPayResultFlow().filterNotNull().collect { handleAliPayResult(it) }
        }
        lifecycleScope.launch {
            viewModel.getLoginResultData().observe(this@VipOpenActivity) { code ->
                onLoginFinish(code)
            }

        }

    }

    /**
     * 登录对话框关闭
     * */
    private fun onLoginDismissDialog(t:Boolean) {
        // A true dismiss result reloads the pay config.
        if(t){
            viewModel.requestPayConfig(2)
        }

    }

    /**
     * 登录成功
     * */
    private fun onLoginFinish(t:String?) {
        // Closes the login dialog kept by showLoginDialog, if any; the code value is not used.
        loginDialog?.dismiss()

    }

    /**
     * 微信返回的结果
     * */
    private fun onWxLoginEvent(event:Any?) {
        // A null event becomes the text "null" through Any?.toString(), which is not empty, so it
        // is still passed to wxLogin.
        if(!TextUtils.isEmpty(event.toString()))
            viewModel.wxLogin(event.toString())
    }
    /**
     * PayTask.pay blocks, so it runs on a new thread. The raw result travels in a Message tagged
     * SDK_PAY_FLAG to payHandler, which handles it on the Looper it was created with.
     */
    private fun startAliPay(payUrl: String) {
        Thread {
            val alipay = PayTask(this@VipOpenActivity)
            val result = alipay.pay(payUrl, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            payHandler.sendMessage(msg)
        }.start()
    }

    // -----------------------------------------------------------------
// 填充页面数据
// -----------------------------------------------------------------
    private fun applyPayConfig(configList: PayConfigBean) {
        // A single config fills payConfigs and all three tier slots, and becomes the selected tier
        // 0 with the long agreement text.
        payConfigs.clear()
        payConfigs.add(configList)
        bindPayTier(0, configList)
        bindPayTier(1, configList)
        bindPayTier(2, configList)
        selectedIndex = 0
        selectedConfig = configList
        updateAgreementText(0, configList)
        // ready, which onPayClick and onKeyDown wait on, is set only when both aliPayConfig and
        // wxPayConfig are non-null at this point.
        if (aliPayConfig != null && wxPayConfig != null) {
            ready = true
            payMode = 0
        }
    }

    /**
     * Gate for purchase clicks and the back-key retain flow; stays false until applyPayConfig sets
     * it.
     */
    private var ready = false


    /**
     * Requires a non-null bean; the !! throws otherwise.
     */
    private fun startWxPay(payBean: WxPayBean?) {
        launchWxPay(payBean!!)

    }

    /**
     * msg is ignored; the outcome is settled by querying orderNo, and nothing is queried while
     * orderNo is empty.
     */
    private fun handleWxPayResult(msg: String?) {
        if (orderNo.isNotEmpty()) viewModel.queryWxPayOrder(orderNo)
    }

    /**
     * Only the four listed codes produce a toast; any other string is ignored here.
     */
    private fun handleAliPayResult(msg: String?) {
        if ("6001" == msg) {
            Toaster.show("中途退出")
        } else if ("4000" == msg) {
            Toaster.show("系统错误")
        } else if ("6002" == msg) {
            Toaster.show("网络繁忙")
        } else if ("8000" == msg) {
            Toaster.show("支付结果正在确认")
        }
    }

    /**
     * Type 0 gives three agreement links plus a second line from notice_ext, or note when
     * notice_ext is null or empty. If both are null the template prints "null". Any other type
     * gives the two-link text ending in a space.
     */
    private fun updateAgreementText(type: Int, selectedConfig: PayConfigBean?) {
        val rawText = if (type == 0) {
            val extra = if (selectedConfig?.notice_ext.isNullOrEmpty()) {
                selectedConfig?.note
            } else {
                selectedConfig?.notice_ext
            }
            "我已阅读并同意《会员服务协议》《退费协议》和《自动续费协议》\n$extra"
        } else {
            "我已阅读并同意《会员服务协议》和《自动续费协议》 "
        }
        // Each link span is set at the first occurrence of its tag; a tag that is missing gets no
        // span.
        val spannable = SpannableString(rawText)
        val vipAgreement = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebPage(Constants.vipPageUrl, "会员服务协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@VipOpenActivity, R.color.color_2B2A33)
                ds.isUnderlineText = false
            }
        }
        val refundAgreement = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebPage(Constants.refundPageUrl, "退费协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@VipOpenActivity, R.color.color_2B2A33)
                ds.isUnderlineText = false
            }
        }
        val autoPayAgreement = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebPage(Constants.autoPayPageUrl, "自动续费协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@VipOpenActivity, R.color.color_2B2A33)
                ds.isUnderlineText = false
            }
        }
        val vipTag = "《会员服务协议》"
        val refundTag = "《退费协议》"
        val autoPayTag = "《自动续费协议》"
        val vipStart = rawText.indexOf(vipTag)
        if (vipStart != -1) spannable.setSpan(vipAgreement, vipStart, vipStart + vipTag.length, 33)
        val refundStart = rawText.indexOf(refundTag)
        if (refundStart != -1) spannable.setSpan(
            refundAgreement,
            refundStart,
            refundStart + refundTag.length,
            33
        )
        val autoPayStart = rawText.indexOf(autoPayTag)
        if (autoPayStart != -1) spannable.setSpan(
            autoPayAgreement,
            autoPayStart,
            autoPayStart + autoPayTag.length,
            33
        )
        // setBounds(4, 4, w, h) draws the icon 4px smaller in each direction: an intrinsic 40x40
        // icon occupies 36x36.
        val cancelIcon = resources.getDrawable(R.mipmap.ic_vip_cancel).apply {
            setBounds(4, 4, intrinsicWidth, intrinsicHeight)
        }
        // The icon and a no-op click span cover the last character. For type 1 that is the
        // trailing space; for type 0 it is the last character of the notice line.
        spannable.setSpan(
            ImageSpan(cancelIcon, ImageSpan.ALIGN_BASELINE),
            spannable.length - 1,
            spannable.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            PrivacyUpdateSpan(),
            spannable.length - 1,
            spannable.length,
            33
        )
        // The text is only applied when every tag the chosen type needs was found; otherwise Z
        // keeps its previous text. LinkMovementMethod is what makes the ClickableSpans react to
        // taps, and the transparent highlight hides the tap colour.
        if (type == 0) {
            if (vipStart != -1 && refundStart != -1 && autoPayStart != -1) {
                mBinding.Z.text = spannable
                mBinding.Z.highlightColor = resources.getColor(android.R.color.transparent)
                mBinding.Z.movementMethod = LinkMovementMethod.getInstance()
            }
        } else if (vipStart != -1 && autoPayStart != -1) {
            mBinding.Z.text = spannable
            mBinding.Z.highlightColor = resources.getColor(android.R.color.transparent)
            mBinding.Z.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Opens the in-app web page with the given title and URL as extras.
     */
    private fun openWebPage(url: String, title: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    /**
     * Registers the app id from the bean, then sends a PayReq built from the bean's fields; the
     * outcome comes back through the event_wx_pay bus and getWxPayResultFlow.
     */
    private fun launchWxPay(payInfo: WxPayBean) {
        val api = WXAPIFactory.createWXAPI(this, payInfo.appId, true)
        api.registerApp(payInfo.appId)
        val request = PayReq().apply {
            appId = payInfo.appId
            partnerId = payInfo.mchid
            prepayId = payInfo.prepayId
            packageValue = payInfo.packageValue
            nonceStr = payInfo.nonceStr
            timeStamp = payInfo.timeStamp
            sign = payInfo.sign
            extData = "2"
        }
        api.sendReq(request)
    }

    /**
     * what value that tags Alipay results sent from the worker thread in startAliPay.
     */
    private val SDK_PAY_FLAG = 1

    /**
     * Bound at construction to the constructing thread's Looper; the !! throws if that thread has
     * none.
     */
    @SuppressLint("HandlerLeak")
    private val payHandler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // Only result status "9000" leads to queryAliPayOrder with orderNo; every
                    // other status shows the failure toast.
                    val pay = PayResult(msg.obj as String)
                    val resultStatus = pay.getResultStatus()
                    if (TextUtils.equals(resultStatus, "9000")) {
                        viewModel.queryAliPayOrder(orderNo)
                    } else {
                        Toaster.show("支付失败，请稍后重试")

                    }
                }
            }
        }
    }

    /**
     * Gates run in order: ready, login, agreement. The click is reported before any gate, so
     * blocked clicks are still logged, with "user_center" standing in when source is empty.
     */
    private fun onPayClick(view: View) {
        if (!ready) {
            return
        }
        val logSource = if (TextUtils.isEmpty(source)) {
            "user_center"
        } else {
            source!!
        }
        viewModel.reportEvent(
            EventReportBean("page_click", "click", "购买会员", "", arrayListOf(logSource))
        )
        if (!TextUtils.isEmpty(source)) {
            viewModel.reportPaySource("1", source!!)
        }
        // Without WeChat login, debug always shows the login dialog; outside debug only
        // non-isGuiyin users are sent to it.
        if (!UserMKHelper.getBoolean("APP_IS_WX_LOGIN", false)) {
            if (Constants.debugEnabled) {
                showLoginDialog()
                return
            }
            if (!isGuiyin) {
                showLoginDialog()
                return
            }
        }
        if (!agreedPrivacy) {
            showPrivacyDialog()
            return
        }
        // Tier 0 can go to the bank list ("banks"), WeChat ("weixin") or a generic order. Other
        // tiers choose only between WeChat and a generic order; the payway value is passed on
        // unchanged.
        if (selectedIndex == 0) {
            if (TextUtils.equals(payConfigs[0].payway, "banks")) {
                navigateToBankList()
            } else if (TextUtils.equals(payConfigs[0].payway, "weixin")) {
                viewModel.wxPay(payConfigs[0].money,  payConfigs[0].code)
            } else {
                viewModel.createOrder(payConfigs[0].money, payConfigs[0].code, payConfigs[0].payway)
            }
        } else {
            if (TextUtils.equals(payConfigs[selectedIndex].payway, "weixin")) {
                viewModel.wxPay(payConfigs[selectedIndex].money, payConfigs[selectedIndex].code)
            } else {
                viewModel.createOrder(payConfigs[selectedIndex].money, payConfigs[selectedIndex].code, payConfigs[selectedIndex].payway)
            }
        }
    }

    /**
     * The dialog is kept so onLoginFinish can dismiss it.
     */
    private fun showLoginDialog()
    {
        loginDialog = WechatLoginDialog.show(this, 2,LoginDialogListener())
    }

    override fun getViewModelClass(): Class<VipViewModel> {
        return VipViewModel::class.java
    }

    /**
     * Only WxPaySucess is handled, and only once orderNo is set.
     */
    fun onPayEvent(event: PayEvent) {
        when (event) {
            is PayEvent.WxPaySucess -> if (orderNo.isNotEmpty()) viewModel.queryWxPayOrder(
                orderNo
            )
        }
    }

    /**
     * Tier 0 outside trial maps to 1, matching onAliPayOptionClick's short text. Otherwise
     * selectedIndex is used: tier 0 in trial gives the long text, while tiers 1 and 2 give the
     * short text because buildAgreementSpan treats any non-zero type alike.
     */
    private fun showPrivacyDialog() {
        val dialogType = if (selectedIndex == 0 && !isTrialMode) 1 else selectedIndex
        val fragment = PrivacyConfirDialogFragment()
        fragment.setContent(buildAgreementSpan(dialogType, selectedConfig), true)
        fragment.setCallback(object : PrivacyConfirDialogFragment.Callback {
            // Confirming marks the agreement, changes the check image, and clicks H again so the
            // purchase continues from onPayClick.
            override fun onConfirm() {
                agreedPrivacy = true
                mBinding.h.setImageResource(R.mipmap.ic_vip_privacy_check)
                mBinding.H.performClick()

            }
        })
        fragment.show(this.supportFragmentManager, "PrivacyConfirDialogFragment")
    }

    /**
     * Placed on the last character in buildAgreementSpan: its click does nothing and it removes
     * the default underline.
     */
    class PrivacyConfirmSpan : ClickableSpan() {
        override fun onClick(widget: View) {
        }

        override fun updateDrawState(tp: TextPaint) {
            super.updateDrawState(tp)
            tp.isUnderlineText = false
        }
    }

    /**
     * Builds the same text and spans as updateAgreementText but always returns the result, even
     * when a tag is missing. A null note or notice_ext becomes "null" through toString().
     */
    private fun buildAgreementSpan(type: Int, selectedConfig: PayConfigBean?): SpannableString {
        val content: String
        if (type === 0) {
            val nx: String
            nx = if (selectedConfig?.notice_ext.isNullOrEmpty()) {
                selectedConfig?.note.toString()
            } else {
                selectedConfig?.notice_ext.toString()
            }
            content = "我已阅读并同意《会员服务协议》《退费协议》和《自动续费协议》\n" + nx
        } else {
            content = "我已阅读并同意《会员服务协议》和《自动续费协议》 "
        }
        val spanStr = SpannableString(content)
        val nServiceHappy: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                openWebPage(Constants.vipPageUrl, "会员服务协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@VipOpenActivity, R.color.color_2B2A33)
                ds.isUnderlineText = false
            }
        }
        val nxFeep: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                openWebPage(Constants.refundPageUrl, "退费协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@VipOpenActivity, R.color.color_2B2A33)
                ds.isUnderlineText = false
            }
        }
        val autoPay: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                openWebPage(Constants.autoPayPageUrl, "自动续费协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@VipOpenActivity, R.color.color_2B2A33)
                ds.isUnderlineText = false
            }
        }
        val happy = "《会员服务协议》"
        val fee = "《退费协议》"
        val auto = "《自动续费协议》"
        val happyStart = content.indexOf(happy)
        if (happyStart != -1) {
            spanStr.setSpan(nServiceHappy,
                happyStart, happyStart + happy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val feeStart = content.indexOf(fee)
        if (feeStart != -1) {
            spanStr.setSpan(nxFeep, feeStart, feeStart + fee.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val autoStart = content.indexOf(auto)
        if (autoStart != -1) {
            spanStr.setSpan(autoPay, autoStart, autoStart + auto.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val drawable = resources.getDrawable(R.mipmap.ic_vip_cancel)
        drawable.setBounds(4, 4, drawable.intrinsicWidth, drawable.intrinsicHeight)
        spanStr.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
            spanStr.length - 1, spanStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(PrivacyConfirmSpan(), spanStr.length - 1, spanStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanStr
    }

    /**
     * Does nothing on click and only removes the underline on the final character of the agreement
     * line.
     */
    class PrivacyUpdateSpan : ClickableSpan() {
        override fun onClick(widget: View) {
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    /**
     * Before ready the default key handling applies. In debug, back finishes for the
     * "into_pay_yindao" source and otherwise falls through to the default. Outside debug the first
     * back shows the retain dialog and is consumed; later backs fall through.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(!ready){
            return super.onKeyDown(keyCode, event)
        }
        if (keyCode === KeyEvent.KEYCODE_BACK) {
            if (Constants.debugEnabled) {
                if(TextUtils.equals(source,"into_pay_yindao")){
                    finish()
                }
                return super.onKeyDown(keyCode, event)
            }
            if(exitPromptShown){
                if(TextUtils.equals(source,"into_pay_yindao")){
                    finish()
                }
                return super.onKeyDown(keyCode, event)
            }
            exitPromptShown = true
            showRetainDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Pauses G0 only if it is playing; onResume starts it again.
     */
    override fun onPause() {
        super.onPause()
        if (mBinding.G0.isPlaying()) {
            mBinding.G0.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        mBinding.G0.start()
    }

    /**
     * Releases G0's playback if it is still playing when the page is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        if (mBinding.G0.isPlaying()) {
            mBinding.G0.stopPlayback()
        }
    }

    /**
     * Clears pending switchRunnable posts so the rotation does not fire after the activity is
     * gone.
     */
    override fun onDestroy() {
        loopHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Every callback here is empty; the activity reacts to login through getLoginDismissData and
     * getLoginResultData instead.
     */
    class LoginDialogListener : WechatLoginDialog.Listener {
        override fun onLoginShow() {
        }

        override fun onDismissDialog() {
        }

        override fun onLoginFinish(code: String?) {
        }

    }
}
