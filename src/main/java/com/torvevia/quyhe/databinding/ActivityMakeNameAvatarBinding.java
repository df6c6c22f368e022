/*
 * Binds the activity_make_name_avatar layout: thirteen child views and the ConstraintLayout root
 * become final fields of one object. The children include a text field, a list and the app's own
 * StickerView. inflate creates the layout and passes its root to bind, which looks up each child
 * in field order. bind then either builds the binding or throws, naming the first absent view. The
 * object only holds references and sets no listeners, text or adapters, so that wiring is left to
 * its caller.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvevia.quyhe.R;
import com.torvevia.quyhe.view.sticker.StickerView;

public final class ActivityMakeNameAvatarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class with this id satisfies bind; callers get only View
   * methods unless they cast.
   */
  @NonNull
  public final View curColorView;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final RoundedImageView ivAvatar;

  @NonNull
  public final ImageView ivBaby;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llMake;

  @NonNull
  public final RelativeLayout rlColor;

  /**
   * No adapter or layout manager is set on this RecyclerView here; the binding hands it over
   * exactly as inflated.
   */
  @NonNull
  public final RecyclerView rvList;

  /**
   * StickerView is an app class, so the layout must declare that type (or a subclass) for this id,
   * or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final TextView tvBabyNum;

  @NonNull
  public final TextView tvMake;

  @NonNull
  public final TextView tvSelect;

  /**
   * Assigns each reference without checking it; only bind confirms that every view exists before
   * this runs.
   */
  public ActivityMakeNameAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull View curColorView, @NonNull EditText etName, @NonNull ImageView ivArrow,
      @NonNull RoundedImageView ivAvatar, @NonNull ImageView ivBaby, @NonNull ImageView ivBack,
      @NonNull LinearLayout llMake, @NonNull RelativeLayout rlColor, @NonNull RecyclerView rvList,
      @NonNull StickerView stickerView, @NonNull TextView tvBabyNum, @NonNull TextView tvMake,
      @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.curColorView = curColorView;
    this.etName = etName;
    this.ivArrow = ivArrow;
    this.ivAvatar = ivAvatar;
    this.ivBaby = ivBaby;
    this.ivBack = ivBack;
    this.llMake = llMake;
    this.rlColor = rlColor;
    this.rvList = rvList;
    this.stickerView = stickerView;
    this.tvBabyNum = tvBabyNum;
    this.tvMake = tvMake;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMakeNameAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMakeNameAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root rather than the parent,
    // which bind needs in order to search the right tree.
    View root = inflater.inflate(R.layout.activity_make_name_avatar, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here, so callers asking
    // to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if etName were absent, curColorView is found first, id then becomes R.id.etName, the
   * lookup returns null, and the break leaves the block with that id, so the error names etName.
   */
  @NonNull
  public static ActivityMakeNameAvatarBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.curColorView;
      // Because the target type is View, this lookup accepts any view class with this id, unlike
      // the typed lookups after it.
      View curColorView = ViewBindings.findChildViewById(rootView, id);
      if (curColorView == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      RoundedImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBaby;
      ImageView ivBaby = ViewBindings.findChildViewById(rootView, id);
      if (ivBaby == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llMake;
      LinearLayout llMake = ViewBindings.findChildViewById(rootView, id);
      if (llMake == null) {
        break missingId;
      }

      id = R.id.rlColor;
      RelativeLayout rlColor = ViewBindings.findChildViewById(rootView, id);
      if (rlColor == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.tvBabyNum;
      TextView tvBabyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBabyNum == null) {
        break missingId;
      }

      id = R.id.tvMake;
      TextView tvMake = ViewBindings.findChildViewById(rootView, id);
      if (tvMake == null) {
        break missingId;
      }

      id = R.id.tvSelect;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all thirteen lookups succeed, so a root of
      // the wrong type fails here with ClassCastException.
      return new ActivityMakeNameAvatarBinding((ConstraintLayout) rootView, curColorView, etName,
          ivArrow, ivAvatar, ivBaby, ivBack, llMake, rlColor, rvList, stickerView, tvBabyNum,
          tvMake, tvSelect);
    }
    // getResourceName gives the full package:id/entry name, so the message identifies the exact
    // layout id that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
