/*
 * Gives typed references to the user-info screen's root ConstraintLayout and five child views. A
 * caller either calls inflate, which builds R.layout.activity_user_info and passes it to bind, or
 * calls bind on a tree it already holds. bind throws, naming the first id it cannot find, so any
 * instance it returns has all six fields set.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvevia.quyhe.R;

public final class ActivityUserInfoBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RoundedImageView ivAvatar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RelativeLayout rlNick;

    @NonNull
    public final RelativeLayout rlVersion;

    @NonNull
    public final TextView tvNick;

    /**
     * Both RelativeLayout parameters share a type, so their order decides which becomes rlNick and
     * which becomes rlVersion; swapped arguments still compile.
     */
    public ActivityUserInfoBinding(@NonNull ConstraintLayout constraintLayout, @NonNull RoundedImageView roundedImageView, @NonNull ImageView imageView, @NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.ivAvatar = roundedImageView;
        this.ivBack = imageView;
        this.rlNick = relativeLayout;
        this.rlVersion = relativeLayout2;
        this.tvNick = textView;
    }

    @NonNull
    public static ActivityUserInfoBinding bind(@NonNull View view) {
        // Ids are checked in the order ivAvatar, ivBack, rlNick, rlVersion, tvNick, and id is set
        // before each lookup so that a failing lookup leaves its own id here for the message; a
        // tree holding ivAvatar but not ivBack throws with the resource name of ivBack.
        int id = R.id.ivAvatar;
        RoundedImageView roundedImageView = (RoundedImageView) ViewBindings.findChildViewById(view, id);
        if (roundedImageView != null) {
            id = R.id.ivBack;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = R.id.rlNick;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                if (relativeLayout != null) {
                    id = R.id.rlVersion;
                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                    if (relativeLayout2 != null) {
                        id = R.id.tvNick;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView != null) {
                            // The root cast runs only after every child is found; a root that is
                            // not a ConstraintLayout throws ClassCastException here.
                            return new ActivityUserInfoBinding((ConstraintLayout) view, roundedImageView, imageView, relativeLayout, relativeLayout2, textView);
                        }
                    }
                }
            }
        }
        String concat = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(concat);
    }

    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false so the inflated view itself comes back; when z is true, the
        // parent must be non-null because addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.activity_user_info, viewGroup, false);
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
