/*
 * Shows a bottom sheet listing the payment rows the host allows and reports the row the user taps.
 * The host calls setData and setCallback before showing, because initViews reads payTypes and
 * payType when the dialog is built. Tapping a row updates the check icons, passes the new code to
 * the callback and dismisses.
 */
package com.belrarex.xfzmsz.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.belrarex.xfzmsz.R;
import com.belrarex.xfzmsz.bean.PayType;

import java.util.ArrayList;

public class PayTypeDialogFragment extends DialogFragment {

    public interface Callback {
        void onPayTypeSelected(int payType);
    }
    public Callback callback;
    /**
     * Selected payment code: selectAlipay writes 1, selectWechat writes 2 and selectBank writes 3.
     */
    public int payType = 1;
    public ArrayList<PayType> payTypes = new ArrayList<>();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pay_type);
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
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        RelativeLayout rlWxPay = dialog.findViewById(R.id.rlWxPay);
        RelativeLayout rlZfbPay = dialog.findViewById(R.id.rlZfbPay);
        RelativeLayout rlBankPay = dialog.findViewById(R.id.rlBankPay);
        ImageView ivWxCheck = dialog.findViewById(R.id.ivWxCheck);
        ImageView ivZfbCheck = dialog.findViewById(R.id.ivZfbCheck);
        ImageView ivBankCheck = dialog.findViewById(R.id.ivBankCheck);

        // Initial check marks: code 1 checks the Zfb icon and code 2 the Wx icon; any other code,
        // 3 included, leaves the icons as the layout sets them.
        if(payType == 1) {
            ivWxCheck.setImageResource(R.mipmap.login_check_no);
            ivZfbCheck.setImageResource(R.mipmap.login_check_ok);
        }else if(payType == 2) {
            ivWxCheck.setImageResource(R.mipmap.login_check_ok);
            ivZfbCheck.setImageResource(R.mipmap.login_check_no);
        }

        // Each PayType value of 1, 2 or 3 makes the rlWxPay, rlZfbPay or rlBankPay row visible.
        // Other values are skipped, and rows with no matching entry keep their layout visibility,
        // so an empty list changes nothing.
        for(PayType type : payTypes) {
            if(type.getValue() == 1) {
                rlWxPay.setVisibility(View.VISIBLE);
            }else if(type.getValue() == 2) {
                rlZfbPay.setVisibility(View.VISIBLE);
            }else if(type.getValue() == 3) {
                rlBankPay.setVisibility(View.VISIBLE);
            }
        }

        ivClose.setOnClickListener(this::onCloseClick);

        rlWxPay.setOnClickListener(v -> selectWechat(ivWxCheck, ivZfbCheck, ivBankCheck, v));

        rlZfbPay.setOnClickListener(v -> selectAlipay(ivWxCheck, ivZfbCheck, ivBankCheck, v));

        rlBankPay.setOnClickListener(v -> selectBank(ivWxCheck, ivZfbCheck, ivBankCheck, v));
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Each row handler marks its own icon and clears the other two, then calls the callback before
     * dismissing, so the host gets the choice even though the dialog closes at once.
     */
    private void selectWechat(ImageView ivWxCheck, ImageView ivZfbCheck, ImageView ivBankCheck, View v) {
        payType = 2;
        ivWxCheck.setImageResource(R.mipmap.login_check_ok);
        ivZfbCheck.setImageResource(R.mipmap.login_check_no);
        ivBankCheck.setImageResource(R.mipmap.login_check_no);
        callback.onPayTypeSelected(payType);
        dismiss();
    }

    private void selectAlipay(ImageView ivWxCheck, ImageView ivZfbCheck, ImageView ivBankCheck, View v) {
        payType = 1;
        ivWxCheck.setImageResource(R.mipmap.login_check_no);
        ivZfbCheck.setImageResource(R.mipmap.login_check_ok);
        ivBankCheck.setImageResource(R.mipmap.login_check_no);
        callback.onPayTypeSelected(payType);
        dismiss();
    }

    private void selectBank(ImageView ivWxCheck, ImageView ivZfbCheck, ImageView ivBankCheck, View v) {
        payType = 3;
        ivWxCheck.setImageResource(R.mipmap.login_check_no);
        ivZfbCheck.setImageResource(R.mipmap.login_check_no);
        ivBankCheck.setImageResource(R.mipmap.login_check_ok);
        callback.onPayTypeSelected(payType);
        dismiss();
    }

    /**
     * Stores the list by reference along with the code; this has an effect only if it is called
     * before the dialog is created.
     */
    public void setData(ArrayList<PayType> payTypes, int payType) {
        this.payTypes = payTypes;
        this.payType = payType;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
