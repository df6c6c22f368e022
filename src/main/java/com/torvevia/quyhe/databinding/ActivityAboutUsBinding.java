/*
 * Turns one inflated layout into typed view references that a screen can use directly. Both
 * inflate overloads build the view tree and pass its root to bind, and bind calls the constructor
 * only after all nine lookups succeed. A binding made that way therefore holds views of a single
 * tree. Because both inflate methods are public and static, inflateBinding can reach either one
 * through getMethod with matching parameter types.
 */
package com.torvevia.quyhe.databinding;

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

import com.torvevia.quyhe.R;

/**
 * Views of R.layout.activity_about_us, looked up once in bind. Every field is non-null, since bind
 * throws when one of the 9 ids is missing.
 */
public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAutoPay;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout llScore;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final LinearLayout llVip;

  @NonNull
  public final TextView tvIsNew;

  @NonNull
  public final TextView tvVersion;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public ActivityAboutUsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llAutoPay, @NonNull LinearLayout llPrivacy,
      @NonNull LinearLayout llScore, @NonNull LinearLayout llUpdate, @NonNull LinearLayout llUser,
      @NonNull LinearLayout llVip, @NonNull TextView tvIsNew, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llAutoPay = llAutoPay;
    this.llPrivacy = llPrivacy;
    this.llScore = llScore;
    this.llUpdate = llUpdate;
    this.llUser = llUser;
    this.llVip = llVip;
    this.tvIsNew = tvIsNew;
    this.tvVersion = tvVersion;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers such as setContentView
   * get the root as that layout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the layout's own root rather than
    // parent, which is the view bind needs; parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    // Passing true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      // Lookups run in this fixed order and stop at the first missing view, so only that one is
      // reported; with both llScore and llVip absent the message names llScore only.
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llAutoPay;
      LinearLayout llAutoPay = ViewBindings.findChildViewById(rootView, id);
      if (llAutoPay == null) {
        break missingId;
      }

      id = R.id.llPrivacy;
      LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.llScore;
      LinearLayout llScore = ViewBindings.findChildViewById(rootView, id);
      if (llScore == null) {
        break missingId;
      }

      id = R.id.llUpdate;
      LinearLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.llUser;
      LinearLayout llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.llVip;
      LinearLayout llVip = ViewBindings.findChildViewById(rootView, id);
      if (llVip == null) {
        break missingId;
      }

      id = R.id.tvIsNew;
      TextView tvIsNew = ViewBindings.findChildViewById(rootView, id);
      if (tvIsNew == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; a root of another type passes every lookup above
      // and then fails here with a ClassCastException.
      return new ActivityAboutUsBinding((ConstraintLayout) rootView, ivBack, llAutoPay, llPrivacy,
          llScore, llUpdate, llUser, llVip, tvIsNew, tvVersion);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.torvevia.quyhe:id/llScore"; this String named missingId does not clash with the label,
    // since Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
