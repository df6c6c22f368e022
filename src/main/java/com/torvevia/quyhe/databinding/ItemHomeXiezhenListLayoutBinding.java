/*
 * Binds item_home_xiezhen_list_layout: a ConstraintLayout root with a RoundedImageView exposed as
 * cover (id ivCover) and a TextView exposed as tag (id tvTag). Both inflate overloads inflate
 * detached and pass the root to bind. bind looks up ivCover, then tvTag. It returns a binding only
 * when both exist, and otherwise throws a NullPointerException naming the first one that is
 * absent.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvevia.quyhe.R;

public final class ItemHomeXiezhenListLayoutBinding implements ViewBinding {
  /**
   * The constraint layout root
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView cover;

  @NonNull
  public final TextView tag;

  public ItemHomeXiezhenListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivCover, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.cover = ivCover;
    this.tag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeXiezhenListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller is responsible for adding getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeXiezhenListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the LayoutParams here. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_xiezhen_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeXiezhenListLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Example: ivCover is missing. The break happens while id is R.id.ivCover, so tvTag is never
    // looked up and the message names ivCover.
    missingId: {
      id = R.id.ivCover;
      RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new ItemHomeXiezhenListLayoutBinding((ConstraintLayout) rootView, ivCover, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
