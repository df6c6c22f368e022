/*
 * A clickable span whose click does nothing, so its text only looks like a link.
 */
package com.belrarex.xfzmsz.activity

import android.text.style.ClickableSpan
import android.view.View

class UpdatePrivacySpan : ClickableSpan() {
    override fun onClick(widget: View) {
        // 点击无操作
    }
}
