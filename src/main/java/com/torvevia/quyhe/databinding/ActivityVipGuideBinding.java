/*
 * Wraps the views of the activity_vip_guide layout in one object whose typed fields are all final.
 * Control runs one way: either inflate overload inflates the layout and hands its root to bind.
 * bind finds each required view under that root and passes them all to the constructor, and
 * getRoot later returns that same root. No field changes after construction, so a binding stays
 * tied to the one view tree it was built from. A tree that lacks any listed id ends in an
 * exception instead of a partial binding.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;

/**
 * Views of R.layout.activity_vip_guide, looked up once in bind. Every field is non-null, since
 * bind throws when one of the 24 ids is missing.
 */
public final class ActivityVipGuideBinding implements ViewBinding {
  /**
   * Holds the very view given to bind, after the cast, so it is the layout's top view and not a
   * child found by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPayType;

  @NonNull
  public final ImageView ivQuanyiDy;

  @NonNull
  public final ImageView ivQuanyiNormal;

  /**
   * The six ivTq*Border views are separate fields, not an array, so code that treats them as a set
   * must name each one. Adding a seventh means a new field, a constructor parameter and a lookup
   * in bind.
   */
  @NonNull
  public final ImageView ivTq1Border;

  @NonNull
  public final ImageView ivTq2Border;

  @NonNull
  public final ImageView ivTq3Border;

  @NonNull
  public final ImageView ivTq4Border;

  @NonNull
  public final ImageView ivTq5Border;

  @NonNull
  public final ImageView ivTq6Border;

  @NonNull
  public final LinearLayout llTqRoot;

  @NonNull
  public final RelativeLayout rlPay;

  /**
   * rlQY1 to rlQY6 share one type, so any two can be swapped in the constructor call without a
   * compile error. The argument order in bind is the only thing tying each field to its id.
   */
  @NonNull
  public final RelativeLayout rlQY1;

  @NonNull
  public final RelativeLayout rlQY2;

  @NonNull
  public final RelativeLayout rlQY3;

  @NonNull
  public final RelativeLayout rlQY4;

  @NonNull
  public final RelativeLayout rlQY5;

  @NonNull
  public final RelativeLayout rlQY6;

  @NonNull
  public final TextView tvOpenBtn;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final TextView tvXieyi;

  /**
   * The binding only holds this view and never starts, stops or releases it, so playback stays
   * with whatever code uses the field.
   */
  @NonNull
  public final VideoView videoView;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public ActivityVipGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivCheck, @NonNull ImageView ivClose, @NonNull ImageView ivPayType,
      @NonNull ImageView ivQuanyiDy, @NonNull ImageView ivQuanyiNormal,
      @NonNull ImageView ivTq1Border, @NonNull ImageView ivTq2Border,
      @NonNull ImageView ivTq3Border, @NonNull ImageView ivTq4Border,
      @NonNull ImageView ivTq5Border, @NonNull ImageView ivTq6Border,
      @NonNull LinearLayout llTqRoot, @NonNull RelativeLayout rlPay, @NonNull RelativeLayout rlQY1,
      @NonNull RelativeLayout rlQY2, @NonNull RelativeLayout rlQY3, @NonNull RelativeLayout rlQY4,
      @NonNull RelativeLayout rlQY5, @NonNull RelativeLayout rlQY6, @NonNull TextView tvOpenBtn,
      @NonNull TextView tvPayType, @NonNull TextView tvXieyi, @NonNull VideoView videoView) {
    // Assignments follow the parameter order, which bind must match argument by argument; many
    // parameters share a type, so a misplaced argument still compiles.
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivCheck = ivCheck;
    this.ivClose = ivClose;
    this.ivPayType = ivPayType;
    this.ivQuanyiDy = ivQuanyiDy;
    this.ivQuanyiNormal = ivQuanyiNormal;
    this.ivTq1Border = ivTq1Border;
    this.ivTq2Border = ivTq2Border;
    this.ivTq3Border = ivTq3Border;
    this.ivTq4Border = ivTq4Border;
    this.ivTq5Border = ivTq5Border;
    this.ivTq6Border = ivTq6Border;
    this.llTqRoot = llTqRoot;
    this.rlPay = rlPay;
    this.rlQY1 = rlQY1;
    this.rlQY2 = rlQY2;
    this.rlQY3 = rlQY3;
    this.rlQY4 = rlQY4;
    this.rlQY5 = rlQY5;
    this.rlQY6 = rlQY6;
    this.tvOpenBtn = tvOpenBtn;
    this.tvPayType = tvPayType;
    this.tvXieyi = tvXieyi;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns ConstraintLayout rather than View, which the ViewBinding interface allows as a
    // covariant return, so callers need no cast for layout-specific methods.
    return rootView;
  }

  @NonNull
  public static ActivityVipGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent from which to build LayoutParams, so the
    // root's own layout_ attributes are dropped until a container assigns params when the root is
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so inflate returns the new root rather than the parent. The parent only
    // supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.activity_vip_guide, parent, false);
    // addView runs before bind, so if bind then throws, the new root is already a child of parent
    // and stays there.
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipGuideBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so it is still in scope at the throw. Every break follows
    // an assignment to id, so the compiler treats it as definitely assigned there.
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      // Lookups run in field order and stop at the first miss, so only one id is reported. For a
      // tree missing both ivClose and videoView, ivBg and ivCheck are found, ivClose returns null,
      // the break leaves id at R.id.ivClose, and videoView is never searched.
      id = R.id.ivBg;
      // findChildViewById is generic, so its result is cast to ImageView at this assignment; a
      // view with this id but another class throws ClassCastException here instead of taking the
      // null break.
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPayType;
      ImageView ivPayType = ViewBindings.findChildViewById(rootView, id);
      if (ivPayType == null) {
        break missingId;
      }

      id = R.id.ivQuanyiDy;
      ImageView ivQuanyiDy = ViewBindings.findChildViewById(rootView, id);
      if (ivQuanyiDy == null) {
        break missingId;
      }

      id = R.id.ivQuanyiNormal;
      ImageView ivQuanyiNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivQuanyiNormal == null) {
        break missingId;
      }

      id = R.id.ivTq1Border;
      ImageView ivTq1Border = ViewBindings.findChildViewById(rootView, id);
      if (ivTq1Border == null) {
        break missingId;
      }

      id = R.id.ivTq2Border;
      ImageView ivTq2Border = ViewBindings.findChildViewById(rootView, id);
      if (ivTq2Border == null) {
        break missingId;
      }

      id = R.id.ivTq3Border;
      ImageView ivTq3Border = ViewBindings.findChildViewById(rootView, id);
      if (ivTq3Border == null) {
        break missingId;
      }

      id = R.id.ivTq4Border;
      ImageView ivTq4Border = ViewBindings.findChildViewById(rootView, id);
      if (ivTq4Border == null) {
        break missingId;
      }

      id = R.id.ivTq5Border;
      ImageView ivTq5Border = ViewBindings.findChildViewById(rootView, id);
      if (ivTq5Border == null) {
        break missingId;
      }

      id = R.id.ivTq6Border;
      ImageView ivTq6Border = ViewBindings.findChildViewById(rootView, id);
      if (ivTq6Border == null) {
        break missingId;
      }

      id = R.id.llTqRoot;
      LinearLayout llTqRoot = ViewBindings.findChildViewById(rootView, id);
      if (llTqRoot == null) {
        break missingId;
      }

      id = R.id.rlPay;
      RelativeLayout rlPay = ViewBindings.findChildViewById(rootView, id);
      if (rlPay == null) {
        break missingId;
      }

      id = R.id.rlQY1;
      RelativeLayout rlQY1 = ViewBindings.findChildViewById(rootView, id);
      if (rlQY1 == null) {
        break missingId;
      }

      id = R.id.rlQY2;
      RelativeLayout rlQY2 = ViewBindings.findChildViewById(rootView, id);
      if (rlQY2 == null) {
        break missingId;
      }

      id = R.id.rlQY3;
      RelativeLayout rlQY3 = ViewBindings.findChildViewById(rootView, id);
      if (rlQY3 == null) {
        break missingId;
      }

      id = R.id.rlQY4;
      RelativeLayout rlQY4 = ViewBindings.findChildViewById(rootView, id);
      if (rlQY4 == null) {
        break missingId;
      }

      id = R.id.rlQY5;
      RelativeLayout rlQY5 = ViewBindings.findChildViewById(rootView, id);
      if (rlQY5 == null) {
        break missingId;
      }

      id = R.id.rlQY6;
      RelativeLayout rlQY6 = ViewBindings.findChildViewById(rootView, id);
      if (rlQY6 == null) {
        break missingId;
      }

      id = R.id.tvOpenBtn;
      TextView tvOpenBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenBtn == null) {
        break missingId;
      }

      id = R.id.tvPayType;
      TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tvXieyi;
      TextView tvXieyi = ViewBindings.findChildViewById(rootView, id);
      if (tvXieyi == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityVipGuideBinding((ConstraintLayout) rootView, ivBg, ivCheck, ivClose,
          ivPayType, ivQuanyiDy, ivQuanyiNormal, ivTq1Border, ivTq2Border, ivTq3Border, ivTq4Border,
          ivTq5Border, ivTq6Border, llTqRoot, rlPay, rlQY1, rlQY2, rlQY3, rlQY4, rlQY5, rlQY6,
          tvOpenBtn, tvPayType, tvXieyi, videoView);
    }
    // getResourceName gives the full package:type/entry form, so the message names the missing
    // view readably instead of as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
