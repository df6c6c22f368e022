/*
 * Binds the views of R.layout.fragment_home to typed final fields so callers can use them without
 * their own lookups. A caller gets an instance either from inflate, which builds the view tree and
 * passes its root to bind, or by calling bind directly on a root that is already inflated. bind
 * searches for the 29 child ids in a fixed order, stops at the first one that is absent and throws
 * with that id's resource name, so a returned binding never holds only part of the views. The
 * constructor sets the final fields once, and they are the only state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvevia.quyhe.R;

/**
 * Views of R.layout.fragment_home, looked up once in bind. Every field is non-null, since bind
 * throws when one of the 29 ids is missing.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * getRoot returns this exact object, so it is the view to attach to a host. Every other field
   * was found beneath it by findChildViewById, which searches the root's children and not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clJgw1;

  @NonNull
  public final ConstraintLayout clJgw2;

  @NonNull
  public final ImageView ivCreateFs;

  @NonNull
  public final ImageView ivVip;

  /**
   * RoundedImageView comes from the makeramen library, not the platform, so the layout must
   * declare these two views with that class for the typed lookup in bind to succeed.
   */
  @NonNull
  public final RoundedImageView rivJgw1;

  @NonNull
  public final RoundedImageView rivJgw2;

  @NonNull
  public final RelativeLayout rlClothMore;

  @NonNull
  public final RelativeLayout rlDanceMore;

  @NonNull
  public final RelativeLayout rlHairMore;

  @NonNull
  public final RelativeLayout rlMagicMore;

  @NonNull
  public final RelativeLayout rlXzMore;

  /**
   * bind attaches no adapter or layout manager to these eight lists. Anything that fills them has
   * to be set by the caller through these references.
   */
  @NonNull
  public final RecyclerView rvClothList;

  @NonNull
  public final RecyclerView rvDanceList;

  @NonNull
  public final RecyclerView rvHairList;

  @NonNull
  public final RecyclerView rvMagicList;

  @NonNull
  public final RecyclerView rvQwtyList;

  @NonNull
  public final RecyclerView rvSygnList;

  @NonNull
  public final RecyclerView rvXiezhenList;

  @NonNull
  public final RecyclerView rvXzList;

  @NonNull
  public final TextView tvBbfxTitle;

  @NonNull
  public final TextView tvJgwTitle1;

  @NonNull
  public final TextView tvJgwTitle2;

  @NonNull
  public final TextView tvQwtyMore;

  @NonNull
  public final TextView tvXiezhenMore;

  @NonNull
  public final TextView tvXzTitle;

  @NonNull
  public final TextView tvYjhzTitle;

  @NonNull
  public final TextView tvZmxzTitle;

  @NonNull
  public final TextView tvZpcjTitle;

  @NonNull
  public final TextView tvZptwTitle;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clJgw1,
      @NonNull ConstraintLayout clJgw2, @NonNull ImageView ivCreateFs, @NonNull ImageView ivVip,
      @NonNull RoundedImageView rivJgw1, @NonNull RoundedImageView rivJgw2,
      @NonNull RelativeLayout rlClothMore, @NonNull RelativeLayout rlDanceMore,
      @NonNull RelativeLayout rlHairMore, @NonNull RelativeLayout rlMagicMore,
      @NonNull RelativeLayout rlXzMore, @NonNull RecyclerView rvClothList,
      @NonNull RecyclerView rvDanceList, @NonNull RecyclerView rvHairList,
      @NonNull RecyclerView rvMagicList, @NonNull RecyclerView rvQwtyList,
      @NonNull RecyclerView rvSygnList, @NonNull RecyclerView rvXiezhenList,
      @NonNull RecyclerView rvXzList, @NonNull TextView tvBbfxTitle, @NonNull TextView tvJgwTitle1,
      @NonNull TextView tvJgwTitle2, @NonNull TextView tvQwtyMore, @NonNull TextView tvXiezhenMore,
      @NonNull TextView tvXzTitle, @NonNull TextView tvYjhzTitle, @NonNull TextView tvZmxzTitle,
      @NonNull TextView tvZpcjTitle, @NonNull TextView tvZptwTitle) {
    // The assignments follow the parameter order exactly. Many parameters share a type, so
    // swapping two same-typed arguments in the call in bind would still compile and would quietly
    // bind the wrong views.
    this.rootView = rootView;
    this.clJgw1 = clJgw1;
    this.clJgw2 = clJgw2;
    this.ivCreateFs = ivCreateFs;
    this.ivVip = ivVip;
    this.rivJgw1 = rivJgw1;
    this.rivJgw2 = rivJgw2;
    this.rlClothMore = rlClothMore;
    this.rlDanceMore = rlDanceMore;
    this.rlHairMore = rlHairMore;
    this.rlMagicMore = rlMagicMore;
    this.rlXzMore = rlXzMore;
    this.rvClothList = rvClothList;
    this.rvDanceList = rvDanceList;
    this.rvHairList = rvHairList;
    this.rvMagicList = rvMagicList;
    this.rvQwtyList = rvQwtyList;
    this.rvSygnList = rvSygnList;
    this.rvXiezhenList = rvXiezhenList;
    this.rvXzList = rvXzList;
    this.tvBbfxTitle = tvBbfxTitle;
    this.tvJgwTitle1 = tvJgwTitle1;
    this.tvJgwTitle2 = tvJgwTitle2;
    this.tvQwtyMore = tvQwtyMore;
    this.tvXiezhenMore = tvXiezhenMore;
    this.tvXzTitle = tvXzTitle;
    this.tvYjhzTitle = tvYjhzTitle;
    this.tvZmxzTitle = tvZmxzTitle;
    this.tvZpcjTitle = tvZpcjTitle;
    this.tvZptwTitle = tvZptwTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the stored root without a new lookup, so repeated calls give the same object.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build the root's layout params from, so the
    // root comes back without them, and attaching is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so inflate returns the new root rather than the parent. The parent only
    // supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    // bind runs whether or not the root was attached. If an id is missing, the exception is thrown
    // after addView has already put the new root into parent, and the view stays there.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the code after the block can read the last value
    // set. The compiler accepts this because every break follows an assignment to id.
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      // Lookups run in field order, and the first absent id ends the search. For example, if both
      // clJgw1 and tvZptwTitle are missing, only clJgw1 is reported. The generic result is cast at
      // each assignment, so a view with the right id but an incompatible class throws
      // ClassCastException here instead of returning null.
      id = R.id.clJgw1;
      ConstraintLayout clJgw1 = ViewBindings.findChildViewById(rootView, id);
      if (clJgw1 == null) {
        break missingId;
      }

      id = R.id.clJgw2;
      ConstraintLayout clJgw2 = ViewBindings.findChildViewById(rootView, id);
      if (clJgw2 == null) {
        break missingId;
      }

      id = R.id.ivCreateFs;
      ImageView ivCreateFs = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateFs == null) {
        break missingId;
      }

      id = R.id.ivVip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.rivJgw1;
      RoundedImageView rivJgw1 = ViewBindings.findChildViewById(rootView, id);
      if (rivJgw1 == null) {
        break missingId;
      }

      id = R.id.rivJgw2;
      RoundedImageView rivJgw2 = ViewBindings.findChildViewById(rootView, id);
      if (rivJgw2 == null) {
        break missingId;
      }

      id = R.id.rlClothMore;
      RelativeLayout rlClothMore = ViewBindings.findChildViewById(rootView, id);
      if (rlClothMore == null) {
        break missingId;
      }

      id = R.id.rlDanceMore;
      RelativeLayout rlDanceMore = ViewBindings.findChildViewById(rootView, id);
      if (rlDanceMore == null) {
        break missingId;
      }

      id = R.id.rlHairMore;
      RelativeLayout rlHairMore = ViewBindings.findChildViewById(rootView, id);
      if (rlHairMore == null) {
        break missingId;
      }

      id = R.id.rlMagicMore;
      RelativeLayout rlMagicMore = ViewBindings.findChildViewById(rootView, id);
      if (rlMagicMore == null) {
        break missingId;
      }

      id = R.id.rlXzMore;
      RelativeLayout rlXzMore = ViewBindings.findChildViewById(rootView, id);
      if (rlXzMore == null) {
        break missingId;
      }

      // The lists are looked up by id like the other views. A missing list stops bind just as a
      // missing text view would, with no distinction between kinds of view.
      id = R.id.rvClothList;
      RecyclerView rvClothList = ViewBindings.findChildViewById(rootView, id);
      if (rvClothList == null) {
        break missingId;
      }

      id = R.id.rvDanceList;
      RecyclerView rvDanceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDanceList == null) {
        break missingId;
      }

      id = R.id.rvHairList;
      RecyclerView rvHairList = ViewBindings.findChildViewById(rootView, id);
      if (rvHairList == null) {
        break missingId;
      }

      id = R.id.rvMagicList;
      RecyclerView rvMagicList = ViewBindings.findChildViewById(rootView, id);
      if (rvMagicList == null) {
        break missingId;
      }

      id = R.id.rvQwtyList;
      RecyclerView rvQwtyList = ViewBindings.findChildViewById(rootView, id);
      if (rvQwtyList == null) {
        break missingId;
      }

      id = R.id.rvSygnList;
      RecyclerView rvSygnList = ViewBindings.findChildViewById(rootView, id);
      if (rvSygnList == null) {
        break missingId;
      }

      id = R.id.rvXiezhenList;
      RecyclerView rvXiezhenList = ViewBindings.findChildViewById(rootView, id);
      if (rvXiezhenList == null) {
        break missingId;
      }

      id = R.id.rvXzList;
      RecyclerView rvXzList = ViewBindings.findChildViewById(rootView, id);
      if (rvXzList == null) {
        break missingId;
      }

      id = R.id.tvBbfxTitle;
      TextView tvBbfxTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBbfxTitle == null) {
        break missingId;
      }

      id = R.id.tvJgwTitle1;
      TextView tvJgwTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvJgwTitle1 == null) {
        break missingId;
      }

      id = R.id.tvJgwTitle2;
      TextView tvJgwTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvJgwTitle2 == null) {
        break missingId;
      }

      id = R.id.tvQwtyMore;
      TextView tvQwtyMore = ViewBindings.findChildViewById(rootView, id);
      if (tvQwtyMore == null) {
        break missingId;
      }

      id = R.id.tvXiezhenMore;
      TextView tvXiezhenMore = ViewBindings.findChildViewById(rootView, id);
      if (tvXiezhenMore == null) {
        break missingId;
      }

      id = R.id.tvXzTitle;
      TextView tvXzTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvXzTitle == null) {
        break missingId;
      }

      id = R.id.tvYjhzTitle;
      TextView tvYjhzTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYjhzTitle == null) {
        break missingId;
      }

      id = R.id.tvZmxzTitle;
      TextView tvZmxzTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvZmxzTitle == null) {
        break missingId;
      }

      id = R.id.tvZpcjTitle;
      TextView tvZpcjTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvZpcjTitle == null) {
        break missingId;
      }

      // Control reaches the return only after this last check succeeds. Any path that reaches the
      // statements after the block went through a break, so id then holds the missing view's id.
      id = R.id.tvZptwTitle;
      TextView tvZptwTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvZptwTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentHomeBinding((ConstraintLayout) rootView, clJgw1, clJgw2, ivCreateFs, ivVip,
          rivJgw1, rivJgw2, rlClothMore, rlDanceMore, rlHairMore, rlMagicMore, rlXzMore,
          rvClothList, rvDanceList, rvHairList, rvMagicList, rvQwtyList, rvSygnList, rvXiezhenList,
          rvXzList, tvBbfxTitle, tvJgwTitle1, tvJgwTitle2, tvQwtyMore, tvXiezhenMore, tvXzTitle,
          tvYjhzTitle, tvZmxzTitle, tvZpcjTitle, tvZptwTitle);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry. An id
    // unknown to these resources would make it throw Resources.NotFoundException before the
    // NullPointerException below is built.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, so a missing view is reported as a
    // NullPointerException naming it rather than as a null field found later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
