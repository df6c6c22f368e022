/*
 * Shows one order's details and lets the user request a refund. startOperate asks MeViewModel for
 * the order, and the orderInfoView observer fills the views and stores the two refund flags. The
 * click listener reads those flags to decide whether tapping the refund button opens a
 * confirmation dialog. Confirming calls payRefund. When payRefundStateView emits, the fragment
 * shows a success dialog, reloads the order and asks the host SignDetailActivity to refresh its
 * first fragment.
 */
package com.torvevia.quyhe.ui.fragment

import android.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.torvevia.quyhe.R
import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.databinding.FragmentOrderDetailBinding
import com.torvevia.quyhe.model.MeViewModel
import com.torvevia.quyhe.ui.activity.SignDetailActivity
import kotlinx.coroutines.launch

class OrderDetailFragment: BaseFragment<FragmentOrderDetailBinding, MeViewModel>() {


    /**
     * Written only by the orderInfoView observer and read by the click listener. Until a non-empty
     * order arrives, both flags stay 0, which the click check treats as refundable.
     */
    private var canRefund = 0
    private var refundDisplayStatus = 0

    override fun getViewModel(): Class<MeViewModel> {
        return MeViewModel::class.java
    }

    override fun startOperate() {
        // This only starts the load. The data comes back through orderInfoView.
        viewModel.orderDetail()
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.orderInfoView.observe(this@OrderDetailFragment) {
                it?.let {
                    // A null or empty member_info counts as no order: the details and the refund
                    // button are hidden and the empty view is shown. The two flags keep their
                    // previous values in that case.
                    if (!TextUtils.isEmpty(it.member_info)) {
                        canRefund = it.can_refund
                        refundDisplayStatus = it.refund_display_status
                        mBinding.tvName.text = it.member_info
                        mBinding.tvPayway.text = it.pay_method
                        mBinding.tvTime.text = it.trade_time
                        mBinding.tvOrderNum.text = it.order_num
                        mBinding.tvVipDate.text = it.vip_expire_date
                        mBinding.tvRule.text = it.refund_rule

                        mBinding.llInfoMain.visibility = View.VISIBLE
                        mBinding.tvCancel.visibility = View.VISIBLE
                        mBinding.tvEmpty.visibility = View.GONE

                        // Any member_info containing this text gets the points labels. All other
                        // text gets the membership labels.
                        if (it.member_info.contains("积分")) {
                            mBinding.tvNameTitle.text = "积分信息"
                            mBinding.tvVipTitle.text = "积分有效期至"
                        }
                        else {
                            mBinding.tvNameTitle.text = "会员信息"
                            mBinding.tvVipTitle.text = "会员有效期至"
                        }

                        // Refund is shown as unavailable only when canRefund is 0 and refundDisplayStatus is not 0
                        if (canRefund == 0) {
                            if (refundDisplayStatus == 0) {
                                mBinding.tvCancel.setImageResource(R.mipmap.ic_apply_refund)
                            } else {
                                mBinding.tvCancel.setImageResource(R.mipmap.ic_refund_unable)
                            }
                        } else {
                            // For example, can_refund 1 with refund_display_status 2 still shows
                            // the apply image, because a non-zero canRefund overrides the display
                            // status.
                            mBinding.tvCancel.setImageResource(R.mipmap.ic_apply_refund)
                        }
                    }
                    else {
                        mBinding.llInfoMain.visibility = View.GONE
                        mBinding.tvCancel.visibility = View.GONE
                        mBinding.tvEmpty.visibility = View.VISIBLE
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.payRefundStateView.observe(this@OrderDetailFragment) {
                it?.let {
                    // Fires for any non-null emission. Reloading the order afterwards lets the
                    // button image and flags pick up the post-refund state.
                    showRefundSuccessDialog()
                    viewModel.orderDetail()
                    (activity as SignDetailActivity).refreshFirstFragment()
                }
            }
        }
    }

    private fun showRefundSuccessDialog() {
        val alertDialog = AlertDialog.Builder(
            mContext,
            R.style.DialogNoBackground
        ).create()
        val window = alertDialog.window
        // The custom layout is set on the window after show(), so the findViewById lookups below
        // search dialog_dy_tip's views.
        alertDialog.show()

        window!!.setContentView(R.layout.dialog_dy_tip)
        // Back and outside taps cannot close the dialog, so only the two buttons below dismiss it.
        alertDialog.setCancelable(false)

        val tvTitle = window.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "订单退款成功"

        window.findViewById<View>(R.id.ivClose).setOnClickListener {
            alertDialog.dismiss()
        }
        window.findViewById<View>(R.id.ivConfirm).setOnClickListener {
            alertDialog.dismiss()
        }
    }

    override fun clickListener() {
        mBinding.tvCancel.setOnClickListener {
            // The click event is reported on every tap, including taps that open no dialog.
            viewModel.eventReport(EventUploadYqhBean(
                "page_click","click","点击订单退款"))
            // Same condition as the refund button image
            if (canRefund == 0) {
                // With canRefund 0 and a non-zero refundDisplayStatus, the tap only reports the
                // event.
                if (refundDisplayStatus == 0) {
                    showRefundConfirmDialog()
                }
            } else {
                showRefundConfirmDialog()
            }
        }
    }

    private fun showRefundConfirmDialog() {
        val alertDialog = AlertDialog.Builder(
            mContext,
            R.style.DialogNoBackground
        ).create()
        val window = alertDialog.window
        alertDialog.show()

        window!!.setContentView(R.layout.dialog_cancel_order)
        alertDialog.setCancelable(false)

        val tvTitle = window.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "是否确定申请退款"

        // The shared cancel-order layout is reused here. Its content block is hidden and its
        // tvCancel button is relabelled as the refund confirmation.
        window.findViewById<View>(R.id.llContent).visibility = View.GONE

        val tvCancel = window.findViewById<TextView>(R.id.tvCancel)
        tvCancel.text = "确认退款"

        window.findViewById<View>(R.id.ivClose).setOnClickListener {
            alertDialog.dismiss()
        }
        // In this dialog ivConfirm only dismisses. Only tvCancel calls payRefund.
        window.findViewById<View>(R.id.ivConfirm).setOnClickListener {
            alertDialog.dismiss()
        }
        tvCancel.setOnClickListener {
            // The dialog closes without waiting; the result arrives through payRefundStateView.
            viewModel.payRefund()
            alertDialog.dismiss()
        }
    }
}
