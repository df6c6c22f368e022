/*
 * Shows a bottom sheet whose icon, title, message and button text are picked by an integer type.
 * The confirm button and the close icon each report to the Callback and then dismiss the dialog.
 * Call setType and setCallback before onCreateDialog. bindViews reads type only once, and the
 * click handlers use callback without a null check.
 */
package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvevia.quyhe.R;

public class CommonConfirmDialogFragment extends DialogFragment {

    public interface Callback {
        void onConfirm();
        void onClose();
    }

    public Callback callback;
    // 1-领取权益 2-绑定成功 3-绑定失败
    public int type = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common_confirm_layout);

        // Dismissing by tapping outside calls neither onConfirm nor onClose.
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
        ImageView icon = dialog.findViewById(R.id.ivLogo);
        TextView title = dialog.findViewById(R.id.tvTitle);
        TextView content = dialog.findViewById(R.id.tvContent);
        TextView confirm = dialog.findViewById(R.id.tvConfirm);
        // Types 1 and 2 share the success icon, while type 3 uses the failure icon. Type 2 hides
        // the message line entirely, whereas types 1 and 3 replace its text.
        if (type == 1) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.ic_bind_ok_top);
            title.setText("恭喜绑定成功");
            content.setText("请至“示例账号”公众号领取您的权益~");
            confirm.setText("去领取");
        } else if (type == 2) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.ic_bind_ok_top);
            title.setText("绑定成功");
            content.setVisibility(View.GONE);
            confirm.setText("知道了");
        } else if(type == 3) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.ic_bind_fail_top);
            title.setText("绑定失败");
            content.setText("请重新绑定手机号");
            confirm.setText("重新绑定");
        }

        // 确认
        dialog.findViewById(R.id.tvConfirm).setOnClickListener(view -> {onConfirmClick(dialog, view);});

        // 关闭
        dialog.findViewById(R.id.ivClose).setOnClickListener(view -> {onCloseClick(dialog, view);});
    }

    private void onConfirmClick(final Dialog dialog, View view) {
        callback.onConfirm();
        dialog.dismiss();
    }

    /**
     * The close icon reports onClose rather than onConfirm, so the host can tell the two exits
     * apart.
     */
    private void onCloseClick(final Dialog dialog, View view) {
        callback.onClose();
        dialog.dismiss();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setType(int type) {
        this.type = type;
    }
}
