/*
 * Gives typed references to the version-info screen's root ConstraintLayout, an ImageView and
 * three TextViews. inflate builds R.layout.activity_version_info and hands the result to bind,
 * which can also be called on an existing tree; bind either returns an instance with every field
 * set or throws.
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

public final class ActivityVersionInfoBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvNewVersion;

    @NonNull
    public final TextView tvUpdate;

    @NonNull
    public final TextView tvUpdateInfo;

    /**
     * The three TextView parameters are positional: they fill tvNewVersion, tvUpdate and
     * tvUpdateInfo in that order, and a mix-up still compiles.
     */
    public ActivityVersionInfoBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = constraintLayout;
        this.ivBack = imageView;
        this.tvNewVersion = textView;
        this.tvUpdate = textView2;
        this.tvUpdateInfo = textView3;
    }

    @NonNull
    public static ActivityVersionInfoBinding bind(@NonNull View view) {
        // Lookups run ivBack, tvNewVersion, tvUpdate, tvUpdateInfo, and id always holds the id
        // being tried; if tvUpdate is absent, the message ends with tvUpdate's resource name and
        // tvUpdateInfo is never looked up.
        int id = R.id.ivBack;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.tvNewVersion;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.tvUpdate;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = R.id.tvUpdateInfo;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView3 != null) {
                        return new ActivityVersionInfoBinding((ConstraintLayout) view, imageView, textView, textView2, textView3);
                    }
                }
            }
        }
        String concat = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(concat);
    }

    @NonNull
    public static ActivityVersionInfoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passing a null parent means the root's layout_ attributes have no parent to produce
        // layout params, and z being false keeps that null parent away from addView.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityVersionInfoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_version_info, viewGroup, false);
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
