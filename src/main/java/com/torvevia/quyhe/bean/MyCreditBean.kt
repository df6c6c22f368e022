package com.torvevia.quyhe.bean

/**
 * The four counts are stored separately; nothing here derives total from the others.
 */
data class MyCreditBean(
    val total: Int,  //总积分
    val vip_num: Int, //VIP积分
    val buy_num: Int, //购买积分
    val give_num: Int, //赠送积分
)
