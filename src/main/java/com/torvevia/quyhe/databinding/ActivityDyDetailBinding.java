/*
 * Binds the activity_dy_detail layout and holds its ConstraintLayout root, a back image, four
 * LinearLayouts, one TextView and a ViewPager2 in final fields. bind locates the seven required
 * views by ID in order and builds the binding only if all are found; otherwise it throws, naming
 * the first missing one.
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

import com.torvevia.quyhe.R;

public final class ActivityDyDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llBz;

  @NonNull
  public final LinearLayout llCate;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final TextView tvPhone;

  /**
   * bind only checks that this pager exists; no adapter is set on it here.
   */
  @NonNull
  public final ViewPager2 vpCate;

  /**
   * Stores the arguments unchecked, relying on bind to have found each one.
   */
  public ActivityDyDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llAll, @NonNull LinearLayout llBz, @NonNull LinearLayout llCate,
      @NonNull LinearLayout llPhone, @NonNull TextView tvPhone, @NonNull ViewPager2 vpCate) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llAll = llAll;
    this.llBz = llBz;
    this.llCate = llCate;
    this.llPhone = llPhone;
    this.tvPhone = tvPhone;
    this.vpCate = vpCate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching happens below and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_dy_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDyDetailBinding bind(@NonNull View rootView) {
    int id;
    // Failure exit for the lookups below. For example, if vpCate, the last lookup, is missing, all
    // six earlier ones succeed, id is R.id.vpCate at the break, and the message names it.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llAll;
      LinearLayout llAll = ViewBindings.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.llBz;
      LinearLayout llBz = ViewBindings.findChildViewById(rootView, id);
      if (llBz == null) {
        break missingId;
      }

      id = R.id.llCate;
      LinearLayout llCate = ViewBindings.findChildViewById(rootView, id);
      if (llCate == null) {
        break missingId;
      }

      id = R.id.llPhone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.vpCate;
      ViewPager2 vpCate = ViewBindings.findChildViewById(rootView, id);
      if (vpCate == null) {
        break missingId;
      }

      // Runs only when all seven views were found; the cast requires the view passed to bind to be
      // a ConstraintLayout.
      return new ActivityDyDetailBinding((ConstraintLayout) rootView, ivBack, llAll, llBz, llCate,
          llPhone, tvPhone, vpCate);
    }
    // Uses the ID left in id by the failing lookup, so the message names exactly the first view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
