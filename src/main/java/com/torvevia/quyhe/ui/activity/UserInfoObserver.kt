/*
 * Function used as an observer for user info. For a non-null bean it stores is_vip and vip_date
 * under two UserMKHelper keys, then calls activity.showVipTipDialog.
 */
package com.torvevia.quyhe.ui.activity

import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.bean.UserYqhInfoBean

internal class UserInfoObserver(private val activity: MemberPayActivity) : Function1<UserYqhInfoBean?, Unit> {
    override fun invoke(bean: UserYqhInfoBean?) = saveUserVipInfo(bean)

    private fun saveUserVipInfo(bean: UserYqhInfoBean?) {
        // A null bean stores nothing and shows no dialog.
        if (bean != null) {
            UserMKHelper.put("APP_IS_VIP", bean.user_info.is_vip)
            UserMKHelper.put("APP_VIP_DATE", bean.user_info.vip_date)
            activity.showVipTipDialog()
        }
    }
}
