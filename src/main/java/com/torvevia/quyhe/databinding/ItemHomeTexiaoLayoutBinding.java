/*
 * Binds item_home_texiao_layout, whose ConstraintLayout root holds two ImageViews exposed as
 * background (id ivBg) and more (id ivMore). The inflate overloads build the tree detached, add it
 * to a parent only on request, and pass the root to bind. bind looks up ivBg, then ivMore, and
 * stops at the first one that is absent. It then throws a NullPointerException carrying that id's
 * resource name.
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

public final class ItemHomeTexiaoLayoutBinding implements ViewBinding {
  /**
   * The constraint layout root
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView more;

  public ItemHomeTexiaoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBg, @NonNull ImageView ivMore) {
    this.rootView = rootView;
    this.background = ivBg;
    this.more = ivMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTexiaoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTexiaoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams here; attaching happens separately below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_home_texiao_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTexiaoLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Example: ivBg is found but ivMore is not. The break happens with id set to R.id.ivMore, so
    // the message names ivMore and the ivBg found earlier is dropped.
    missingId: {
      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ItemHomeTexiaoLayoutBinding((ConstraintLayout) rootView, ivBg, ivMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
