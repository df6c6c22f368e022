/*
 * Gives typed references to the root ConstraintLayout of R.layout.activity_video_change_face and
 * twelve child views, among them a RecyclerView, a ViewPager2 and two RoundedImageViews. inflate
 * builds that layout and passes it to bind, and bind can also wrap a tree the caller already
 * holds. bind looks up all twelve children in one fixed sequence and stops at the first missing
 * one, so a returned instance never holds a null field. The class keeps no state besides these
 * final fields and sets no adapters or listeners on the views it holds.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvevia.quyhe.R;

public final class ActivityVideoChangeFaceBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RoundedImageView ivAvatar;

    @NonNull
    public final ImageView ivBaby;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final LinearLayout llFsView;

    @NonNull
    public final LinearLayout llMake;

    /**
     * Holds a RoundedImageView, not a RecyclerView like rvList; bind casts the view with id rvAdd
     * to RoundedImageView, so the layout must use that type there.
     */
    @NonNull
    public final RoundedImageView rvAdd;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final TextView tvBabyNum;

    @NonNull
    public final TextView tvMake;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ViewPager2 vpVideo;

    /**
     * Arguments are positional and several share a type: the two ImageViews fill ivBaby then
     * ivBack; the three LinearLayouts fill llBottom, llFsView and llMake; the two
     * RoundedImageViews fill ivAvatar then rvAdd; and the three TextViews fill tvBabyNum, tvMake
     * and tvTitle. A swapped pair still compiles.
     */
    public ActivityVideoChangeFaceBinding(@NonNull ConstraintLayout constraintLayout, @NonNull RoundedImageView roundedImageView, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull RoundedImageView roundedImageView2, @NonNull RecyclerView recyclerView, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull ViewPager2 viewPager2) {
        this.rootView = constraintLayout;
        this.ivAvatar = roundedImageView;
        this.ivBaby = imageView;
        this.ivBack = imageView2;
        this.llBottom = linearLayout;
        this.llFsView = linearLayout2;
        this.llMake = linearLayout3;
        this.rvAdd = roundedImageView2;
        this.rvList = recyclerView;
        this.tvBabyNum = textView;
        this.tvMake = textView2;
        this.tvTitle = textView3;
        this.vpVideo = viewPager2;
    }

    @NonNull
    public static ActivityVideoChangeFaceBinding bind(@NonNull View view) {
        // Twelve lookups run in field order from ivAvatar to vpVideo, each nested inside the
        // previous null check; id is overwritten just before each lookup, so when one returns
        // null, that id is what the message below reports.
        int id = R.id.ivAvatar;
        RoundedImageView roundedImageView = (RoundedImageView) ViewBindings.findChildViewById(view, id);
        if (roundedImageView != null) {
            id = R.id.ivBaby;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = R.id.ivBack;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView2 != null) {
                    id = R.id.llBottom;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (linearLayout != null) {
                        id = R.id.llFsView;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (linearLayout2 != null) {
                            id = R.id.llMake;
                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (linearLayout3 != null) {
                                id = R.id.rvAdd;
                                RoundedImageView roundedImageView2 = (RoundedImageView) ViewBindings.findChildViewById(view, id);
                                if (roundedImageView2 != null) {
                                    // The view with id rvList must be a RecyclerView; a different
                                    // type there throws ClassCastException rather than the
                                    // missing-view exception.
                                    id = R.id.rvList;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                    if (recyclerView != null) {
                                        id = R.id.tvBabyNum;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textView != null) {
                                            id = R.id.tvMake;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (textView2 != null) {
                                                id = R.id.tvTitle;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (textView3 != null) {
                                                    id = R.id.vpVideo;
                                                    ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, id);
                                                    if (viewPager2 != null) {
                                                        // The root cast runs only after all twelve children
                                                        // are found, so a missing child is reported before a
                                                        // root of the wrong type would be.
                                                        return new ActivityVideoChangeFaceBinding((ConstraintLayout) view, roundedImageView, imageView, imageView2, linearLayout, linearLayout2, linearLayout3, roundedImageView2, recyclerView, textView, textView2, textView3, viewPager2);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: a tree with ivAvatar, ivBaby and ivBack but no llBottom reaches here with id
        // set to R.id.llBottom, and the message carries that id's full resource name.
        String concat = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(concat);
    }

    @NonNull
    public static ActivityVideoChangeFaceBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityVideoChangeFaceBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false so the inflated root is what bind receives; attaching, when
        // z is true, is done by hand and needs a non-null parent.
        View inflate = layoutInflater.inflate(R.layout.activity_video_change_face, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

}
