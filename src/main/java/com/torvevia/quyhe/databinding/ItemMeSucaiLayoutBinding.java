/*
 * Inflates or attaches the item_me_sucai_layout tree and keeps typed references to its root
 * ConstraintLayout and five child views, so callers reach them without repeated lookups. Both
 * inflate overloads end in bind, which looks up each child by id in a fixed order and either
 * builds the binding or throws with the first missing id. bind builds a binding only after all
 * five lookups succeed.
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

public final class ItemMeSucaiLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final RoundedImageView ivBg;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivSel;

  @NonNull
  public final LinearLayout llAdd;

  public ItemMeSucaiLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAdd,
      @NonNull RoundedImageView ivBg, @NonNull ImageView ivPlay, @NonNull ImageView ivSel,
      @NonNull LinearLayout llAdd) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivBg = ivBg;
    this.ivPlay = ivPlay;
    this.ivSel = ivSel;
    this.llAdd = llAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no layout params from a container and stays detached until
   * the caller adds it.
   */
  @NonNull
  public static ItemMeSucaiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation passes false so the inflater returns the item root itself, while a non-null parent
   * still supplies its layout params; attaching, if asked, follows through addView, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ItemMeSucaiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_me_sucai_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to ConstraintLayout runs only after every lookup succeeds, so a root of another type
   * surfaces as a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static ItemMeSucaiLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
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

      id = R.id.llAdd;
      LinearLayout llAdd = ViewBindings.findChildViewById(rootView, id);
      if (llAdd == null) {
        break missingId;
      }

      return new ItemMeSucaiLayoutBinding((ConstraintLayout) rootView, ivAdd, ivBg, ivPlay, ivSel,
          llAdd);
    }
    // Only the first failed lookup is named, e.g. "com.torvevia.quyhe:id/ivBg" when ivAdd was found
    // but ivBg was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
