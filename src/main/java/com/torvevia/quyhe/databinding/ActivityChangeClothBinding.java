/*
 * Connects the activity_change_cloth layout to typed references for its root ConstraintLayout and
 * twenty-three views below it, so callers use fields instead of repeated lookups. Both inflate
 * overloads end in bind. bind looks up every required view by ID and builds the object only when
 * all of them are present; otherwise it throws and names the first missing ID. The fields are
 * final and set once in the constructor, so one binding describes one inflated tree for its whole
 * life.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvevia.quyhe.R;

public final class ActivityChangeClothBinding implements ViewBinding {
  /**
   * The top of the inflated tree and the view getRoot returns. bind casts the view it was given to
   * ConstraintLayout, so a layout whose root is another type fails with ClassCastException, even
   * after every lookup has passed.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clMake;

  @NonNull
  public final ConstraintLayout clShare;

  /**
   * Typed as RoundedImageView, as ivBg is. The lookup in bind is generic, so a layout element of
   * another class under this ID fails with a ClassCastException at the assignment rather than with
   * the missing-ID error.
   */
  @NonNull
  public final RoundedImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBack1;

  @NonNull
  public final RoundedImageView ivBg;

  @NonNull
  public final ImageView ivBg1;

  @NonNull
  public final ImageView ivEffect;

  @NonNull
  public final ImageView ivOrigin;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llDuiBi;

  @NonNull
  public final LinearLayout llMake;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final TextView tvAiLogo;

  @NonNull
  public final TextView tvBabyNum;

  @NonNull
  public final TextView tvBasic;

  @NonNull
  public final TextView tvDuibi;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final TextView tvMake;

  @NonNull
  public final TextView tvOrigin;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the given views as they are and checks none of them. The non-null guarantee on the
   * fields comes from bind, which calls this only after every lookup succeeded, so direct callers
   * must pass non-null views themselves.
   */
  public ActivityChangeClothBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clMake,
      @NonNull ConstraintLayout clShare, @NonNull RoundedImageView ivAvatar,
      @NonNull ImageView ivBack, @NonNull ImageView ivBack1, @NonNull RoundedImageView ivBg,
      @NonNull ImageView ivBg1, @NonNull ImageView ivEffect, @NonNull ImageView ivOrigin,
      @NonNull ImageView ivShare, @NonNull LinearLayout llDuiBi, @NonNull LinearLayout llMake,
      @NonNull LinearLayout llTab, @NonNull TextView tvAiLogo, @NonNull TextView tvBabyNum,
      @NonNull TextView tvBasic, @NonNull TextView tvDuibi, @NonNull TextView tvHot,
      @NonNull TextView tvMake, @NonNull TextView tvOrigin, @NonNull TextView tvSave,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clMake = clMake;
    this.clShare = clShare;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivBack1 = ivBack1;
    this.ivBg = ivBg;
    this.ivBg1 = ivBg1;
    this.ivEffect = ivEffect;
    this.ivOrigin = ivOrigin;
    this.ivShare = ivShare;
    this.llDuiBi = llDuiBi;
    this.llMake = llMake;
    this.llTab = llTab;
    this.tvAiLogo = tvAiLogo;
    this.tvBabyNum = tvBabyNum;
    this.tvBasic = tvBasic;
    this.tvDuibi = tvDuibi;
    this.tvHot = tvHot;
    this.tvMake = tvMake;
    this.tvOrigin = tvOrigin;
    this.tvSave = tvSave;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the root gets no layout params from a parent and is
   * not attached anywhere.
   */
  @NonNull
  public static ActivityChangeClothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeClothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent still supplies
    // layout params for the root, but attaching is done by hand below. That keeps root as the
    // layout's own root view; LayoutInflater would return the parent instead if it attached.
    View root = inflater.inflate(R.layout.activity_change_cloth, parent, false);
    // attachToParent true needs a non-null parent; with a null parent, parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeClothBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as the single failure exit: any lookup that returns null breaks out to
    // the error code after the block and skips the constructor.
    missingId: {
      // id is written before each lookup so that, on a break, it still holds the ID that failed.
      // Lookups run in this fixed order, so only the first missing view is reported. For example,
      // if clBottom is found but clMake is not, id equals R.id.clMake when the break runs,
      // whatever else is missing later.
      id = R.id.clBottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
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
      RoundedImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivBg1;
      ImageView ivBg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBg1 == null) {
        break missingId;
      }

      id = R.id.ivEffect;
      ImageView ivEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivEffect == null) {
        break missingId;
      }

      id = R.id.ivOrigin;
      ImageView ivOrigin = ViewBindings.findChildViewById(rootView, id);
      if (ivOrigin == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.llDuiBi;
      LinearLayout llDuiBi = ViewBindings.findChildViewById(rootView, id);
      if (llDuiBi == null) {
        break missingId;
      }

      id = R.id.llMake;
      LinearLayout llMake = ViewBindings.findChildViewById(rootView, id);
      if (llMake == null) {
        break missingId;
      }

      id = R.id.llTab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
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

      id = R.id.tvBasic;
      TextView tvBasic = ViewBindings.findChildViewById(rootView, id);
      if (tvBasic == null) {
        break missingId;
      }

      id = R.id.tvDuibi;
      TextView tvDuibi = ViewBindings.findChildViewById(rootView, id);
      if (tvDuibi == null) {
        break missingId;
      }

      id = R.id.tvHot;
      TextView tvHot = ViewBindings.findChildViewById(rootView, id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tvMake;
      TextView tvMake = ViewBindings.findChildViewById(rootView, id);
      if (tvMake == null) {
        break missingId;
      }

      id = R.id.tvOrigin;
      TextView tvOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvOrigin == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups returned non-null; the cast assumes the view
      // passed in is itself a ConstraintLayout.
      return new ActivityChangeClothBinding((ConstraintLayout) rootView, clBottom, clMake, clShare,
          ivAvatar, ivBack, ivBack1, ivBg, ivBg1, ivEffect, ivOrigin, ivShare, llDuiBi, llMake,
          llTab, tvAiLogo, tvBabyNum, tvBasic, tvDuibi, tvHot, tvMake, tvOrigin, tvSave, viewPager);
    }
    // Turns the numeric ID into its full resource name, so the message names the view rather than
    // a number. In the example above, that is a name ending in id/clMake.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view is reported as a NullPointerException carrying that
    // view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
