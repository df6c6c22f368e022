/*
 * Immutable holder for one order record, with all four fields kept as unparsed strings.
 */
package com.torvevia.quyhe.bean

data class SuningOrderBean(
    val order_num: String,
    val money: String,
    val create_time: String,
    val goods_name: String,
)
