package com.torvevia.quyhe

import android.provider.Settings
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.bean.UserYqhInfoBean
import com.torvevia.quyhe.model.SplashViewModel
import org.robolectric.RuntimeEnvironment

/**
 * A fresh visitor on the stand-in for [device]: SplashViewModel's visitor login, and the keys
 * SplashActivity stores from its answer.
 */
fun visitorLogin(device: String): UserYqhInfoBean {
    // The device's id, where DeviceUtils.getAndroidId reads it (either settings table).
    val resolver = RuntimeEnvironment.getApplication().contentResolver
    Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, device)
    Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, device)
    val vm = SplashViewModel()
    vm.fetchVisitor()
    waitUntil { vm.userInfoLive.value != null }
    val user = vm.userInfoLive.value!!
    UserMKHelper.put("APP_USER_ID", user.user_info.id.toString())
    UserMKHelper.put("APP_IS_VIP", user.user_info.is_vip)
    UserMKHelper.put("APP_USER_TYPE", user.user_type)
    UserMKHelper.put("APP_VIP_TYPE", user.vip_type)
    return user
}
