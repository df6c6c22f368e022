package com.torvevia.quyhe.ui.fragment

import com.torvevia.quyhe.bean.MaterialTabBean

/**
 * 素材标签加载完成后，用第一个标签的 id 请求第 1 页数据。
 */
internal class LoadFirstTabLambda(private val fragment: HomeMainFragment) :
    kotlin.jvm.functions.Function1<ArrayList<MaterialTabBean>?, Unit> {

    /**
     * A null list does nothing; otherwise the first tab's id loads page 1, so the list needs at
     * least one tab.
     */
    override fun invoke(arrayList: ArrayList<MaterialTabBean>?) {
        arrayList?.let {
            fragment.viewModel.fetchNewXiezhenConfig(1, it[0].id)
        }
    }
}
