/*
 * Holds the inflated layout's LinearLayout root and its tv_text TextView, so callers reach the
 * text view without repeated lookups. Both inflate overloads end in bind, which finds the TextView
 * once and builds the immutable holder. getRoot returns that root for display.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;

public final class YqhComTorveviaXiaoqieXumiln13ActivityObjpne4Binding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvText;

  public YqhComTorveviaXiaoqieXumiln13ActivityObjpne4Binding(@NonNull LinearLayout root,
      @NonNull TextView tvText) {
    this.root = root;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static YqhComTorveviaXiaoqieXumiln13ActivityObjpne4Binding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YqhComTorveviaXiaoqieXumiln13ActivityObjpne4Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take its layout params from parent, yet returns the
    // root itself rather than parent; the manual addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.yqh_com_torvevia_xiaoqie_xumiln13_activity_objpne4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YqhComTorveviaXiaoqieXumiln13ActivityObjpne4Binding bind(@NonNull View rootView) {
    // Breaks out to report the missing view by its resource name.
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayout; any other root type
      // fails here with a ClassCastException.
      return new YqhComTorveviaXiaoqieXumiln13ActivityObjpne4Binding((LinearLayout) rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
