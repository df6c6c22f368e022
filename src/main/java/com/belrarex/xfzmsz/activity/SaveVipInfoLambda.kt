/*
 * Stores the VIP flag and expiry date from a fetched user-info result under APP_IS_VIP and
 * APP_VIP_DATE, then asks the activity to show its tip dialog. Null input does nothing.
 */
package com.belrarex.xfzmsz.activity

import com.torlavik.common.utlis.UserMKHelper
import com.belrarex.xfzmsz.bean.UserVisitorBean

class SaveVipInfoLambda(
    private val activity: VipOpenActivity,
) : (UserVisitorBean?) -> Unit {
    override fun invoke(bean: UserVisitorBean?) {
        saveVipInfo(bean)
    }

    fun saveVipInfo(bean: UserVisitorBean?) {
        bean?.let {
            UserMKHelper.put("APP_IS_VIP", it.user_info.is_vip)
            UserMKHelper.put("APP_VIP_DATE", it.user_info.vip_date)
            activity.showTipDialogFor()
        }
    }
}
