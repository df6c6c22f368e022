/*
 * Shows a centered offer dialog whose title and price come from a PayConfigBean that the host sets
 * before showing. initViews chooses between a trial layout for the banks pay way and a fixed
 * membership layout, then wires confirm and close to the matching callback methods, each followed
 * by dismissal.
 */
package com.belrarex.xfzmsz.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.belrarex.xfzmsz.R;
import com.belrarex.xfzmsz.bean.PayConfigBean;

public class VipRetainDialogFragment extends DialogFragment {

    public interface Callback {
        void onConfirm();

        void onClose();
    }

    public Callback callback;
    public PayConfigBean payConfig;

    /**
     * When the system recreates this dialog, the config and callback that the host set are gone,
     * so the dialog closes instead of being built without them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (payConfig == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_vip_retain_layout);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Unlike the other dialogs in this package, gravity here is CENTER, so this dialog sits in
        // the middle of the screen at full width.
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        initViews(dialog);
        prepareContent();

        return dialog;
    }

    public final void initViews(Dialog dialog) {
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvMoeny = dialog.findViewById(R.id.tvMoney);
        TextView tvOriginMoney = dialog.findViewById(R.id.tvOriginMoney);
        TextView tvOrigin = dialog.findViewById(R.id.tvOrigin);
        ImageView ivDizhi = dialog.findViewById(R.id.ivDizhi);
        TextView tvDesc = dialog.findViewById(R.id.tvDesc);
        TextView tvConfirm = dialog.findViewById(R.id.tvConfirm);

        tvDesc.setTypeface(Typeface.DEFAULT_BOLD);
        tvConfirm.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvMoeny.setTypeface(Typeface.DEFAULT_BOLD);

        // TextUtils.equals accepts null, so a null pay way falls to the else branch. In the banks
        // branch, num 1 gives the one-day trial title and any other num, 0 included, gives the
        // three-day title; the original price gets a ￥ prefix.
        if (TextUtils.equals(payConfig.getPayway(), "banks")) {
            if (payConfig.getNum() == 1) {
                tvTitle.setText("一天试用");
            } else {
                tvTitle.setText("三天试用");
            }
            tvMoeny.setText(payConfig.getMoney());
            tvOriginMoney.setText("￥" + payConfig.getDelstr());
        } else {
            // Other pay ways show fixed texts: a ten-year membership title, a per-day price of 0.1
            // with a /天 suffix in place of the original price, tvOrigin hidden and ivDizhi shown.
            tvTitle.setText("十年会员");
            tvMoeny.setText("0.1");
            tvOrigin.setVisibility(View.GONE);
            tvOriginMoney.setText("/天");
            ivDizhi.setVisibility(View.VISIBLE);
        }

        dialog.findViewById(R.id.tvConfirm).setOnClickListener(v -> onConfirmClick(dialog, v));

        dialog.findViewById(R.id.ivClose).setOnClickListener(v -> onCloseClick(dialog, v));
    }

    /**
     * Confirm and close both notify the callback before dismissing; an outside tap dismisses
     * without calling either one.
     */
    private void onConfirmClick(Dialog dialog, View v) {
        callback.onConfirm();
        dialog.dismiss();
    }

    private void onCloseClick(Dialog dialog, View v) {
        callback.onClose();
        dialog.dismiss();
    }

    public final void prepareContent() {

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Must be called before the dialog is created, because onCreate closes the dialog when this is
     * still null.
     */
    public void setPayConfig(PayConfigBean wanliuConfigBean) {
        this.payConfig = wanliuConfigBean;
    }
}
