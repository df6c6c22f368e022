/*
 * Shows a sign detail screen: on start it requests sign info, and three LiveData observers on
 * MeViewModel switch the layout between the sign-info panels and the llNoDy panel. signInfo and
 * lastSignInfo both fill the date fields and record sign_id and the signed flag, and an empty
 * sign_date or a status of 0 in signInfo triggers fetchSignTip. The cancel button opens a dialog
 * whose tvCancel calls cancelSign or sign with the stored id. Any non-null signStatus value opens
 * a tip dialog and resets the panels to the llNoDy state.
 */
package com.belrarex.xfzmsz.activity

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.belrarex.xfzmsz.R
import com.belrarex.xfzmsz.base.BaseMvvmActivity
import com.belrarex.xfzmsz.databinding.ActivityDyDetailBinding
import com.belrarex.xfzmsz.model.MeViewModel
import kotlinx.coroutines.launch

class DyDetailActivity :  BaseMvvmActivity<ActivityDyDetailBinding, MeViewModel>() {
    // Chooses between cancelSign and sign when the cancel dialog is confirmed
    private var signed = false
    /**
     * Holds the sign_id from the latest signInfo or lastSignInfo value that had a date and a
     * nonzero status. It stays 0 until such a value arrives, so a dialog action before then passes
     * 0.
     */
    private var signId = 0
    override fun initView(savedInstanceState: Bundle?) {
        bindClickListeners()
        viewModel.fetchSignInfo()
    }

    /**
     * Each observer uses this activity as its lifecycle owner, so updates stop when the activity
     * is destroyed. The launch blocks only wrap the registration.
     */
    override fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.signStatus().observe(this@DyDetailActivity) {
                // Any non-null value opens the tip dialog, whatever it contains, and hides every
                // sign panel except llNoDy.
                if (it != null) {
                    showTipDialog()
                    mBinding.llNoDy.visibility = View.VISIBLE
                    mBinding.llSignInfo.visibility = View.GONE
                    mBinding.llSignDays.visibility = View.GONE
                    mBinding.tvCancelDy.visibility = View.GONE
                }
            }
        }

        lifecycleScope.launch {
            viewModel.signInfo().observe(this@DyDetailActivity) {
                if (it != null) {
                    // The value needs both a non-empty sign_date and a status other than 0. For
                    // example, status 0 with a date still falls through to fetchSignTip.
                    if (!TextUtils.isEmpty(it.sign_date)&&it.status!=0) {
                        // This path leaves signed false, so tvCancel in the dialog later calls
                        // sign rather than cancelSign.
                        signed = false
                        signId = it.sign_id
                        mBinding.llNoDy.visibility = View.GONE
                        mBinding.llSignInfo.visibility = View.VISIBLE
                        mBinding.llSignDays.visibility= View.VISIBLE
                        mBinding.tvCancelDy.visibility = View.VISIBLE
                        mBinding.tvSignDate.text = it.sign_date
                        mBinding.tvLastDay.text = it.last_day
                    }else{
                        viewModel.fetchSignTip()
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.lastSignInfo().observe(this@DyDetailActivity) {
                if (it != null) {
                    // The test is the same as for signInfo, but a failing value here only reveals
                    // llNoDy. The other panels are not hidden, so panels shown earlier stay
                    // visible.
                    if (!TextUtils.isEmpty(it.sign_date)&&it.status!=0) {
                        // Marks the stored id so that tvCancel in the dialog calls cancelSign.
                        signed = true
                        signId = it.sign_id
                        mBinding.llNoDy.visibility = View.GONE
                        mBinding.llSignInfo.visibility = View.VISIBLE
                        mBinding.llSignDays.visibility= View.VISIBLE
                        mBinding.tvCancelDy.visibility = View.VISIBLE
                        mBinding.tvSignDate.text = it.sign_date
                        mBinding.tvLastDay.text = it.last_day
                    }else{
                        mBinding.llNoDy.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun bindClickListeners() {
        mBinding.ivBack.setOnClickListener { view -> onBackClick(view) }
        mBinding.tvCancelDy.setOnClickListener { view -> onCancelClick(view) }
    }

    private fun showCancelDialog() {
        // The dialog has no title or message; its whole body comes from dialog_cancel_dy, set
        // below.
        val alertDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = alertDialog?.window
        alertDialog?.show()
        // setContentView runs after show, so the custom layout replaces the content the dialog
        // installs when it is first shown.
        window!!.setContentView(R.layout.dialog_cancel_dy)
        // Back presses and outside taps do not dismiss the dialog; only the three views wired
        // below do.
        alertDialog.setCancelable(false)
        val ivClose = window.findViewById<View>(R.id.ivClose)
         ivClose.setOnClickListener { view -> onCloseCancelDialog(alertDialog, view) }
        val ivConfirm = window.findViewById<View>(R.id.ivConfirm)
        // ivClose and ivConfirm only dismiss the dialog; tvCancel is the only view that acts on
        // the sign.
        ivConfirm.setOnClickListener { view -> onConfirmCancelDialog(alertDialog, view) }
        val tvCancel = window.findViewById<View>(R.id.tvCancel)
        tvCancel.setOnClickListener { view -> onCancelSignClick(alertDialog, view) }
    }

    /**
     * Built the same way as showCancelDialog, but with dialog_dy_tip and two buttons, both of
     * which only dismiss it.
     */
    private fun showTipDialog() {
        val alertDialog = AlertDialog.Builder(this, R.style.DialogNoBackground).create()
        val window = alertDialog?.window
        alertDialog?.show()
        window!!.setContentView(R.layout.dialog_dy_tip)
        alertDialog.setCancelable(false)
        val ivClose = window.findViewById<View>(R.id.ivClose)
        ivClose.setOnClickListener { view -> onCloseTipDialog(alertDialog, view) }
        val ivConfirm = window.findViewById<View>(R.id.ivConfirm)
        ivConfirm.setOnClickListener { view -> onConfirmTipDialog(alertDialog, view) }
    }

    override fun getViewModelClass()= MeViewModel::class.java


    fun onBackClick(view: View) {
        finish()
    }

    fun onCancelClick(view: View) {
        showCancelDialog()
    }

    /**
     * Uses the signed flag and signId from the last qualifying observer update, then dismisses the
     * dialog whatever the call's outcome.
     */
    fun onCancelSignClick(alertDialog: AlertDialog, view: View) {
        if(this.signed){
            viewModel.cancelSign(signId)
        }else{
            viewModel.sign(signId)
        }
        alertDialog.dismiss()
    }

    fun onCloseCancelDialog(alertDialog: AlertDialog, view: View) {
        alertDialog.dismiss()
    }

    fun onConfirmCancelDialog(alertDialog: AlertDialog, view: View) {
        alertDialog.dismiss()
    }

    fun onCloseTipDialog(alertDialog: AlertDialog, view: View) {
        alertDialog.dismiss()
    }

    fun onConfirmTipDialog(alertDialog: AlertDialog, view: View) {
        alertDialog.dismiss()
    }
}
