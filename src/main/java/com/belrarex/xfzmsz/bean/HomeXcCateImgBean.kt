/*
 * Pairs img and target_id with an img_list; not a data class, so equality is by identity.
 */
package com.belrarex.xfzmsz.bean

import java.util.ArrayList

class HomeXcCateImgBean (
    val img: String,
    val target_id: Int,
    val img_list: ArrayList<String>
)
