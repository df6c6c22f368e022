/*
 * Binds the activity_create_fs layout and exposes its root ConstraintLayout, two images, a
 * LinearLayout, a RecyclerView and six text views as final fields. Both inflate overloads pass
 * into bind. bind finds each view by ID in a fixed order and either returns a fully populated
 * binding or throws, naming the first ID it could not find.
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

import com.torvevia.quyhe.R;

public final class ActivityCreateFsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final LinearLayout llMake;

  /**
   * The only list container in this layout. bind only checks that it exists and sets neither an
   * adapter nor a layout manager on it.
   */
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvBabyNum;

  @NonNull
  public final TextView tvMakeFs;

  @NonNull
  public final TextView tvTags;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTips1;

  @NonNull
  public final TextView tvTitle1;

  /**
   * Assigns each view without checks; bind is the path that guarantees none of them is null.
   */
  public ActivityCreateFsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivTip, @NonNull LinearLayout llMake, @NonNull RecyclerView rvList,
      @NonNull TextView tvBabyNum, @NonNull TextView tvMakeFs, @NonNull TextView tvTags,
      @NonNull TextView tvTip, @NonNull TextView tvTips1, @NonNull TextView tvTitle1) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivTip = ivTip;
    this.llMake = llMake;
    this.rvList = rvList;
    this.tvBabyNum = tvBabyNum;
    this.tvMakeFs = tvMakeFs;
    this.tvTags = tvTags;
    this.tvTip = tvTip;
    this.tvTips1 = tvTips1;
    this.tvTitle1 = tvTitle1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateFsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateFsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout params and never lets the inflater attach, so root is the
    // layout's own root and attaching happens below. A true attachToParent with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_create_fs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateFsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks out of this block on null, so after the block id names
    // the failed view. For example, if only tvTags is absent, the six lookups before it succeed
    // and id ends as R.id.tvTags.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivTip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.llMake;
      LinearLayout llMake = ViewBindings.findChildViewById(rootView, id);
      if (llMake == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvBabyNum;
      TextView tvBabyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBabyNum == null) {
        break missingId;
      }

      id = R.id.tvMakeFs;
      TextView tvMakeFs = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeFs == null) {
        break missingId;
      }

      id = R.id.tvTags;
      TextView tvTags = ViewBindings.findChildViewById(rootView, id);
      if (tvTags == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTips1;
      TextView tvTips1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips1 == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the
      // given view is not a ConstraintLayout.
      return new ActivityCreateFsBinding((ConstraintLayout) rootView, ivBack, ivTip, llMake, rvList,
          tvBabyNum, tvMakeFs, tvTags, tvTip, tvTips1, tvTitle1);
    }
    // Resolves the failed ID to its resource name, so the message reads with a name ending in
    // id/tvTags rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
