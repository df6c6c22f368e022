/*
 * Gives typed access to the child views of the fragment_home_video layout, including a ViewPager2
 * and a RelativeLayout. Either inflate overload inflates the layout and passes the root to bind,
 * which performs every id lookup and builds the instance; bind also accepts a root inflated
 * elsewhere.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.torvevia.quyhe.R;

/**
 * Views of R.layout.fragment_home_video, looked up once in bind. Every field is non-null, since
 * bind throws when one of the 6 ids is missing.
 */
public final class FragmentHomeVideoBinding implements ViewBinding {
  /**
   * The root passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final RelativeLayout rlGuideVideo;

  @NonNull
  public final TextView tvDance;

  @NonNull
  public final TextView tvSing;

  @NonNull
  public final TextView tvSucai;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public FragmentHomeVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivVip,
      @NonNull RelativeLayout rlGuideVideo, @NonNull TextView tvDance, @NonNull TextView tvSing,
      @NonNull TextView tvSucai, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivVip = ivVip;
    this.rlGuideVideo = rlGuideVideo;
    this.tvDance = tvDance;
    this.tvSing = tvSing;
    this.tvSucai = tvSucai;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but not attaching lets the root get params suited to that
    // parent; the attach, when requested, happens on the next lines, and it requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_home_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      id = R.id.ivVip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.rlGuideVideo;
      RelativeLayout rlGuideVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlGuideVideo == null) {
        break missingId;
      }

      id = R.id.tvDance;
      TextView tvDance = ViewBindings.findChildViewById(rootView, id);
      if (tvDance == null) {
        break missingId;
      }

      id = R.id.tvSing;
      TextView tvSing = ViewBindings.findChildViewById(rootView, id);
      if (tvSing == null) {
        break missingId;
      }

      id = R.id.tvSucai;
      TextView tvSucai = ViewBindings.findChildViewById(rootView, id);
      if (tvSucai == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The generic lookup casts to ViewPager2 on assignment, so a different view class under this
      // id fails with ClassCastException rather than reaching the null check.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a ConstraintLayout.
      return new FragmentHomeVideoBinding((ConstraintLayout) rootView, ivVip, rlGuideVideo, tvDance,
          tvSing, tvSucai, viewPager);
    }
    // Lookups stop at the first absent id, so with both tvSing and viewPager missing only tvSing
    // is named, as package:id/tvSing, in the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
