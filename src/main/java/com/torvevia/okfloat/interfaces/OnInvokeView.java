/*
 * Callback that hands a view to onInvoke for the caller to act on.
 */
package com.torvevia.okfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
   void onInvoke(View view);
}
