/*
 * Shows a full-width confirmation sheet pinned to the bottom of the screen, with a confirm control
 * and a cancel control. Confirm calls the Callback passed to setCallback and then dismisses the
 * sheet. Cancel and a tap outside the sheet only dismiss it.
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

public class ZhuXiaoDialogFragment extends DialogFragment {

    public Callback callback;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_zhuxiao_layout);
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
     * The listeners capture the dialog built in onCreateDialog and dismiss that instance directly.
     */
    public final void bindListeners(Dialog dialog) {

        dialog.findViewById(R.id.ivZhuxiao).setOnClickListener(v -> {
            onConfirmClick(dialog, v);
        });

        dialog.findViewById(R.id.tvCancel).setOnClickListener(v -> {
            onCancelClick(dialog, v);
        });

    }

    /**
     * The host is notified before the dialog closes; setCallback must be called before the user
     * can tap confirm.
     */
    private void onConfirmClick(Dialog dialog, View view){
        callback.onConfirm();
        dialog.dismiss();
    }

    /**
     * Cancel never reaches the host, so the handler needs no instance state and is static.
     */
    public static void onCancelClick(Dialog dialog, View view){
        dialog.dismiss();
    }

    public interface Callback {
        void onConfirm();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
