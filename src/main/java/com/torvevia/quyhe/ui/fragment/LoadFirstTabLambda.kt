package com.torvevia.quyhe.ui.fragment

import com.torvevia.quyhe.bean.MaterialTabBean

/**
 * 素材标签加载完成后，用第一个标签的 id 请求第 1 页数据。
 */
internal class LoadFirstTabLambda(private val fragment: HomeMainFragment) :
    kotlin.jvm.functions.Function1<ArrayList<MaterialTabBean>?, Unit> {

    /**
     * A null or empty list does nothing; otherwise the first tab's id loads page 1.
     */
    override fun invoke(arrayList: ArrayList<MaterialTabBean>?) {
        arrayList?.firstOrNull()?.let {
            fragment.viewModel.fetchNewXiezhenConfig(1, it.id)
        }
    }
}
