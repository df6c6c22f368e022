/*
 * Binds the seven child views of R.layout.activity_sucai_detail, among them a VideoView, to final
 * fields under a ConstraintLayout root. inflate builds the tree and passes it to bind. bind finds
 * each child by id and stops with a NullPointerException naming the first one missing. Otherwise
 * it calls the constructor with the views in the same order as the lookups.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;

public final class ActivitySucaiDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView back;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final LinearLayout makeRow;
    @NonNull
    public final TextView babyNumText;
    @NonNull
    public final TextView delText;
    @NonNull
    public final TextView makeText;
    @NonNull
    public final VideoView video;

    /**
     * Stores arguments unchanged. Field names differ from the parameters (llBottom becomes
     * bottomBar, videoView becomes video). Three parameters are TextViews and two are
     * LinearLayouts, so bind's call must keep this exact order.
     */
    public ActivitySucaiDetailBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView ivBack,
            @NonNull LinearLayout llBottom,
            @NonNull LinearLayout llMake,
            @NonNull TextView tvBabyNum,
            @NonNull TextView tvDel,
            @NonNull TextView tvMake,
            @NonNull VideoView videoView) {
        this.root = root;
        this.back = ivBack;
        this.bottomBar = llBottom;
        this.makeRow = llMake;
        this.babyNumText = tvBabyNum;
        this.delText = tvDel;
        this.makeText = tvMake;
        this.video = videoView;
    }

    @NonNull
    public static ActivitySucaiDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySucaiDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false because with true the inflater would return parent, and bind would
        // search the wrong tree. When attachToParent is true the view is added before bind runs,
        // which requires a non-null parent.
        View view = inflater.inflate(R.layout.activity_sucai_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The parameter shares its name with the root field but is typed only as View. It is cast to
     * ConstraintLayout when the binding is built, so a different root element throws
     * ClassCastException there.
     */
    @NonNull
    public static ActivitySucaiDetailBinding bind(@NonNull View root) {
        int id;
        // Each lookup breaks out with the id of the first missing view.
        missingId:
        {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(root, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.llBottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(root, id);
            if (llBottom == null) {
                break missingId;
            }
            id = R.id.llMake;
            LinearLayout llMake = ViewBindings.findChildViewById(root, id);
            if (llMake == null) {
                break missingId;
            }
            id = R.id.tvBabyNum;
            TextView tvBabyNum = ViewBindings.findChildViewById(root, id);
            if (tvBabyNum == null) {
                break missingId;
            }
            id = R.id.tvDel;
            TextView tvDel = ViewBindings.findChildViewById(root, id);
            if (tvDel == null) {
                break missingId;
            }
            id = R.id.tvMake;
            TextView tvMake = ViewBindings.findChildViewById(root, id);
            if (tvMake == null) {
                break missingId;
            }
            // Looked up by R.id.videoView but stored in the field named video. The target must be
            // a VideoView, or the assignment throws ClassCastException.
            id = R.id.videoView;
            VideoView video = ViewBindings.findChildViewById(root, id);
            if (video == null) {
                break missingId;
            }
            return new ActivitySucaiDetailBinding(
                    (ConstraintLayout) root,
                    ivBack,
                    llBottom,
                    llMake,
                    tvBabyNum,
                    tvDel,
                    tvMake,
                    video);
        }
        // Reached only by a break. For example, a layout lacking tvDel passes the first four
        // lookups and reports the package-qualified name of R.id.tvDel here.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout given to the constructor.
        return root;
    }
}
