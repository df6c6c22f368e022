/*
 * Holds final references to the views of view_arrow_labe: two images and three text views under a
 * ConstraintLayout root. inflate creates the tree and gives its root to bind, which checks the
 * five ids in order. bind returns a binding only when every view is present, else throws naming
 * the first missing id.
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

/**
 * Views of R.layout.view_arrow_labe, looked up once in bind. Every field is non-null, since bind
 * throws when one of the 5 ids is missing.
 */
public final class ViewArrowLabeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imArrow;

  @NonNull
  public final ImageView imView;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvOval;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public ViewArrowLabeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imArrow,
      @NonNull ImageView imView, @NonNull TextView tvMsg, @NonNull TextView tvOval,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imArrow = imArrow;
    this.imView = imView;
    this.tvMsg = tvMsg;
    this.tvOval = tvOval;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArrowLabeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller places
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArrowLabeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the return value as the inflated root. Attaching, when asked, happens on
    // the next lines through addView, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_arrow_labe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArrowLabeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      // Because imArrow is checked first, a layout missing both imArrow and tvTitle reports only
      // imArrow.
      id = R.id.imArrow;
      ImageView imArrow = ViewBindings.findChildViewById(rootView, id);
      if (imArrow == null) {
        break missingId;
      }

      id = R.id.imView;
      // If a view with this id is not an ImageView, the assignment fails with ClassCastException
      // instead of the missing-id exception.
      ImageView imView = ViewBindings.findChildViewById(rootView, id);
      if (imView == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tvOval;
      TextView tvOval = ViewBindings.findChildViewById(rootView, id);
      if (tvOval == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is not checked until this cast, so a root of another type throws
      // ClassCastException only after all five lookups succeed.
      return new ViewArrowLabeBinding((ConstraintLayout) rootView, imArrow, imView, tvMsg, tvOval,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
