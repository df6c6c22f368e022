package com.torvevia.quyhe.ui.fragment

import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.bean.OutfitMaterialBean

/**
 * Handles loaded outfit material. It stores the data and the user's sex on the fragment, then
 * gives ClothAdapter up to eight items from the list for that sex.
 */
internal class OutfitObserver(
    private val homeFragment: HomeMainFragment
) : (OutfitMaterialBean?) -> Unit {
    override fun invoke(outfitMaterialBean: OutfitMaterialBean?) {
        this.onOutfitLoaded(outfitMaterialBean)
    }
    fun onOutfitLoaded(outfitMaterialBean: OutfitMaterialBean?) {
        outfitMaterialBean?.let {
            homeFragment.outfitData = it
            // The stored sex is read with a default of 0, and any value other than 1 takes the
            // female list.
            homeFragment.userSex = UserMKHelper.getInt("APP_USER_SEX", 0)
            if (homeFragment.userSex == 1) {
                // minOf caps the view at eight entries; a list of three shows all three, and an
                // empty list shows nothing.
                homeFragment.clothAdapter.submitList(it.male.subList(0, minOf(8, it.male.size)))
            } else {
                homeFragment.clothAdapter.submitList(it.female.subList(0, minOf(8, it.female.size)))
            }
        }
    }
}
