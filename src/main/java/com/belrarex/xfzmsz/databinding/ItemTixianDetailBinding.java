/*
 * Binds the item_tixian_detail tree to typed references for its RelativeLayout root and seven
 * child views: four TextViews, an ImageView and two LinearLayouts. Both inflate overloads end in
 * bind, which resolves the ids in a fixed order. It constructs the binding only when all seven
 * exist and otherwise throws with the first missing id.
 */
package com.belrarex.xfzmsz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrarex.xfzmsz.R;

public final class ItemTixianDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Field names are camelCase forms of the layout ids, so add_time becomes addTime and right_state
   * becomes rightState.
   */
  @NonNull
  public final TextView addTime;

  @NonNull
  public final ImageView ico;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView remark;

  @NonNull
  public final LinearLayout right;

  @NonNull
  public final LinearLayout rightState;

  @NonNull
  public final TextView state;

  public ItemTixianDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView addTime,
      @NonNull ImageView ico, @NonNull TextView note, @NonNull TextView remark,
      @NonNull LinearLayout right, @NonNull LinearLayout rightState, @NonNull TextView state) {
    this.rootView = rootView;
    this.addTime = addTime;
    this.ico = ico;
    this.note = note;
    this.remark = remark;
    this.right = right;
    this.rightState = rightState;
    this.state = state;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTixianDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTixianDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; the branch below attaches by hand and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tixian_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTixianDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first failure. If add_time, ico and note exist
      // but remark does not, id is R.id.remark and the remaining three are never searched.
      id = R.id.add_time;
      TextView addTime = ViewBindings.findChildViewById(rootView, id);
      if (addTime == null) {
        break missingId;
      }

      id = R.id.ico;
      ImageView ico = ViewBindings.findChildViewById(rootView, id);
      if (ico == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.right;
      LinearLayout right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.right_state;
      LinearLayout rightState = ViewBindings.findChildViewById(rootView, id);
      if (rightState == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type throws ClassCastException.
      return new ItemTixianDetailBinding((RelativeLayout) rootView, addTime, ico, note, remark,
          right, rightState, state);
    }
    // The resource name turns the int id into readable text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
