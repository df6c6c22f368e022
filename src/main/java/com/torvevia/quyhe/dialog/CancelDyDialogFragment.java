/*
 * Shows a bottom-anchored, full-width sheet from the dialog_cancel_dy layout with a confirm and a
 * cancel button. Confirming notifies the registered Callback and then dismisses. Cancelling only
 * dismisses. The host must call setCallback before the user can confirm.
 */
package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvevia.quyhe.R;

public class CancelDyDialogFragment extends DialogFragment {

    public interface Callback {
        void onConfirm();
    }

    public Callback callback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cancel_dy);

        // An outside tap dismisses the sheet just like the cancel button, without reaching the
        // Callback.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = MarginLayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        bindViews(dialog);

        return dialog;
    }

    public final void bindViews(final Dialog dialog) {

        // 确认
        dialog.findViewById(R.id.tvConfirm).setOnClickListener(view -> {onConfirmClick(dialog, view);});

        // 取消
        dialog.findViewById(R.id.tvCancel).setOnClickListener(view -> {onCancelClick(dialog, view);});
    }

    private void onConfirmClick(final Dialog dialog, View view) {
        // The callback runs before dismiss and is used without a null check, so setCallback has to
        // come before the dialog is shown.
        callback.onConfirm();
        dialog.dismiss();
    }

    /**
     * This method is static because it touches no fragment state. It only closes the dialog passed
     * in.
     */
    public static void onCancelClick(final Dialog dialog, View view) {
        dialog.dismiss();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
