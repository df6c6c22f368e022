/*
 * Shows a centered paid-trial retention offer, filled from the PayYqhConfBean that the host passes
 * to setPayConfig before showing it. initViews sets the price texts, builds a clickable agreement
 * line and wires a checkbox whose state is kept in agreed. Confirm goes straight to the host only
 * when agreed is true. Otherwise showPrivacyDialog either auto-accepts under a set of stored user
 * conditions or opens a PrivacyConfirDialogFragment, whose confirmation calls the host and closes
 * this dialog. Close calls the host's onClose, and tapping either agreement title opens
 * WebActivity with the matching URL.
 */
package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.content.Intent;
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

import com.torlavik.common.utlis.UserMKHelper;
import com.torvevia.quyhe.R;
import com.torvevia.quyhe.YqhConstants;
import com.torvevia.quyhe.bean.EventUploadYqhBean;
import com.torvevia.quyhe.bean.PayYqhConfBean;
import com.torvevia.quyhe.model.MeViewModel;
import com.torvevia.quyhe.ui.activity.WebActivity;
import com.torvevia.quyhe.utlis.YqhSpanUtil;

import java.util.ArrayList;

public class VipNewUserRetainDialogFragment extends DialogFragment {

    public Callback callback;
    public PayYqhConfBean payConfig;
    public ImageView checkImage;

    /**
     * Each fragment instance creates its own MeViewModel, used here only to send click events
     * through eventReport.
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
        dialog.setContentView(R.layout.dialog_vip_new_user_retain_layout);
        // Outside taps are ignored, so the user has to leave through confirm or the close button,
        // which reports onClose; the back key is not blocked here.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // initViews dereferences payConfig; the null case is stopped in onCreate, where
        // setShowsDialog(false) keeps this dialog from being built.
        initViews(dialog);
        initDefaults();
        return dialog;
    }



    /**
     * Checkbox state. It starts false and flips on each checkbox tap, and the auto-accept branch
     * of showPrivacyDialog also sets it. onConfirmClick reads it to choose between calling the
     * host and showing the agreement step.
     */
    public boolean agreed=false;
    public final void initViews(Dialog dialog) {
        checkImage = dialog.findViewById(R.id.ivCheck);
        TextView tvMoney=dialog.findViewById(R.id.tvMoney);
        tvMoney.setText(payConfig.getMoney());

        TextView tvDesc=dialog.findViewById(R.id.tvDesc);
        // For example, a money of "9.9" and a num of "3" put both values into this sentence, the
        // confirm button and the name label.
        tvDesc.setText("您的专属优惠，"+payConfig.getMoney()+"元即可试用"+payConfig.getNum()+"天专享特权");

        TextView tvConfirm=dialog.findViewById(R.id.ivConfirm);
        tvConfirm.setText(payConfig.getMoney()+"元试用"+payConfig.getNum()+"天");

        TextView tvName = dialog.findViewById(R.id.tvName);
        tvName.setText(payConfig.getNum()+"天试用");

        TextView tvPrivacy = dialog.findViewById(R.id.tvVipPrivacy);
        setupPrivacyText(payConfig,tvPrivacy);
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the change from unchecked to checked reports a click event; unchecking just
                // swaps the image back.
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

    public final void showPrivacyDialog(){
        boolean is_yinshenshanghe = UserMKHelper.INSTANCE.getBoolean("APP_IS_GUIYIN", false);
        int pay_protocol_popuptype = UserMKHelper.INSTANCE.getInt("APP_USER_TYPE", 0);
        // The shortcut applies only when all of these hold: the user is not logged in, the stored
        // APP_IS_GUIYIN flag is true, APP_USER_TYPE is 0 or 1 (it reads as 0 when unset), the VIP
        // flag is off, and the payment check's retain-dialog value equals 1. The box is then
        // ticked, an event carrying "1" in its fourth field is reported, and the host is confirmed
        // without any agreement dialog.
        if (!YqhConstants.INSTANCE.isLoggedIn()&&is_yinshenshanghe && (pay_protocol_popuptype == 0 || pay_protocol_popuptype == 1)
                && !YqhConstants.INSTANCE.getVipFlag() && YqhConstants.INSTANCE.getPaymentCheck().getRetain_dialog_purchase_protocol_check() == 1) {
            agreed = true;
            checkImage.setImageResource(R.mipmap.ic_new_user_pay_check_ok);
            viewModel.eventReport(new EventUploadYqhBean("page_click", "click", "勾选会员协议按钮", "1", new ArrayList<>()));
            callback.onConfirm();
            dismiss();
            return;
        }
        // In every other case the agreement text is shown in a child dialog. Its confirmation
        // reports an event, closes itself, calls the host's onConfirm and dismisses this fragment,
        // and agreed is left unchanged.
        PrivacyConfirDialogFragment privacyDialog = new PrivacyConfirDialogFragment();
        privacyDialog.setBuilderContent(buildPrivacySpan(payConfig),true);
        privacyDialog.setCallback(new PrivacyConfirDialogFragment.Callback() {
            @Override
            public void onConfirm() {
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
        // Worked example with content "x《A》y《B》": starts[0] is 1 and ends[0] is 3+1=4, one past
        // the closing bracket. The last-index pair gives starts[1]=5 and ends[1]=8. With only one
        // bracket pair, both ranges cover the same title; with none, a range runs from -1 to 0.
        starts[0] = content.indexOf("《");
        ends[0] = content.indexOf("》") + 1;

        starts[1] = content.lastIndexOf("《");
        ends[1] = content.lastIndexOf("》") + 1;

        return YqhSpanUtil.buildClickableSpan(content, color, false, starts, ends,
                new YqhSpanUtil.OnTextClickListener() {
                    @Override
                    public void onTextClick(View view, int index) {
                        // Index 0 belongs to the first bracketed range and opens getVipUrl; any
                        // other index opens getAutoPayUrl, each in WebActivity with a fixed title.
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

    private void onConfirmClick(Dialog dialog, View view) {
        if (!agreed) {
            showPrivacyDialog();
            return;
        }
        callback.onConfirm();
        dialog.dismiss();
    }

    private void onCloseClick(Dialog dialog, View view) {
        // Close always reports onClose before dismissing, while confirm may first go through the
        // agreement step.
        callback.onClose();
        dialog.dismiss();
    }

    public final void setupPrivacyText(PayYqhConfBean payData, TextView tvPrivacy) {
        // Uses the same bracket-range rule as buildPrivacySpan, but on the bottom content with
        // white links, for the line under the confirm button.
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

        // A highlight colour of 0 is fully transparent, so a tapped link shows no highlight box,
        // and LinkMovementMethod is what lets the clickable spans receive taps.
        tvPrivacy.setHighlightColor(0);
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setText(textSpanSpannableStringBuilder);

    }

    /**
     * Must be called before the fragment is added; without it onCreate dismisses the dialog at
     * once.
     */
    public void setPayConfig(PayYqhConfBean wanliuConfigBean) {
        this.payConfig=wanliuConfigBean;
    }
}
