/*
 * Binds item_id_card_layout, whose ConstraintLayout root holds a RoundedImageView and an ImageView
 * kept in fields named after their ids, ivBg and ivSel. Both inflate overloads end in bind, which
 * finds ivBg, then ivSel, and constructs the binding only if both exist. The first absent id is
 * reported through a NullPointerException that carries its resource name.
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

public final class ItemIdCardLayoutBinding implements ViewBinding {
  /**
   * The constraint layout root
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView ivBg;

  @NonNull
  public final ImageView ivSel;

  public ItemIdCardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivBg, @NonNull ImageView ivSel) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivSel = ivSel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and no container supplies
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so the root reaches bind unattached. Adding it to parent afterward
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_id_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdCardLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Example: ivBg is found and ivSel is absent. The break happens with id equal to R.id.ivSel,
    // so the message names ivSel.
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

      // The cast requires the inflated root to be a ConstraintLayout.
      return new ItemIdCardLayoutBinding((ConstraintLayout) rootView, ivBg, ivSel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
