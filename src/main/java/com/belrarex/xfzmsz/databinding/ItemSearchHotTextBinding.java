/*
 * Binds the item_search_hot_text layout, whose root is itself a TextView, so no child lookup is
 * done. inflate creates the view and bind wraps it, exposing the same object as both rootView and
 * tvItemText.
 */
package com.belrarex.xfzmsz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belrarex.xfzmsz.R;

public final class ItemSearchHotTextBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tvItemText;

  public ItemSearchHotTextBinding(@NonNull TextView rootView, @NonNull TextView tvItemText) {
    this.rootView = rootView;
    this.tvItemText = tvItemText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHotTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHotTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_hot_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHotTextBinding bind(@NonNull View rootView) {
    // Fails fast with the parameter name when given null, before the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast to TextView; a root of another type throws ClassCastException instead of a
    // missing-id error.
    TextView tvItemText = (TextView) rootView;
    return new ItemSearchHotTextBinding((TextView) rootView, tvItemText);
  }
}
