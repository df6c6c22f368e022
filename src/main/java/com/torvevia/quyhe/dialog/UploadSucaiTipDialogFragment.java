/*
 * Shows a full-width tip sheet pinned to the bottom of the screen, with confirm, cancel and close
 * controls. Only confirm reaches the host, through the Callback passed to setCallback. Every
 * control dismisses the dialog afterwards, and a tap outside the sheet also closes it.
 */
package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvevia.quyhe.R;

public class UploadSucaiTipDialogFragment extends DialogFragment {

    public Callback callback;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_upload_sucai_tip_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        bindListeners(dialog);
        return dialog;
    }

    /**
     * Each listener captures the dialog built in onCreateDialog, so the handlers dismiss that
     * instance directly instead of going through the fragment.
     */
    public final void bindListeners(Dialog dialog) {

        dialog.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            onConfirmClick(dialog, v);
        });

        dialog.findViewById(R.id.tvCancel).setOnClickListener(v -> {
            onCancelClick(dialog, v);
        });

        dialog.findViewById(R.id.ivClose).setOnClickListener(v -> {
            onCloseClick(dialog, v);
        });

    }

    /**
     * Calls the host's onConfirm before closing; setCallback must have been called before the user
     * can tap confirm.
     */
    private void onConfirmClick(Dialog dialog, View view){
        callback.onConfirm();
        dialog.dismiss();
    }

    /**
     * Cancel and close only dismiss the dialog and never notify the host, so neither handler needs
     * instance state and both can be static.
     */
    public static void onCancelClick(Dialog dialog, View view){
        dialog.dismiss();
    }

    public static void onCloseClick(Dialog dialog, View view){
        dialog.dismiss();
    }

    public interface Callback {
        void onConfirm();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
