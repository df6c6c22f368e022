/*
 * Splits a fetched video list between the two home adapters, and a null list leaves both
 * untouched.
 */
package com.torvevia.quyhe.ui.fragment

import com.torvevia.quyhe.bean.VideoYqhBean

/**
 * 前两项提交给 xiezhenAdapter，第 3 到第 8 项提交给 xzAdapter。
 */
internal class SplitVideosLambda(private val fragment: HomeMainFragment) :
    kotlin.jvm.functions.Function1<ArrayList<VideoYqhBean>?, Unit> {

    override fun invoke(arrayList: ArrayList<VideoYqhBean>?) {
        arrayList?.let {
            // minOf clamps both bounds to the size: with 5 items xiezhenAdapter gets items 0–1 and
            // xzAdapter gets 2–4, and with 1 item xzAdapter gets an empty list; items past the
            // eighth are dropped.
            fragment.xiezhenAdapter.submitList(it.subList(0, minOf(2, it.size)))
            fragment.xzAdapter.submitList(it.subList(minOf(2, it.size), minOf(8, it.size)))
        }
    }
}
