/*
 * Shows a bottom sheet with styled text and a confirm button. The host supplies the text through
 * setContent or setBuilderContent and a callback through setCallback before the dialog is built.
 * Confirm notifies the callback and closes, while the close icon only closes.
 */
package com.belrarex.xfzmsz.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.belrarex.xfzmsz.R;

public class PrivacyConfirDialogFragment extends DialogFragment {

    public Callback callback;
    public SpannableString spannableContent;
    public SpannableStringBuilder spannableBuilderContent;
    public boolean vipOpen;

    public interface Callback {
        void onConfirm();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_privacy_confirm);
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
        TextView tvContent = dialog.findViewById(R.id.tvContent);
        // LinkMovementMethod lets clickable spans in the text receive taps, and a transparent
        // highlight hides the tint that would otherwise flash over a tapped span.
        tvContent.setHighlightColor(Color.TRANSPARENT);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        TextView ivConfirm = dialog.findViewById(R.id.ivConfirm);
        // A SpannableString set through setContent takes precedence; the builder text is used only
        // when no SpannableString was given.
        if(spannableContent != null) {
            tvContent.setText(spannableContent);
        } else {
            tvContent.setText(spannableBuilderContent);
        }

        ivConfirm.setOnClickListener(this::onConfirmClick);

        dialog.findViewById(R.id.ivClose).setOnClickListener(this::onCloseClick);
    }

    private void onConfirmClick(View v) {
        callback.onConfirm();
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public void setContent(SpannableString spannableContent, boolean vipOpen) {
        this.spannableContent = spannableContent;
        this.vipOpen = vipOpen;
    }

    public void setBuilderContent(SpannableStringBuilder spannableBuilderContent, boolean vipOpen) {
        this.spannableBuilderContent = spannableBuilderContent;
        this.vipOpen = vipOpen;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
