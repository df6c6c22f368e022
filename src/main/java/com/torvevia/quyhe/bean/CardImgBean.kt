/*
 * Holds two string lists, female and male, as mutable ArrayLists.
 */
package com.torvevia.quyhe.bean

import java.util.ArrayList

data class CardImgBean(
    val female: ArrayList<String>, val male: ArrayList<String>
)
