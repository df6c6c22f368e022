/*
 * Gives typed access to the eighteen views of the dialog_my_baby_layout layout: a close icon, four
 * container layouts, a RecyclerView and twelve text views. The inflate methods build the tree and
 * pass its root to bind. bind finds each id under the root in a fixed order and builds the binding
 * only when all are present; otherwise it throws with the first missing id's name. The binding
 * keeps only the root and these references and changes nothing in the views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;

public final class DialogMyBabyLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Comes from the layout id ivClose.
   */
  @NonNull
  public final ImageView closeIcon;

  /**
   * Comes from llAmount; tabLayout, tipsLayout and openLayout come from llTab, llTips and rlOpen.
   */
  @NonNull
  public final LinearLayout amountLayout;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final LinearLayout tipsLayout;

  @NonNull
  public final RelativeLayout openLayout;

  /**
   * Comes from rvList. It is only located here, with no adapter or layout manager set.
   */
  @NonNull
  public final RecyclerView listView;

  /**
   * Comes from tBuy, which has no tv prefix, unlike the other text ids.
   */
  @NonNull
  public final TextView buyText;

  /**
   * Comes from tv1. The remaining text fields map to tvAll, tvBuyNum, tvGiveNum, tvIn, tvMoney,
   * tvOpen, tvOut, tvRule, tvTips and tvVipNum.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView allText;

  @NonNull
  public final TextView buyNumText;

  @NonNull
  public final TextView giveNumText;

  @NonNull
  public final TextView inText;

  @NonNull
  public final TextView moneyText;

  @NonNull
  public final TextView openText;

  @NonNull
  public final TextView outText;

  @NonNull
  public final TextView ruleText;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView vipNumText;

  /**
   * Stores the views as given, with no checks; bind is the path that makes sure each one was
   * found.
   */
  public DialogMyBabyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull LinearLayout amountLayout,
      @NonNull LinearLayout tabLayout, @NonNull LinearLayout tipsLayout,
      @NonNull RelativeLayout openLayout, @NonNull RecyclerView listView, @NonNull TextView buyText,
      @NonNull TextView firstText, @NonNull TextView allText, @NonNull TextView buyNumText,
      @NonNull TextView giveNumText, @NonNull TextView inText, @NonNull TextView moneyText,
      @NonNull TextView openText, @NonNull TextView outText, @NonNull TextView ruleText,
      @NonNull TextView tipsText, @NonNull TextView vipNumText) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.amountLayout = amountLayout;
    this.tabLayout = tabLayout;
    this.tipsLayout = tipsLayout;
    this.openLayout = openLayout;
    this.listView = listView;
    this.buyText = buyText;
    this.firstText = firstText;
    this.allText = allText;
    this.buyNumText = buyNumText;
    this.giveNumText = giveNumText;
    this.inText = inText;
    this.moneyText = moneyText;
    this.openText = openText;
    this.outText = outText;
    this.ruleText = ruleText;
    this.tipsText = tipsText;
    this.vipNumText = vipNumText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMyBabyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMyBabyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_my_baby_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMyBabyLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it below.
    int id;
    // The ids are checked in the order the fields are declared, starting from ivClose. When
    // several are missing, only the first is reported, and fixing it can expose the next one on
    // the following run.
    missingId: {
      id = R.id.ivClose;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.llAmount;
      LinearLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.llTab;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.llTips;
      LinearLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.rlOpen;
      RelativeLayout openLayout = ViewBindings.findChildViewById(rootView, id);
      if (openLayout == null) {
        break missingId;
      }

      // findChildViewById returns its result typed by this assignment. A view under rvList that is
      // not a RecyclerView would fail here with ClassCastException, not with the missing-view
      // error.
      id = R.id.rvList;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.tBuy;
      TextView buyText = ViewBindings.findChildViewById(rootView, id);
      if (buyText == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView allText = ViewBindings.findChildViewById(rootView, id);
      if (allText == null) {
        break missingId;
      }

      id = R.id.tvBuyNum;
      TextView buyNumText = ViewBindings.findChildViewById(rootView, id);
      if (buyNumText == null) {
        break missingId;
      }

      id = R.id.tvGiveNum;
      TextView giveNumText = ViewBindings.findChildViewById(rootView, id);
      if (giveNumText == null) {
        break missingId;
      }

      id = R.id.tvIn;
      TextView inText = ViewBindings.findChildViewById(rootView, id);
      if (inText == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView moneyText = ViewBindings.findChildViewById(rootView, id);
      if (moneyText == null) {
        break missingId;
      }

      id = R.id.tvOpen;
      TextView openText = ViewBindings.findChildViewById(rootView, id);
      if (openText == null) {
        break missingId;
      }

      id = R.id.tvOut;
      TextView outText = ViewBindings.findChildViewById(rootView, id);
      if (outText == null) {
        break missingId;
      }

      id = R.id.tvRule;
      TextView ruleText = ViewBindings.findChildViewById(rootView, id);
      if (ruleText == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.tvVipNum;
      TextView vipNumText = ViewBindings.findChildViewById(rootView, id);
      if (vipNumText == null) {
        break missingId;
      }

      // The root cast assumes the top element of dialog_my_baby_layout is a ConstraintLayout. Any
      // other root type throws ClassCastException, even after all children were found.
      return new DialogMyBabyLayoutBinding((ConstraintLayout) rootView, closeIcon, amountLayout,
          tabLayout, tipsLayout, openLayout, listView, buyText, firstText, allText, buyNumText,
          giveNumText, inText, moneyText, openText, outText, ruleText, tipsText, vipNumText);
    }
    // getResourceName turns the int id back into its full name, such as <package>:id/tvVipNum, so
    // the message names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
