package com.belrarex.xfzmsz.bean

/**
 *    @describe: 用户信息
 */
data class UserVisitorBean(val is_attribution: Boolean,
                           var user_flag: Int,
                           val user_info: UserInfo
)
