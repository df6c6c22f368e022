/*
 * A page bound to FragmentMyWorkCateBinding that supplies AiCreateViewModel as its view-model
 * class to BaseFragment; its click, start and observe hooks do nothing.
 */
package com.belrarex.xfzmsz.fragment

import com.belrarex.xfzmsz.base.BaseFragment
import com.belrarex.xfzmsz.databinding.FragmentMyWorkCateBinding
import com.belrarex.xfzmsz.model.AiCreateViewModel

class MeWorkFragment :
    BaseFragment<FragmentMyWorkCateBinding, AiCreateViewModel>() {
    /**
     * 绑定事件
     */
    override fun clickListener() {
    }

    /**
     * 开始事件操作
     */
    override fun startOperate() {
    }

    override fun getViewModel(): Class<AiCreateViewModel> {
        return AiCreateViewModel::class.java
    }

    override fun observeViewModel() {
    }

}
