/*
 * Supplies MkHelper with the MMKV store named "user", opened without the multi-process flag that
 * the app store uses.
 */
package com.torlavik.common.utlis

import com.tencent.mmkv.MMKV

object UserMKHelper : MkHelper() {
    override fun getMmkv(): MMKV {
        return MMKV.mmkvWithID("user")
    }
}
