/*
 * Holds typed references to the views of the activity_suning_pay layout, so callers can reach them
 * without repeated lookups. inflate builds the view tree from that layout and hands its root to
 * bind, or a caller can pass an existing root to bind directly. bind looks up fourteen child views
 * by ID in a fixed order and builds the binding only when all of them are present. The first
 * absent view ends the lookup with a NullPointerException that names its ID. Every field is final,
 * so a binding keeps the same views for its whole life.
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

public final class ActivitySuningPayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView check;

  /**
   * Bound to R.id.ivConfirm. bind assigns the lookup to a TextView, so the view in the layout must
   * be a TextView or a subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final TextView confirm;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final LinearLayout moneyLayout;

  @NonNull
  public final LinearLayout privacyLayout;

  /**
   * Bound to R.id.tv1.
   */
  @NonNull
  public final TextView label;

  @NonNull
  public final TextView date;

  /**
   * Bound to R.id.tvMoney, while amountSecondary below is bound to R.id.tvMoney1.
   */
  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView amountSecondary;

  @NonNull
  public final TextView order;

  /**
   * Bound to R.id.tvPrivacy, a separate view from privacyLayout, which is bound to R.id.llPrivacy.
   */
  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView product;

  @NonNull
  public final TextView unit;

  /**
   * Stores the views as given, with no null checks of its own. bind only calls this after every
   * lookup has returned non-null.
   */
  public ActivitySuningPayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ImageView check, @NonNull TextView confirm, @NonNull LinearLayout centerLayout,
      @NonNull LinearLayout moneyLayout, @NonNull LinearLayout privacyLayout,
      @NonNull TextView label, @NonNull TextView date, @NonNull TextView amount,
      @NonNull TextView amountSecondary, @NonNull TextView order, @NonNull TextView privacyText,
      @NonNull TextView product, @NonNull TextView unit) {
    this.rootView = rootView;
    this.back = back;
    this.check = check;
    this.confirm = confirm;
    this.centerLayout = centerLayout;
    this.moneyLayout = moneyLayout;
    this.privacyLayout = privacyLayout;
    this.label = label;
    this.date = date;
    this.amount = amount;
    this.amountSecondary = amountSecondary;
    this.order = order;
    this.privacyText = privacyText;
    this.product = product;
    this.unit = unit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuningPayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no LayoutParams from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuningPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, while a
    // non-null parent still supplies LayoutParams. A true attachToParent needs a non-null parent,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_suning_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuningPayBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID kept for the error message.
    int id;
    // Each step sets id before its lookup, so at any break id holds the ID that was not found.
    // Finishing the block means return, so the code after it runs only on failure.
    missingId: {
      // Lookups run in this order, so only the first missing view is reported. For example, if
      // ivBack is found but ivCheck is not, the break happens with id equal to R.id.ivCheck and
      // the later IDs are never checked.
      id = R.id.ivBack;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.ivConfirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.llCenter;
      LinearLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.llMoney;
      LinearLayout moneyLayout = ViewBindings.findChildViewById(rootView, id);
      if (moneyLayout == null) {
        break missingId;
      }

      id = R.id.llPrivacy;
      LinearLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.tvMoney1;
      TextView amountSecondary = ViewBindings.findChildViewById(rootView, id);
      if (amountSecondary == null) {
        break missingId;
      }

      id = R.id.tvOrder;
      TextView order = ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.tvProduct;
      TextView product = ViewBindings.findChildViewById(rootView, id);
      if (product == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here.
      return new ActivitySuningPayBinding((ConstraintLayout) rootView, back, check, confirm,
          centerLayout, moneyLayout, privacyLayout, label, date, amount, amountSecondary, order,
          privacyText, product, unit);
    }
    // getResourceName returns the full "package:id/name" form. In the ivCheck example the message
    // ends in that package's "id/ivCheck".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
