package com.belrarex.xfzmsz.bean

/**
 * 支付配置数据结构
 */
data class PayConf(
    val data: PayData
)
