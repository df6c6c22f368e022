/*
 * Shows a full-width trial-offer sheet pinned to the bottom of the screen. Its texts come from the
 * money and days strings and from three date texts that HelperUtils supplies. The host calls
 * setData and setCallback before showing it, because onCreateDialog fills every text at once
 * through bindViews. Tapping the open row runs the callback's onConfirm and then closes the sheet.
 */
package com.torvevia.quyhe.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvevia.quyhe.R;
import com.torvevia.quyhe.utlis.HelperUtils;

public class TryRuleDialogFragment extends DialogFragment {

    public Callback callback;
    public String money;
    public String days;

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_try_rule);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Gravity and width are written back into the window attributes after setContentView, so
        // the sheet spans the full screen width along the bottom edge.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        bindViews(dialog);
        return dialog;
    }

    public final void bindViews(Dialog dialog) {
        ((TextView) dialog.findViewById(R.id.tvOpen)).setText("开启" + days + "天试用");
        dialog.findViewById(R.id.rlOpen).setOnClickListener(this::onConfirmClick);
        TextView date1 = dialog.findViewById(R.id.tvDate1);
        TextView date2 = dialog.findViewById(R.id.tvDate2);
        TextView date3 = dialog.findViewById(R.id.tvDate3);
        // The three date texts are taken from HelperUtils each time the dialog is built.
        date1.setText(HelperUtils.getFirstDateText());
        date2.setText(HelperUtils.getSecondDateText());
        date3.setText(HelperUtils.getThirdDateText());
        ((TextView) dialog.findViewById(R.id.tvContent)).setText(money + "元开启" + days + "天试用体验");
    }

    /**
     * Notifies the host and only then dismisses the sheet; this relies on setCallback having been
     * called before the tap.
     */
    private void onConfirmClick(View v){
        callback.onConfirm();
        dismiss();
    }

    public interface Callback {
        void onConfirm();
    }

    public void setData(String m, String d){
        this.money = m;
        this.days = d;
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
