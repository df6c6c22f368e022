/*
 * Holds typed references to the views of the activity_card_photo layout, so callers reach each
 * child through a final field instead of looking it up by ID. Both inflate overloads create the
 * view tree and pass it to bind. bind finds every required child in turn and either builds the
 * instance through the constructor or throws at the first child it cannot find. An instance only
 * keeps references and shares no state, and each inflate or bind call returns a new one.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvevia.quyhe.R;

/**
 * Every field is final and set once in the constructor, so a binding always points at the views of
 * the single tree it was built from; inflating again yields a new binding rather than updating
 * this one.
 */
public final class ActivityCardPhotoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clMake;

  @NonNull
  public final ConstraintLayout clShare;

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
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llFsView;

  @NonNull
  public final LinearLayout llMake;

  @NonNull
  public final RoundedImageView rvAdd;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvAiLogo;

  @NonNull
  public final TextView tvBabyNum;

  @NonNull
  public final TextView tvBasic;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final TextView tvMake;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityCardPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clMake,
      @NonNull ConstraintLayout clShare, @NonNull RoundedImageView ivAvatar,
      @NonNull ImageView ivBack, @NonNull ImageView ivBack1, @NonNull RoundedImageView ivBg,
      @NonNull ImageView ivBg1, @NonNull ImageView ivChange, @NonNull ImageView ivShare,
      @NonNull LinearLayout llFsView, @NonNull LinearLayout llMake, @NonNull RoundedImageView rvAdd,
      @NonNull RecyclerView rvList, @NonNull TextView tvAiLogo, @NonNull TextView tvBabyNum,
      @NonNull TextView tvBasic, @NonNull TextView tvHot, @NonNull TextView tvMake,
      @NonNull TextView tvSave, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clMake = clMake;
    this.clShare = clShare;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivBack1 = ivBack1;
    this.ivBg = ivBg;
    this.ivBg1 = ivBg1;
    this.ivChange = ivChange;
    this.ivShare = ivShare;
    this.llFsView = llFsView;
    this.llMake = llMake;
    this.rvAdd = rvAdd;
    this.rvList = rvList;
    this.tvAiLogo = tvAiLogo;
    this.tvBabyNum = tvBabyNum;
    this.tvBasic = tvBasic;
    this.tvHot = tvHot;
    this.tvMake = tvMake;
    this.tvSave = tvSave;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the inflater generates no layout params for the root, and nothing
   * attaches it, so the caller must add getRoot to a container itself.
   */
  @NonNull
  public static ActivityCardPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it receives addView. Parent is
   * still handed to the inflater when attachToParent is false, so the root gets layout params from
   * it without being attached.
   */
  @NonNull
  public static ActivityCardPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // parent, which is the view bind needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_card_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required children in a fixed order, from clBottom to viewPager, and returns a
   * binding only if all of them are found. The first missing one ends the search, so the views
   * after it are never looked up and only that one is reported.
   */
  @NonNull
  public static ActivityCardPhotoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // Each step writes its ID into id before searching, so when a search returns null and breaks
    // out of this labeled block, id names exactly the view that failed.
    missingId: {
      id = R.id.clBottom;
      // findChildViewById searches the descendants of rootView. Its generic result is cast to the
      // declared type at this assignment, so a view of another class at this ID raises
      // ClassCastException rather than returning null.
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

      id = R.id.tvBasic;
      TextView tvBasic = ViewBindings.findChildViewById(rootView, id);
      if (tvBasic == null) {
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

      // The cast assumes the layout's root is a ConstraintLayout; any other root class fails here
      // with ClassCastException, after all the children were already found.
      return new ActivityCardPhotoBinding((ConstraintLayout) rootView, clBottom, clMake, clShare,
          ivAvatar, ivBack, ivBack1, ivBg, ivBg1, ivChange, ivShare, llFsView, llMake, rvAdd,
          rvList, tvAiLogo, tvBabyNum, tvBasic, tvHot, tvMake, tvSave, viewPager);
    }
    // Example: if tvHot is absent but every view before it was found, id still holds R.id.tvHot,
    // and the message ends with its full resource name in the form package:id/tvHot.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so a caller that wants to catch a missing view
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
