/*
 * Inflates or binds the item_sub_change_bg_layout tree and keeps typed references to its root
 * ConstraintLayout, the ImageViews clDefault and viewSel and the RoundedImageView ivCover. Both
 * inflate overloads route the root through bind, which resolves clDefault, ivCover and viewSel in
 * that order and throws naming the first one missing, so a returned binding holds all three views.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvevia.quyhe.R;

public final class ItemSubChangeBgLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed ImageView; a view of another type under R.id.clDefault makes the assignment in bind fail
   * with a ClassCastException.
   */
  @NonNull
  public final ImageView clDefault;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final ImageView viewSel;

  public ItemSubChangeBgLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView clDefault, @NonNull RoundedImageView ivCover, @NonNull ImageView viewSel) {
    this.rootView = rootView;
    this.clDefault = clDefault;
    this.ivCover = ivCover;
    this.viewSel = viewSel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent leaves the root detached.
   */
  @NonNull
  public static ItemSubChangeBgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the item root itself comes back; a true attachToParent then adds
   * it with addView and needs a non-null parent.
   */
  @NonNull
  public static ItemSubChangeBgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sub_change_bg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is cast to ConstraintLayout only after all three lookups succeed.
   */
  @NonNull
  public static ItemSubChangeBgLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.clDefault;
      ImageView clDefault = ViewBindings.findChildViewById(rootView, id);
      if (clDefault == null) {
        break missingId;
      }

      id = R.id.ivCover;
      RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.viewSel;
      ImageView viewSel = ViewBindings.findChildViewById(rootView, id);
      if (viewSel == null) {
        break missingId;
      }

      return new ItemSubChangeBgLayoutBinding((ConstraintLayout) rootView, clDefault, ivCover,
          viewSel);
    }
    // For example "com.torvevia.quyhe:id/viewSel" when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
