/*
 * Maps the views of the AI creation loading layout onto typed fields, with seven children found
 * below one ConstraintLayout root. Control runs from inflate to bind to the constructor, and bind
 * builds the object only after every lookup succeeds. Screens that need the binding of an existing
 * view tree can call bind directly. inflateBinding can reach the static inflate overloads by their
 * parameter types.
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
 * Views of R.layout.activity_ai_create_loading, looked up once in bind. Every field is non-null,
 * since bind throws when one of the 7 ids is missing.
 */
public final class ActivityAiCreateLoadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBz;

  @NonNull
  public final ImageView ivGoMyWork;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivOk;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public ActivityAiCreateLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivBz, @NonNull ImageView ivGoMyWork,
      @NonNull ImageView ivLoading, @NonNull ImageView ivOk, @NonNull TextView tv1,
      @NonNull TextView tv2) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBz = ivBz;
    this.ivGoMyWork = ivGoMyWork;
    this.ivLoading = ivLoading;
    this.ivOk = ivOk;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching; the returned root has no
   * parent until the caller adds it.
   */
  @NonNull
  public static ActivityAiCreateLoadingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiCreateLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false here and calling addView afterwards keeps the inflater's return value equal to
    // the layout root, which is what bind must receive.
    View root = inflater.inflate(R.layout.activity_ai_create_loading, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, where parent must be non-null or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiCreateLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      // Each id is searched among rootView's children; ivBack is checked first, so a layout
      // missing both ivBack and tv2 reports ivBack alone.
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBz;
      ImageView ivBz = ViewBindings.findChildViewById(rootView, id);
      if (ivBz == null) {
        break missingId;
      }

      id = R.id.ivGoMyWork;
      ImageView ivGoMyWork = ViewBindings.findChildViewById(rootView, id);
      if (ivGoMyWork == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ivOk;
      ImageView ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      // The constructor gets the views in field order; the root must be a ConstraintLayout or this
      // cast throws, even though every child was found.
      return new ActivityAiCreateLoadingBinding((ConstraintLayout) rootView, ivBack, ivBz,
          ivGoMyWork, ivLoading, ivOk, tv1, tv2);
    }
    // getResourceName turns the last id set above into a readable name such as
    // "com.torvevia.quyhe:id/tv1"; the local missingId and the label of the same name live in
    // different namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
