/*
 * Lets the user pick a bank from a server-supplied list and then submit a name and ID number for
 * that bank's payment signing. Startup plays a voice prompt, requests the list and reports a page
 * view. Each bankListLive emission refills the adapter. A row click records selectedBank and opens
 * BankInfoDialogFragment, whose onAgree calls sendIdCardInfo. The reply on sendIdCardLive opens
 * WebActivity with the returned form, re-opens the dialog after an ID-card error, shows a toast,
 * or broadcasts a failure event and closes. When bindLive succeeds, the app returns to
 * MainActivity.
 */
package com.torvevia.quyhe.ui.activity

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torvevia.quyhe.MainActivity
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseMvvmActivity
import com.torvevia.quyhe.bean.BankBean
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.databinding.ActivityBankListBinding
import com.torvevia.quyhe.dialog.BankInfoDialogFragment
import com.torvevia.quyhe.model.VipViewModel
import kotlinx.coroutines.launch

class QqhYhkListActivity : BaseMvvmActivity<ActivityBankListBinding, VipViewModel>() {

    private var userName: String? = null  // 用户姓名
    private var idCard: String? = null // 用户身份证
    /**
     * bangka and payHebing come from intent extras and are passed unchanged to the dialog's
     * setAgreementInfo. Both are null when the extras are absent.
     */
    private var bangka: String? = null
    private var payHebing: String? = null
    private var productId: String? = null // 商品id
    /**
     * Defaults to 0 when the "isGy" extra is missing, and is only forwarded to the dialog.
     */
    private var isGy: Int = 0

    /**
     * Set on each row click, then read for payType when WebActivity is opened and reused when the
     * dialog is re-shown after an ID-card error.
     */
    private var selectedBank: BankBean? = null
    private var mediaPlayer: MediaPlayer? = null

    private var pendingIndex = 0
    /**
     * Each non-null bankListLive emission replaces this list. Click handling reads the adapter's
     * own items instead.
     */
    private var bankList = arrayListOf<BankBean>() // 当前银行卡列表


    override fun initView(savedInstanceState: Bundle?) {

        // 音量低于最大音量的60%时调高，保证用户可以听到提示音
        if (!YqhConstants.isLoggedIn) {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

            // For example, with a maximum of 15 the target is (15 * 0.6).toInt() = 9. A current
            // volume of 7 is raised to 9, while 10 is left alone. Flag 0 changes the volume
            // without showing the system volume panel.
            val targetVolume = (maxVolume * 0.6f).toInt()
            if (currentVolume < targetVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0)
            }
        }




        mBinding.ivBack.setOnClickListener {  finish() }

        // The adapter is attached and the list requested first. readIntentExtras then reads the
        // extras and installs the row click handler, so no dialog can open before the extras are
        // read.
        initBankList()
        readIntentExtras()

        // create returns a player that is already prepared, or null, in which case the safe call
        // skips start. The player is freed in onDestroy.
        mediaPlayer = MediaPlayer.create(this, R.raw.voice_select_bank)
        mediaPlayer?.start()
    }


    override fun observeViewModel() {

        lifecycleScope.launch {
            viewModel.sendIdCardLive.observe(this@QqhYhkListActivity) {
                // Null emissions are ignored. On success, WebActivity loads form_str with an empty
                // title while this screen stays open underneath.
                if (it != null) {
                    if (it.isOk) {

                        val intent = Intent(this@QqhYhkListActivity, WebActivity::class.java)
                        intent.putExtra("title", "")
                        intent.putExtra("url", it.form_str)
                        intent.putExtra("IS_FROM_QIANYUE", true)
                        intent.putExtra("payType", selectedBank?.payType)
                        intent.putExtra("productId", productId)

                        startActivity(intent)

            } // 检查错误提示消息中是否包含"身份证"
            else if (it.status == 300 && it.message.contains("身份证")) {
                Toaster.show(it.message)

                showBankInfoDialog(selectedBank!!)
            } else if (it.status == 201) {

                // Status 201 only shows the message and keeps the list open for another attempt.
                Toaster.show(it.message)

            }
            else if (it.status == 202) {
                Toaster.show(it.message)
                // Status 202 posts a fixed string on the failure channel instead of the server
                // message.
                LiveEventBus.get<String>("event_bank_pay_fail").post("微信")
                this@QqhYhkListActivity.finish()
            } else {
                Toaster.show(it.message)
                // 发送事件通知 开通失败
                LiveEventBus.get<String>("event_bank_pay_fail").post(it.message)
                this@QqhYhkListActivity.finish()
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewModel.bankListLive.observe(this@QqhYhkListActivity) {
                if (it != null) {
                    // The field and the adapter receive the same list instance.
                    bankList = it
                    bankListAdapter.submitList(it)
                }
            }
        }

        lifecycleScope.launch {
            viewModel.bindLive.observe(this@QqhYhkListActivity) {
                if (it != null) {
                    if (it.isOk) {
                        // Tab index 3 is passed under jumpTabKey, and this activity finishes as
                        // MainActivity opens.
                        val bundle = Bundle().apply {
                            putInt(YqhConstants.jumpTabKey, 3)
                        }
                        navigateTo(MainActivity::class.java, bundle, isFinish = true)
                    } else {
                        Toaster.show(it.msg)
                    }
                }
            }
        }
    }

    override fun getViewModelClass(): Class<VipViewModel> {
        return VipViewModel::class.java
    }

    override fun onResume() {
        super.onResume()
    }
    override fun onDestroy() {
    // The player is released before the base teardown runs.
    releasePlayer()
        super.onDestroy()
    }

    private fun readIntentExtras() {
        bangka = intent.getStringExtra("bangka")
        payHebing = intent.getStringExtra("pay_hebing")
        productId = intent.getStringExtra("product_id")
        isGy = intent.getIntExtra("isGy", 0)

        bankListAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.items[position]

            // Each tap first reports a click event named after the bank, then records the
            // selection and opens the dialog.
            viewModel.eventReport(EventUploadYqhBean(
                event_key = "page_click",
                event_type = "click",
                event_name = item.name
            ))

            selectedBank = item

            showBankInfoDialog(item)
        }
    }

    /**
     * As a property initializer, this runs when the activity is constructed, so the adapter
     * already exists when initView uses it even though it is declared lower down.
     */
    private val bankListAdapter = object : BaseQuickAdapter<BankBean, QuickViewHolder>() {

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_bank_layout, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder, position: Int, item: BankBean?
        ) {
            // A null item binds nothing.
            if (item != null) {
                val ivLogo = holder.getView<ImageView>(R.id.ivLogo)
                // The icon field holds a path that is appended to the configured API host.
                val url = YqhConstants.httpsPrefix + YqhConstants.apiHost + item.icon
                Glide.with(holder.itemView.context).load(url).into(ivLogo)

                holder.setText(R.id.tvName, item.name)
            }
        }
    }

    private fun initBankList() {
        mBinding.rvList.layoutManager = LinearLayoutManager(this)
        mBinding.rvList.adapter = bankListAdapter

        // 请求银行卡列表

        viewModel.getCardList()
        // Sent once per creation, right after the card list request.
        viewModel.eventReport(EventUploadYqhBean(
            event_key = "page_view",
            event_type = "view",
            event_name = "银行卡列表"
        ))
    }

    private fun showBankInfoDialog(bank: BankBean) {

        // A new dialog instance is built on every call, so each retry starts from a fresh form.
        val dialog = BankInfoDialogFragment()

        dialog.setAgreementInfo(isGy, bangka, payHebing, bank.payType)

        dialog.setCallback(object : BankInfoDialogFragment.Callback {
            // The entered values are kept in fields and sent together with the bank's code,
            // cardType and payType and the product id. The reply arrives on sendIdCardLive.
            override fun onAgree(name: String, cardNo: String) {
                userName = name
                idCard = cardNo

                viewModel.sendIdCardInfo(
                    userName!!,
                    idCard!!,
                    bank.code,
                    bank.cardType,
                    productId!!,
                    bank.payType
                )
            }

            // Closing sends nothing and leaves selectedBank as it is.
            override fun onClose() {

            }
        })
        dialog.show(supportFragmentManager, "BankInfoDialogFragment")
    }

private fun releasePlayer() {
    // Stop, reset and release run inside try, so a failure is only printed and onDestroy still
    // reaches super.onDestroy.
    try {
        mediaPlayer?.apply {
            stop()
            reset()
            release()
        }
        mediaPlayer = null
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
}
