/*
 * Binds the thirteen views of the dialog_new_user_pay_layout layout to typed fields: four images,
 * three container layouts and six text views. The inflate methods build the tree and hand its root
 * to bind. bind resolves the ids under a ConstraintLayout root one after another, builds the
 * binding only if every lookup succeeds, and otherwise throws with the name of the first id it
 * could not find.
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

public final class DialogNewUserPayLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Comes from ivCheck; closeIcon, confirmIcon and mainTitleIcon come from ivClose, ivConfirm and
   * ivMainTitle.
   */
  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView confirmIcon;

  @NonNull
  public final ImageView mainTitleIcon;

  /**
   * Comes from llBaby; privacyLayout and mainLayout come from llPrivacy and rlMain.
   */
  @NonNull
  public final LinearLayout babyLayout;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Comes from tvBabyText. jzTagText, moneyText, titleText and vipPrivacyText come from tvJzTag,
   * tvMoney, tvTitle and tvVipPrivacy.
   */
  @NonNull
  public final TextView babyText;

  @NonNull
  public final TextView jzTagText;

  @NonNull
  public final TextView moneyText;

  /**
   * Comes from tvText1, not tv1 as in the kefu and my-baby bindings.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView vipPrivacyText;

  public DialogNewUserPayLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkIcon, @NonNull ImageView closeIcon, @NonNull ImageView confirmIcon,
      @NonNull ImageView mainTitleIcon, @NonNull LinearLayout babyLayout,
      @NonNull LinearLayout privacyLayout, @NonNull RelativeLayout mainLayout,
      @NonNull TextView babyText, @NonNull TextView jzTagText, @NonNull TextView moneyText,
      @NonNull TextView firstText, @NonNull TextView titleText, @NonNull TextView vipPrivacyText) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.closeIcon = closeIcon;
    this.confirmIcon = confirmIcon;
    this.mainTitleIcon = mainTitleIcon;
    this.babyLayout = babyLayout;
    this.privacyLayout = privacyLayout;
    this.mainLayout = mainLayout;
    this.babyText = babyText;
    this.jzTagText = jzTagText;
    this.moneyText = moneyText;
    this.firstText = firstText;
    this.titleText = titleText;
    this.vipPrivacyText = vipPrivacyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewUserPayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewUserPayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is left to addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_new_user_pay_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewUserPayLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it below.
    int id;
    // For example, a layout that lacks only tvVipPrivacy passes the first twelve lookups and then
    // throws naming tvVipPrivacy. None of the views already found are kept.
    missingId: {
      id = R.id.ivCheck;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.ivConfirm;
      ImageView confirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmIcon == null) {
        break missingId;
      }

      id = R.id.ivMainTitle;
      ImageView mainTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleIcon == null) {
        break missingId;
      }

      id = R.id.llBaby;
      LinearLayout babyLayout = ViewBindings.findChildViewById(rootView, id);
      if (babyLayout == null) {
        break missingId;
      }

      id = R.id.llPrivacy;
      LinearLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.rlMain;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.tvBabyText;
      TextView babyText = ViewBindings.findChildViewById(rootView, id);
      if (babyText == null) {
        break missingId;
      }

      id = R.id.tvJzTag;
      TextView jzTagText = ViewBindings.findChildViewById(rootView, id);
      if (jzTagText == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView moneyText = ViewBindings.findChildViewById(rootView, id);
      if (moneyText == null) {
        break missingId;
      }

      id = R.id.tvText1;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvVipPrivacy;
      TextView vipPrivacyText = ViewBindings.findChildViewById(rootView, id);
      if (vipPrivacyText == null) {
        break missingId;
      }

      // The constructor assigns by position: images first, then the two LinearLayouts, the
      // RelativeLayout and the texts. Swapping two views of the same type here would still compile
      // but bind fields to the wrong ids.
      return new DialogNewUserPayLayoutBinding((ConstraintLayout) rootView, checkIcon, closeIcon,
          confirmIcon, mainTitleIcon, babyLayout, privacyLayout, mainLayout, babyText, jzTagText,
          moneyText, firstText, titleText, vipPrivacyText);
    }
    // getResourceName gives the full form <package>:id/<name>, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
