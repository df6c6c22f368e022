/*
 * Binds the activity_personal_info layout to typed fields: a back image, two LinearLayouts, six
 * RelativeLayouts and one TextView under a ConstraintLayout root. inflate builds the layout and
 * passes it to bind, which looks up the 10 ids in order. bind returns a complete object only when
 * every lookup succeeds and throws on the first miss.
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

import com.torvevia.quyhe.R;

/**
 * Each field is final and non-null after bind, so holders can use them without null checks.
 */
public final class ActivityPersonalInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llOtherInfo;

  @NonNull
  public final LinearLayout llPersonalInfo;

  /**
   * The six rl fields are all RelativeLayout; bind fails if any of those ids is bound to another
   * layout class.
   */
  @NonNull
  public final RelativeLayout rlAccount;

  @NonNull
  public final RelativeLayout rlApp;

  @NonNull
  public final RelativeLayout rlDevice;

  @NonNull
  public final RelativeLayout rlHudong;

  @NonNull
  public final RelativeLayout rlOrder;

  @NonNull
  public final RelativeLayout rlPersonal;

  @NonNull
  public final TextView tvTip;

  /**
   * Keeps the references as passed; building through bind ensures none of them is null.
   */
  public ActivityPersonalInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull LinearLayout llOtherInfo,
      @NonNull LinearLayout llPersonalInfo, @NonNull RelativeLayout rlAccount,
      @NonNull RelativeLayout rlApp, @NonNull RelativeLayout rlDevice,
      @NonNull RelativeLayout rlHudong, @NonNull RelativeLayout rlOrder,
      @NonNull RelativeLayout rlPersonal, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llOtherInfo = llOtherInfo;
    this.llPersonalInfo = llPersonalInfo;
    this.rlAccount = rlAccount;
    this.rlApp = rlApp;
    this.rlDevice = rlDevice;
    this.rlHudong = rlHudong;
    this.rlOrder = rlOrder;
    this.rlPersonal = rlPersonal;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root keeps no LayoutParams from the XML until it is added to
   * a container.
   */
  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added by hand
    // below, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the ids in the listed order and throws at the first one that yields null.
   */
  @NonNull
  public static ActivityPersonalInfoBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the throw below, with id still set to the id
    // that was not found.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llOtherInfo;
      LinearLayout llOtherInfo = ViewBindings.findChildViewById(rootView, id);
      if (llOtherInfo == null) {
        break missingId;
      }

      id = R.id.llPersonalInfo;
      LinearLayout llPersonalInfo = ViewBindings.findChildViewById(rootView, id);
      if (llPersonalInfo == null) {
        break missingId;
      }

      id = R.id.rlAccount;
      RelativeLayout rlAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlAccount == null) {
        break missingId;
      }

      id = R.id.rlApp;
      RelativeLayout rlApp = ViewBindings.findChildViewById(rootView, id);
      if (rlApp == null) {
        break missingId;
      }

      id = R.id.rlDevice;
      RelativeLayout rlDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlDevice == null) {
        break missingId;
      }

      id = R.id.rlHudong;
      RelativeLayout rlHudong = ViewBindings.findChildViewById(rootView, id);
      if (rlHudong == null) {
        break missingId;
      }

      id = R.id.rlOrder;
      RelativeLayout rlOrder = ViewBindings.findChildViewById(rootView, id);
      if (rlOrder == null) {
        break missingId;
      }

      id = R.id.rlPersonal;
      RelativeLayout rlPersonal = ViewBindings.findChildViewById(rootView, id);
      if (rlPersonal == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the view given to bind is a
      // ConstraintLayout.
      return new ActivityPersonalInfoBinding((ConstraintLayout) rootView, ivBack, llOtherInfo,
          llPersonalInfo, rlAccount, rlApp, rlDevice, rlHudong, rlOrder, rlPersonal, tvTip);
    }
    // Example: if ivBack through rlDevice are found but rlHudong is not, the message ends with the
    // resource name of R.id.rlHudong.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
