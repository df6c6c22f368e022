package com.torvevia.quyhe

import com.torvevia.quyhe.db.DBHelper

object AppYqhConstant {

    /** True until the privacy agreement has been accepted (the "hasshowxieyi" marker). */
    fun getFirstLaunch(): Boolean =
        DBHelper.getInstance(YqhApplication.sInstance).get("hasshowxieyi").isNullOrEmpty()
}
