package com.belrarex.xfzmsz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrarex.xfzmsz.R;

@SuppressWarnings("unused")
public final class FragmentSubHairEditBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvColorList;

    @NonNull
    public final RecyclerView rvList;

    public FragmentSubHairEditBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvColorList, @NonNull RecyclerView rvList) {
        this.rootView = rootView;
        this.rvColorList = rvColorList;
        this.rvList = rvList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSubHairEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSubHairEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflate with attachToParent false so the layout root itself is returned; passing true
        // would return the parent instead. The parent still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_sub_hair_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSubHairEditBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id naming the first
        // missing view for the exception message below.
        missingId: {
            id = R.id.rvColorList;
            RecyclerView rvColorList = ViewBindings.findChildViewById(rootView, id);
            if (rvColorList == null) {
                break missingId;
            }

            id = R.id.rvList;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            // The layout root must be a ConstraintLayout, or this cast throws.
            return new FragmentSubHairEditBinding((ConstraintLayout) rootView, rvColorList,
                    rvList);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
