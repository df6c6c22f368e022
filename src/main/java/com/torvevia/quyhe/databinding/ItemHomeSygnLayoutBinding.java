/*
 * Binds item_home_sygn_layout: a ConstraintLayout root whose nested ConstraintLayout, ImageView
 * and TextView are exposed as background, logo and name. Callers either inflate through one of the
 * two overloads or hand an existing view to bind, and both paths end in bind. bind resolves the
 * three ids in a fixed order (ivBg, ivLogo, tvName). It returns a filled binding only when all
 * three are found, and otherwise throws at the first gap.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;

public final class ItemHomeSygnLayoutBinding implements ViewBinding {
  /**
   * The constraint layout root
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  public ItemHomeSygnLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ivBg, @NonNull ImageView ivLogo, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.background = ivBg;
    this.logo = ivLogo;
    this.name = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSygnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeSygnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only when asked, so parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_sygn_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSygnLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Example: ivBg and ivLogo resolve but tvName is absent. At the break, id holds R.id.tvName,
    // so the error message ends with that id's full resource name, in the package:id/tvName form.
    missingId: {
      id = R.id.ivBg;
      ConstraintLayout ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires a ConstraintLayout root.
      return new ItemHomeSygnLayoutBinding((ConstraintLayout) rootView, ivBg, ivLogo, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
