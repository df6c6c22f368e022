/*
 * Base for fragments that get their view binding and view model by type. onCreateView finds the
 * binding class from the subclass's type arguments and inflates it into the container.
 * onViewCreated then builds the view model and runs the three setup hooks. mContext is set in
 * onAttach, so navigateTo needs the fragment to be attached.
 */
package com.torvevia.quyhe.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * Inflates VB (its static inflate(LayoutInflater, ViewGroup, Boolean)) as the fragment's view.
 * Once the view exists it creates VM through ViewModelProvider (scoped to this fragment), then
 * calls startOperate, clickListener and observeViewModel.
 */
abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: VB
    lateinit var mContext: Context

    /**
     * Renames the property getter for Java, since its default name getViewModel would clash with
     * the abstract getViewModel() below.
     */
    @get:JvmName("getVM")
    lateinit var viewModel: VM

    abstract fun getViewModel(): Class<VM>

    abstract fun startOperate()

    abstract fun clickListener()

    abstract fun observeViewModel()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = inflateBinding(javaClass, BaseFragment::class.java, LayoutInflater::class.java, ViewGroup::class.java,
            Boolean::class.javaPrimitiveType!!) {
            // The receiver is null because inflate is static; false leaves adding the root to the
            // container to the fragment manager.
            it.invoke(null, inflater, container, false)
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before the hooks run, so all three can use viewModel; scoping to this fragment
        // gives each fragment instance its own VM, kept across configuration changes.
        viewModel = ViewModelProvider(this)[getViewModel()]
        startOperate()
        clickListener()
        observeViewModel()
    }

    fun navigateTo(clazz: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(mContext, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }
}
