/*
 * Bundles a user record with app config. Only user_type and vip_type are var, so they can change
 * after construction.
 */
package com.torvevia.quyhe.bean

data class UserYqhInfoBean(
    val is_attribution: Boolean,
    var user_type: Int,
    var vip_type: Int,
    val user_info: UserYqhInfo,
    val app_config: AppConfig,
)
