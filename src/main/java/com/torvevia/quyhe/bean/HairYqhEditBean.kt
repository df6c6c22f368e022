/*
 * Pairs male and female hair lists with a url, folder and color for each side, plus a shared color
 * list.
 */
package com.torvevia.quyhe.bean

import java.io.Serializable

/**
 * Java serialization only works if HairYqhBean and HairColorBean are Serializable too.
 */
data class HairYqhEditBean(
    val male_url: String,
    val female_url: String,
    val female: ArrayList<HairYqhBean>,
    val female_color: String,
    val male: ArrayList<HairYqhBean>,
    val male_folder: String,
    val female_folder: String,
    val male_color: String,
    val color_list: ArrayList<HairColorBean>
) : Serializable
