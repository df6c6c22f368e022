/*
 * Wraps the views of the activity_vip_open layout in one object of 47 final typed fields: the root
 * plus 46 views found by id. Either inflate overload inflates the layout and passes its root to
 * bind. bind runs all 46 lookups in a single labeled block and calls the constructor only once
 * every one has succeeded, and getRoot hands back the root afterwards. Instances share no state,
 * and no field is reassigned after construction, so a binding always refers to the tree it was
 * built from. Any absent id stops construction with an exception naming that id.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;

/**
 * Views of R.layout.activity_vip_open, looked up once in bind. Every field is non-null, since bind
 * throws when one of the 46 ids is missing.
 */
public final class ActivityVipOpenBinding implements ViewBinding {
  /**
   * Shares its type with clFirst to clForth but is never looked up by id: it is the view passed to
   * bind, cast directly, while the four cl fields are searched for beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The cl fields are declared in alphabetical order, not numeric: clFirst, clForth, clSecond,
   * clThird. The constructor and bind use that same order, so clForth is the second cl argument,
   * not the fourth. The tv*Name and tv*Price fields follow the same First, Forth, Second, Third
   * order.
   */
  @NonNull
  public final ConstraintLayout clFirst;

  @NonNull
  public final ConstraintLayout clForth;

  @NonNull
  public final ConstraintLayout clSecond;

  @NonNull
  public final ConstraintLayout clThird;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBottomBg;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivPayType;

  @NonNull
  public final ImageView ivTagFront;

  /**
   * ivTq1Border to ivTq6Border are six individual fields with six ids, so any loop over them has
   * to list each one by name.
   */
  @NonNull
  public final ImageView ivTq1Border;

  @NonNull
  public final ImageView ivTq2Border;

  @NonNull
  public final ImageView ivTq3Border;

  @NonNull
  public final ImageView ivTq4Border;

  @NonNull
  public final ImageView ivTq5Border;

  @NonNull
  public final ImageView ivTq6Border;

  @NonNull
  public final LinearLayout llTag;

  @NonNull
  public final LinearLayout llTqRoot;

  @NonNull
  public final RelativeLayout rlPay;

  @NonNull
  public final RelativeLayout rlPayType;

  /**
   * rlQY1 to rlQY6 are all RelativeLayout, so two of them swapped in the constructor call compile
   * silently and each field would then hold the other's view.
   */
  @NonNull
  public final RelativeLayout rlQY1;

  @NonNull
  public final RelativeLayout rlQY2;

  @NonNull
  public final RelativeLayout rlQY3;

  @NonNull
  public final RelativeLayout rlQY4;

  @NonNull
  public final RelativeLayout rlQY5;

  @NonNull
  public final RelativeLayout rlQY6;

  @NonNull
  public final TextView tvAutoTitle;

  @NonNull
  public final TextView tvDelPrice;

  @NonNull
  public final TextView tvDelYear;

  @NonNull
  public final TextView tvFirstDesc;

  @NonNull
  public final TextView tvFirstLeftTag;

  @NonNull
  public final TextView tvFirstName;

  @NonNull
  public final TextView tvFirstPrice;

  @NonNull
  public final TextView tvForeverDel;

  @NonNull
  public final TextView tvForthName;

  @NonNull
  public final TextView tvForthPrice;

  /**
   * ivPayType, rlPayType and tvPayType are three distinct views with three ids; the layout must
   * define all of them for bind to succeed.
   */
  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final TextView tvSecondName;

  @NonNull
  public final TextView tvSecondPrice;

  @NonNull
  public final TextView tvTags;

  @NonNull
  public final TextView tvThirdName;

  @NonNull
  public final TextView tvThirdPrice;

  @NonNull
  public final TextView tvVipContent;

  @NonNull
  public final TextView tvWeekDel;

  @NonNull
  public final TextView tvXieyi;

  /**
   * Only stored here; the binding never calls any method on it, so setting a source, starting and
   * stopping playback are left to the code that uses the field.
   */
  @NonNull
  public final VideoView videoView;

  /**
   * Stores the views as given and checks none of them. Only bind verifies that each view exists.
   */
  public ActivityVipOpenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFirst, @NonNull ConstraintLayout clForth,
      @NonNull ConstraintLayout clSecond, @NonNull ConstraintLayout clThird,
      @NonNull ImageView ivBack, @NonNull ImageView ivBg, @NonNull ImageView ivBottomBg,
      @NonNull ImageView ivCheck, @NonNull ImageView ivPayType, @NonNull ImageView ivTagFront,
      @NonNull ImageView ivTq1Border, @NonNull ImageView ivTq2Border,
      @NonNull ImageView ivTq3Border, @NonNull ImageView ivTq4Border,
      @NonNull ImageView ivTq5Border, @NonNull ImageView ivTq6Border, @NonNull LinearLayout llTag,
      @NonNull LinearLayout llTqRoot, @NonNull RelativeLayout rlPay,
      @NonNull RelativeLayout rlPayType, @NonNull RelativeLayout rlQY1,
      @NonNull RelativeLayout rlQY2, @NonNull RelativeLayout rlQY3, @NonNull RelativeLayout rlQY4,
      @NonNull RelativeLayout rlQY5, @NonNull RelativeLayout rlQY6, @NonNull TextView tvAutoTitle,
      @NonNull TextView tvDelPrice, @NonNull TextView tvDelYear, @NonNull TextView tvFirstDesc,
      @NonNull TextView tvFirstLeftTag, @NonNull TextView tvFirstName,
      @NonNull TextView tvFirstPrice, @NonNull TextView tvForeverDel, @NonNull TextView tvForthName,
      @NonNull TextView tvForthPrice, @NonNull TextView tvPayType, @NonNull TextView tvSecondName,
      @NonNull TextView tvSecondPrice, @NonNull TextView tvTags, @NonNull TextView tvThirdName,
      @NonNull TextView tvThirdPrice, @NonNull TextView tvVipContent, @NonNull TextView tvWeekDel,
      @NonNull TextView tvXieyi, @NonNull VideoView videoView) {
    // Parameters are positional and bind passes all 47 arguments in declaration order. A new view
    // needs a field, a parameter, an assignment here and a lookup in bind, all at the same
    // position, or views land in the wrong fields.
    this.rootView = rootView;
    this.clFirst = clFirst;
    this.clForth = clForth;
    this.clSecond = clSecond;
    this.clThird = clThird;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivBottomBg = ivBottomBg;
    this.ivCheck = ivCheck;
    this.ivPayType = ivPayType;
    this.ivTagFront = ivTagFront;
    this.ivTq1Border = ivTq1Border;
    this.ivTq2Border = ivTq2Border;
    this.ivTq3Border = ivTq3Border;
    this.ivTq4Border = ivTq4Border;
    this.ivTq5Border = ivTq5Border;
    this.ivTq6Border = ivTq6Border;
    this.llTag = llTag;
    this.llTqRoot = llTqRoot;
    this.rlPay = rlPay;
    this.rlPayType = rlPayType;
    this.rlQY1 = rlQY1;
    this.rlQY2 = rlQY2;
    this.rlQY3 = rlQY3;
    this.rlQY4 = rlQY4;
    this.rlQY5 = rlQY5;
    this.rlQY6 = rlQY6;
    this.tvAutoTitle = tvAutoTitle;
    this.tvDelPrice = tvDelPrice;
    this.tvDelYear = tvDelYear;
    this.tvFirstDesc = tvFirstDesc;
    this.tvFirstLeftTag = tvFirstLeftTag;
    this.tvFirstName = tvFirstName;
    this.tvFirstPrice = tvFirstPrice;
    this.tvForeverDel = tvForeverDel;
    this.tvForthName = tvForthName;
    this.tvForthPrice = tvForthPrice;
    this.tvPayType = tvPayType;
    this.tvSecondName = tvSecondName;
    this.tvSecondPrice = tvSecondPrice;
    this.tvTags = tvTags;
    this.tvThirdName = tvThirdName;
    this.tvThirdPrice = tvThirdPrice;
    this.tvVipContent = tvVipContent;
    this.tvWeekDel = tvWeekDel;
    this.tvXieyi = tvXieyi;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The declared ConstraintLayout return narrows the ViewBinding interface's View return, so
    // callers reach ConstraintLayout methods directly.
    return rootView;
  }

  @NonNull
  public static ActivityVipOpenBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the inflated root's layout_ attributes produce no LayoutParams; they
    // are set only when some container later adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so inflate returns the new root rather than the parent. The parent only
    // supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.activity_vip_open, parent, false);
    // The root is attached before bind runs, so a bind failure leaves the half-used view already
    // inside parent.
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipOpenBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the throw can read it. Each break sits after an
    // assignment to id, which is what lets the compiler accept the read.
    int id;
    // Each lookup sets id first, and a break jumps past the return to the throw, which reports
    // that id.
    missingId: {
      // A miss ends the search at once. For a tree lacking only tvPayType, the first 36 lookups
      // succeed, the 37th returns null, the break leaves id at R.id.tvPayType, and the last 9
      // lookups never run.
      id = R.id.clFirst;
      // The generic result is cast to ConstraintLayout at this assignment, so a view with this id
      // but of another class throws ClassCastException rather than reaching the break.
      ConstraintLayout clFirst = ViewBindings.findChildViewById(rootView, id);
      if (clFirst == null) {
        break missingId;
      }

      id = R.id.clForth;
      ConstraintLayout clForth = ViewBindings.findChildViewById(rootView, id);
      if (clForth == null) {
        break missingId;
      }

      id = R.id.clSecond;
      ConstraintLayout clSecond = ViewBindings.findChildViewById(rootView, id);
      if (clSecond == null) {
        break missingId;
      }

      id = R.id.clThird;
      ConstraintLayout clThird = ViewBindings.findChildViewById(rootView, id);
      if (clThird == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivBottomBg;
      ImageView ivBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomBg == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivPayType;
      ImageView ivPayType = ViewBindings.findChildViewById(rootView, id);
      if (ivPayType == null) {
        break missingId;
      }

      id = R.id.ivTagFront;
      ImageView ivTagFront = ViewBindings.findChildViewById(rootView, id);
      if (ivTagFront == null) {
        break missingId;
      }

      id = R.id.ivTq1Border;
      ImageView ivTq1Border = ViewBindings.findChildViewById(rootView, id);
      if (ivTq1Border == null) {
        break missingId;
      }

      id = R.id.ivTq2Border;
      ImageView ivTq2Border = ViewBindings.findChildViewById(rootView, id);
      if (ivTq2Border == null) {
        break missingId;
      }

      id = R.id.ivTq3Border;
      ImageView ivTq3Border = ViewBindings.findChildViewById(rootView, id);
      if (ivTq3Border == null) {
        break missingId;
      }

      id = R.id.ivTq4Border;
      ImageView ivTq4Border = ViewBindings.findChildViewById(rootView, id);
      if (ivTq4Border == null) {
        break missingId;
      }

      id = R.id.ivTq5Border;
      ImageView ivTq5Border = ViewBindings.findChildViewById(rootView, id);
      if (ivTq5Border == null) {
        break missingId;
      }

      id = R.id.ivTq6Border;
      ImageView ivTq6Border = ViewBindings.findChildViewById(rootView, id);
      if (ivTq6Border == null) {
        break missingId;
      }

      id = R.id.llTag;
      LinearLayout llTag = ViewBindings.findChildViewById(rootView, id);
      if (llTag == null) {
        break missingId;
      }

      id = R.id.llTqRoot;
      LinearLayout llTqRoot = ViewBindings.findChildViewById(rootView, id);
      if (llTqRoot == null) {
        break missingId;
      }

      id = R.id.rlPay;
      RelativeLayout rlPay = ViewBindings.findChildViewById(rootView, id);
      if (rlPay == null) {
        break missingId;
      }

      id = R.id.rlPayType;
      RelativeLayout rlPayType = ViewBindings.findChildViewById(rootView, id);
      if (rlPayType == null) {
        break missingId;
      }

      id = R.id.rlQY1;
      RelativeLayout rlQY1 = ViewBindings.findChildViewById(rootView, id);
      if (rlQY1 == null) {
        break missingId;
      }

      id = R.id.rlQY2;
      RelativeLayout rlQY2 = ViewBindings.findChildViewById(rootView, id);
      if (rlQY2 == null) {
        break missingId;
      }

      id = R.id.rlQY3;
      RelativeLayout rlQY3 = ViewBindings.findChildViewById(rootView, id);
      if (rlQY3 == null) {
        break missingId;
      }

      id = R.id.rlQY4;
      RelativeLayout rlQY4 = ViewBindings.findChildViewById(rootView, id);
      if (rlQY4 == null) {
        break missingId;
      }

      id = R.id.rlQY5;
      RelativeLayout rlQY5 = ViewBindings.findChildViewById(rootView, id);
      if (rlQY5 == null) {
        break missingId;
      }

      id = R.id.rlQY6;
      RelativeLayout rlQY6 = ViewBindings.findChildViewById(rootView, id);
      if (rlQY6 == null) {
        break missingId;
      }

      id = R.id.tvAutoTitle;
      TextView tvAutoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoTitle == null) {
        break missingId;
      }

      id = R.id.tvDelPrice;
      TextView tvDelPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDelPrice == null) {
        break missingId;
      }

      id = R.id.tvDelYear;
      TextView tvDelYear = ViewBindings.findChildViewById(rootView, id);
      if (tvDelYear == null) {
        break missingId;
      }

      id = R.id.tvFirstDesc;
      TextView tvFirstDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstDesc == null) {
        break missingId;
      }

      id = R.id.tvFirstLeftTag;
      TextView tvFirstLeftTag = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstLeftTag == null) {
        break missingId;
      }

      id = R.id.tvFirstName;
      TextView tvFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstName == null) {
        break missingId;
      }

      id = R.id.tvFirstPrice;
      TextView tvFirstPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstPrice == null) {
        break missingId;
      }

      id = R.id.tvForeverDel;
      TextView tvForeverDel = ViewBindings.findChildViewById(rootView, id);
      if (tvForeverDel == null) {
        break missingId;
      }

      id = R.id.tvForthName;
      TextView tvForthName = ViewBindings.findChildViewById(rootView, id);
      if (tvForthName == null) {
        break missingId;
      }

      id = R.id.tvForthPrice;
      TextView tvForthPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvForthPrice == null) {
        break missingId;
      }

      id = R.id.tvPayType;
      TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tvSecondName;
      TextView tvSecondName = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondName == null) {
        break missingId;
      }

      id = R.id.tvSecondPrice;
      TextView tvSecondPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondPrice == null) {
        break missingId;
      }

      id = R.id.tvTags;
      TextView tvTags = ViewBindings.findChildViewById(rootView, id);
      if (tvTags == null) {
        break missingId;
      }

      id = R.id.tvThirdName;
      TextView tvThirdName = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdName == null) {
        break missingId;
      }

      id = R.id.tvThirdPrice;
      TextView tvThirdPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdPrice == null) {
        break missingId;
      }

      id = R.id.tvVipContent;
      TextView tvVipContent = ViewBindings.findChildViewById(rootView, id);
      if (tvVipContent == null) {
        break missingId;
      }

      id = R.id.tvWeekDel;
      TextView tvWeekDel = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekDel == null) {
        break missingId;
      }

      id = R.id.tvXieyi;
      TextView tvXieyi = ViewBindings.findChildViewById(rootView, id);
      if (tvXieyi == null) {
        break missingId;
      }

      // Last of the 46 lookups, so a missing videoView is reported only when every other required
      // view is present.
      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityVipOpenBinding((ConstraintLayout) rootView, clFirst, clForth, clSecond,
          clThird, ivBack, ivBg, ivBottomBg, ivCheck, ivPayType, ivTagFront, ivTq1Border,
          ivTq2Border, ivTq3Border, ivTq4Border, ivTq5Border, ivTq6Border, llTag, llTqRoot, rlPay,
          rlPayType, rlQY1, rlQY2, rlQY3, rlQY4, rlQY5, rlQY6, tvAutoTitle, tvDelPrice, tvDelYear,
          tvFirstDesc, tvFirstLeftTag, tvFirstName, tvFirstPrice, tvForeverDel, tvForthName,
          tvForthPrice, tvPayType, tvSecondName, tvSecondPrice, tvTags, tvThirdName, tvThirdPrice,
          tvVipContent, tvWeekDel, tvXieyi, videoView);
    }
    // Turns the integer id into its package:type/entry resource name, so the message identifies
    // the view without a lookup table.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, while a view of the wrong class surfaces
    // earlier as ClassCastException from a lookup; callers catching failures from bind must handle
    // both types.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
