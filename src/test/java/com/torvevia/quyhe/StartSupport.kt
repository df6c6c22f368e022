package com.torvevia.quyhe

import android.provider.Settings
import org.robolectric.RuntimeEnvironment

/**
 * Gives Robolectric's device the android_id a phone has (the visitor login sends it). Android answers it from
 * Settings.Secure also when asked through Settings.System; Robolectric keeps the two apart, so both are set.
 */
fun giveDeviceAnId(id: String) {
    val resolver = RuntimeEnvironment.getApplication().contentResolver
    Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, id)
    Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, id)
}
