package com.torvevia.quyhe.bean

/**
 * 月卡、年卡和永久卡配置
 **/
class AliYqhPayConf(
    val nx_month: PayYqhConfBean,
    val nx_year: PayYqhConfBean,
    val nx_permanent: PayYqhConfBean,
)
