/*
 * Binds the activity_phone_login layout to typed fields, among them a phone EditText, an
 * app-defined VerificationCodeView and several TextViews. The inflate overloads create the layout
 * from the given LayoutInflater and pass its root to bind, and bind also accepts a view that is
 * already inflated. bind looks up 15 child ids in a fixed order. It returns the filled object only
 * when all are present, otherwise it throws a NullPointerException naming the first absent id.
 * Every field is final, so later changes to the layout need a fresh bind.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;
import com.torvevia.quyhe.view.VerificationCodeView;

public final class ActivityPhoneLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * clCode and clPhone are nested ConstraintLayouts, distinct from the root layout that rootView
   * holds.
   */
  @NonNull
  public final ConstraintLayout clCode;

  @NonNull
  public final ConstraintLayout clPhone;

  /**
   * Declared as the app's VerificationCodeView, so the view under R.id.codeView must be that class
   * or bind throws ClassCastException.
   */
  @NonNull
  public final VerificationCodeView codeView;

  /**
   * Typed as EditText instead of TextView, so callers can reach the editing API without a cast.
   */
  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView gouxuan;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvLoginTips;

  @NonNull
  public final TextView tvPhoneNum;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView xieyi;

  @NonNull
  public final TextView zhengce;

  /**
   * Assigns the references only; callers that bypass bind take over the job of passing non-null
   * views of the right types.
   */
  public ActivityPhoneLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCode, @NonNull ConstraintLayout clPhone,
      @NonNull VerificationCodeView codeView, @NonNull EditText etPhone, @NonNull ImageView gouxuan,
      @NonNull ImageView ivBack, @NonNull LinearLayout llPrivacy, @NonNull TextView tvGetCode,
      @NonNull TextView tvLogin, @NonNull TextView tvLoginTips, @NonNull TextView tvPhoneNum,
      @NonNull TextView tvTitle, @NonNull TextView tvTitle1, @NonNull TextView xieyi,
      @NonNull TextView zhengce) {
    this.rootView = rootView;
    this.clCode = clCode;
    this.clPhone = clPhone;
    this.codeView = codeView;
    this.etPhone = etPhone;
    this.gouxuan = gouxuan;
    this.ivBack = ivBack;
    this.llPrivacy = llPrivacy;
    this.tvGetCode = tvGetCode;
    this.tvLogin = tvLogin;
    this.tvLoginTips = tvLoginTips;
    this.tvPhoneNum = tvPhoneNum;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.xieyi = xieyi;
    this.zhengce = zhengce;
  }

  /**
   * Returns the ConstraintLayout root held since construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attach, so the root is returned detached and without parent-based
   * LayoutParams.
   */
  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create fitting LayoutParams, with attachToRoot
    // false; adding the root to parent is done by the next step.
    View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in declaration order, from clCode to zhengce, and stops at the first missing one.
   */
  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the error path, where id still holds the id of the view
    // that was not found.
    missingId: {
      // Assigned before the lookup so the error path can report this id if the lookup returns
      // null.
      id = R.id.clCode;
      ConstraintLayout clCode = ViewBindings.findChildViewById(rootView, id);
      if (clCode == null) {
        break missingId;
      }

      id = R.id.clPhone;
      ConstraintLayout clPhone = ViewBindings.findChildViewById(rootView, id);
      if (clPhone == null) {
        break missingId;
      }

      id = R.id.codeView;
      VerificationCodeView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.gouxuan;
      ImageView gouxuan = ViewBindings.findChildViewById(rootView, id);
      if (gouxuan == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llPrivacy;
      LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.tvGetCode;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvLoginTips;
      TextView tvLoginTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTips == null) {
        break missingId;
      }

      id = R.id.tvPhoneNum;
      TextView tvPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNum == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.xieyi;
      TextView xieyi = ViewBindings.findChildViewById(rootView, id);
      if (xieyi == null) {
        break missingId;
      }

      id = R.id.zhengce;
      TextView zhengce = ViewBindings.findChildViewById(rootView, id);
      if (zhengce == null) {
        break missingId;
      }

      // Reached only after all 15 lookups return non-null; the cast demands that rootView be a
      // ConstraintLayout.
      return new ActivityPhoneLoginBinding((ConstraintLayout) rootView, clCode, clPhone, codeView,
          etPhone, gouxuan, ivBack, llPrivacy, tvGetCode, tvLogin, tvLoginTips, tvPhoneNum,
          tvTitle, tvTitle1, xieyi, zhengce);
    }
    // Example: with every view present except xieyi, id is R.id.xieyi here, so the message ends
    // with its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
