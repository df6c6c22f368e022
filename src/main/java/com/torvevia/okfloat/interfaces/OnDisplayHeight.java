/*
 * Callback that supplies a display height worked out from the given context.
 */
package com.torvevia.okfloat.interfaces;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

// 设置的高度回调
public interface OnDisplayHeight {
   int getDisplayHeight(@NotNull Context context);
}
