/*
 * Plain holder of three PayConfigBean entries; not a data class, so it has no value equality.
 */
package com.belrarex.xfzmsz.bean

class AliPayConfig(
    val nx_month: PayConfigBean,
    val nx_year: PayConfigBean,
    val nx_permanent: PayConfigBean
)
