/*
 * Shows a centered VIP retention offer built from the PayYqhConfBean that the host passes to
 * setPayConfig before showing it; onCreate closes the fragment at once when that config is
 * missing. initViews shows the current price, a struck-through price and a clickable agreement
 * line, and wires a checkbox whose state is kept in agreed. Confirm calls the host directly only
 * when agreed is true; otherwise it always opens a PrivacyConfirDialogFragment. Confirming that
 * dialog ticks the box, calls the host and closes both dialogs, and close reports onClose to the
 * host.
 */
package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvevia.quyhe.R;
import com.torvevia.quyhe.YqhConstants;
import com.torvevia.quyhe.bean.EventUploadYqhBean;
import com.torvevia.quyhe.bean.PayYqhConfBean;
import com.torvevia.quyhe.model.MeViewModel;
import com.torvevia.quyhe.ui.activity.WebActivity;
import com.torvevia.quyhe.utlis.YqhSpanUtil;

import java.util.ArrayList;

public class VipRetainDialogFragment extends DialogFragment {

    public Callback callback;
    public PayYqhConfBean payConfig;
    public ImageView checkImage;
    /**
     * Each fragment instance creates its own MeViewModel, used here only to send click events.
     */
    public MeViewModel viewModel=new MeViewModel();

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
        // Outside taps are ignored, so the host's onClose is reached through the close button; the
        // back key is not blocked here.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // initViews dereferences payConfig, and onCreate has already stopped the build when
        // payConfig is null.
        initViews(dialog);
        initDefaults();
        return dialog;
    }



    /**
     * Checkbox state. It starts false, flips on each checkbox tap and is set true when the
     * agreement dialog is confirmed; onConfirmClick reads it.
     */
    public boolean agreed=false;
    public final void initViews(Dialog dialog) {
        checkImage = dialog.findViewById(R.id.ivCheck);
        TextView tvDelPrice=dialog.findViewById(R.id.tvDelPrice);
        TextView tvMoney=dialog.findViewById(R.id.tvMoney);
        // Both prices get a currency prefix; for example, money "9.9" and delstr "29.9" show ￥9.9
        // and a struck-through ￥29.9.
        tvMoney.setText("￥"+payConfig.getMoney());

        tvDelPrice.setText("￥"+payConfig.getDelstr());

        // setFlags keeps the existing flag set of this paint and adds the strike-through.
        tvDelPrice.getPaint().setFlags(tvDelPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
        TextView tvPrivacy = dialog.findViewById(R.id.tvVipPrivacy);
        setupPrivacyText(payConfig,tvPrivacy);
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the change from unchecked to checked reports a click event; unchecking just
                // restores the unchecked image.
                if (agreed) {
                    agreed = false;
                    checkImage.setImageResource(R.mipmap.login_check_no);
                } else {
                    viewModel.eventReport(new EventUploadYqhBean("page_click", "click", "勾选会员协议按钮", "",new ArrayList<>()));

                    agreed = true;
                    checkImage.setImageResource(R.mipmap.ic_new_user_pay_check_ok);
                }
            }
        });

        dialog.findViewById(R.id.ivConfirm).setOnClickListener(v -> onConfirmClick(dialog, v));

        dialog.findViewById(R.id.ivClose).setOnClickListener(v -> onCloseClick(dialog, v));
    }


    /**
     * The agreement dialog always opens here. There is no stored-condition shortcut, so the host
     * is confirmed only after the user accepts in the child dialog.
     */
    public final void showPrivacyDialog(){
        PrivacyConfirDialogFragment privacyDialog = new PrivacyConfirDialogFragment();
        privacyDialog.setBuilderContent(buildPrivacySpan(payConfig),true);
        privacyDialog.setCallback(new PrivacyConfirDialogFragment.Callback() {
            @Override
            public void onConfirm() {
                // Ticks the box before the host is notified, so agreed and the image match the
                // accepted state while this dialog closes.
                agreed=true;
                checkImage.setImageResource(R.mipmap.ic_new_user_pay_check_ok);
                viewModel.eventReport(new EventUploadYqhBean("page_click", "click", "点击会员协议弹框", "",new ArrayList<>()));
                privacyDialog.dismiss();
                callback.onConfirm();
                dismiss();
            }
        });
        // The child fragment manager attaches the agreement dialog to this fragment, so it is
        // removed together with this fragment.
        privacyDialog.show(getChildFragmentManager(),"PrivacyConfirDialogFragment");
    }

    public final SpannableStringBuilder buildPrivacySpan(PayYqhConfBean payData) {
        String content = payData.getPopup_content();
        int color = getActivity().getResources().getColor(R.color.color_2B2A33);
        // start lis
        int[] starts = new int[]{0, 1};
        // end lis
        int[] ends = new int[]{0, 1};
        // Worked example with content "x《A》y《B》": the first range is 1 to 4 and the second is 5 to
        // 8, each end one past the closing bracket. With a single bracket pair, both ranges cover
        // the same title; with none, a range runs from -1 to 0.
        starts[0] = content.indexOf("《");
        ends[0] = content.indexOf("》") + 1;

        starts[1] = content.lastIndexOf("《");
        ends[1] = content.lastIndexOf("》") + 1;

        return YqhSpanUtil.buildClickableSpan(content, color, false, starts, ends,
                new YqhSpanUtil.OnTextClickListener() {
                    @Override
                    public void onTextClick(View view, int index) {
                        // Index 0 is the first bracketed range and opens getVipUrl; any other
                        // index opens getAutoPayUrl.
                        if (index == 0) {
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            intent.putExtra("title", "会员服务协议");
                            intent.putExtra("url", YqhConstants.INSTANCE.getVipUrl());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            intent.putExtra("title", "自动续费协议");
                            intent.putExtra("url", YqhConstants.INSTANCE.getAutoPayUrl());
                            startActivity(intent);
                        }
                    }
                });
    }


    public final void initDefaults() {
    }

    public interface Callback {

        void onConfirm();
        void onClose();

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Without agreement the tap goes to the agreement dialog and never reaches the host directly
     * from here.
     */
    private void onConfirmClick(Dialog dialog, View view) {
        if (!agreed) {
            showPrivacyDialog();
            return;
        }
        callback.onConfirm();
        dialog.dismiss();
    }

    private void onCloseClick(Dialog dialog, View view) {
        // Close always reports onClose before dismissing, whatever the checkbox state.
        callback.onClose();
        dialog.dismiss();
    }

    public final void setupPrivacyText(PayYqhConfBean payData, TextView tvPrivacy) {
        // Uses the same bracket-range rule as buildPrivacySpan, but on the bottom content with
        // white links.
        String content = payData.getBottom_content();
        int color = getActivity().getResources().getColor(R.color.white);
        // start lis
        int[] starts = new int[]{0, 1};
        // end lis
        int[] ends = new int[]{0, 1};
        starts[0] = content.indexOf("《");
        ends[0] = content.indexOf("》") + 1;

        starts[1] = content.lastIndexOf("《");
        ends[1] = content.lastIndexOf("》") + 1;

        SpannableStringBuilder textSpanSpannableStringBuilder = YqhSpanUtil.buildClickableSpan(content, color, false, starts, ends,
                new YqhSpanUtil.OnTextClickListener() {
                    @Override
                    public void onTextClick(View view, int index) {
                        if (index == 0) {
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            intent.putExtra("title", "会员服务协议");
                            intent.putExtra("url", YqhConstants.INSTANCE.getVipUrl());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            intent.putExtra("title", "自动续费协议");
                            intent.putExtra("url", YqhConstants.INSTANCE.getAutoPayUrl());
                            startActivity(intent);
                        }
                    }
                });

        // A highlight colour of 0 removes the tap highlight, and LinkMovementMethod is needed for
        // the clickable spans to receive taps.
        tvPrivacy.setHighlightColor(0);
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setText(textSpanSpannableStringBuilder);

    }

    /**
     * Must be called before the fragment is added; otherwise onCreate dismisses the dialog
     * immediately.
     */
    public void setPayConfig(PayYqhConfBean wanliuConfigBean) {
        this.payConfig=wanliuConfigBean;
    }
}
