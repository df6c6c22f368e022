/*
 * Gives typed access to the views of a layout that holds a ViewPager2, a Lottie animation view,
 * images and a text field. Either inflate overload builds the tree, then hands its root to bind,
 * which collects six child views before building the object. The constructor takes whatever it is
 * given, so bind is the path that proves the views exist and share one root.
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
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.torvevia.quyhe.R;

/**
 * Views of R.layout.activity_ai_change_bg, looked up once in bind. Every field is non-null, since
 * bind throws when one of the 6 ids is missing.
 */
public final class ActivityAiChangeBgBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LottieAnimationView lavSlide;

  @NonNull
  public final LinearLayout llMake;

  @NonNull
  public final TextView tvBabyNum;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public ActivityAiChangeBgBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivBack, @NonNull LottieAnimationView lavSlide,
      @NonNull LinearLayout llMake, @NonNull TextView tvBabyNum, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.lavSlide = lavSlide;
    this.llMake = llMake;
    this.tvBabyNum = tvBabyNum;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes get no LayoutParams until the view is added to a
   * container, for example through setContentView.
   */
  @NonNull
  public static ActivityAiChangeBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiChangeBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the call returns the layout root itself; passing true would
    // return parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_ai_change_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiChangeBgBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      // The first absent view in this order decides the error; if ivBack and viewPager2 are both
      // missing, only ivBack is named, because the break skips every later lookup.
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

      id = R.id.llMake;
      LinearLayout llMake = ViewBindings.findChildViewById(rootView, id);
      if (llMake == null) {
        break missingId;
      }

      id = R.id.tvBabyNum;
      TextView tvBabyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBabyNum == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Lookups do not include the root, so its type is only checked by this cast, which throws
      // ClassCastException for a non-ConstraintLayout root.
      return new ActivityAiChangeBgBinding((ConstraintLayout) rootView, ivAvatar, ivBack, lavSlide,
          llMake, tvBabyNum, viewPager2);
    }
    // The message carries the full resource name, for example "com.torvevia.quyhe:id/lavSlide".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
