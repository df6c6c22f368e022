/*
 * Holds the views of item_hair_edit_layout: the ConstraintLayout root, a RoundedImageView, an
 * ImageView and a LinearLayout. An instance comes either from inflate, which builds the tree and
 * passes it to bind, or from bind on an existing tree. bind checks all three children first, so
 * none of the fields are null when the instance is built that way.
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

public final class ItemHairEditLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView ivBg;

  @NonNull
  public final ImageView ivSel;

  @NonNull
  public final LinearLayout llDefault;

  public ItemHairEditLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivBg, @NonNull ImageView ivSel, @NonNull LinearLayout llDefault) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivSel = ivSel;
    this.llDefault = llDefault;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHairEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are not turned into params. The
    // three-argument overload with a parent applies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHairEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_hair_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHairEditLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // ivBg, ivSel and llDefault are checked in that order, and the first absent one is the one
    // reported.
    missingId: {
      id = R.id.ivBg;
      RoundedImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivSel;
      ImageView ivSel = ViewBindings.findChildViewById(rootView, id);
      if (ivSel == null) {
        break missingId;
      }

      id = R.id.llDefault;
      // The id must belong to a LinearLayout or a subclass of it. Any other view type throws
      // ClassCastException here rather than the missing-view error.
      LinearLayout llDefault = ViewBindings.findChildViewById(rootView, id);
      if (llDefault == null) {
        break missingId;
      }

      return new ItemHairEditLayoutBinding((ConstraintLayout) rootView, ivBg, ivSel, llDefault);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
