/*
 * Shows a list of banks, collects a name and ID number for the chosen bank through a dialog, and
 * routes the server's answer to the next screen. initView wires the list, which also asks the view
 * model to load banks, then reads the intent extras and starts a voice prompt. The observers
 * registered in observeViewModel put the bank list into the adapter and react to the ID submission
 * and binding results. A tap stores selectedBank before the dialog opens, so the result handlers
 * can later read its payType. The media player is created in initView and released in onDestroy.
 */
package com.belrarex.xfzmsz.activity

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.belrarex.xfzmsz.Constants
import com.belrarex.xfzmsz.MainActivity
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.bean.BankBean
import com.belrarex.xfzmsz.bean.BindVipBean
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.bean.SendIdCardBean
import com.belrarex.xfzmsz.databinding.ActivityBankListBinding
import com.belrarex.xfzmsz.dialog.BankInfoDialogFragment
import com.belrarex.xfzmsz.model.VipViewModel
import kotlinx.coroutines.launch

class BankListActivity : BaseMvvmActivity<ActivityBankListBinding, VipViewModel>() {


    private var userName: String? = null
    private var idCard: String? = null
    private var bankCardTag: String? = null
    private var payMergeFlag: String? = null
    private var productId: String? = null
    private var gyFlag: Int = 0
    private var bankList: ArrayList<BankBean> = arrayListOf()
    private var selectedBank: BankBean? = null

    private var player: MediaPlayer? = null

    private var pageCount = 0

    /**
     * Each BankBean is bound to item_bank_layout. The icon path is appended to a fixed host and
     * loaded with Glide, and a null item leaves the row unbound.
     */
    private val bankListAdapter = object : BaseQuickAdapter<BankBean, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_bank_layout, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: BankBean?) {
            item?.let {
                holder.getView<ImageView>(R.id.ivLogo).also { view ->
                    Glide.with(holder.itemView.context).load("https://api.example" + it.icon).into(view)
                }
                holder.setText(R.id.tvName, it.name)
            }
        }

    }


    private fun onBackClick(view: View) {
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Outside debug builds, the music stream is raised to 60% of its maximum and never
        // lowered. For example, a maximum of 15 gives a target of 9, so a volume of 5 becomes 9
        // while 12 is kept. toInt truncates, so a maximum of 7 gives a target of 4.
        if (!Constants.debugEnabled) {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val target60Percent = (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.6f).toInt()
            if (currentVolume < target60Percent) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target60Percent, 0)
            }
        }

        mBinding.ivBack.setOnClickListener { onBackClick(it) }
        // setupRecyclerView also starts the bank list load and sends the page-view report.
        setupRecyclerView()
        // The item click listener is attached inside readIntentArgs, after the adapter has been
        // set on the list.
        readIntentArgs()
        player = MediaPlayer.create(this, R.raw.voice_select_bank)
        player?.start()
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.sendIdCardResult().observe(this@BankListActivity) { handleSendIdCard(it) }
        }
        lifecycleScope.launch {
            viewModel.bankListResult().observe(this@BankListActivity) { handleBankList(it) }
        }
        lifecycleScope.launch {
            viewModel.bindVipResult().observe(this@BankListActivity) { handleBindResult(it) }
        }
    }

    /**
     * Success opens WebViewActivity with form_str as the url, plus the selected bank's payType and
     * productId. Status 300 with an ID-related message reopens the dialog for the same bank, and
     * 201 asks the view model to check the last entered ID. Status 202 and every other failure
     * post event_bank_pay_fail and close the screen; 202 posts a fixed text instead of the
     * message.
     */
    private fun handleSendIdCard(bean: SendIdCardBean?) {
        bean?.let {
            if (it.isOk) {
                startActivity(Intent(this, WebViewActivity::class.java).apply {
                    putExtra("title", "")
                    putExtra("url", it.form_str)
                    putExtra("IS_FROM_QIANYUE", true)
                    putExtra("payType", selectedBank?.payType)
                    putExtra("productId",productId)
                })
            } else if (it.status == 300 && it.message.contains("身份证")) {
                Toaster.show(it.message)
                showBankInfoDialog(selectedBank!!)
            } else if (it.status == 201) {
                viewModel.checkIdCard(idCard!!)
            } else if (it.status == 202) {
                Toaster.show(it.message)
                LiveEventBus.get("event_bank_pay_fail").post("微信")
                finish()
            } else {
                Toaster.show(it.message)
                LiveEventBus.get("event_bank_pay_fail").post(it.message)
                finish()
            }
        }
    }

    /**
     * The delivered list replaces the bankList reference and is submitted to the adapter. A null
     * list is ignored, so the previous rows stay.
     */
    private fun handleBankList(list: ArrayList<BankBean>?) {
        list?.let {
            bankList = it
            bankListAdapter.submitList(bankList)
        }
    }

    private fun handleBindResult(bean: BindVipBean?) {
        bean?.let {
            if (it.isOk) {
                // A successful binding opens MainActivity on tab index 3, with true as the third
                // argument to navigateTo.
                val bundle = Bundle().apply { putInt(Constants.jumpTabIndexKey, 3) }
                navigateTo(MainActivity::class.java, bundle, true)
            } else {
                Toaster.show(it.msg)
            }
        }
    }


    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    private fun readIntentArgs() {
        bankCardTag = intent.getStringExtra("bangka")
        payMergeFlag = intent.getStringExtra("pay_hebing")
        productId = intent.getStringExtra("product_id")
        gyFlag = intent.getIntExtra("isGy", 0)
        bankListAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
    }

    /**
     * position indexes adapter.items directly. selectedBank is set before the dialog opens so that
     * handleSendIdCard can reuse it.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.items[position] as BankBean
        viewModel.reportEvent(EventReportBean("page_click", "click", bean.name))
        selectedBank = bean
        showBankInfoDialog(bean)
    }

    private fun setupRecyclerView() {
        mBinding.rvBankList.layoutManager = LinearLayoutManager(this)
        mBinding.rvBankList.adapter = bankListAdapter
        viewModel.loadBankList()
        viewModel.reportEvent(EventReportBean("page_view", "view", "银行卡列表"))
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 展示银行卡信息输入弹窗
     */
    private fun showBankInfoDialog(bank: BankBean) {
        val dialog = BankInfoDialogFragment()
        // Passes the isGy, bangka and pay_hebing values read from the intent, together with the
        // tapped bank's payType.
        dialog.setPayInfo(gyFlag, bankCardTag, payMergeFlag, bank.payType)
        dialog.setCallback(object : BankInfoDialogFragment.Callback {
            // The confirmed values are kept in fields, so a later 201 status can recheck the
            // stored idCard.
            override fun onConfirm(name: String, idCard: String) {
                userName = name
                this@BankListActivity.idCard = idCard
                viewModel.sendIdCard(
                    userName!!,
                    this@BankListActivity.idCard!!,
                    bank.code,
                    bank.cardType,
                    productId!!,
                    bank.payType
                )
            }

            override fun onClose() {}
        })
        dialog.show(supportFragmentManager, "BankInfoDialogFragment")
    }

    /**
     * Stops, resets and releases the player, then clears the field so a second call does nothing.
     * Any exception during teardown is only printed.
     */
    private fun releasePlayer() {
        try {
            player?.run {
                stop()
                reset()
                release()
                player = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getViewModelClass(): Class<VipViewModel> = VipViewModel::class.java
}
