/*
 * Immutable user record with dates kept as unparsed strings. Its yes/no flags mix types: is_vip
 * and is_target_city are Boolean, while is_attribute and is_new_user are Int.
 */
package com.torvevia.quyhe.bean

data class UserYqhInfo(
    val bd_did: String,
    val is_attribute: Int,
    val phone: String,
    val id: Int,
    val avatar: String,
    val level: Int,
    val rights_count: Int,
    val lock_date: String,
    val login_date: String,
    val login_ip: String,
    val register_date: String,
    val sex: Int,
    val vip_date: String,
    val nickname: String,
    val is_vip: Boolean,
    val is_new_user: Int,
    val is_target_city: Boolean,
)
