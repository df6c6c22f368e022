/*
 * Bottom-anchored, full-width confirmation dialog that shows the stored phone number and reports
 * only a confirm tap to its Callback. Cancel, close and an outside touch just dismiss it.
 */
package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torlavik.common.utlis.UserMKHelper;
import com.torvevia.quyhe.R;

public class CancelBindInfoDialogFragment extends DialogFragment {
    /**
     * Must be set through setCallback before confirm is tapped, because onConfirmClick calls it
     * without a check.
     */
    public Callback callback;
    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cancel_bind_info_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM; // 显示在底部
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        bindViews(dialog);
        return dialog;
    }
    // 绑定监听器
    public final void bindViews(Dialog dialog) {
        // The phone is read from UserMKHelper with an empty default. When it is empty, the
        // TextView keeps whatever text the layout gives it.
        String phone = UserMKHelper.INSTANCE.getString("APP_USER_PHONE", "");
        TextView phoneView = dialog.findViewById(R.id.tvPhone);
        if (!TextUtils.isEmpty(phone)) {
            phoneView.setText(phone);
        }
        // 绑定按钮点击事件
        dialog.findViewById(R.id.tvConfirm).setOnClickListener(view -> onConfirmClick(dialog,view));
        dialog.findViewById(R.id.tvCancel).setOnClickListener(view -> onCancelClick(dialog,view));
        dialog.findViewById(R.id.ivClose).setOnClickListener(view->onCloseClick(dialog,view));
    }

    private void onConfirmClick(Dialog dialog, View view) {
        // The callback runs before dismiss, so it executes while the dialog is still showing.
        callback.onConfirm();
        dialog.dismiss();
    }

    public static void onCancelClick(Dialog dialog, View view) {
        dialog.dismiss();
    }
    public static void onCloseClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onConfirm();
    }
}
