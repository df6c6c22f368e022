/*
 * Holds typed references to the views of the activity_change_background layout, including a custom
 * EditCanvasView, a MagicIndicator, a RecyclerView and a ViewPager from the older
 * androidx.viewpager package. inflate builds the view tree and hands it to bind, which resolves
 * each required child in a fixed order. bind either passes all of them to the constructor or
 * throws, naming the first child it could not find. Instances keep only references and share no
 * state, and each call creates a new one.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.torvevia.quyhe.R;
import com.torvevia.quyhe.view.picedit.EditCanvasView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * All fields are final and assigned once, so a binding is tied to one inflated tree for its whole
 * life; its views change only through the view objects themselves, never by swapping a field.
 */
public final class ActivityChangeBackgroundBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  /**
   * Although its name starts like the ConstraintLayout fields, clFunc is typed LinearLayout, so
   * the layout must place a LinearLayout or a subclass at this ID or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout clFunc;

  @NonNull
  public final ConstraintLayout clSize;

  @NonNull
  public final ConstraintLayout clSucai;

  @NonNull
  public final ConstraintLayout clView;

  @NonNull
  public final EditCanvasView editCanvas;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCloseSize;

  @NonNull
  public final ImageView ivCloseSucai;

  @NonNull
  public final LinearLayout llAddKt;

  @NonNull
  public final LinearLayout llAiBg;

  @NonNull
  public final LinearLayout llBackCancel;

  @NonNull
  public final LinearLayout llBackOnly;

  @NonNull
  public final LinearLayout llBackSave;

  @NonNull
  public final LinearLayout llBackTip;

  @NonNull
  public final LinearLayout llChangeBg;

  @NonNull
  public final LinearLayout llChangeSize;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final LinearLayout llSelPic;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final ViewPager viewPager;

  public ActivityChangeBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull LinearLayout clFunc,
      @NonNull ConstraintLayout clSize, @NonNull ConstraintLayout clSucai,
      @NonNull ConstraintLayout clView, @NonNull EditCanvasView editCanvas,
      @NonNull ImageView ivBack, @NonNull ImageView ivCloseSize, @NonNull ImageView ivCloseSucai,
      @NonNull LinearLayout llAddKt, @NonNull LinearLayout llAiBg,
      @NonNull LinearLayout llBackCancel, @NonNull LinearLayout llBackOnly,
      @NonNull LinearLayout llBackSave, @NonNull LinearLayout llBackTip,
      @NonNull LinearLayout llChangeBg, @NonNull LinearLayout llChangeSize,
      @NonNull LinearLayout llSave, @NonNull LinearLayout llSelPic,
      @NonNull MagicIndicator magicIndicator, @NonNull RecyclerView rvList,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clFunc = clFunc;
    this.clSize = clSize;
    this.clSucai = clSucai;
    this.clView = clView;
    this.editCanvas = editCanvas;
    this.ivBack = ivBack;
    this.ivCloseSize = ivCloseSize;
    this.ivCloseSucai = ivCloseSucai;
    this.llAddKt = llAddKt;
    this.llAiBg = llAiBg;
    this.llBackCancel = llBackCancel;
    this.llBackOnly = llBackOnly;
    this.llBackSave = llBackSave;
    this.llBackTip = llBackTip;
    this.llChangeBg = llChangeBg;
    this.llChangeSize = llChangeSize;
    this.llSave = llSave;
    this.llSelPic = llSelPic;
    this.magicIndicator = magicIndicator;
    this.rvList = rvList;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root receives no layout params from a container and stays unattached, so
   * the caller must place getRoot itself.
   */
  @NonNull
  public static ActivityChangeBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it receives addView below;
   * when attachToParent is false it may be null, and if given it only supplies layout params.
   */
  @NonNull
  public static ActivityChangeBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout's root instead of parent,
    // which is what bind expects as rootView; attachment is then done by hand below.
    View root = inflater.inflate(R.layout.activity_change_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries each required child in the fixed order clBottom, clFunc and so on to viewPager, 21
   * lookups in all, and builds the binding only if none is null. The first miss stops the search,
   * so later views are never looked up and only one missing ID is ever reported.
   */
  @NonNull
  public static ActivityChangeBackgroundBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // id is set before each search so that breaking out of this labeled block leaves it holding
    // the ID of the view that was not found, which is then reported below.
    missingId: {
      id = R.id.clBottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.clFunc;
      LinearLayout clFunc = ViewBindings.findChildViewById(rootView, id);
      if (clFunc == null) {
        break missingId;
      }

      id = R.id.clSize;
      ConstraintLayout clSize = ViewBindings.findChildViewById(rootView, id);
      if (clSize == null) {
        break missingId;
      }

      id = R.id.clSucai;
      ConstraintLayout clSucai = ViewBindings.findChildViewById(rootView, id);
      if (clSucai == null) {
        break missingId;
      }

      id = R.id.clView;
      ConstraintLayout clView = ViewBindings.findChildViewById(rootView, id);
      if (clView == null) {
        break missingId;
      }

      id = R.id.editCanvas;
      // EditCanvasView must come from this project's own view class at this ID; a plain View or a
      // different custom class there fails the implicit cast at assignment with
      // ClassCastException, not with the missing-view error.
      EditCanvasView editCanvas = ViewBindings.findChildViewById(rootView, id);
      if (editCanvas == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCloseSize;
      ImageView ivCloseSize = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSize == null) {
        break missingId;
      }

      id = R.id.ivCloseSucai;
      ImageView ivCloseSucai = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSucai == null) {
        break missingId;
      }

      id = R.id.llAddKt;
      LinearLayout llAddKt = ViewBindings.findChildViewById(rootView, id);
      if (llAddKt == null) {
        break missingId;
      }

      id = R.id.llAiBg;
      LinearLayout llAiBg = ViewBindings.findChildViewById(rootView, id);
      if (llAiBg == null) {
        break missingId;
      }

      id = R.id.llBackCancel;
      LinearLayout llBackCancel = ViewBindings.findChildViewById(rootView, id);
      if (llBackCancel == null) {
        break missingId;
      }

      id = R.id.llBackOnly;
      LinearLayout llBackOnly = ViewBindings.findChildViewById(rootView, id);
      if (llBackOnly == null) {
        break missingId;
      }

      id = R.id.llBackSave;
      LinearLayout llBackSave = ViewBindings.findChildViewById(rootView, id);
      if (llBackSave == null) {
        break missingId;
      }

      id = R.id.llBackTip;
      LinearLayout llBackTip = ViewBindings.findChildViewById(rootView, id);
      if (llBackTip == null) {
        break missingId;
      }

      id = R.id.llChangeBg;
      LinearLayout llChangeBg = ViewBindings.findChildViewById(rootView, id);
      if (llChangeBg == null) {
        break missingId;
      }

      id = R.id.llChangeSize;
      LinearLayout llChangeSize = ViewBindings.findChildViewById(rootView, id);
      if (llChangeSize == null) {
        break missingId;
      }

      id = R.id.llSave;
      LinearLayout llSave = ViewBindings.findChildViewById(rootView, id);
      if (llSave == null) {
        break missingId;
      }

      id = R.id.llSelPic;
      LinearLayout llSelPic = ViewBindings.findChildViewById(rootView, id);
      if (llSelPic == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // This lookup expects the older ViewPager class, so a layout declaring ViewPager2 at this ID
      // would fail the cast rather than report a missing view.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting rootView requires the layout root to be a ConstraintLayout; another root type
      // throws ClassCastException here, after all 21 children have already been found.
      return new ActivityChangeBackgroundBinding((ConstraintLayout) rootView, clBottom, clFunc,
          clSize, clSucai, clView, editCanvas, ivBack, ivCloseSize, ivCloseSucai, llAddKt, llAiBg,
          llBackCancel, llBackOnly, llBackSave, llBackTip, llChangeBg, llChangeSize, llSave,
          llSelPic, magicIndicator, rvList, viewPager);
    }
    // Example: if llSave is missing while every earlier view exists, id still holds R.id.llSave
    // and the message ends with its resource name in the form package:id/llSave.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled as NullPointerException rather than a dedicated type, so callers
    // guarding against an incomplete layout must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
