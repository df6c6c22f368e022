/*
 * Wraps one inflated item_change_cloth_layout tree in final fields for its ConstraintLayout root
 * and five child views, so callers reach the views through fields instead of repeated id lookups.
 * Both inflate overloads pass the new tree to bind. bind checks every child before it calls the
 * constructor, so a binding made that way never holds a null view. The fields are set once, which
 * ties each instance to a single tree.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvevia.quyhe.R;

public final class ItemChangeClothLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final RoundedImageView ivBg;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivSel;

  @NonNull
  public final RelativeLayout rlAdd;

  public ItemChangeClothLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAdd,
      @NonNull RoundedImageView ivBg, @NonNull ImageView ivChange, @NonNull ImageView ivSel,
      @NonNull RelativeLayout rlAdd) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivBg = ivBg;
    this.ivChange = ivChange;
    this.ivSel = ivSel;
    this.rlAdd = rlAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChangeClothLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChangeClothLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the new root rather than the
    // parent. A given parent only supplies layout params, and the attaching is done by hand below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_change_cloth_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChangeClothLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order ivAdd, ivBg, ivChange, ivSel, rlAdd. If both ivBg and rlAdd are
    // absent, the exception names ivBg.
    missingId: {
      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivBg;
      RoundedImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivChange;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.ivSel;
      ImageView ivSel = ViewBindings.findChildViewById(rootView, id);
      if (ivSel == null) {
        break missingId;
      }

      id = R.id.rlAdd;
      RelativeLayout rlAdd = ViewBindings.findChildViewById(rootView, id);
      if (rlAdd == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root type throws ClassCastException
      // instead of the missing-view error.
      return new ItemChangeClothLayoutBinding((ConstraintLayout) rootView, ivAdd, ivBg, ivChange,
          ivSel, rlAdd);
    }
    // getResourceName turns the int id left by the failed lookup into a name of the form
    // package:id/ivChange for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
