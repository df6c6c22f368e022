/*
 * Holds the RelativeLayout root of item_custom_view plus its banner_image and tv_describe
 * children, built either by inflating the layout or by binding an existing tree. Inflation always
 * ends in bind, which finds both children or throws before any binding exists.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvevia.quyhe.R;

public final class ItemCustomViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView bannerImage;

  @NonNull
  public final TextView tvDescribe;

  public ItemCustomViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView bannerImage, @NonNull TextView tvDescribe) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.tvDescribe = tvDescribe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until one adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // banner_image is checked before tv_describe, so when both are missing the message reports
    // banner_image.
    missingId: {
      id = R.id.banner_image;
      RoundedImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      // Reached only when both lookups found a view. A root that is not a RelativeLayout fails
      // here with ClassCastException.
      return new ItemCustomViewBinding((RelativeLayout) rootView, bannerImage, tvDescribe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, of the form
    // package:id/tv_describe, rather than the bare integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
