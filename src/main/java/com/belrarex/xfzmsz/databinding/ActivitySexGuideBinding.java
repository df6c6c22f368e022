/*
 * Holds the views of the sex guide layout: the two choice rows, their check marks, and the confirm
 * and skip texts. Both inflate overloads end in bind, which looks up the six child ids one after
 * another and builds the binding only when every one is found. Otherwise it throws with the first
 * missing id. getRoot hands back the ConstraintLayout that bind cast from the inflated root, for
 * use as the content view.
 */
package com.belrarex.xfzmsz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrarex.xfzmsz.R;

/**
 * Views of R.layout.activity_sex_guide (SexGuideActivity): the male and female choices with their
     check
 * marks, confirm and skip. Every field is non-null, since bind throws when one of the 6 ids is
     missing.
 */
public final class ActivitySexGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFemaleChecked;

  @NonNull
  public final ImageView ivMaleChecked;

  @NonNull
  public final LinearLayout layoutFemale;

  @NonNull
  public final LinearLayout layoutMale;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvSkip;

  /**
   * Stores the views as given without any check, so a binding built directly can hold nulls or
   * views from another tree; only bind confirms that each id exists under the root.
   */
  public ActivitySexGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFemaleChecked, @NonNull ImageView ivMaleChecked,
      @NonNull LinearLayout layoutFemale, @NonNull LinearLayout layoutMale,
      @NonNull TextView tvConfirm, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.ivFemaleChecked = ivFemaleChecked;
    this.ivMaleChecked = ivMaleChecked;
    this.layoutFemale = layoutFemale;
    this.layoutMale = layoutMale;
    this.tvConfirm = tvConfirm;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySexGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent and no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySexGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is kept unattached so the call returns it instead of the parent; when
    // attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_sex_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySexGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.ivFemaleChecked;
      ImageView ivFemaleChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivFemaleChecked == null) {
        break missingId;
      }

      id = R.id.ivMaleChecked;
      ImageView ivMaleChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivMaleChecked == null) {
        break missingId;
      }

      id = R.id.layoutFemale;
      LinearLayout layoutFemale = ViewBindings.findChildViewById(rootView, id);
      if (layoutFemale == null) {
        break missingId;
      }

      id = R.id.layoutMale;
      LinearLayout layoutMale = ViewBindings.findChildViewById(rootView, id);
      if (layoutMale == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; since the checks run in order, the first
      // missing id wins: with tvConfirm and tvSkip both absent, the message names tvConfirm.
      return new ActivitySexGuideBinding((ConstraintLayout) rootView, ivFemaleChecked,
          ivMaleChecked, layoutFemale, layoutMale, tvConfirm, tvSkip);
    }
    // The int id is turned into its resource name for the message, and a NullPointerException is
    // thrown instead of returning a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
