/*
 * Gives typed access to the views of R.layout.activity_splash, which include a LottieAnimationView
 * and a ScrollView alongside layouts, text and images. Either inflate overload builds the tree and
 * calls bind. bind looks up 18 children by id and passes them, with the root cast to
 * RelativeLayout, to the constructor, which stores them in final fields. A binding returned by
 * bind has every field set, since bind throws at the first id it cannot find.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.torvevia.quyhe.R;

public final class ActivitySplashBinding implements ViewBinding {
    /**
     * Outer view of the splash layout. bind casts rootView to RelativeLayout, so the layout's
     * outermost element must be one.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RelativeLayout firstRow;
    @NonNull
    public final ImageView firstLogo;
    @NonNull
    public final TextView privacyText;
    @NonNull
    public final LinearLayout netRetry;
    @NonNull
    public final RelativeLayout normalRow;
    @NonNull
    public final RelativeLayout splashFrame;
    /**
     * Bound to R.id.lavGuide through the same generic lookup as the plain views. If the view with
     * that id is not a LottieAnimationView, the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LottieAnimationView guide;
    @NonNull
    public final TextView loadingText;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final LinearLayout qxTip;
    @NonNull
    public final TextView confirmText;
    @NonNull
    public final TextView retryText;
    @NonNull
    public final ImageView logo;
    @NonNull
    public final TextView qxText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final RelativeLayout confirmRow;
    @NonNull
    public final ImageView slogon;

    /**
     * Only assigns fields. Parameters are sorted by layout id, from ivFirstLogo to tvTitle, which
     * is the order bind uses when calling this. Seven parameters are TextViews, so a misordered
     * call still compiles and silently mixes up fields such as confirmText and cancelText.
     */
    public ActivitySplashBinding(@NonNull RelativeLayout root, @NonNull ImageView ivFirstLogo,
            @NonNull ImageView ivLogo, @NonNull ImageView ivSlogon, @NonNull LottieAnimationView lavGuide,
            @NonNull LinearLayout llNetRetry, @NonNull TextView qxText, @NonNull LinearLayout qxTip,
            @NonNull RelativeLayout rlConfirm, @NonNull RelativeLayout rlFirst, @NonNull RelativeLayout rlNormal,
            @NonNull ScrollView slView, @NonNull RelativeLayout splashFrame, @NonNull TextView tvCancel,
            @NonNull TextView tvConfirm, @NonNull TextView tvLoading, @NonNull TextView tvPrivacy,
            @NonNull TextView tvRetry, @NonNull TextView tvTitle) {
        this.root = root;
        this.firstRow = rlFirst;
        this.firstLogo = ivFirstLogo;
        this.privacyText = tvPrivacy;
        this.netRetry = llNetRetry;
        this.normalRow = rlNormal;
        this.splashFrame = splashFrame;
        this.guide = lavGuide;
        this.loadingText = tvLoading;
        this.cancelText = tvCancel;
        this.qxTip = qxTip;
        this.confirmText = tvConfirm;
        this.retryText = tvRetry;
        this.logo = ivLogo;
        this.qxText = qxText;
        this.titleText = tvTitle;
        this.scrollView = slView;
        this.confirmRow = rlConfirm;
        this.slogon = ivSlogon;
    }

    /**
     * Layout ids here mix camel case (ivLogo) with underscores (qx_text, qx_tip, splash_frame),
     * while locals and fields use camel case. Renaming an id in the layout means changing the R.id
     * reference, not the field name.
     */
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup breaks out with the id of the first missing view.
        missingId:
        {
            id = R.id.ivFirstLogo;
            ImageView ivFirstLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivFirstLogo == null) {
                break missingId;
            }
            id = R.id.ivLogo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }
            id = R.id.ivSlogon;
            ImageView ivSlogon = ViewBindings.findChildViewById(rootView, id);
            if (ivSlogon == null) {
                break missingId;
            }
            id = R.id.lavGuide;
            LottieAnimationView lavGuide = ViewBindings.findChildViewById(rootView, id);
            if (lavGuide == null) {
                break missingId;
            }
            id = R.id.llNetRetry;
            LinearLayout llNetRetry = ViewBindings.findChildViewById(rootView, id);
            if (llNetRetry == null) {
                break missingId;
            }
            id = R.id.qx_text;
            TextView qxText = ViewBindings.findChildViewById(rootView, id);
            if (qxText == null) {
                break missingId;
            }
            id = R.id.qx_tip;
            LinearLayout qxTip = ViewBindings.findChildViewById(rootView, id);
            if (qxTip == null) {
                break missingId;
            }
            id = R.id.rlConfirm;
            RelativeLayout rlConfirm = ViewBindings.findChildViewById(rootView, id);
            if (rlConfirm == null) {
                break missingId;
            }
            id = R.id.rlFirst;
            RelativeLayout rlFirst = ViewBindings.findChildViewById(rootView, id);
            if (rlFirst == null) {
                break missingId;
            }
            id = R.id.rlNormal;
            RelativeLayout rlNormal = ViewBindings.findChildViewById(rootView, id);
            if (rlNormal == null) {
                break missingId;
            }
            id = R.id.slView;
            ScrollView slView = ViewBindings.findChildViewById(rootView, id);
            if (slView == null) {
                break missingId;
            }
            id = R.id.splash_frame;
            RelativeLayout splashFrame = ViewBindings.findChildViewById(rootView, id);
            if (splashFrame == null) {
                break missingId;
            }
            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }
            id = R.id.tvConfirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }
            id = R.id.tvLoading;
            TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }
            id = R.id.tvPrivacy;
            TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }
            id = R.id.tvRetry;
            TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
            if (tvRetry == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // Reached once all 18 lookups succeeded. The cast requires the layout's outer element
            // to be a RelativeLayout and throws ClassCastException otherwise.
            return new ActivitySplashBinding((RelativeLayout) rootView, ivFirstLogo, ivLogo, ivSlogon, lavGuide,
                    llNetRetry, qxText, qxTip, rlConfirm, rlFirst, rlNormal, slView, splashFrame, tvCancel,
                    tvConfirm, tvLoading, tvPrivacy, tvRetry, tvTitle);
        }
        // Reached only by a break, with id still holding the lookup that failed. For example, if
        // every view before tvRetry was found, id is R.id.tvRetry. getResourceName then supplies
        // the package-qualified name used in the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the new view rather than parent, which
        // is what bind must receive. parent only shapes the LayoutParams. Attaching happens below
        // and needs a non-null parent whenever attachToParent is true.
        View view = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout stored at construction, the same instance on every call.
        return root;
    }
}
