/*
 * Bottom sheet that lets the user choose among the pay methods present in a list of PayYqhConfBean
 * entries. setPayList maps each entry's payway to a code (banks 0, alipay 1, weixin 2) and
 * collects availableTypes and the preselected code. It must run before the dialog is created,
 * because initViews reads both when building the rows and check icons. Tapping a row marks that
 * code as selected, rewrites the sel flag on every entry in the stored list, hands that same list
 * to the host callback and dismisses. Close and outside taps dismiss without calling back.
 */
package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvevia.quyhe.R;
import com.torvevia.quyhe.bean.PayYqhConfBean;

import java.util.ArrayList;

public class PayTypeDialogFragment extends DialogFragment {
    /**
     * Defaults to 1, so when no entry is marked sel the alipay check shows as selected, even when
     * alipay is absent from the list.
     */
    public int selectedType = 1;
    /**
     * Codes are kept in list order; a repeated payway adds its code again, which only makes the
     * same row visible twice.
     */
    public ArrayList<Integer> availableTypes = new ArrayList<>();
    public Callback callback;
    public ArrayList<PayYqhConfBean> payList = new ArrayList<>();

    public void setPayList(ArrayList<PayYqhConfBean> payList) {
        // The list is stored by reference, so the sel changes made by the row handlers land on the
        // caller's own beans.
        this.payList = payList;
        ArrayList<Integer> types = new ArrayList<>();
        for (int i = 0; i < payList.size(); i++) {
            PayYqhConfBean payYqhConfBean = payList.get(i);
            // Payways other than these three are skipped and get no row. When several entries are
            // sel, the last one wins: for [banks sel, weixin sel], selectedType ends as 2.
            if (TextUtils.equals(payYqhConfBean.getPayway(), "banks")) {
                types.add(0);
                if (payYqhConfBean.isSel()) {
                    selectedType = 0;
                }
            } else if (TextUtils.equals(payYqhConfBean.getPayway(), "alipay")) {
                types.add(1);
                if (payYqhConfBean.isSel()) {
                    selectedType = 1;
                }
            } else if (TextUtils.equals(payYqhConfBean.getPayway(), "weixin")) {
                types.add(2);
                if (payYqhConfBean.isSel()) {
                    selectedType = 2;
                }
            }
        }
        availableTypes = types;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pay_type);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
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
        // Rows are only ever made visible here; a type missing from the list keeps whatever
        // visibility the layout gives its row.
        for (int i : availableTypes) {
            if (i == 0) {
                rlBankPay.setVisibility(View.VISIBLE);
            } else if(i == 1) {
                rlZfbPay.setVisibility(View.VISIBLE);
            } else if(i == 2){
                rlWxPay.setVisibility(View.VISIBLE);
            }
        }

        // Exactly one check icon shows as selected, matching the code chosen in setPayList or the
        // default.
        if (selectedType == 0) {
            ivBankCheck.setImageResource(R.mipmap.icon_login_select_yes);
            ivZfbCheck.setImageResource(R.mipmap.icon_login_select_no);
            ivWxCheck.setImageResource(R.mipmap.icon_login_select_no);
        } else if (selectedType == 1) {
            ivBankCheck.setImageResource(R.mipmap.icon_login_select_no);
            ivZfbCheck.setImageResource(R.mipmap.icon_login_select_yes);
            ivWxCheck.setImageResource(R.mipmap.icon_login_select_no);
        } else if(selectedType == 2) {
            ivBankCheck.setImageResource(R.mipmap.icon_login_select_no);
            ivZfbCheck.setImageResource(R.mipmap.icon_login_select_no);
            ivWxCheck.setImageResource(R.mipmap.icon_login_select_yes);
        }
        // Close dismisses without calling back, so the host keeps its previous selection.
        ivClose.setOnClickListener(v -> onCloseClicked(v));
        rlBankPay.setOnClickListener(v -> onBankSelected(ivWxCheck, ivZfbCheck, ivBankCheck, v));
        rlZfbPay.setOnClickListener(v -> onAlipaySelected(ivWxCheck, ivZfbCheck, ivBankCheck, v));
        rlWxPay.setOnClickListener(v -> onWeixinSelected(ivWxCheck, ivZfbCheck, ivBankCheck, v));
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Each row handler follows the same order: update selectedType and the icons, set sel true
     * only on entries with the matching payway and false on all others, notify the host, then
     * dismiss. callback must be set before any row is tapped.
     */
    private void onBankSelected(ImageView ivWxCheck, ImageView ivZfbCheck, ImageView ivBankCheck, View v) {
        selectedType = 0;
        ivWxCheck.setImageResource(R.mipmap.icon_login_select_no);
        ivZfbCheck.setImageResource(R.mipmap.icon_login_select_no);
        ivBankCheck.setImageResource(R.mipmap.icon_login_select_yes);
        // An entry with a null payway never matches in TextUtils.equals, so it is always cleared.
        for (int i = 0; i < payList.size(); i++) {
            PayYqhConfBean payYqhConfBean = payList.get(i);
            if (TextUtils.equals(payYqhConfBean.getPayway(), "banks")) {
                payYqhConfBean.setSel(true);
            } else {
                payYqhConfBean.setSel(false);
            }
        }
        callback.onPayTypeSelected(payList);
        dismiss();
    }

    /**
     * Same steps as the bank handler, with the alipay payway and code 1.
     */
    private void onAlipaySelected(ImageView ivWxCheck, ImageView ivZfbCheck, ImageView ivBankCheck, View v) {
        selectedType = 1;
        ivWxCheck.setImageResource(R.mipmap.icon_login_select_no);
        ivZfbCheck.setImageResource(R.mipmap.icon_login_select_yes);
        ivBankCheck.setImageResource(R.mipmap.icon_login_select_no);
        for (int i = 0; i < payList.size(); i++) {
            PayYqhConfBean payYqhConfBean = payList.get(i);
            if (TextUtils.equals(payYqhConfBean.getPayway(), "alipay")) {
                payYqhConfBean.setSel(true);
            } else {
                payYqhConfBean.setSel(false);
            }
        }
        callback.onPayTypeSelected(payList);
        dismiss();
    }

    /**
     * Same steps as the bank handler, with the weixin payway and code 2.
     */
    private void onWeixinSelected(ImageView ivWxCheck, ImageView ivZfbCheck, ImageView ivBankCheck, View v) {
        selectedType = 2;
        ivWxCheck.setImageResource(R.mipmap.icon_login_select_yes);
        ivZfbCheck.setImageResource(R.mipmap.icon_login_select_no);
        ivBankCheck.setImageResource(R.mipmap.icon_login_select_no);
        for (int i = 0; i < payList.size(); i++) {
            PayYqhConfBean payYqhConfBean = payList.get(i);
            if (TextUtils.equals(payYqhConfBean.getPayway(), "weixin")) {
                payYqhConfBean.setSel(true);
            } else {
                payYqhConfBean.setSel(false);
            }
        }
        callback.onPayTypeSelected(payList);
        dismiss();
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    /**
     * Receives the full list, with sel true only on entries of the chosen payway.
     */
    public interface Callback {
        void onPayTypeSelected(ArrayList<PayYqhConfBean> payList);
    }
}
