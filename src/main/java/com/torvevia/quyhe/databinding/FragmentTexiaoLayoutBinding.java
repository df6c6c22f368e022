/*
 * Gives typed, final references to the views of fragment_texiao_layout. Both inflate overloads
 * build the view tree and pass its root to bind. bind finds the six children in a fixed order,
 * then either builds the binding or throws naming the first absent id. Callers show getRoot and
 * reach the children through the fields.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;

/**
 * Views of R.layout.fragment_texiao_layout, looked up once in bind. Every field is non-null, since
 * bind throws when one of the 6 ids is missing.
 */
public final class FragmentTexiaoLayoutBinding implements ViewBinding {
  /**
   * The root handed to bind is cast to ConstraintLayout there, so a layout whose root is another
   * view type fails with ClassCastException, not with the missing-id exception.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llMake;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvBabyNum;

  @NonNull
  public final TextView tvMake;

  @NonNull
  public final TextView tvMywork;

  @NonNull
  public final VideoView videoView;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public FragmentTexiaoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llMake, @NonNull RecyclerView rvList, @NonNull TextView tvBabyNum,
      @NonNull TextView tvMake, @NonNull TextView tvMywork, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.llMake = llMake;
    this.rvList = rvList;
    this.tvBabyNum = tvBabyNum;
    this.tvMake = tvMake;
    this.tvMywork = tvMywork;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTexiaoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left unattached and gets no layout params from a parent, so the caller must add
    // getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTexiaoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when a parent is given, so inflate returns the layout root rather than
    // the parent, and the parent only supplies layout params. Attaching is done below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_texiao_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTexiaoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      // The lookup order decides which id the exception names: if llMake and videoView are both
      // absent, only llMake is reported.
      id = R.id.llMake;
      LinearLayout llMake = ViewBindings.findChildViewById(rootView, id);
      if (llMake == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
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

      id = R.id.tvMywork;
      TextView tvMywork = ViewBindings.findChildViewById(rootView, id);
      if (tvMywork == null) {
        break missingId;
      }

      id = R.id.videoView;
      // The result type is inferred from the variable, so a view with this id but another class
      // fails with ClassCastException here.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new FragmentTexiaoLayoutBinding((ConstraintLayout) rootView, llMake, rvList, tvBabyNum,
          tvMake, tvMywork, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
