/*
 * Shows the state of an automatic-renewal subscription and lets the user cancel it. startOperate
 * asks MeViewModel for the sign info, and the aliSignInfoView observer either shows only the empty
 * view or fills the three sections and stores signId and isCancelled. A tap on ivSubmit uses
 * isCancelled to choose between the cancel dialog and a toast. The dialog's tvCancel reports an
 * event and calls cancelAliSign with signId, and the result, through cancelAliSignStateView, shows
 * a tip dialog and fetches the sign info again.
 */
package com.torvevia.quyhe.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.databinding.FragmentDyDetailBinding
import com.torvevia.quyhe.model.MeViewModel
import com.torvevia.quyhe.ui.activity.WebActivity
import kotlinx.coroutines.launch

class DyDetailFragment : BaseFragment<FragmentDyDetailBinding, MeViewModel>() {

    private var isLoading: Boolean = false
    /**
     * Starts at 0 and changes only when a record with a sign date and a non-zero status arrives;
     * cancelAliSign receives whatever value is held at tap time.
     */
    private var signId: Int = 0
    /**
     * Defaults to false, so until a signed record sets it, a tap on ivSubmit opens the cancel
     * dialog.
     */
    private var isCancelled: Boolean = false

    override fun getViewModel(): Class<MeViewModel> {
        return MeViewModel::class.java
    }

    override fun startOperate() {
        // The result is not returned here; it arrives later in the aliSignInfoView observer.
        viewModel.getAliSignInfo()
    }

    override fun clickListener() {
        mBinding.ivSubmit.setOnClickListener(this::onCancelClick)
        mBinding.llVip.setOnClickListener(this::openMemberAgreement)
        mBinding.llAutoPay.setOnClickListener(this::openAutoRenewAgreement)
    }

    override fun observeViewModel() {
        // The coroutine only registers the observer and ends; the fragment itself is the lifecycle
        // owner that controls delivery.
        lifecycleScope.launch {
            // Subscription cancelled: show the tip and refresh the sign info
            viewModel.cancelAliSignStateView.observe(this@DyDetailFragment) {
                if (it != null) {
                    showTipDialog()
                    // Fetching the sign info again refreshes isCancelled, so the next tap on
                    // mBinding.ivSubmit shows the toast instead of the cancel dialog again.
                    viewModel.getAliSignInfo()
                }
            }
        }

        lifecycleScope.launch {
            viewModel.aliSignInfoView.observe(this@DyDetailFragment) {
                if (it != null) {
                    // A record counts as empty when sign_date is empty or status is 0, so status 0
                    // with a date still shows only tvEmpty; this branch leaves signId and
                    // isCancelled at their earlier values.
                    if (TextUtils.isEmpty(it.sign_date) || it.status == 0) {
                        mBinding.tvEmpty.visibility = View.VISIBLE
                        mBinding.clSecond.visibility = View.GONE
                        mBinding.clThird.visibility = View.GONE
                        mBinding.clFirst.visibility = View.GONE
                    } else {
                        isCancelled = it.is_cancel
                        isLoading = false
                        signId = it.sign_id
                        mBinding.tvStartDate.text = it.sign_date
                        mBinding.tvEndDate.text = it.last_day
                        if (isCancelled) {
                            mBinding.ivSubmit.setImageResource(R.mipmap.ic_auto_pay_btn_cancel)
                            mBinding.tvDesc.text = "您的订阅已取消,后续将不会自动扣款"
                            mBinding.tvCanelTime.text = "取消订阅时间"
                            // This overwrites the last_day text set above, so a cancelled record
                            // shows cancel_date in mBinding.tvEndDate. It must stay after that earlier
                            // assignment.
                            mBinding.tvEndDate.text = it.cancel_date
                        } else {
                            mBinding.ivSubmit.setImageResource(R.mipmap.ic_auto_pay_btn_ok)
                            mBinding.tvDesc.text = "正在自动续费中，可随时取消"
                        }
                        mBinding.tvEmpty.visibility = View.GONE
                        mBinding.clSecond.visibility = View.VISIBLE
                        mBinding.clThird.visibility = View.VISIBLE
                        mBinding.clFirst.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun onCancelClick(view: View) {
        // isCancelled comes from the latest signed record, so after a successful cancel and
        // refresh this branch shows the toast.
        if (!isCancelled) {
            showCancelDialog()
        } else {
            Toaster.show("会员到期后可重新开通订阅哦～")
        }
    }

    private fun openMemberAgreement(view: View) {
        // Both agreement rows open WebActivity with the same two extras, "title" and "url",
        // differing only in the values.
        val intent = Intent(mContext, WebActivity::class.java)
        intent.putExtra("title", "会员服务协议")
        intent.putExtra("url", YqhConstants.vipUrl)
        startActivity(intent)
    }

    private fun openAutoRenewAgreement(view: View) {
        val intent = Intent(mContext, WebActivity::class.java)
        intent.putExtra("title", "自动续费协议")
        intent.putExtra("url", YqhConstants.autoPayUrl)
        startActivity(intent)
    }

    /**
     * Other callers can use this to fetch again; the result goes through the same observer as
     * startOperate.
     */
    fun reloadData() {
        viewModel.getAliSignInfo()
    }

    private fun showTipDialog() {
        // The custom layout is set on the window after show(), and the ids looked up below come
        // from that layout.
        val dialog = AlertDialog.Builder(mContext, R.style.DialogNoBackground).create()
        val window = dialog.window
        dialog.show()
        window!!.setContentView(R.layout.dialog_dy_tip)
        // Back presses and outside taps do not dismiss the dialog, so only its own buttons close
        // it.
        dialog.setCancelable(false)

        window.findViewById<View>(R.id.ivClose).setOnClickListener { view ->
            onCloseTipDialog(dialog, view)
        }
        window.findViewById<View>(R.id.ivConfirm).setOnClickListener { view ->
            onConfirmTipDialog(dialog, view)
        }
    }

    private fun onCloseTipDialog(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Both tip buttons only dismiss; the refresh was already started by the observer that opened
     * this dialog.
     */
    private fun onConfirmTipDialog(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    private fun showCancelDialog() {
        val dialog = AlertDialog.Builder(mContext, R.style.DialogNoBackground).create()
        val window = dialog.window
        dialog.show()
        window!!.setContentView(R.layout.dialog_cancel_dy)
        // As in the tip dialog, this dialog can only be closed by its three buttons.
        dialog.setCancelable(false)

        window.findViewById<View>(R.id.ivClose).setOnClickListener { view ->
            onCloseCancelDialog(dialog, view)
        }
        window.findViewById<View>(R.id.ivConfirm).setOnClickListener { view ->
            onConfirmCancelDialog(dialog, view)
        }
        window.findViewById<View>(R.id.tvCancel).setOnClickListener { view ->
            onUnsubscribeClick(dialog, view)
        }
    }

    private fun onCloseCancelDialog(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * This button only dismisses; only tvCancel sends the cancel request.
     */
    private fun onConfirmCancelDialog(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * The event is reported first, then the cancel request is sent with signId; its result comes
     * back through cancelAliSignStateView after this dialog is already gone.
     */
    private fun onUnsubscribeClick(dialog: AlertDialog, view: View) {
        viewModel.eventReport(EventUploadYqhBean("page_click", "click", "点击取消订阅"))
        viewModel.cancelAliSign(signId)
        dialog.dismiss()
    }

}
