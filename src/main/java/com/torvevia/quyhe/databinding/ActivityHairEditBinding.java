/*
 * Holds the 31 child views of the hair edit layout plus its root, so callers reach each view
 * through a typed field instead of repeated id lookups. Either inflate overload builds the view
 * tree and passes its root to bind, which can also be called alone on a root inflated elsewhere.
 * bind looks up every child in a fixed order and either returns a fully filled binding or throws
 * on the first id it cannot find, so a caller never gets a partly filled instance. The fields are
 * final and set once, so the binding keeps pointing at the same views for its whole life.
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
import androidx.viewpager2.widget.ViewPager2;

import com.torvevia.quyhe.R;

/**
 * Views of R.layout.activity_hair_edit, looked up once in bind. Every field is non-null, since
 * bind throws when one of the 31 ids is missing.
 */
public final class ActivityHairEditBinding implements ViewBinding {
  /**
   * Unlike the other fields this view is not looked up by id: it is the view handed to bind, cast
   * to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The remaining fields appear in the same order as the constructor parameters and as the lookups
   * in bind, and keeping all three in step makes a change easier to check.
   */
  @NonNull
  public final ConstraintLayout clMake;

  @NonNull
  public final ConstraintLayout clShare;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBack1;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBg1;

  @NonNull
  public final ImageView ivEffect;

  @NonNull
  public final ImageView ivOrigin;

  @NonNull
  public final ImageView ivSelMan;

  @NonNull
  public final ImageView ivSelWoman;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llDefaultBg;

  @NonNull
  public final LinearLayout llDuiBi;

  @NonNull
  public final LinearLayout llFsView;

  @NonNull
  public final LinearLayout llMake;

  @NonNull
  public final LinearLayout llSexMan;

  @NonNull
  public final LinearLayout llSexWoman;

  @NonNull
  public final LinearLayout llUpload;

  @NonNull
  public final RecyclerView rvAdd;

  @NonNull
  public final TextView tvBabyNum;

  @NonNull
  public final TextView tvDuibi;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvMake;

  @NonNull
  public final TextView tvOrigin;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSexMan;

  @NonNull
  public final TextView tvSexWoman;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public ActivityHairEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMake, @NonNull ConstraintLayout clShare,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivBack, @NonNull ImageView ivBack1,
      @NonNull ImageView ivBg, @NonNull ImageView ivBg1, @NonNull ImageView ivEffect,
      @NonNull ImageView ivOrigin, @NonNull ImageView ivSelMan, @NonNull ImageView ivSelWoman,
      @NonNull ImageView ivShare, @NonNull LinearLayout llDefaultBg, @NonNull LinearLayout llDuiBi,
      @NonNull LinearLayout llFsView, @NonNull LinearLayout llMake, @NonNull LinearLayout llSexMan,
      @NonNull LinearLayout llSexWoman, @NonNull LinearLayout llUpload, @NonNull RecyclerView rvAdd,
      @NonNull TextView tvBabyNum, @NonNull TextView tvDuibi, @NonNull TextView tvEmptyDesc,
      @NonNull TextView tvEmptyTitle, @NonNull TextView tvMake, @NonNull TextView tvOrigin,
      @NonNull TextView tvSave, @NonNull TextView tvSexMan, @NonNull TextView tvSexWoman,
      @NonNull TextView tvTip, @NonNull ViewPager2 viewPager) {
    // The assignments depend only on parameter position, so the call in bind must pass views in
    // exactly this order. Swapping two arguments of the same type, such as ivBack and ivBack1,
    // still compiles but points each field at the other view.
    this.rootView = rootView;
    this.clMake = clMake;
    this.clShare = clShare;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivBack1 = ivBack1;
    this.ivBg = ivBg;
    this.ivBg1 = ivBg1;
    this.ivEffect = ivEffect;
    this.ivOrigin = ivOrigin;
    this.ivSelMan = ivSelMan;
    this.ivSelWoman = ivSelWoman;
    this.ivShare = ivShare;
    this.llDefaultBg = llDefaultBg;
    this.llDuiBi = llDuiBi;
    this.llFsView = llFsView;
    this.llMake = llMake;
    this.llSexMan = llSexMan;
    this.llSexWoman = llSexWoman;
    this.llUpload = llUpload;
    this.rvAdd = rvAdd;
    this.tvBabyNum = tvBabyNum;
    this.tvDuibi = tvDuibi;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvMake = tvMake;
    this.tvOrigin = tvOrigin;
    this.tvSave = tvSave;
    this.tvSexMan = tvSexMan;
    this.tvSexWoman = tvSexWoman;
    this.tvTip = tvTip;
    this.viewPager = viewPager;
  }

  /**
   * Each binding returns its own root, so two inflate calls give two separate view trees and two
   * separate roots.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params from, so the layout_
   * attributes on the root element are not applied until the caller adds the root to a parent.
   */
  @NonNull
  public static ActivityHairEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root correctly typed layout params while
   * leaving it to the caller to add the view later.
   */
  @NonNull
  public static ActivityHairEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so inflate returns the new root rather than the parent. The parent only
    // supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.activity_hair_edit, parent, false);
    // The view is added before bind runs, so if bind then throws, the root stays attached to the
    // parent even though no binding is returned.
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    // bind here gets a freshly inflated tree, so a throw means the layout resource itself lacks
    // one of the required ids.
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself, so
   * an id placed only on the root would count as missing.
   */
  @NonNull
  public static ActivityHairEditBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break the last id tried is still in scope
    // for the error message.
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      // Order decides which id gets reported: if both clMake and viewPager are absent, the first
      // check fails and the message names clMake, and no later lookups run.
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
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.ivSelMan;
      ImageView ivSelMan = ViewBindings.findChildViewById(rootView, id);
      if (ivSelMan == null) {
        break missingId;
      }

      id = R.id.ivSelWoman;
      ImageView ivSelWoman = ViewBindings.findChildViewById(rootView, id);
      if (ivSelWoman == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.llDefaultBg;
      LinearLayout llDefaultBg = ViewBindings.findChildViewById(rootView, id);
      if (llDefaultBg == null) {
        break missingId;
      }

      id = R.id.llDuiBi;
      LinearLayout llDuiBi = ViewBindings.findChildViewById(rootView, id);
      if (llDuiBi == null) {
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

      id = R.id.llSexMan;
      LinearLayout llSexMan = ViewBindings.findChildViewById(rootView, id);
      if (llSexMan == null) {
        break missingId;
      }

      id = R.id.llSexWoman;
      LinearLayout llSexWoman = ViewBindings.findChildViewById(rootView, id);
      if (llSexWoman == null) {
        break missingId;
      }

      id = R.id.llUpload;
      LinearLayout llUpload = ViewBindings.findChildViewById(rootView, id);
      if (llUpload == null) {
        break missingId;
      }

      // The lookup is generic and returns whatever view has this id; if that view is not a
      // RecyclerView, the assignment throws ClassCastException instead of reaching the missing-id
      // throw.
      id = R.id.rvAdd;
      RecyclerView rvAdd = ViewBindings.findChildViewById(rootView, id);
      if (rvAdd == null) {
        break missingId;
      }

      id = R.id.tvBabyNum;
      TextView tvBabyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBabyNum == null) {
        break missingId;
      }

      id = R.id.tvDuibi;
      TextView tvDuibi = ViewBindings.findChildViewById(rootView, id);
      if (tvDuibi == null) {
        break missingId;
      }

      id = R.id.tvEmptyDesc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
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

      id = R.id.tvSexMan;
      TextView tvSexMan = ViewBindings.findChildViewById(rootView, id);
      if (tvSexMan == null) {
        break missingId;
      }

      id = R.id.tvSexWoman;
      TextView tvSexWoman = ViewBindings.findChildViewById(rootView, id);
      if (tvSexWoman == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reaching the check after this lookup means all 31 children were found, so only the root
      // cast below can still fail.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityHairEditBinding((ConstraintLayout) rootView, clMake, clShare, ivAvatar,
          ivBack, ivBack1, ivBg, ivBg1, ivEffect, ivOrigin, ivSelMan, ivSelWoman, ivShare,
          llDefaultBg, llDuiBi, llFsView, llMake, llSexMan, llSexWoman, llUpload, rvAdd, tvBabyNum,
          tvDuibi, tvEmptyDesc, tvEmptyTitle, tvMake, tvOrigin, tvSave, tvSexMan, tvSexWoman, tvTip,
          viewPager);
    }
    // getResourceName turns the int id into its full name, for example a missing tvTip gives
    // com.torvevia.quyhe:id/tvTip, which reads far better than the raw number in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    // A caller that wants to survive an incomplete layout has to catch NullPointerException here,
    // since bind wraps no other exception type and the cast or type mismatches above throw
    // ClassCastException instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
