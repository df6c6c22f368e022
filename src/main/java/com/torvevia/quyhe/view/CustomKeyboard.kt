/*
 * The constructor loads the layout by resource name, turns off key previews, and installs a
 * listener whose onKey edits the EditText at selectionStart. showKeyboard, hideKeyboard and
 * isShowing only set or read the visibility of keyboardView.
 */
package com.torvevia.quyhe.view

import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.view.View
import android.widget.EditText

/**
 * ID-card number keyboard: digits, X, delete and done, typed into [editText] at the cursor.
 * The keys come from the xml resource `keyboard_id_card`.
 */
@Suppress("DEPRECATION")
class CustomKeyboard(context: Context, private val keyboardView: MyKeyboardView, private val editText: EditText) {

    init {
        // The layout is looked up by name at run time, so an xml resource with exactly this name
        // must exist.
        keyboardView.keyboard = Keyboard(context,
            context.resources.getIdentifier("keyboard_id_card", "xml", context.packageName))
        keyboardView.isPreviewEnabled = false
        keyboardView.setOnKeyboardActionListener(object : KeyboardView.OnKeyboardActionListener {
            override fun onPress(primaryCode: Int) {}
            override fun onRelease(primaryCode: Int) {}
            override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
                val editable = editText.text
                // Only selectionStart is used, so with a range selected, keys act at its start and
                // do not replace the selection.
                val start = editText.selectionStart
                // Any other code is inserted as the character with that code: 88 inserts "X" and
                // 48 inserts "0".
                when (primaryCode) {
                    // Delete removes the character before the cursor and does nothing at position
                    // 0.
                    Keyboard.KEYCODE_DELETE -> if (start > 0) editable.delete(start - 1, start)
                    Keyboard.KEYCODE_DONE -> hideKeyboard()
                    else -> editable.insert(start, primaryCode.toChar().toString())
                }
            }
            override fun onText(text: CharSequence?) {}
            override fun swipeLeft() {}
            override fun swipeRight() {}
            override fun swipeDown() {}
            override fun swipeUp() {}
        })
    }

    fun showKeyboard() {
        keyboardView.visibility = View.VISIBLE
    }

    fun hideKeyboard() {
        keyboardView.visibility = View.GONE
    }

    fun isShowing(): Boolean = keyboardView.visibility == View.VISIBLE
}
