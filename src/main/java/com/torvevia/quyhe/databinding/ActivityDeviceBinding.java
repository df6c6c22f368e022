/*
 * Binds the activity_device layout: a back image, nine LinearLayout rows and four text views under
 * a ConstraintLayout root, all held in final fields. inflate creates the tree and hands it to
 * bind, which finds the fourteen required views by ID one after another. The binding is built only
 * when every one is present; otherwise bind throws with the name of the first missing ID. No field
 * can be reassigned, so each newly inflated tree needs its own binding.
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

public final class ActivityDeviceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Some IDs here differ from their neighbours only in letter case (llIMSI and llOAID against
   * llImei). Resource IDs are case-sensitive, so the layout must use exactly these spellings for
   * bind to find them.
   */
  @NonNull
  public final LinearLayout llIMSI;

  @NonNull
  public final LinearLayout llImei;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final LinearLayout llMac;

  @NonNull
  public final LinearLayout llOAID;

  @NonNull
  public final LinearLayout llRegion;

  @NonNull
  public final LinearLayout llScreen;

  @NonNull
  public final LinearLayout llSystem;

  @NonNull
  public final LinearLayout llSystemVersion;

  /**
   * tvOaid and tvOaidNum are separate IDs and both are required; renaming either one in the layout
   * makes bind throw for it.
   */
  @NonNull
  public final TextView tvOaid;

  @NonNull
  public final TextView tvOaidNum;

  @NonNull
  public final TextView tvScreen;

  @NonNull
  public final TextView tvSystemVersion;

  /**
   * Copies the views into the fields with no null checks; only bind ensures every argument was
   * actually found.
   */
  public ActivityDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llIMSI, @NonNull LinearLayout llImei, @NonNull LinearLayout llLanguage,
      @NonNull LinearLayout llMac, @NonNull LinearLayout llOAID, @NonNull LinearLayout llRegion,
      @NonNull LinearLayout llScreen, @NonNull LinearLayout llSystem,
      @NonNull LinearLayout llSystemVersion, @NonNull TextView tvOaid, @NonNull TextView tvOaidNum,
      @NonNull TextView tvScreen, @NonNull TextView tvSystemVersion) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llIMSI = llIMSI;
    this.llImei = llImei;
    this.llLanguage = llLanguage;
    this.llMac = llMac;
    this.llOAID = llOAID;
    this.llRegion = llRegion;
    this.llScreen = llScreen;
    this.llSystem = llSystem;
    this.llSystemVersion = llSystemVersion;
    this.tvOaid = tvOaid;
    this.tvOaidNum = tvOaidNum;
    this.tvScreen = tvScreen;
    this.tvSystemVersion = tvSystemVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is neither given parent layout params nor attached.
   */
  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent, so the returned root is the layout's own root. The
    // parent then only shapes its layout params unless attachToParent asks for an explicit
    // addView.
    View root = inflater.inflate(R.layout.activity_device, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBinding bind(@NonNull View rootView) {
    int id;
    // One labeled block serves every lookup: a null result breaks straight to the error code, so
    // the constructor runs only when nothing was missing.
    missingId: {
      // Setting id before each lookup is what lets the error name the failing view. If llMac is
      // absent, ivBack and the three rows before llMac succeed, id is R.id.llMac at the break, and
      // the message names llMac even if later views are missing too.
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llIMSI;
      LinearLayout llIMSI = ViewBindings.findChildViewById(rootView, id);
      if (llIMSI == null) {
        break missingId;
      }

      id = R.id.llImei;
      LinearLayout llImei = ViewBindings.findChildViewById(rootView, id);
      if (llImei == null) {
        break missingId;
      }

      id = R.id.llLanguage;
      LinearLayout llLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.llMac;
      LinearLayout llMac = ViewBindings.findChildViewById(rootView, id);
      if (llMac == null) {
        break missingId;
      }

      id = R.id.llOAID;
      LinearLayout llOAID = ViewBindings.findChildViewById(rootView, id);
      if (llOAID == null) {
        break missingId;
      }

      id = R.id.llRegion;
      LinearLayout llRegion = ViewBindings.findChildViewById(rootView, id);
      if (llRegion == null) {
        break missingId;
      }

      id = R.id.llScreen;
      LinearLayout llScreen = ViewBindings.findChildViewById(rootView, id);
      if (llScreen == null) {
        break missingId;
      }

      id = R.id.llSystem;
      LinearLayout llSystem = ViewBindings.findChildViewById(rootView, id);
      if (llSystem == null) {
        break missingId;
      }

      id = R.id.llSystemVersion;
      LinearLayout llSystemVersion = ViewBindings.findChildViewById(rootView, id);
      if (llSystemVersion == null) {
        break missingId;
      }

      id = R.id.tvOaid;
      TextView tvOaid = ViewBindings.findChildViewById(rootView, id);
      if (tvOaid == null) {
        break missingId;
      }

      id = R.id.tvOaidNum;
      TextView tvOaidNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOaidNum == null) {
        break missingId;
      }

      id = R.id.tvScreen;
      TextView tvScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvScreen == null) {
        break missingId;
      }

      id = R.id.tvSystemVersion;
      TextView tvSystemVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemVersion == null) {
        break missingId;
      }

      // All fourteen lookups succeeded here. The root cast throws ClassCastException if the view
      // passed to bind is not a ConstraintLayout.
      return new ActivityDeviceBinding((ConstraintLayout) rootView, ivBack, llIMSI, llImei,
          llLanguage, llMac, llOAID, llRegion, llScreen, llSystem, llSystemVersion, tvOaid,
          tvOaidNum, tvScreen, tvSystemVersion);
    }
    // Converts the remembered integer ID into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
