/*
 * Binds the views of the activity_people_xiezhen layout to typed final fields, so callers use
 * fields instead of repeated id lookups. Either inflate overload builds the layout with the given
 * LayoutInflater and hands its root to bind, and bind can also be called on a view that is already
 * inflated. bind looks up 23 child ids in a fixed order and builds the object only when every one
 * of them is found. If any is absent it throws, naming the first missing id. The fields are set
 * once in the constructor and never reassigned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvevia.quyhe.R;
import com.zhpan.bannerview.BannerViewPager;

public final class ActivityPeopleXiezhenBinding implements ViewBinding {
  /**
   * Root of the hierarchy, typed as ConstraintLayout because bind casts the passed view to that
   * class before storing it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as the third-party BannerViewPager, so the view under R.id.bannerView must be an
   * instance of that class or bind fails with a ClassCastException.
   */
  @NonNull
  public final BannerViewPager bannerView;

  @NonNull
  public final ConstraintLayout clMake;

  @NonNull
  public final ConstraintLayout clShare;

  @NonNull
  public final ImageView ivArrow;

  /**
   * ivAvatar and rvAdd are declared as RoundedImageView, so the views bound to those ids must be
   * that class, not a plain ImageView.
   */
  @NonNull
  public final RoundedImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBack1;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBg1;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llChange;

  @NonNull
  public final LinearLayout llFsView;

  @NonNull
  public final LinearLayout llMake;

  @NonNull
  public final LinearLayout llModeSingle;

  @NonNull
  public final RoundedImageView rvAdd;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvAiLogo;

  @NonNull
  public final TextView tvBabyNum;

  @NonNull
  public final TextView tvMake;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvModeMulti;

  @NonNull
  public final TextView tvSave;

  /**
   * Stores the given references as they are, with no lookups or checks; bind is the path that
   * guarantees each argument is a non-null view of the declared type.
   */
  public ActivityPeopleXiezhenBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager bannerView, @NonNull ConstraintLayout clMake,
      @NonNull ConstraintLayout clShare, @NonNull ImageView ivArrow,
      @NonNull RoundedImageView ivAvatar, @NonNull ImageView ivBack, @NonNull ImageView ivBack1,
      @NonNull ImageView ivBg, @NonNull ImageView ivBg1, @NonNull ImageView ivChange,
      @NonNull ImageView ivShare, @NonNull LinearLayout llChange, @NonNull LinearLayout llFsView,
      @NonNull LinearLayout llMake, @NonNull LinearLayout llModeSingle,
      @NonNull RoundedImageView rvAdd, @NonNull RecyclerView rvList, @NonNull TextView tvAiLogo,
      @NonNull TextView tvBabyNum, @NonNull TextView tvMake, @NonNull TextView tvMode,
      @NonNull TextView tvModeMulti, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.clMake = clMake;
    this.clShare = clShare;
    this.ivArrow = ivArrow;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivBack1 = ivBack1;
    this.ivBg = ivBg;
    this.ivBg1 = ivBg1;
    this.ivChange = ivChange;
    this.ivShare = ivShare;
    this.llChange = llChange;
    this.llFsView = llFsView;
    this.llMake = llMake;
    this.llModeSingle = llModeSingle;
    this.rvAdd = rvAdd;
    this.rvList = rvList;
    this.tvAiLogo = tvAiLogo;
    this.tvBabyNum = tvBabyNum;
    this.tvMake = tvMake;
    this.tvMode = tvMode;
    this.tvModeMulti = tvModeMulti;
    this.tvSave = tvSave;
  }

  /**
   * Returns the same root that bind received, not a copy or a fresh lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no ViewGroup to build LayoutParams from, so the root's
   * layout_ attributes are not applied until the view is added somewhere.
   */
  @NonNull
  public static ActivityPeopleXiezhenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPeopleXiezhenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater make LayoutParams that match parent
    // while leaving the root detached; attaching happens in the next step, so the root is added at
    // most once.
    View root = inflater.inflate(R.layout.activity_people_xiezhen, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order and stop at the first null, so only the earliest missing id
   * is reported even if several are absent.
   */
  @NonNull
  public static ActivityPeopleXiezhenBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path below, and id still
    // holds the last value assigned when the jump happens.
    missingId: {
      // id is set before each lookup, not after, so after a break it names the view that was not
      // found.
      id = R.id.bannerView;
      BannerViewPager bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.clMake;
      ConstraintLayout clMake = ViewBindings.findChildViewById(rootView, id);
      if (clMake == null) {
        break missingId;
      }

      id = R.id.clShare;
      ConstraintLayout clShare = ViewBindings.findChildViewById(rootView, id);
      if (clShare == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      RoundedImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBack1;
      ImageView ivBack1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBack1 == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivBg1;
      ImageView ivBg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBg1 == null) {
        break missingId;
      }

      id = R.id.ivChange;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.llChange;
      LinearLayout llChange = ViewBindings.findChildViewById(rootView, id);
      if (llChange == null) {
        break missingId;
      }

      id = R.id.llFsView;
      LinearLayout llFsView = ViewBindings.findChildViewById(rootView, id);
      if (llFsView == null) {
        break missingId;
      }

      id = R.id.llMake;
      LinearLayout llMake = ViewBindings.findChildViewById(rootView, id);
      if (llMake == null) {
        break missingId;
      }

      id = R.id.llModeSingle;
      LinearLayout llModeSingle = ViewBindings.findChildViewById(rootView, id);
      if (llModeSingle == null) {
        break missingId;
      }

      id = R.id.rvAdd;
      RoundedImageView rvAdd = ViewBindings.findChildViewById(rootView, id);
      if (rvAdd == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvAiLogo;
      TextView tvAiLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvAiLogo == null) {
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

      id = R.id.tvMode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tvModeMulti;
      TextView tvModeMulti = ViewBindings.findChildViewById(rootView, id);
      if (tvModeMulti == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeed; the cast throws ClassCastException if the root
      // passed in is not a ConstraintLayout.
      return new ActivityPeopleXiezhenBinding((ConstraintLayout) rootView, bannerView, clMake,
          clShare, ivArrow, ivAvatar, ivBack, ivBack1, ivBg, ivBg1, ivChange, ivShare, llChange,
          llFsView, llMake, llModeSingle, rvAdd, rvList, tvAiLogo, tvBabyNum, tvMake, tvMode,
          tvModeMulti, tvSave);
    }
    // Example: if bannerView is found but clMake is not, id still holds R.id.clMake, and
    // getResourceName turns it into a package:type/entry name ending in id/clMake, which the
    // message then includes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
