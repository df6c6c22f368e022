/*
 * Gives typed references to a layout made of a LinearLayout root and a TextView, tv_text. inflate
 * builds the tree from the layout resource, adds it to a parent on request and passes it to bind.
 * bind looks up tv_text under the root, constructs the binding when it is found, and otherwise
 * throws with the id's resource name. The fields are final and set only by the constructor.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;

public final class YqhComTorveviaXiaoqieYvbdvh7ActivityHrzqpa0Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  public YqhComTorveviaXiaoqieYvbdvh7ActivityHrzqpa0Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YqhComTorveviaXiaoqieYvbdvh7ActivityHrzqpa0Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YqhComTorveviaXiaoqieYvbdvh7ActivityHrzqpa0Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and, if requested, added by hand below; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.yqh_com_torvevia_xiaoqie_yvbdvh7_activity_hrzqpa0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YqhComTorveviaXiaoqieYvbdvh7ActivityHrzqpa0Binding bind(@NonNull View rootView) {
    // Breaks out to the error below when the required view is missing.
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root view must be a LinearLayout for this cast; any other root type makes bind throw
      // here.
      return new YqhComTorveviaXiaoqieYvbdvh7ActivityHrzqpa0Binding((LinearLayout) rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
