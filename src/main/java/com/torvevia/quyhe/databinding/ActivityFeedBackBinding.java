/*
 * Holds typed references to the views of the feedback layout, so callers need no repeated
 * findViewById calls. Either inflate method inflates R.layout.activity_feed_back and hands the
 * root to bind. Bind looks up ten child ids in a fixed order and either builds the binding or
 * throws for the first id it cannot find. The fields are final and set once by the constructor, so
 * a binding never changes which views it points to.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;

/**
 * Views of R.layout.activity_feed_back, looked up once in bind. Every field is non-null, since
 * bind throws when one of the 10 ids is missing.
 */
public final class ActivityFeedBackBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPic1;

  @NonNull
  public final ImageView ivPic2;

  @NonNull
  public final ImageView ivPic3;

  @NonNull
  public final RelativeLayout rlPic1;

  @NonNull
  public final RelativeLayout rlPic2;

  @NonNull
  public final RelativeLayout rlPic3;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public ActivityFeedBackBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etContent,
      @NonNull EditText etPhone, @NonNull ImageView ivBack, @NonNull ImageView ivPic1,
      @NonNull ImageView ivPic2, @NonNull ImageView ivPic3, @NonNull RelativeLayout rlPic1,
      @NonNull RelativeLayout rlPic2, @NonNull RelativeLayout rlPic3, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.ivPic1 = ivPic1;
    this.ivPic2 = ivPic2;
    this.ivPic3 = ivPic3;
    this.rlPic1 = rlPic1;
    this.rlPic2 = rlPic2;
    this.rlPic3 = rlPic3;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's own
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true, because inflating with attach true returns
    // the parent rather than the layout's root. The parent here only supplies layout params, and
    // addView below does the attaching, so bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      // The order of these lookups decides which id is reported when several are missing; with
      // both etPhone and tvConfirm absent, only etPhone is named.
      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivPic1;
      ImageView ivPic1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPic1 == null) {
        break missingId;
      }

      id = R.id.ivPic2;
      ImageView ivPic2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPic2 == null) {
        break missingId;
      }

      id = R.id.ivPic3;
      ImageView ivPic3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPic3 == null) {
        break missingId;
      }

      id = R.id.rlPic1;
      RelativeLayout rlPic1 = ViewBindings.findChildViewById(rootView, id);
      if (rlPic1 == null) {
        break missingId;
      }

      id = R.id.rlPic2;
      RelativeLayout rlPic2 = ViewBindings.findChildViewById(rootView, id);
      if (rlPic2 == null) {
        break missingId;
      }

      id = R.id.rlPic3;
      RelativeLayout rlPic3 = ViewBindings.findChildViewById(rootView, id);
      if (rlPic3 == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ConstraintLayout passes every id
      // check and then fails with ClassCastException.
      return new ActivityFeedBackBinding((ConstraintLayout) rootView, etContent, etPhone, ivBack,
          ivPic1, ivPic2, ivPic3, rlPic1, rlPic2, rlPic3, tvConfirm);
    }
    // getResourceName gives the full name, such as <package>:id/etContent, so the message names
    // the view by its id entry rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means code using bind or inflate can rely on every field
    // being set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
