/*
 * Shows a full-width bottom sheet with three actions: copy a QQ number and try to open the QQ app,
 * copy a phone number and open the dialer with it, or close. onCreateDialog builds and positions
 * the window, then bindClickListeners wires each view to its handler, so the layout must contain
 * tvOnline, tvPhone and ivClose.
 */
package com.belrarex.xfzmsz.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.hjq.toast.Toaster;
import com.belrarex.xfzmsz.R;
import com.belrarex.xfzmsz.utlis.HelperUtils;

public class KefuDialogFragment extends DialogFragment {

    public Callback callback;

    public interface Callback {
        void onConfirm();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_kefu_layout);
        dialog.setCanceledOnTouchOutside(true);

        // Window attributes are changed after setContentView and written back with setAttributes;
        // BOTTOM gravity with MATCH_PARENT width pins the dialog across the bottom of the screen.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        bindClickListeners(dialog);

        return dialog;
    }

    public final void bindClickListeners(Dialog dialog) {
        dialog.findViewById(R.id.tvOnline).setOnClickListener(this::copyQqNumber);
        dialog.findViewById(R.id.tvPhone).setOnClickListener(this::dialPhone);
        dialog.findViewById(R.id.ivClose).setOnClickListener(v -> dismissDialog(dialog, v));
    }

    /**
     * The number is copied before the launch attempt, so it stays on the clipboard even when QQ
     * cannot be opened; getLaunchIntentForPackage gives null for a package with no launcher entry,
     * and the broad catch turns any launch failure into the install-QQ toast.
     */
    private void copyQqNumber(View view) {
        Toaster.show("QQ号已复制");
        HelperUtils.copyToClipboard(requireActivity(), "label", "123456789");
        try {
            Intent qq = requireActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            startActivity(qq);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.show("您还没有安装QQ，请先安装软件");
        }
    }

    /**
     * The number goes to the clipboard first, and ACTION_DIAL only fills in the dialer without
     * placing a call; if no app handles tel: URIs, the toast tells the user that the number was
     * copied instead.
     */
    private void dialPhone(View view) {
        HelperUtils.copyToClipboard(requireActivity(), "label", "4000123456");
        Uri uri = Uri.parse("tel:4000123456");
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toaster.show("号码已复制");
        }
    }

    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
