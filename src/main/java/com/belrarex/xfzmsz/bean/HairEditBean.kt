/*
 * Holds paired male and female url, folder and color strings and HairBean lists, plus a single
 * color_list not split by gender.
 */
package com.belrarex.xfzmsz.bean

import java.util.ArrayList

data class HairEditBean(
    val male_url: String,
    val female_url: String,
    val male_folder: String,
    val female_folder: String,
    val male_color: String,
    val female_color: String,
    val male: ArrayList<HairBean>,
    val female: ArrayList<HairBean>,
    val color_list: ArrayList<HairColorBean>
)
