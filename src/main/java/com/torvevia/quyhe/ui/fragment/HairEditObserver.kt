/*
 * Handles loaded hair edit data. It stores the data and the user's sex on the fragment, then gives
 * HairAdapter up to six styles from the list for that sex.
 */
package com.torvevia.quyhe.ui.fragment

import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.bean.HairYqhEditBean

internal class HairEditObserver(
    private val homeFragment: HomeMainFragment
) : (HairYqhEditBean?) -> Unit {
    override fun invoke(hairEditBean: HairYqhEditBean?) {
        this.onHairEditLoaded(hairEditBean)
    }
    fun onHairEditLoaded(hairEditBean: HairYqhEditBean?) {
        hairEditBean?.let {
            // These two fields must be set before submitList, because HairAdapter builds its URLs
            // from them while binding.
            homeFragment.hairEditData = it
            homeFragment.userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
            if (homeFragment.userSex == 1) {
                // minOf caps the view at six entries; a list of four gives all four, and an empty
                // list gives an empty view.
                homeFragment.hairAdapter.submitList(it.male.subList(0, minOf(6, it.male.size)))
            } else {
                homeFragment.hairAdapter.submitList(it.female.subList(0, minOf(6, it.female.size)))
            }
        }
    }
}
