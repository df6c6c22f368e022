/*
 * Exposes the views of the dialog_pay_type layout as typed fields: seven images and three
 * RelativeLayouts under a ConstraintLayout root. Callers reach it through an inflate method, which
 * builds the tree and passes the root to bind, or by calling bind on an existing tree. bind finds
 * the ten ids in a fixed order and throws at the first one that is missing, with its resource
 * name.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;

public final class DialogPayTypeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * firstIcon, secondIcon and thirdIcon come from iv1, iv2 and iv3.
   */
  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  /**
   * Comes from ivBankCheck; closeIcon, wxCheckIcon and zfbCheckIcon come from ivClose, ivWxCheck
   * and ivZfbCheck.
   */
  @NonNull
  public final ImageView bankCheckIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView wxCheckIcon;

  @NonNull
  public final ImageView zfbCheckIcon;

  /**
   * Comes from rlBankPay; wxPayLayout and zfbPayLayout come from rlWxPay and rlZfbPay.
   */
  @NonNull
  public final RelativeLayout bankPayLayout;

  @NonNull
  public final RelativeLayout wxPayLayout;

  @NonNull
  public final RelativeLayout zfbPayLayout;

  public DialogPayTypeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull ImageView bankCheckIcon, @NonNull ImageView closeIcon,
      @NonNull ImageView wxCheckIcon, @NonNull ImageView zfbCheckIcon,
      @NonNull RelativeLayout bankPayLayout, @NonNull RelativeLayout wxPayLayout,
      @NonNull RelativeLayout zfbPayLayout) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.bankCheckIcon = bankCheckIcon;
    this.closeIcon = closeIcon;
    this.wxCheckIcon = wxCheckIcon;
    this.zfbCheckIcon = zfbCheckIcon;
    this.bankPayLayout = bankPayLayout;
    this.wxPayLayout = wxPayLayout;
    this.zfbPayLayout = zfbPayLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens through addView below, so
    // attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pay_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayTypeBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it below.
    int id;
    // Lookups run from iv1 to rlZfbPay. If iv1 to ivWxCheck are present but ivZfbCheck is missing,
    // id holds R.id.ivZfbCheck at the break, and rlBankPay through rlZfbPay are never searched.
    missingId: {
      id = R.id.iv1;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.ivBankCheck;
      ImageView bankCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (bankCheckIcon == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.ivWxCheck;
      ImageView wxCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (wxCheckIcon == null) {
        break missingId;
      }

      id = R.id.ivZfbCheck;
      ImageView zfbCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (zfbCheckIcon == null) {
        break missingId;
      }

      id = R.id.rlBankPay;
      RelativeLayout bankPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (bankPayLayout == null) {
        break missingId;
      }

      id = R.id.rlWxPay;
      RelativeLayout wxPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (wxPayLayout == null) {
        break missingId;
      }

      id = R.id.rlZfbPay;
      RelativeLayout zfbPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (zfbPayLayout == null) {
        break missingId;
      }

      // The seven ImageView arguments sit side by side and are assigned by position. Swapping
      // wxCheckIcon and zfbCheckIcon would compile yet point each field at the other's view.
      return new DialogPayTypeBinding((ConstraintLayout) rootView, firstIcon, secondIcon,
          thirdIcon, bankCheckIcon, closeIcon, wxCheckIcon, zfbCheckIcon, bankPayLayout,
          wxPayLayout, zfbPayLayout);
    }
    // The int id is turned back into its full resource name, so the message says which of the ten
    // views is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
