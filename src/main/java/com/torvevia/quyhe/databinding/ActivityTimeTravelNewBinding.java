/*
 * Wraps the activity_time_travel_new layout in a binding of sixteen final view fields, two of them
 * RoundedImageView from the makeramen library. The inflate overloads create the view tree from the
 * layout, optionally attach it, and hand the root to bind. bind resolves each ID in a fixed order
 * with ViewBindings.findChildViewById. It returns a binding only when every lookup succeeds, and
 * otherwise throws a NullPointerException naming the first missing ID. getRoot gives back the
 * ConstraintLayout that all the other views were found under.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvevia.quyhe.R;

public final class ActivityTimeTravelNewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout makeLayout;

  @NonNull
  public final ConstraintLayout shareLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backSecondary;

  @NonNull
  public final ImageView background;

  /**
   * Bound to R.id.ivChangeOld. The layout view must be a RoundedImageView or a subclass, since the
   * lookup result is assigned to that type.
   */
  @NonNull
  public final RoundedImageView oldChange;

  /**
   * Bound to R.id.ivChangeYoung, with the same type requirement as oldChange.
   */
  @NonNull
  public final RoundedImageView youngChange;

  /**
   * Bound to R.id.ivOldBorder, while youngBorder is bound to R.id.ivYoungBorder. Both are plain
   * ImageView fields.
   */
  @NonNull
  public final ImageView oldBorder;

  @NonNull
  public final ImageView share;

  @NonNull
  public final ImageView youngBorder;

  /**
   * Bound to R.id.llMake, separate from makeLayout, which is bound to R.id.clMake.
   */
  @NonNull
  public final LinearLayout makeRow;

  @NonNull
  public final TextView aiLogo;

  @NonNull
  public final TextView babyNum;

  @NonNull
  public final TextView make;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView title;

  /**
   * Copies the sixteen views into final fields without checking them. bind is the path that proves
   * each one is non-null before calling this.
   */
  public ActivityTimeTravelNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout makeLayout, @NonNull ConstraintLayout shareLayout,
      @NonNull ImageView back, @NonNull ImageView backSecondary, @NonNull ImageView background,
      @NonNull RoundedImageView oldChange, @NonNull RoundedImageView youngChange,
      @NonNull ImageView oldBorder, @NonNull ImageView share, @NonNull ImageView youngBorder,
      @NonNull LinearLayout makeRow, @NonNull TextView aiLogo, @NonNull TextView babyNum,
      @NonNull TextView make, @NonNull TextView save, @NonNull TextView title) {
    this.rootView = rootView;
    this.makeLayout = makeLayout;
    this.shareLayout = shareLayout;
    this.back = back;
    this.backSecondary = backSecondary;
    this.background = background;
    this.oldChange = oldChange;
    this.youngChange = youngChange;
    this.oldBorder = oldBorder;
    this.share = share;
    this.youngBorder = youngBorder;
    this.makeRow = makeRow;
    this.aiLogo = aiLogo;
    this.babyNum = babyNum;
    this.make = make;
    this.save = save;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeTravelNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated detached and without parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeTravelNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not parent, is what bind receives. If
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_time_travel_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeTravelNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID kept for the error message.
    int id;
    // id is reassigned before every lookup, so when a break leaves the block it still names the
    // view that failed. Falling out of the block only happens on a break, and that path always
    // ends in the throw below.
    missingId: {
      id = R.id.clMake;
      ConstraintLayout makeLayout = ViewBindings.findChildViewById(rootView, id);
      if (makeLayout == null) {
        break missingId;
      }

      id = R.id.clShare;
      ConstraintLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ivBack1;
      ImageView backSecondary = ViewBindings.findChildViewById(rootView, id);
      if (backSecondary == null) {
        break missingId;
      }

      id = R.id.ivBg1;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // If ivChangeOld exists but ivChangeYoung does not, the earlier checks pass, the break comes
      // here with id set to R.id.ivChangeYoung, and the IDs after it are never looked up.
      id = R.id.ivChangeOld;
      RoundedImageView oldChange = ViewBindings.findChildViewById(rootView, id);
      if (oldChange == null) {
        break missingId;
      }

      id = R.id.ivChangeYoung;
      RoundedImageView youngChange = ViewBindings.findChildViewById(rootView, id);
      if (youngChange == null) {
        break missingId;
      }

      id = R.id.ivOldBorder;
      ImageView oldBorder = ViewBindings.findChildViewById(rootView, id);
      if (oldBorder == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.ivYoungBorder;
      ImageView youngBorder = ViewBindings.findChildViewById(rootView, id);
      if (youngBorder == null) {
        break missingId;
      }

      id = R.id.llMake;
      LinearLayout makeRow = ViewBindings.findChildViewById(rootView, id);
      if (makeRow == null) {
        break missingId;
      }

      id = R.id.tvAiLogo;
      TextView aiLogo = ViewBindings.findChildViewById(rootView, id);
      if (aiLogo == null) {
        break missingId;
      }

      id = R.id.tvBabyNum;
      TextView babyNum = ViewBindings.findChildViewById(rootView, id);
      if (babyNum == null) {
        break missingId;
      }

      id = R.id.tvMake;
      TextView make = ViewBindings.findChildViewById(rootView, id);
      if (make == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast makes a ConstraintLayout root a requirement of activity_time_travel_new. A root
      // of any other type fails here with ClassCastException.
      return new ActivityTimeTravelNewBinding((ConstraintLayout) rootView, makeLayout, shareLayout,
          back, backSecondary, background, oldChange, youngChange, oldBorder, share, youngBorder,
          makeRow, aiLogo, babyNum, make, save, title);
    }
    // The error message gives the full resource name, for example a name ending in
    // "id/ivChangeYoung" for the case above, which is more useful than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
