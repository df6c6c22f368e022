/*
 * Bottom confirmation sheet that shows styled text with tappable links and reports only its
 * confirm button to the host. Before showing it, the host sets the text through
 * setSpannableContent or setBuilderContent, and sets a callback. onCreateDialog then calls
 * bindViews, which picks which content to show and labels the confirm button.
 */
package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvevia.quyhe.R;

public class PrivacyConfirDialogFragment extends DialogFragment {
    public Callback callback;
    /**
     * When true, the confirm button gets the agree-and-continue label; otherwise the layout's
     * label stays.
     */
    public boolean vipOpen;
    public SpannableString spannedContent;
    public SpannableStringBuilder builderContent;
    public final void bindViews(Dialog dialog) {
        TextView tvContent = dialog.findViewById(R.id.tvContent);
        // The movement method makes the link spans respond to taps; the transparent highlight
        // removes the tap tint.
        tvContent.setHighlightColor(Color.TRANSPARENT);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        TextView ivConfirm = dialog.findViewById(R.id.ivConfirm);
        if (vipOpen) {
            ivConfirm.setText("同意协议并继续");
        }
        // A SpannableString set through setSpannableContent wins over builder content, even if
        // setBuilderContent was called later.
        if (spannedContent != null) {
            tvContent.setText(spannedContent);
        } else {
            tvContent.setText(builderContent);
        }

        ivConfirm.setOnClickListener(v -> onConfirmClicked(v));
        View ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v -> onCloseClicked(v));
    }

    /**
     * The host callback runs before this fragment dismisses, so callback must be set.
     */
    private void onConfirmClicked(View v) {
        callback.onConfirm();
        dismiss();
    }

    /**
     * Close, like an outside tap, dismisses without any callback.
     */
    private void onCloseClicked(View v) {
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_privacy_confirm);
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
     * Each setter also overwrites vipOpen, so the last call decides the button label.
     */
    public void setSpannableContent(SpannableString text, boolean isVipOpen) {
        this.spannedContent = text;
        this.vipOpen = isVipOpen;
    }

    public void setBuilderContent(SpannableStringBuilder spannedContent, boolean isVipOpen) {
        this.builderContent = spannedContent;
        this.vipOpen = isVipOpen;
    }
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    public interface Callback {
        void onConfirm();
    }
}
