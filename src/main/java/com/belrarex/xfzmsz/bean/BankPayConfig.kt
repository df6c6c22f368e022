package com.belrarex.xfzmsz.bean

/**
 * A plain class with a single entry, and no generated equals or copy.
 */
class BankPayConfig(
    val month1: PayConfigBean
)
