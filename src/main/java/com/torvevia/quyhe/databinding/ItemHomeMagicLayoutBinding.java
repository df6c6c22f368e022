/*
 * Wraps the ConstraintLayout root of item_home_magic_layout and its one ImageView, so callers
 * reach the image through a field instead of looking it up by id each time. Both inflate overloads
 * lead into bind. bind checks that the child with id ivBg exists, casts the root and builds the
 * object. If the child is absent, it throws a NullPointerException that names the id.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;

public final class ItemHomeMagicLayoutBinding implements ViewBinding {
  /**
   * The constraint layout root
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  public ItemHomeMagicLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBg) {
    this.rootView = rootView;
    this.background = ivBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeMagicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so no container is there to build LayoutParams for
    // the root from its XML layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeMagicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater on every call, so the tree is always built detached and bind
    // sees the same root in both modes. A non-null parent only shapes the LayoutParams, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_magic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeMagicLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // A break leaves this block with id still holding the lookup that failed, so the code after it
    // can report that exact id.
    missingId: {
      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ItemHomeMagicLayoutBinding((ConstraintLayout) rootView, ivBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
