/*
 * Shows a bottom sheet where the user picks one of two sexes and then confirms or cancels.
 * initViews seeds the choice from the stored user value, and the two rows change sex and swap
 * indicator visibility. Confirm and cancel report through the callback before dismissing, while
 * the close icon and outside taps dismiss without any callback.
 */
package com.belrarex.xfzmsz.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torlavik.common.utlis.UserMKHelper;
import com.belrarex.xfzmsz.R;

public class SexDialogFragment extends DialogFragment {

    public interface Callback {
        void onSexSelected(int sex);

        void onCancel();
    }

    public Callback callback;
    /**
     * Codes used here: 1 for the rlMan row, 2 for the rlWoman row, and 0 for no choice.
     */
    public int sex = 0;

    /**
     * INVISIBLE keeps the hidden indicator's space, so the rows do not shift when the choice
     * changes.
     */
    private void selectMan(ImageView ivSelMan, ImageView ivSelWoman, View view) {
        sex = 1;
        ivSelMan.setVisibility(View.VISIBLE);
        ivSelWoman.setVisibility(View.INVISIBLE);
    }

    private void selectWoman(ImageView ivSelMan, ImageView ivSelWoman, View view) {
        sex = 2;
        ivSelMan.setVisibility(View.INVISIBLE);
        ivSelWoman.setVisibility(View.VISIBLE);
    }

    private void onConfirmClick(Dialog dialog, View view) {
        // callback may be unset after the dialog is recreated; the tap then only dismisses.
        if (callback != null) {
            callback.onSexSelected(sex);
        }
        dialog.dismiss();
    }

    private void onCancelClick(Dialog dialog, View view) {
        if (callback != null) {
            callback.onCancel();
        }
        dialog.dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sex_layout);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        initViews(dialog);

        return dialog;
    }

    public final void initViews(Dialog dialog) {
        // Replaces any value set on the field earlier with the stored one, defaulting to 0. With 0
        // neither branch runs, so both indicators keep their layout visibility, and confirming
        // without a tap then reports 0.
        this.sex = UserMKHelper.INSTANCE.getInt("APP_USER_SEX", 0);
        ImageView ivSelMan = dialog.findViewById(R.id.ivSelMan);
        ImageView ivSelWoman = dialog.findViewById(R.id.ivSelWoman);
        if (sex == 1) {
            ivSelMan.setVisibility(View.VISIBLE);
            ivSelWoman.setVisibility(View.INVISIBLE);
        } else if (sex == 2) {
            ivSelMan.setVisibility(View.INVISIBLE);
            ivSelWoman.setVisibility(View.VISIBLE);
        }

        dialog.findViewById(R.id.rlMan).setOnClickListener(v -> selectMan(ivSelMan, ivSelWoman, v));

        dialog.findViewById(R.id.rlWoman).setOnClickListener(v -> selectWoman(ivSelMan, ivSelWoman, v));

        dialog.findViewById(R.id.tvConfirm).setOnClickListener(v -> onConfirmClick(dialog, v));

        dialog.findViewById(R.id.tvCancel).setOnClickListener(v -> onCancelClick(dialog, v));

        dialog.findViewById(R.id.ivClose).setOnClickListener(v -> dismissDialog(dialog, v));
    }

    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
