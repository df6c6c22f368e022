/*
 * Binds the activity_make_finish layout: ten child views plus the ConstraintLayout root become
 * final fields of one object. inflate builds the layout and hands its root to bind. bind looks up
 * each view in the order the fields are declared, then either returns a complete binding through
 * the constructor or throws, naming the first absent view.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvevia.quyhe.R;

public final class ActivityMakeFinishBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * A RoundedImageView from a separate library rather than a platform ImageView, so the layout
   * must use that class for this id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivBg;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvRemake;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvWaterMark;

  /**
   * The binding only holds this VideoView reference; it sets no video source and starts no
   * playback.
   */
  @NonNull
  public final VideoView videoView;

  /**
   * No null checks happen here; bind is the path that verifies every view exists before calling
   * this.
   */
  public ActivityMakeFinishBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull RoundedImageView ivBg, @NonNull ImageView ivShare, @NonNull LinearLayout llSave,
      @NonNull TextView tvFirst, @NonNull TextView tvRemake, @NonNull TextView tvSave,
      @NonNull TextView tvSecond, @NonNull TextView tvWaterMark, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivShare = ivShare;
    this.llSave = llSave;
    this.tvFirst = tvFirst;
    this.tvRemake = tvRemake;
    this.tvSave = tvSave;
    this.tvSecond = tvSecond;
    this.tvWaterMark = tvWaterMark;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMakeFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMakeFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which bind needs;
    // attaching to the parent is done by hand below when asked.
    View root = inflater.inflate(R.layout.activity_make_finish, parent, false);
    // Requires a non-null parent when true; a null parent combined with attachToParent true throws
    // at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: a root holding every view except tvWaterMark passes eight lookups and then breaks out
   * with id set to R.id.tvWaterMark, which the lines after the block turn into its resource name
   * for the exception message.
   */
  @NonNull
  public static ActivityMakeFinishBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBg;
      RoundedImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.llSave;
      LinearLayout llSave = ViewBindings.findChildViewById(rootView, id);
      if (llSave == null) {
        break missingId;
      }

      id = R.id.tvFirst;
      TextView tvFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvFirst == null) {
        break missingId;
      }

      id = R.id.tvRemake;
      TextView tvRemake = ViewBindings.findChildViewById(rootView, id);
      if (tvRemake == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvSecond;
      TextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tvWaterMark;
      TextView tvWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (tvWaterMark == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast of rootView comes last, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after all ten views have been found.
      return new ActivityMakeFinishBinding((ConstraintLayout) rootView, ivBack, ivBg, ivShare,
          llSave, tvFirst, tvRemake, tvSave, tvSecond, tvWaterMark, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
