/*
 * Splits the first category's entries between the home banner and the category section. It is
 * called as a function with a possibly null list; a null list changes nothing.
 */
package com.torvevia.quyhe.ui.fragment

import com.torvevia.quyhe.bean.HomeXieZhenConfig

internal class CategoriesObserver(
    private val homeFragment: HomeMainFragment
) : (ArrayList<HomeXieZhenConfig>?) -> Unit {
    override fun invoke(categories: ArrayList<HomeXieZhenConfig>?) {
        this.applyCategories(categories)
    }
    fun applyCategories(categories: ArrayList<HomeXieZhenConfig>?) {
        // Only the first category is used: entries 0 and 1 go to the banner and the rest go to the
        // category list. Both lists need at least one entry in the outer list and two in its first
        // category, or indexing throws. For example, five entries give the banner entries 0 and 1
        // and the category section entries 2, 3 and 4.
        categories?.let {
            homeFragment.bindBanner(
                it[0].list[0],
                it[0].list[1]
            )
            val subList = it[0].list.subList(2, it[0].list.size)
            homeFragment.submitCategories(subList)
        }
    }
}
