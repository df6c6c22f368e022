/*
 * An empty BaseFragment over FragmentMyWorkCateBinding and AiCreateViewModel: it registers no
 * listeners, starts no work and observes nothing.
 */
package com.torvevia.quyhe.ui.fragment

import com.torvevia.quyhe.base.BaseFragment
import com.torvevia.quyhe.databinding.FragmentMyWorkCateBinding
import com.torvevia.quyhe.model.AiCreateViewModel

class MineWorkFragment : BaseFragment<FragmentMyWorkCateBinding, AiCreateViewModel>(){
    override fun clickListener() {

    }

    override fun startOperate() {

    }

    override fun observeViewModel() {

    }

    override fun getViewModel(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }
}
