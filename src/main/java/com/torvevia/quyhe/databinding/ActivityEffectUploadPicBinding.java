/*
 * Collects the views of the upload-picture layout into typed fields: a ViewPager2, a Lottie view,
 * images and three text views under a ConstraintLayout root. The inflate overloads create the tree
 * and pass its root to bind, which finds all seven children before calling the constructor. A
 * binding obtained through inflate or bind therefore always refers to views of one tree. Since
 * both inflate methods are public and static, inflateBinding's getMethod lookup can find either of
 * them.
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
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.torvevia.quyhe.R;

/**
 * Views of R.layout.activity_effect_upload_pic, looked up once in bind. Every field is non-null,
 * since bind throws when one of the 7 ids is missing.
 */
public final class ActivityEffectUploadPicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LottieAnimationView lavSlide;

  @NonNull
  public final TextView tvBabyNum;

  @NonNull
  public final TextView tvMake;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public ActivityEffectUploadPicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivBack, @NonNull LottieAnimationView lavSlide,
      @NonNull TextView tvBabyNum, @NonNull TextView tvMake, @NonNull TextView tvTitle,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.lavSlide = lavSlide;
    this.tvBabyNum = tvBabyNum;
    this.tvMake = tvMake;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  /**
   * Returns the root typed as ConstraintLayout rather than ViewBinding's plain View, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEffectUploadPicBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means the layout root's XML layout attributes are dropped until the caller places
    // the view in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEffectUploadPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater hands back the layout's own root; with true it
    // would return parent, and bind would look up ids in that parent instead.
    View root = inflater.inflate(R.layout.activity_effect_upload_pic, parent, false);
    // Attaching by hand needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEffectUploadPicBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      // Views are looked up in this order, and the first failure ends the search, so with tvMake
      // and viewPager both absent only tvMake is reported.
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lavSlide;
      LottieAnimationView lavSlide = ViewBindings.findChildViewById(rootView, id);
      if (lavSlide == null) {
        break missingId;
      }

      id = R.id.tvBabyNum;
      TextView tvBabyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBabyNum == null) {
        break missingId;
      }

      id = R.id.tvMake;
      TextView tvMake = ViewBindings.findChildViewById(rootView, id);
      if (tvMake == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root view itself is never looked up, so only this cast checks its type; a different
      // root class throws ClassCastException here.
      return new ActivityEffectUploadPicBinding((ConstraintLayout) rootView, ivAvatar, ivBack,
          lavSlide, tvBabyNum, tvMake, tvTitle, viewPager);
    }
    // The reported name is the full resource name, for example "com.torvevia.quyhe:id/viewPager",
    // from the id assigned just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
