/*
 * Title and tab pair, held in NewXzList; equality is by reference.
 */
package com.torvevia.quyhe.bean

class NewXzImgBean(
    val title: String,
    val tab: String
) {

}
