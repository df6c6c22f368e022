/*
 * Gives typed access to the views of R.layout.activity_settings. Either inflate overload builds
 * the view tree and hands it to bind. bind looks up 26 child views by id, one after another, and
 * passes them with the root to the constructor, which only stores them in final fields. A binding
 * that bind returns has every field set, because bind throws on the first id it cannot find.
 * getRoot returns the ConstraintLayout at the top of that tree.
 */
package com.torvevia.quyhe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvevia.quyhe.R;

public final class ActivitySettingsBinding implements ViewBinding {
    /**
     * Top of the inflated layout. bind casts the view it receives to ConstraintLayout, so the
     * layout's outermost element must be one.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Each field is filled from a constructor parameter named after its layout id: back comes from
     * ivBack and phoneRow from rlPhone. The fields are declared in a different order than the
     * lookups and parameters.
     */
    @NonNull
    public final ImageView back;
    @NonNull
    public final LinearLayout tuichu;
    @NonNull
    public final RelativeLayout phoneRow;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final LinearLayout about;
    @NonNull
    public final RelativeLayout zhuxiao;
    @NonNull
    public final RelativeLayout thirdInfo;
    @NonNull
    public final TextView text7;
    /**
     * dot is the plain View bound to R.id.viewDot. It is separate from newVersionDot below, which
     * is bound to R.id.newVersionDot.
     */
    @NonNull
    public final View dot;
    @NonNull
    public final RelativeLayout logOut;
    @NonNull
    public final TextView text8;
    @NonNull
    public final RelativeLayout personalInfo;
    @NonNull
    public final ImageView icon9;
    @NonNull
    public final ImageView icon13;
    @NonNull
    public final ImageView icon20;
    @NonNull
    public final ImageView icon32;
    @NonNull
    public final TextView updateText;
    @NonNull
    public final ImageView icon10;
    @NonNull
    public final RelativeLayout qydh;
    @NonNull
    public final ImageView icon7;
    @NonNull
    public final LinearLayout top;
    @NonNull
    public final ImageView icon8;
    @NonNull
    public final ImageView icon31;
    @NonNull
    public final RelativeLayout notice;
    @NonNull
    public final View newVersionDot;
    @NonNull
    public final RelativeLayout dyxq;

    public ActivitySettingsBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivBack,
            @NonNull ImageView ivItem10, @NonNull ImageView ivItem13, @NonNull ImageView ivItem20,
            @NonNull ImageView ivItem31, @NonNull ImageView ivItem32, @NonNull ImageView ivItem7,
            @NonNull ImageView ivItem8, @NonNull ImageView ivItem9, @NonNull RelativeLayout llQydh,
            @NonNull LinearLayout llTop, @NonNull LinearLayout llTuichu, @NonNull View newVersionDot,
            @NonNull LinearLayout rlAbout, @NonNull RelativeLayout rlDyxq, @NonNull RelativeLayout rlLogOut,
            @NonNull RelativeLayout rlNotice, @NonNull RelativeLayout rlPersonalInfo, @NonNull RelativeLayout rlPhone,
            @NonNull RelativeLayout rlThirdInfo, @NonNull RelativeLayout rlZhuxiao, @NonNull TextView tv7,
            @NonNull TextView tv8, @NonNull TextView tvPhone, @NonNull TextView tvUpdate, @NonNull View viewDot) {
        this.root = root;
        this.back = ivBack;
        this.tuichu = llTuichu;
        this.phoneRow = rlPhone;
        this.phoneText = tvPhone;
        this.about = rlAbout;
        this.zhuxiao = rlZhuxiao;
        this.thirdInfo = rlThirdInfo;
        this.text7 = tv7;
        this.dot = viewDot;
        this.logOut = rlLogOut;
        this.text8 = tv8;
        this.personalInfo = rlPersonalInfo;
        this.icon9 = ivItem9;
        this.icon13 = ivItem13;
        this.icon20 = ivItem20;
        this.icon32 = ivItem32;
        this.updateText = tvUpdate;
        this.icon10 = ivItem10;
        this.qydh = llQydh;
        this.icon7 = ivItem7;
        this.top = llTop;
        this.icon8 = ivItem8;
        this.icon31 = ivItem31;
        this.notice = rlNotice;
        this.newVersionDot = newVersionDot;
        this.dyxq = rlDyxq;
    }

    /**
     * Accepts any view tree inflated from this layout, not only trees made by inflate.
     * ViewBindings.findChildViewById searches the descendants of rootView but not rootView itself,
     * so every id must sit below the root. Lookups stop at the first null, so later ids are never
     * checked: with both ivItem7 and tvPhone absent, only ivItem7 is reported.
     */
    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        int id;
        // Shared by the two lookups of plain View type, newVersionDot and viewDot. Each result is
        // copied into its own local right after its null check, because the later lookup
        // overwrites view.
        View view;
        // Each lookup breaks out with the id of the first missing view.
        missingId:
        {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.ivItem10;
            ImageView ivItem10 = ViewBindings.findChildViewById(rootView, id);
            if (ivItem10 == null) {
                break missingId;
            }
            id = R.id.ivItem13;
            ImageView ivItem13 = ViewBindings.findChildViewById(rootView, id);
            if (ivItem13 == null) {
                break missingId;
            }
            id = R.id.ivItem20;
            ImageView ivItem20 = ViewBindings.findChildViewById(rootView, id);
            if (ivItem20 == null) {
                break missingId;
            }
            id = R.id.ivItem31;
            ImageView ivItem31 = ViewBindings.findChildViewById(rootView, id);
            if (ivItem31 == null) {
                break missingId;
            }
            id = R.id.ivItem32;
            ImageView ivItem32 = ViewBindings.findChildViewById(rootView, id);
            if (ivItem32 == null) {
                break missingId;
            }
            id = R.id.ivItem7;
            ImageView ivItem7 = ViewBindings.findChildViewById(rootView, id);
            if (ivItem7 == null) {
                break missingId;
            }
            id = R.id.ivItem8;
            ImageView ivItem8 = ViewBindings.findChildViewById(rootView, id);
            if (ivItem8 == null) {
                break missingId;
            }
            id = R.id.ivItem9;
            ImageView ivItem9 = ViewBindings.findChildViewById(rootView, id);
            if (ivItem9 == null) {
                break missingId;
            }
            id = R.id.llQydh;
            RelativeLayout llQydh = ViewBindings.findChildViewById(rootView, id);
            if (llQydh == null) {
                break missingId;
            }
            id = R.id.llTop;
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }
            id = R.id.llTuichu;
            LinearLayout llTuichu = ViewBindings.findChildViewById(rootView, id);
            if (llTuichu == null) {
                break missingId;
            }
            id = R.id.newVersionDot;
            view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }
            View newVersionDot = view;
            id = R.id.rlAbout;
            LinearLayout rlAbout = ViewBindings.findChildViewById(rootView, id);
            if (rlAbout == null) {
                break missingId;
            }
            id = R.id.rlDyxq;
            RelativeLayout rlDyxq = ViewBindings.findChildViewById(rootView, id);
            if (rlDyxq == null) {
                break missingId;
            }
            id = R.id.rlLogOut;
            RelativeLayout rlLogOut = ViewBindings.findChildViewById(rootView, id);
            if (rlLogOut == null) {
                break missingId;
            }
            id = R.id.rlNotice;
            RelativeLayout rlNotice = ViewBindings.findChildViewById(rootView, id);
            if (rlNotice == null) {
                break missingId;
            }
            id = R.id.rlPersonalInfo;
            RelativeLayout rlPersonalInfo = ViewBindings.findChildViewById(rootView, id);
            if (rlPersonalInfo == null) {
                break missingId;
            }
            id = R.id.rlPhone;
            RelativeLayout rlPhone = ViewBindings.findChildViewById(rootView, id);
            if (rlPhone == null) {
                break missingId;
            }
            id = R.id.rlThirdInfo;
            RelativeLayout rlThirdInfo = ViewBindings.findChildViewById(rootView, id);
            if (rlThirdInfo == null) {
                break missingId;
            }
            id = R.id.rlZhuxiao;
            RelativeLayout rlZhuxiao = ViewBindings.findChildViewById(rootView, id);
            if (rlZhuxiao == null) {
                break missingId;
            }
            id = R.id.tv7;
            TextView tv7 = ViewBindings.findChildViewById(rootView, id);
            if (tv7 == null) {
                break missingId;
            }
            id = R.id.tv8;
            TextView tv8 = ViewBindings.findChildViewById(rootView, id);
            if (tv8 == null) {
                break missingId;
            }
            id = R.id.tvPhone;
            TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvPhone == null) {
                break missingId;
            }
            id = R.id.tvUpdate;
            TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdate == null) {
                break missingId;
            }
            id = R.id.viewDot;
            view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }
            View viewDot = view;
            // Reached only when all 26 lookups succeeded. A root of another type throws
            // ClassCastException from this cast instead of the missing-view error.
            return new ActivitySettingsBinding((ConstraintLayout) rootView, ivBack, ivItem10, ivItem13, ivItem20,
                    ivItem31, ivItem32, ivItem7, ivItem8, ivItem9, llQydh, llTop, llTuichu, newVersionDot, rlAbout,
                    rlDyxq, rlLogOut, rlNotice, rlPersonalInfo, rlPhone, rlThirdInfo, rlZhuxiao, tv7, tv8, tvPhone,
                    tvUpdate, viewDot);
        }
        // Turns the numeric id into its full resource name, for example
        // "com.torvevia.quyhe:id/tvPhone", so the message names the missing view.
        String resourceName = rootView.getResources().getResourceName(id);
        // Runs only after a break, since the block's one normal exit is the return above. A
        // missing view therefore surfaces as a NullPointerException, not as a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root element's layout attributes are not turned into
        // LayoutParams here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false because with true the inflater would return parent, and bind would
        // then search and cast the parent instead of the new view. parent is still passed so the
        // inflater can build matching LayoutParams. When attachToParent is true, parent must be
        // non-null, or addView throws a NullPointerException.
        View view = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any attach, so a missing view throws only after the view has already
        // been added to parent.
        return bind(view);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root stored at construction, the same instance on every call.
        return root;
    }
}
