package com.torvevia.quyhe.bean

/**
 * 支付表单结构类
 * */
data class BankBean(val name: String,
                    val cardType: String,
                    val code: String,
                    val marktitle: String,
                    val icon: String,
                    val payType: Int)
