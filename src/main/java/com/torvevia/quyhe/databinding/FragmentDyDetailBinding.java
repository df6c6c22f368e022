/*
 * Wraps the view tree of the fragment_dy_detail layout so callers reach its child views through
 * typed final fields instead of repeated id lookups. Construction runs one way: either inflate
 * overload inflates the layout, optionally adds it to a parent, and hands the root to bind, which
 * finds each child and calls the constructor. bind can also be called directly on a root that was
 * inflated elsewhere. The instance holds no state beyond these references, and the views stay part
 * of the hierarchy they came from.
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
 * Views of R.layout.fragment_dy_detail, looked up once in bind. Every field is non-null, since
 * bind throws when one of the 11 ids is missing.
 */
public final class FragmentDyDetailBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, held under the layout's root type; getRoot hands it back
   * so a fragment can return it as its view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFirst;

  @NonNull
  public final ConstraintLayout clSecond;

  @NonNull
  public final ConstraintLayout clThird;

  @NonNull
  public final ImageView ivSubmit;

  @NonNull
  public final LinearLayout llAutoPay;

  @NonNull
  public final LinearLayout llVip;

  @NonNull
  public final TextView tvCanelTime;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvStartDate;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public FragmentDyDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFirst, @NonNull ConstraintLayout clSecond,
      @NonNull ConstraintLayout clThird, @NonNull ImageView ivSubmit,
      @NonNull LinearLayout llAutoPay, @NonNull LinearLayout llVip, @NonNull TextView tvCanelTime,
      @NonNull TextView tvDesc, @NonNull TextView tvEmpty, @NonNull TextView tvEndDate,
      @NonNull TextView tvStartDate) {
    this.rootView = rootView;
    this.clFirst = clFirst;
    this.clSecond = clSecond;
    this.clThird = clThird;
    this.ivSubmit = ivSubmit;
    this.llAutoPay = llAutoPay;
    this.llVip = llVip;
    this.tvCanelTime = tvCanelTime;
    this.tvDesc = tvDesc;
    this.tvEmpty = tvEmpty;
    this.tvEndDate = tvEndDate;
    this.tvStartDate = tvStartDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build layout params for the root, so the root's own
    // layout_width and layout_height attributes are dropped until something attaches it with new
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in with attachToRoot false, so the root gets layout params generated from
    // the parent's type, while any attach is done by the addView below; bind then runs on the same
    // root either way.
    View root = inflater.inflate(R.layout.fragment_dy_detail, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDyDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      id = R.id.clFirst;
      // findChildViewById is generic, so this assignment casts its result to ConstraintLayout: a
      // view of another class under this id throws ClassCastException here, while an absent one
      // gives null.
      ConstraintLayout clFirst = ViewBindings.findChildViewById(rootView, id);
      if (clFirst == null) {
        break missingId;
      }

      id = R.id.clSecond;
      ConstraintLayout clSecond = ViewBindings.findChildViewById(rootView, id);
      if (clSecond == null) {
        break missingId;
      }

      id = R.id.clThird;
      ConstraintLayout clThird = ViewBindings.findChildViewById(rootView, id);
      if (clThird == null) {
        break missingId;
      }

      id = R.id.ivSubmit;
      ImageView ivSubmit = ViewBindings.findChildViewById(rootView, id);
      if (ivSubmit == null) {
        break missingId;
      }

      id = R.id.llAutoPay;
      LinearLayout llAutoPay = ViewBindings.findChildViewById(rootView, id);
      if (llAutoPay == null) {
        break missingId;
      }

      id = R.id.llVip;
      LinearLayout llVip = ViewBindings.findChildViewById(rootView, id);
      if (llVip == null) {
        break missingId;
      }

      id = R.id.tvCanelTime;
      TextView tvCanelTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCanelTime == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout or this cast throws ClassCastException;
      // reaching this line means every lookup above returned a view.
      return new FragmentDyDetailBinding((ConstraintLayout) rootView, clFirst, clSecond, clThird,
          ivSubmit, llAutoPay, llVip, tvCanelTime, tvDesc, tvEmpty, tvEndDate, tvStartDate);
    }
    // Only the first missing id in lookup order is reported: if clSecond and tvDesc are both
    // absent, the lookups stop at clSecond and getResourceName turns its id into a name of the
    // form package:id/clSecond. Callers see a NullPointerException, not a resource exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
