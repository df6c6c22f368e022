/*
 * Holds two mutable java.util.ArrayList lists of strings, split into female and male.
 */
package com.belrarex.xfzmsz.bean

import java.util.ArrayList

data class CardImgBean(
    val female: ArrayList<String>,
    val male: ArrayList<String>
)
