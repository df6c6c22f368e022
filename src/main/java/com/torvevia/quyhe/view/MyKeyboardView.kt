package com.torvevia.quyhe.view

import android.content.Context
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet

/**
 * Keyboard view of the ID-card input (view id customKeyboard in dialog_bank_info); its keys and
 * input are driven by [CustomKeyboard].
 */
@Suppress("DEPRECATION")
class MyKeyboardView(context: Context, attributeSet: AttributeSet?) : KeyboardView(context, attributeSet)
