/*
 * Wraps the views of the activity_main layout in one object with a final, typed field for each
 * view, so callers reach every view without their own lookups or casts. Control enters through
 * either inflate overload, which inflates the layout and hands its root to bind, or through bind
 * directly when a root view already exists. bind looks up all 32 child views in a fixed order. It
 * then either builds the binding through the constructor or throws, naming the first view it could
 * not find. Every field is set once in the constructor and never reassigned, so a binding stays
 * tied to the one view tree it was built from.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.torvevia.quyhe.R;
import com.torvevia.quyhe.view.CountDownView;

/**
 * Holds nothing but view references, so one instance describes one inflated tree; a freshly
 * inflated layout needs a new bind call rather than reuse of an old binding.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; bind fills it by casting the view it was given to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout calTablayout;

  /**
   * Typed as the app's own CountDownView, so the layout must declare that class (or a subclass)
   * under countDownView, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CountDownView countDownView;

  /**
   * imMine, imRedBag, imVideo and ivFanli are TextViews while the other iv fields are ImageViews;
   * changing a view's type in the layout must be matched both here and in bind.
   */
  @NonNull
  public final TextView imMine;

  @NonNull
  public final TextView imRedBag;

  @NonNull
  public final TextView imVideo;

  @NonNull
  public final TextView ivFanli;

  @NonNull
  public final ImageView ivFx;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPayBg;

  @NonNull
  public final ImageView ivPayClose;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivSlogon;

  @NonNull
  public final ImageView ivSp;

  @NonNull
  public final ImageView ivWd;

  @NonNull
  public final ImageView ivXz;

  @NonNull
  public final RelativeLayout llFanli;

  @NonNull
  public final RelativeLayout llMine;

  @NonNull
  public final RelativeLayout llPlay;

  @NonNull
  public final RelativeLayout llRedBag;

  @NonNull
  public final RelativeLayout llVideo;

  @NonNull
  public final TextView qxText;

  @NonNull
  public final LinearLayout qxTip;

  @NonNull
  public final RelativeLayout rlNormal;

  /**
   * Typed ConstraintLayout, unlike the RelativeLayout ll and rl fields, so the layout element with
   * this id must stay a ConstraintLayout as well.
   */
  @NonNull
  public final ConstraintLayout rlPayFloat;

  @NonNull
  public final RelativeLayout splashFrame;

  @NonNull
  public final ProgressBar splashProgress;

  @NonNull
  public final TextView tvGoPay;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvPayTitle;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvTag;

  /**
   * Filled from the view whose id is vp2; the field name differs from that id, so searches by id
   * will not find this name.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the given references as they are; the NonNull annotations document the contract but
   * nothing here checks for null, so bind is the path that guarantees every view exists.
   */
  public ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout calTablayout,
      @NonNull CountDownView countDownView, @NonNull TextView imMine, @NonNull TextView imRedBag,
      @NonNull TextView imVideo, @NonNull TextView ivFanli, @NonNull ImageView ivFx,
      @NonNull ImageView ivLogo, @NonNull ImageView ivPayBg, @NonNull ImageView ivPayClose,
      @NonNull ImageView ivPlay, @NonNull ImageView ivSlogon, @NonNull ImageView ivSp,
      @NonNull ImageView ivWd, @NonNull ImageView ivXz, @NonNull RelativeLayout llFanli,
      @NonNull RelativeLayout llMine, @NonNull RelativeLayout llPlay,
      @NonNull RelativeLayout llRedBag, @NonNull RelativeLayout llVideo, @NonNull TextView qxText,
      @NonNull LinearLayout qxTip, @NonNull RelativeLayout rlNormal,
      @NonNull ConstraintLayout rlPayFloat, @NonNull RelativeLayout splashFrame,
      @NonNull ProgressBar splashProgress, @NonNull TextView tvGoPay, @NonNull TextView tvLoading,
      @NonNull TextView tvPayTitle, @NonNull TextView tvPlay, @NonNull TextView tvTag,
      @NonNull ViewPager2 vp2) {
    this.rootView = rootView;
    this.calTablayout = calTablayout;
    this.countDownView = countDownView;
    this.imMine = imMine;
    this.imRedBag = imRedBag;
    this.imVideo = imVideo;
    this.ivFanli = ivFanli;
    this.ivFx = ivFx;
    this.ivLogo = ivLogo;
    this.ivPayBg = ivPayBg;
    this.ivPayClose = ivPayClose;
    this.ivPlay = ivPlay;
    this.ivSlogon = ivSlogon;
    this.ivSp = ivSp;
    this.ivWd = ivWd;
    this.ivXz = ivXz;
    this.llFanli = llFanli;
    this.llMine = llMine;
    this.llPlay = llPlay;
    this.llRedBag = llRedBag;
    this.llVideo = llVideo;
    this.qxText = qxText;
    this.qxTip = qxTip;
    this.rlNormal = rlNormal;
    this.rlPayFloat = rlPayFloat;
    this.splashFrame = splashFrame;
    this.splashProgress = splashProgress;
    this.tvGoPay = tvGoPay;
    this.tvLoading = tvLoading;
    this.tvPayTitle = tvPayTitle;
    this.tvPlay = tvPlay;
    this.tvTag = tvTag;
    this.viewPager = vp2;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to ConstraintLayout, so callers receive the
   * root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it; attachToRoot stays
    // false because with true inflate would return the parent, and bind would then search the
    // wrong view.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in declaration order and stops at the first one absent, so a layout missing
   * several views reports only the earliest: if both tvTag and vp2 were absent, the message names
   * tvTag.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block to the error lines after it, while the
    // success path returns from inside, so those lines run only when a view is missing.
    missingId: {
      id = R.id.cal_tablayout;
      // findChildViewById searches the views below rootView, not rootView itself; its generic
      // result is cast on assignment, so a view of the wrong type throws ClassCastException
      // instead of giving null.
      LinearLayout calTablayout = ViewBindings.findChildViewById(rootView, id);
      if (calTablayout == null) {
        break missingId;
      }

      id = R.id.countDownView;
      CountDownView countDownView = ViewBindings.findChildViewById(rootView, id);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.imMine;
      TextView imMine = ViewBindings.findChildViewById(rootView, id);
      if (imMine == null) {
        break missingId;
      }

      id = R.id.imRedBag;
      TextView imRedBag = ViewBindings.findChildViewById(rootView, id);
      if (imRedBag == null) {
        break missingId;
      }

      id = R.id.imVideo;
      TextView imVideo = ViewBindings.findChildViewById(rootView, id);
      if (imVideo == null) {
        break missingId;
      }

      id = R.id.ivFanli;
      TextView ivFanli = ViewBindings.findChildViewById(rootView, id);
      if (ivFanli == null) {
        break missingId;
      }

      id = R.id.ivFx;
      ImageView ivFx = ViewBindings.findChildViewById(rootView, id);
      if (ivFx == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivPayBg;
      ImageView ivPayBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPayBg == null) {
        break missingId;
      }

      id = R.id.ivPayClose;
      ImageView ivPayClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPayClose == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivSlogon;
      ImageView ivSlogon = ViewBindings.findChildViewById(rootView, id);
      if (ivSlogon == null) {
        break missingId;
      }

      id = R.id.ivSp;
      ImageView ivSp = ViewBindings.findChildViewById(rootView, id);
      if (ivSp == null) {
        break missingId;
      }

      id = R.id.ivWd;
      ImageView ivWd = ViewBindings.findChildViewById(rootView, id);
      if (ivWd == null) {
        break missingId;
      }

      id = R.id.ivXz;
      ImageView ivXz = ViewBindings.findChildViewById(rootView, id);
      if (ivXz == null) {
        break missingId;
      }

      id = R.id.llFanli;
      RelativeLayout llFanli = ViewBindings.findChildViewById(rootView, id);
      if (llFanli == null) {
        break missingId;
      }

      id = R.id.llMine;
      RelativeLayout llMine = ViewBindings.findChildViewById(rootView, id);
      if (llMine == null) {
        break missingId;
      }

      id = R.id.llPlay;
      RelativeLayout llPlay = ViewBindings.findChildViewById(rootView, id);
      if (llPlay == null) {
        break missingId;
      }

      id = R.id.llRedBag;
      RelativeLayout llRedBag = ViewBindings.findChildViewById(rootView, id);
      if (llRedBag == null) {
        break missingId;
      }

      id = R.id.llVideo;
      RelativeLayout llVideo = ViewBindings.findChildViewById(rootView, id);
      if (llVideo == null) {
        break missingId;
      }

      id = R.id.qx_text;
      TextView qxText = ViewBindings.findChildViewById(rootView, id);
      if (qxText == null) {
        break missingId;
      }

      id = R.id.qx_tip;
      LinearLayout qxTip = ViewBindings.findChildViewById(rootView, id);
      if (qxTip == null) {
        break missingId;
      }

      id = R.id.rlNormal;
      RelativeLayout rlNormal = ViewBindings.findChildViewById(rootView, id);
      if (rlNormal == null) {
        break missingId;
      }

      id = R.id.rlPayFloat;
      ConstraintLayout rlPayFloat = ViewBindings.findChildViewById(rootView, id);
      if (rlPayFloat == null) {
        break missingId;
      }

      id = R.id.splash_frame;
      RelativeLayout splashFrame = ViewBindings.findChildViewById(rootView, id);
      if (splashFrame == null) {
        break missingId;
      }

      id = R.id.splashProgress;
      ProgressBar splashProgress = ViewBindings.findChildViewById(rootView, id);
      if (splashProgress == null) {
        break missingId;
      }

      id = R.id.tvGoPay;
      TextView tvGoPay = ViewBindings.findChildViewById(rootView, id);
      if (tvGoPay == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvPayTitle;
      TextView tvPayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTitle == null) {
        break missingId;
      }

      id = R.id.tvPlay;
      TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // A missing ViewPager2 is reported under the resource name vp2, not under viewPager.
      id = R.id.vp2;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup has passed, so a root of
      // another type throws ClassCastException rather than the missing-view error.
      return new ActivityMainBinding((ConstraintLayout) rootView, calTablayout, countDownView,
          imMine, imRedBag, imVideo, ivFanli, ivFx, ivLogo, ivPayBg, ivPayClose, ivPlay, ivSlogon,
          ivSp, ivWd, ivXz, llFanli, llMine, llPlay, llRedBag, llVideo, qxText, qxTip, rlNormal,
          rlPayFloat, splashFrame, splashProgress, tvGoPay, tvLoading, tvPayTitle, tvPlay, tvTag,
          viewPager);
    }
    // Turns the int id into its full resource name of the form package:id/entry; a missing
    // splash_frame, for example, ends the message with id/splash_frame.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at the first absent view before any binding object is built, so callers never receive
    // a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
