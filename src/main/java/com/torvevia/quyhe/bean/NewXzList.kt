/*
 * Groups NewXzImgBean items under a title and tab; the list is mutable.
 */
package com.torvevia.quyhe.bean

class NewXzList(
    val title: String,
    val tab: String,
    val list: ArrayList<NewXzImgBean>
) {

}
