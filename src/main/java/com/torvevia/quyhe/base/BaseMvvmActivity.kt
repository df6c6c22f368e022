/*
 * Base for activities that get their view binding and view model by type. onCreate inflates the
 * binding, sets its root as the content view, builds the view model and only then calls initView
 * and observeViewModel. The one loading dialog is kept in a field, so showDialog, dismissDialog
 * and onDestroy all act on the same instance.
 */
package com.torvevia.quyhe.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * Inflates VB (its static inflate(LayoutInflater)) as the content view, creates VM through
 * ViewModelProvider, then calls initView and observeViewModel.
 */
abstract class BaseMvvmActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {

    lateinit var mBinding: VB
    lateinit var viewModel: VM
    /**
     * Holds at most one dialog; showDialog and dismissDialog keep it matching what is on screen,
     * and it is null when nothing is shown.
     */
    private var loadingDialog: QMUITipDialog? = null

    abstract fun getViewModelClass(): Class<VM>

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun observeViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calls the one-argument static inflate of the binding class found from the subclass's
        // first type argument.
        mBinding = inflateBinding(javaClass, BaseMvvmActivity::class.java, LayoutInflater::class.java) {
            it.invoke(null, layoutInflater)
        }
        setContentView(mBinding.root)
        // Built after setContentView and before initView, so initView can already use both
        // mBinding and viewModel.
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        initView(savedInstanceState)
        observeViewModel()
    }

    fun navigateTo(clazz: Class<*>, bundle: Bundle? = null, isFinish: Boolean = false) {
        val intent = Intent(this, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
        if (isFinish) {
            finish()
        }
    }

    /** Shows a loading dialog with msg, replacing one that is already showing. */
    fun showDialog(msg: String, cancelable: Boolean = true) {
        // Dismissing first means a second call does not leave the earlier dialog on screen with no
        // reference left to close it.
        dismissDialog()
        loadingDialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg)
            .create().apply {
                setCancelable(cancelable)
                setCanceledOnTouchOutside(cancelable)
                show()
            }
    }

    fun dismissDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onDestroy() {
        // Closes a dialog that is still showing before the activity goes away, so it does not
        // outlive the activity's window.
        dismissDialog()
        super.onDestroy()
    }
}
