/*
 * Binds item_hair_edit_color_layout: a ConstraintLayout root with two ImageViews, a TextView and a
 * plain View, each held in a final field. bind finds all four in a fixed order and only then
 * builds the instance. inflate just creates the tree and calls bind.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;

public final class ItemHairEditColorLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivDefault;

  @NonNull
  public final TextView tvName;

  /**
   * Declared as plain View, so any view type under viewColor is accepted without a type check.
   */
  @NonNull
  public final View viewColor;

  public ItemHairEditColorLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCover, @NonNull ImageView ivDefault, @NonNull TextView tvName,
      @NonNull View viewColor) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivDefault = ivDefault;
    this.tvName = tvName;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHairEditColorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHairEditColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent gives the root layout params from that container. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_hair_edit_color_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHairEditColorLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order is ivCover, ivDefault, tvName, viewColor. If ivDefault and tvName are both
    // missing, the break happens at ivDefault and the message names it.
    missingId: {
      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivDefault;
      ImageView ivDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivDefault == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.viewColor;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // Needs every lookup above to succeed and a ConstraintLayout root, or ClassCastException is
      // thrown here.
      return new ItemHairEditColorLayoutBinding((ConstraintLayout) rootView, ivCover, ivDefault,
          tvName, viewColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
