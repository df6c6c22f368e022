/*
 * Shows a bottom contact sheet with two help options and a close icon. The phone option copies the
 * stored support number to the clipboard and opens the dialer with it. The online option copies a
 * fixed account number and tries to launch a specific app by package name. Each option falls back
 * to a toast when the target can't be opened.
 */
package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torlavik.common.utlis.UserMKHelper;
import com.hjq.toast.Toaster;
import com.torvevia.quyhe.R;
import com.torvevia.quyhe.utlis.UtilsApp;

public class KefuDialogFragment extends DialogFragment {

    public interface Callback {
        void onConfirm();
    }

    public Callback callback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_kefu_layout);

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

        // The number is read once, when the views are bound. A number stored after the dialog is
        // built is not picked up until the dialog is created again.
        String phone = UserMKHelper.INSTANCE.getString("APP_KEFU_PHONE");


        // 在线客服
        dialog.findViewById(R.id.tvOnline).setOnClickListener(view -> {onOnlineClick(view);});

        // 电话客服
        dialog.findViewById(R.id.tvPhone).setOnClickListener(view -> {onPhoneClick(phone, view);});

        // 关闭
        dialog.findViewById(R.id.ivClose).setOnClickListener(view -> {onCloseClick(dialog, view);});
    }

    private void onPhoneClick(String phone, View view) {

        // 复制到剪切板
        UtilsApp.INSTANCE.copyText(requireActivity(), phone);

        // ACTION_DIAL only pre-fills the dialer with the "tel:" URI. It does not place the call.
        Uri data = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, data);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toaster.show("号码已复制");
        }
    }

    private void onOnlineClick(View view) {
        // 复制到剪切板
        String qqNum = "123456789";
        Toaster.show("QQ号已复制");
        UtilsApp.INSTANCE.copyText(requireActivity(), qqNum);

        PackageManager pm = requireActivity().getPackageManager();
        // getLaunchIntentForPackage returns null when the package isn't installed, and
        // startActivity then throws. The broad catch therefore covers both that case and any
        // launch failure.
        try {
            startActivity(pm.getLaunchIntentForPackage("com.tencent.mobileqq"));
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.show("您还没有安装QQ，请先安装软件");
        }

    }

    public static void onCloseClick(final Dialog dialog, View view) {
        dialog.dismiss();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
