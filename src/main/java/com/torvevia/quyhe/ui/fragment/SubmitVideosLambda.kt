package com.torvevia.quyhe.ui.fragment

import com.torvevia.quyhe.bean.VideoYqhBean

/**
 * 取前七项，把最后一项标记为添加项后提交。
 */
internal class SubmitVideosLambda(private val fragment: HomeMainFragment) :
    kotlin.jvm.functions.Function1<ArrayList<VideoYqhBean>?, Unit> {

    override fun invoke(arrayList: ArrayList<VideoYqhBean>?) {
        arrayList?.let {
            val subList = it.subList(0, minOf(7, it.size))
            // subList is a view, so this also sets isAdd on its last item in the source list.
            subList.lastOrNull()?.isAdd = true
            fragment.magicAdapter.submitList(subList)
        }
    }
}
