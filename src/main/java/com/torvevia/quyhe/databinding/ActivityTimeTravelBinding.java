/*
 * Binds the activity_time_travel layout to fourteen final view fields, among them a
 * BannerViewPager from the zhpan banner library. Both inflate overloads build the layout and pass
 * its root to bind. bind finds every child by ID, one after another, and only then calls the
 * constructor. If any lookup comes back empty, bind throws a NullPointerException that names the
 * first missing ID, so callers never receive a partly filled binding.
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
import com.zhpan.bannerview.BannerViewPager;

public final class ActivityTimeTravelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound to R.id.bannerView and used here as a raw BannerViewPager type, so any type parameters
   * are left unchecked at this level.
   */
  @NonNull
  public final BannerViewPager banner;

  /**
   * makeLayout is bound to R.id.clMake, which is a different view from makeRow (R.id.llMake)
   * further down.
   */
  @NonNull
  public final ConstraintLayout makeLayout;

  @NonNull
  public final ConstraintLayout shareLayout;

  @NonNull
  public final ImageView back;

  /**
   * Bound to R.id.ivBack1, alongside back, which is bound to R.id.ivBack.
   */
  @NonNull
  public final ImageView backSecondary;

  /**
   * Bound to R.id.ivBg1.
   */
  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView flash;

  @NonNull
  public final ImageView share;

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
   * Only assigns the fields. The guarantee that no argument is null comes from bind's checks, not
   * from anything done here.
   */
  public ActivityTimeTravelBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager banner, @NonNull ConstraintLayout makeLayout,
      @NonNull ConstraintLayout shareLayout, @NonNull ImageView back,
      @NonNull ImageView backSecondary, @NonNull ImageView background, @NonNull ImageView flash,
      @NonNull ImageView share, @NonNull LinearLayout makeRow, @NonNull TextView aiLogo,
      @NonNull TextView babyNum, @NonNull TextView make, @NonNull TextView save,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.banner = banner;
    this.makeLayout = makeLayout;
    this.shareLayout = shareLayout;
    this.back = back;
    this.backSecondary = backSecondary;
    this.background = background;
    this.flash = flash;
    this.share = share;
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
  public static ActivityTimeTravelBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so no LayoutParams are derived and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeTravelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs.
    // Attaching, when asked, happens next through addView, and that step requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_time_travel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeTravelBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID kept for the error message.
    int id;
    // The labeled block turns fourteen null checks into a single exit. Any break skips the return
    // and falls through to the throw, with id left at the failed lookup.
    missingId: {
      // The order of lookups decides which ID the error reports. If both clShare and ivFlash were
      // missing, the message would name clShare, because its check comes first and stops the
      // search.
      id = R.id.bannerView;
      BannerViewPager banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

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

      id = R.id.ivFlash;
      ImageView flash = ViewBindings.findChildViewById(rootView, id);
      if (flash == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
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

      // The cast means the root of activity_time_travel must be a ConstraintLayout, or this line
      // throws ClassCastException.
      return new ActivityTimeTravelBinding((ConstraintLayout) rootView, banner, makeLayout,
          shareLayout, back, backSecondary, background, flash, share, makeRow, aiLogo, babyNum,
          make, save, title);
    }
    // The ID is turned into its full resource name only here, on the failure path, so a successful
    // bind never pays for that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
