/*
 * Binds the fragment_order_detail layout, exposing its container, an ImageView and a set of
 * TextViews as final fields. Creation always ends in bind: the inflate overloads inflate the
 * layout, attach it to a parent only on request, and pass the root on, while bind looks up each
 * child id in a fixed order and either builds the instance or throws for the first id it cannot
 * find. Nothing here sets text or listeners; callers fill the views after binding.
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

/**
 * Views of R.layout.fragment_order_detail, looked up once in bind. Every field is non-null, since
 * bind throws when one of the 11 ids is missing.
 */
public final class FragmentOrderDetailBinding implements ViewBinding {
  /**
   * The exact view given to bind, cast to ConstraintLayout there and returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llInfoMain;

  /**
   * Typed as ImageView, so the lookup in bind casts to ImageView and only ImageView methods are
   * available on this field.
   */
  @NonNull
  public final ImageView tvCancel;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameTitle;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvPayway;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVipDate;

  @NonNull
  public final TextView tvVipTitle;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public FragmentOrderDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llInfoMain, @NonNull ImageView tvCancel, @NonNull TextView tvEmpty,
      @NonNull TextView tvName, @NonNull TextView tvNameTitle, @NonNull TextView tvOrderNum,
      @NonNull TextView tvPayway, @NonNull TextView tvRule, @NonNull TextView tvTime,
      @NonNull TextView tvVipDate, @NonNull TextView tvVipTitle) {
    this.rootView = rootView;
    this.llInfoMain = llInfoMain;
    this.tvCancel = tvCancel;
    this.tvEmpty = tvEmpty;
    this.tvName = tvName;
    this.tvNameTitle = tvNameTitle;
    this.tvOrderNum = tvOrderNum;
    this.tvPayway = tvPayway;
    this.tvRule = tvRule;
    this.tvTime = tvTime;
    this.tvVipDate = tvVipDate;
    this.tvVipTitle = tvVipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root keeps no layout params from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build matching layout params here; attaching is left to the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_order_detail, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and a null parent then throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      id = R.id.llInfoMain;
      LinearLayout llInfoMain = ViewBindings.findChildViewById(rootView, id);
      if (llInfoMain == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      // Because the lookup result is assigned to an ImageView, a TextView or other class under
      // this id throws ClassCastException instead of returning null.
      ImageView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNameTitle;
      TextView tvNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTitle == null) {
        break missingId;
      }

      id = R.id.tvOrderNum;
      TextView tvOrderNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tvPayway;
      TextView tvPayway = ViewBindings.findChildViewById(rootView, id);
      if (tvPayway == null) {
        break missingId;
      }

      id = R.id.tvRule;
      TextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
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

      // All eleven lookups succeeded by this point; the root must still be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new FragmentOrderDetailBinding((ConstraintLayout) rootView, llInfoMain, tvCancel,
          tvEmpty, tvName, tvNameTitle, tvOrderNum, tvPayway, tvRule, tvTime, tvVipDate,
          tvVipTitle);
    }
    // Only the id that stopped the lookups appears in the message: if tvName and tvRule are both
    // missing, the lookups halt at tvName and its resource name, of the form package:id/tvName, is
    // reported through a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
