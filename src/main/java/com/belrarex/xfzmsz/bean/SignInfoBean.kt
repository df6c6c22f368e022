/*
 * Holds read-only values of one signing record; data class equality compares all six.
 */
package com.belrarex.xfzmsz.bean

data class SignInfoBean(
        val sign_date: String,
        val status: Int,
        val is_cancel: Boolean,
        val sign_id: Int,
        val last_day: String,
        val msg_id: String
)
