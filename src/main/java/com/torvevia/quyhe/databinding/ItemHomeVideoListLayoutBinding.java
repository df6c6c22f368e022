/*
 * Binds item_home_video_list_layout, a ConstraintLayout root with one ImageView exposed as cover
 * (id ivCover). Both inflate overloads build the tree detached and pass its root to bind. bind
 * returns a binding only if ivCover is present under the root, and otherwise throws a
 * NullPointerException naming the missing id.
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

public final class ItemHomeVideoListLayoutBinding implements ViewBinding {
  /**
   * The constraint layout root
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cover;

  public ItemHomeVideoListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCover) {
    this.rootView = rootView;
    this.cover = ivCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeVideoListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own XML layout attributes get no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeVideoListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; when attachToParent is true, the root is added to parent afterward, so
    // parent cannot be null then.
    View root = inflater.inflate(R.layout.item_home_video_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeVideoListLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // With one lookup, the only id the error path can report is ivCover.
    missingId: {
      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ItemHomeVideoListLayoutBinding((ConstraintLayout) rootView, ivCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
