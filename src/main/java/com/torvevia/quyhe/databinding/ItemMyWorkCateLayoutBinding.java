/*
 * Inflates or binds the item_my_work_cate_layout tree and keeps typed references to its root
 * ConstraintLayout and five children, among them clLoading, which is a LinearLayout, and ivLoading
 * next to ivBg, ivPlay and ivSel. The inflate overloads hand the inflated root to bind, which
 * resolves the ids in the order clLoading, ivBg, ivLoading, ivPlay, ivSel and stops at the first
 * one it cannot find, throwing with its resource name.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvevia.quyhe.R;

public final class ItemMyWorkCateLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed LinearLayout; the view found under R.id.clLoading must be of that type, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout clLoading;

  @NonNull
  public final RoundedImageView ivBg;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivSel;

  public ItemMyWorkCateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clLoading, @NonNull RoundedImageView ivBg, @NonNull ImageView ivLoading,
      @NonNull ImageView ivPlay, @NonNull ImageView ivSel) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.ivBg = ivBg;
    this.ivLoading = ivLoading;
    this.ivPlay = ivPlay;
    this.ivSel = ivSel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached: the root has no parent and no layout params taken from one.
   */
  @NonNull
  public static ItemMyWorkCateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation itself never attaches; passing parent only lets it supply the root's layout params.
   * A true attachToParent adds the root afterwards and requires parent to be non-null.
   */
  @NonNull
  public static ItemMyWorkCateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_my_work_cate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Success requires a ConstraintLayout root, since the constructor call casts rootView.
   */
  @NonNull
  public static ItemMyWorkCateLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.clLoading;
      LinearLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.ivBg;
      RoundedImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivSel;
      ImageView ivSel = ViewBindings.findChildViewById(rootView, id);
      if (ivSel == null) {
        break missingId;
      }

      return new ItemMyWorkCateLayoutBinding((ConstraintLayout) rootView, clLoading, ivBg, ivLoading,
          ivPlay, ivSel);
    }
    // getResourceName gives the full name, e.g. "com.torvevia.quyhe:id/ivLoading" when only the
    // first two views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
