/*
 * Bottom sheet for picking the user's sex, coded 1 for man and 2 for woman. bindViews seeds the
 * choice from the stored APP_USER_SEX value. The two rows change the choice in memory and move the
 * selection marker, and confirm passes the current code to the host. Nothing is written back to
 * storage here. Cancel reports onCancel, while close and outside taps just dismiss.
 */
package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torlavik.common.utlis.UserMKHelper;
import com.torvevia.quyhe.R;

public class SexDialogFragment extends DialogFragment {
    /**
     * Starts at 0, meaning no choice, and is overwritten from storage each time the views are
     * bound.
     */
    public int sex = 0;
    public Callback callback;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void bindViews(Dialog dialog) {
        // Reads 0 when nothing is stored.
        this.sex = UserMKHelper.INSTANCE.getInt("APP_USER_SEX", 0);
        ImageView ivSelMan = dialog.findViewById(R.id.ivSelMan);
        ImageView ivSelWoman = dialog.findViewById(R.id.ivSelWoman);
        // For 0 or any other value neither branch runs, so both markers keep the visibility set in
        // the layout.
        if (sex == 1) {
            ivSelMan.setVisibility(View.VISIBLE);
            ivSelWoman.setVisibility(View.INVISIBLE);
        } else if (sex == 2) {
            ivSelMan.setVisibility(View.INVISIBLE);
            ivSelWoman.setVisibility(View.VISIBLE);
        }
        View rlMan = dialog.findViewById(R.id.rlMan);
        rlMan.setOnClickListener(v -> onManSelected(ivSelMan, ivSelWoman, v));
        View rlWoman = dialog.findViewById(R.id.rlWoman);
        rlWoman.setOnClickListener(v -> onWomanSelected(ivSelMan, ivSelWoman, v));
        View tvConfirm = dialog.findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(v -> onConfirmClicked(dialog, v));
        View tvCancel = dialog.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> onCancelClicked(dialog, v));
        View ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    /**
     * Cancel is null-checked like confirm and always dismisses, whether or not a callback is set.
     */
    private void onCancelClicked(Dialog dialog, View v) {
        if (callback != null) {
            callback.onCancel();
        }
        dialog.dismiss();
    }

    /**
     * Row taps only update the in-memory code and the markers; the host hears nothing until
     * confirm.
     */
    private void onManSelected(ImageView ivSelMan, ImageView ivSelWoman, View v) {
        sex = 1;
        ivSelMan.setVisibility(View.VISIBLE);
        ivSelWoman.setVisibility(View.INVISIBLE);
    }

    private void onWomanSelected(ImageView ivSelMan, ImageView ivSelWoman, View v) {
        sex = 2;
        ivSelMan.setVisibility(View.INVISIBLE);
        ivSelWoman.setVisibility(View.VISIBLE);
    }

    private void onConfirmClicked(Dialog dialog, View v) {
        // callback is unset after the dialog is recreated; the tap then only dismisses.
        if (callback != null) {
            // Passes 0 when the stored value was 0 and no row was tapped.
            callback.onSexSelected(sex);
        }
        dialog.dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sex_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        bindViews(dialog);
        return dialog;
    }

    /**
     * Close goes through this static helper and, unlike cancel, does not call onCancel.
     */
    public static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    public static interface Callback {
        void onSexSelected(int sex);
        void onCancel();
    }
}
