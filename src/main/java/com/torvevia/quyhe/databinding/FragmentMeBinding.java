/*
 * Gives typed access to the root and 27 child views of R.layout.fragment_me. Either inflate builds
 * the view tree and hands its root to bind, or a caller passes an existing root to bind directly.
 * bind looks up each id in a fixed order and calls the constructor only when all are found;
 * otherwise it throws, naming the first missing id. The fields are final and set once, so a
 * binding stays tied to the one view tree it was built from.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.torvevia.quyhe.R;

/**
 * Views of R.layout.fragment_me, looked up once in bind. Every field is non-null, since bind
 * throws when one of the 27 ids is missing.
 */
public final class FragmentMeBinding implements ViewBinding {
  /**
   * The view passed to bind, cast rather than looked up by id, and the object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as a ConstraintLayout, so bind's lookup of this id fails with ClassCastException, not
   * the missing-view exception, if the layout holds another view class under it.
   */
  @NonNull
  public final ConstraintLayout clCreate;

  @NonNull
  public final ConstraintLayout clVip;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivMainFs;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivWdsc;

  @NonNull
  public final ImageView ivWdzp;

  @NonNull
  public final LinearLayout llKefu;

  @NonNull
  public final LinearLayout llMyBaby;

  @NonNull
  public final LinearLayout llTabSex;

  @NonNull
  public final LinearLayout llTabWdsc;

  @NonNull
  public final LinearLayout llTabWdzp;

  @NonNull
  public final RelativeLayout rlTsjb;

  @NonNull
  public final TextView tvBabyNum;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvFsDesc;

  @NonNull
  public final TextView tvFsTitle;

  @NonNull
  public final TextView tvMakeFs;

  @NonNull
  public final TextView tvManager;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvVipDate;

  @NonNull
  public final TextView tvVipTitle;

  /**
   * Typed as plain View, so any view class under this id satisfies bind.
   */
  @NonNull
  public final View viewDot;

  /**
   * The only ViewPager2 in this binding, found as a descendant of the root like the other 26
   * views.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public FragmentMeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clCreate,
      @NonNull ConstraintLayout clVip, @NonNull ImageView ivAvatar, @NonNull ImageView ivMainFs,
      @NonNull ImageView ivSetting, @NonNull ImageView ivVip, @NonNull ImageView ivWdsc,
      @NonNull ImageView ivWdzp, @NonNull LinearLayout llKefu, @NonNull LinearLayout llMyBaby,
      @NonNull LinearLayout llTabSex, @NonNull LinearLayout llTabWdsc,
      @NonNull LinearLayout llTabWdzp, @NonNull RelativeLayout rlTsjb, @NonNull TextView tvBabyNum,
      @NonNull TextView tvDelete, @NonNull TextView tvFsDesc, @NonNull TextView tvFsTitle,
      @NonNull TextView tvMakeFs, @NonNull TextView tvManager, @NonNull TextView tvNick,
      @NonNull TextView tvNum, @NonNull TextView tvOpen, @NonNull TextView tvVipDate,
      @NonNull TextView tvVipTitle, @NonNull View viewDot, @NonNull ViewPager2 viewPager) {
    // The constructor is positional and takes 11 TextViews in a row, so swapping two arguments in
    // bind's call still compiles but wires each field to the other's view.
    this.rootView = rootView;
    this.clCreate = clCreate;
    this.clVip = clVip;
    this.ivAvatar = ivAvatar;
    this.ivMainFs = ivMainFs;
    this.ivSetting = ivSetting;
    this.ivVip = ivVip;
    this.ivWdsc = ivWdsc;
    this.ivWdzp = ivWdzp;
    this.llKefu = llKefu;
    this.llMyBaby = llMyBaby;
    this.llTabSex = llTabSex;
    this.llTabWdsc = llTabWdsc;
    this.llTabWdzp = llTabWdzp;
    this.rlTsjb = rlTsjb;
    this.tvBabyNum = tvBabyNum;
    this.tvDelete = tvDelete;
    this.tvFsDesc = tvFsDesc;
    this.tvFsTitle = tvFsTitle;
    this.tvMakeFs = tvMakeFs;
    this.tvManager = tvManager;
    this.tvNick = tvNick;
    this.tvNum = tvNum;
    this.tvOpen = tvOpen;
    this.tvVipDate = tvVipDate;
    this.tvVipTitle = tvVipTitle;
    this.viewDot = viewDot;
    this.viewPager = viewPager;
  }

  /**
   * Overrides ViewBinding's View-typed getRoot with the narrower ConstraintLayout type, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout params from, so the
    // root carries none until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so inflate returns the new root rather than the parent. The parent only
    // supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    // The root is attached before bind runs, so if bind throws, the root stays in the parent
    // without a binding.
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    // Whichever inflate is called, the binding comes from the same bind path a caller would use on
    // an existing view.
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value is still readable after a break.
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      // The order of these lookups sets which id is reported: if both clCreate and viewPager were
      // missing, only clCreate would appear in the message.
      id = R.id.clCreate;
      // findChildViewById is generic, so its result is cast to the declared type on assignment,
      // and a view of the wrong class here throws ClassCastException.
      ConstraintLayout clCreate = ViewBindings.findChildViewById(rootView, id);
      if (clCreate == null) {
        break missingId;
      }

      id = R.id.clVip;
      ConstraintLayout clVip = ViewBindings.findChildViewById(rootView, id);
      if (clVip == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivMainFs;
      ImageView ivMainFs = ViewBindings.findChildViewById(rootView, id);
      if (ivMainFs == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ivVip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.ivWdsc;
      ImageView ivWdsc = ViewBindings.findChildViewById(rootView, id);
      if (ivWdsc == null) {
        break missingId;
      }

      id = R.id.ivWdzp;
      ImageView ivWdzp = ViewBindings.findChildViewById(rootView, id);
      if (ivWdzp == null) {
        break missingId;
      }

      // The LinearLayout lookups run next and fail the same way as the image lookups before them,
      // at the first id not found.
      id = R.id.llKefu;
      LinearLayout llKefu = ViewBindings.findChildViewById(rootView, id);
      if (llKefu == null) {
        break missingId;
      }

      id = R.id.llMyBaby;
      LinearLayout llMyBaby = ViewBindings.findChildViewById(rootView, id);
      if (llMyBaby == null) {
        break missingId;
      }

      id = R.id.llTabSex;
      LinearLayout llTabSex = ViewBindings.findChildViewById(rootView, id);
      if (llTabSex == null) {
        break missingId;
      }

      id = R.id.llTabWdsc;
      LinearLayout llTabWdsc = ViewBindings.findChildViewById(rootView, id);
      if (llTabWdsc == null) {
        break missingId;
      }

      id = R.id.llTabWdzp;
      LinearLayout llTabWdzp = ViewBindings.findChildViewById(rootView, id);
      if (llTabWdzp == null) {
        break missingId;
      }

      id = R.id.rlTsjb;
      RelativeLayout rlTsjb = ViewBindings.findChildViewById(rootView, id);
      if (rlTsjb == null) {
        break missingId;
      }

      // The 11 TextView lookups run here in alphabetical order of their ids.
      id = R.id.tvBabyNum;
      TextView tvBabyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBabyNum == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvFsDesc;
      TextView tvFsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFsDesc == null) {
        break missingId;
      }

      id = R.id.tvFsTitle;
      TextView tvFsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFsTitle == null) {
        break missingId;
      }

      id = R.id.tvMakeFs;
      TextView tvMakeFs = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeFs == null) {
        break missingId;
      }

      id = R.id.tvManager;
      TextView tvManager = ViewBindings.findChildViewById(rootView, id);
      if (tvManager == null) {
        break missingId;
      }

      id = R.id.tvNick;
      TextView tvNick = ViewBindings.findChildViewById(rootView, id);
      if (tvNick == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvOpen;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tvVipDate;
      TextView tvVipDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVipDate == null) {
        break missingId;
      }

      id = R.id.tvVipTitle;
      TextView tvVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTitle == null) {
        break missingId;
      }

      // A match here needs only the id, since any view class fits a View variable.
      id = R.id.viewDot;
      View viewDot = ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

      // Reaching the return below requires all 27 lookups to have passed, so the constructor never
      // receives a null.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentMeBinding((ConstraintLayout) rootView, clCreate, clVip, ivAvatar, ivMainFs,
          ivSetting, ivVip, ivWdsc, ivWdzp, llKefu, llMyBaby, llTabSex, llTabWdsc, llTabWdzp,
          rlTsjb, tvBabyNum, tvDelete, tvFsDesc, tvFsTitle, tvMakeFs, tvManager, tvNick, tvNum,
          tvOpen, tvVipDate, tvVipTitle, viewDot, viewPager);
    }
    // Runs only after a break; id then holds the first missing id. getResourceName returns a name
    // of the form package:id/clCreate, and throws Resources.NotFoundException if the id is unknown
    // to the root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller catching it sees that type and must read the
    // message to learn which view was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
