/*
 * Gives typed references to the root ConstraintLayout of R.layout.activity_video_effects and seven
 * child views, including a VideoView and a RecyclerView. inflate builds the layout and passes it
 * to bind; bind can also wrap an existing tree, and it either returns an instance with every field
 * set or throws on the first id it cannot resolve.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;

public final class ActivityVideoEffectsBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llMake;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final TextView tvBabyNum;

    @NonNull
    public final TextView tvMake;

    @NonNull
    public final TextView tvMywork;

    /**
     * A platform VideoView; this class only stores it and starts no playback.
     */
    @NonNull
    public final VideoView videoView;

    /**
     * The three TextView parameters fill tvBabyNum, tvMake and tvMywork in that order; a swapped
     * pair compiles but binds the wrong view.
     */
    public ActivityVideoEffectsBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull VideoView videoView) {
        this.rootView = constraintLayout;
        this.ivBack = imageView;
        this.llMake = linearLayout;
        this.rvList = recyclerView;
        this.tvBabyNum = textView;
        this.tvMake = textView2;
        this.tvMywork = textView3;
        this.videoView = videoView;
    }

    @NonNull
    public static ActivityVideoEffectsBinding bind(@NonNull View view) {
        // Lookups run ivBack, llMake, rvList, tvBabyNum, tvMake, tvMywork, videoView, and id is
        // updated before each so the message names the first one missing; with everything present
        // except videoView, the exception reports videoView.
        int id = R.id.ivBack;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.llMake;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = R.id.rvList;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = R.id.tvBabyNum;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = R.id.tvMake;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            id = R.id.tvMywork;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textView3 != null) {
                                id = R.id.videoView;
                                VideoView videoView = (VideoView) ViewBindings.findChildViewById(view, id);
                                if (videoView != null) {
                                    // The cast of the root to ConstraintLayout happens only here,
                                    // after all seven children were found; any other root type
                                    // throws ClassCastException.
                                    return new ActivityVideoEffectsBinding((ConstraintLayout) view, imageView, linearLayout, recyclerView, textView, textView2, textView3, videoView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String concat = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(concat);
    }

    @NonNull
    public static ActivityVideoEffectsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent, the root's layout_ attributes have no parent to build layout params
        // from.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityVideoEffectsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false so the inflated view itself reaches bind; with z true the
        // parent must be non-null, as addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.activity_video_effects, viewGroup, false);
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
