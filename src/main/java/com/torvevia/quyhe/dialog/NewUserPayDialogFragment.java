/*
 * Shows a centered offer dialog that the user cannot dismiss by tapping outside or pressing back.
 * Its title, price and monthly bonus come from a PayYqhConfBean, which the host must set through
 * setPayConf before the dialog is created. onCreateDialog builds the window and calls
 * bindDialogViews, which fills the texts and wires the agreement checkbox, the clickable agreement
 * links and the confirm and close buttons. Confirm goes straight to the host callback when the box
 * is ticked. Otherwise checkPrivacyAndConfirm either ticks the box itself, when a set of stored
 * and remote flags all match, or opens a child PrivacyConfirDialogFragment whose confirm completes
 * the step.
 */
package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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

/**
 * 新人付费弹窗
 */
public class NewUserPayDialogFragment extends DialogFragment {
    /**
     * Read by bindDialogViews and by onCreate; a null value at onCreate means the dialog is never
     * shown.
     */
    public PayYqhConfBean payConf;
    public Callback callback;
    public ImageView checkImage;
    /**
     * Mirrors the checkbox image; confirm reaches the host directly only while this is true.
     */
    public boolean checked = false;
    /**
     * Set when the box is ticked by hand or automatically, and never cleared when it is unticked.
     */
    public boolean agreementClicked = false;

    /**
     * Each instance creates its own MeViewModel, used in this class only to report click events.
     */
    public MeViewModel meViewModel = new MeViewModel();
    public final void bindDialogViews(Dialog dialog) {
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setText("立即" + payConf.getMoney() + "元开启变美之旅");
        TextView tvMoney = dialog.findViewById(R.id.tvMoney);
        tvMoney.setText(payConf.getMoney());
        TextView tvBabyText = dialog.findViewById(R.id.tvBabyText);
        // The bonus is ten times the integer money of the signpay entry, so "30" shows 300. A
        // value that is not a plain integer string makes parseInt throw while the dialog is being
        // built.
        tvBabyText.setText("后续每月赠" + Integer.parseInt(payConf.getSignpay().getMoney())*10 + "影豆");
        checkImage = dialog.findViewById(R.id.ivCheck);
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping toggles the box. Only ticking reports an event; unticking just resets
                // the image.
                if (checked) {
                    checked = false;
                    checkImage.setImageResource(R.mipmap.login_check_no);
                } else {
                    meViewModel.eventReport( new EventUploadYqhBean("page_click","click", "勾选会员协议按钮", "", new ArrayList<>()));
                    agreementClicked = true;
                    checked = true;
                    checkImage.setImageResource(R.mipmap.ic_new_user_pay_check_ok);
                }
            }
        });
        TextView tvPrivacy = dialog.findViewById(R.id.tvVipPrivacy);
        bindPrivacyText(payConf, tvPrivacy);
        View ivConfirm = dialog.findViewById(R.id.ivConfirm);
        // Both button handlers dismiss the Dialog they are given, not the fragment.
        ivConfirm.setOnClickListener(v -> onConfirmClicked(dialog, v));
        View ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v -> onCloseClicked(dialog, v));
    }

    /**
     * With the box ticked the host callback runs and the dialog closes; otherwise the agreement
     * step decides what happens.
     */
    private void onConfirmClicked(Dialog dialog, View v) {
        if (!checked) {
            checkPrivacyAndConfirm();
            return;
        }
        callback.onConfirm();
        dialog.dismiss();
    }

    public final void checkPrivacyAndConfirm() {
        // The stored flag defaults to false when it was never written, and false skips the
        // automatic tick branch.
        boolean needOpenDialog = UserMKHelper.INSTANCE.getBoolean("APP_IS_GUIYIN", false);
        // 外网配置字段 0：需要弹出此弹窗 。1：不需要弹出此弹窗，直接进入会员页面
        if (!YqhConstants.INSTANCE.isLoggedIn() && needOpenDialog && !YqhConstants.INSTANCE.getVipFlag()
                && YqhConstants.INSTANCE.getPaymentCheck().getNew_user_limited_benefit_popup_protocol_check() == 1) {
            // All four conditions must hold: not logged in, stored flag true, no VIP flag, and a
            // protocol-check value of 1. The box is then ticked for the user, an event with value
            // "1" is reported, and the host is told to confirm without any further prompt.
            checked = true;
            checkImage.setImageResource(R.mipmap.ic_new_user_pay_check_ok);
            meViewModel.eventReport( new EventUploadYqhBean("page_click","click", "勾选会员协议按钮", "1", new ArrayList<>()));
            callback.onConfirm();
            return;
        }
        // Otherwise a child dialog shows the popup text with its two agreement links; passing true
        // swaps its button label.
        PrivacyConfirDialogFragment confirDialog = new PrivacyConfirDialogFragment();
        confirDialog.setBuilderContent(buildPopupSpannable(payConf), true);
        confirDialog.setCallback(new PrivacyConfirDialogFragment.Callback() {
            @Override
            public void onConfirm() {
                // Confirming there closes the child first, then notifies the host, then dismisses
                // this fragment.
                meViewModel.eventReport( new EventUploadYqhBean("page_click","click", "点击会员协议弹框", "", new ArrayList<>()));
                confirDialog.dismiss();
                callback.onConfirm();
                dismiss();
            }
        });
        // Using the child fragment manager ties the confirmation dialog to this fragment's
        // lifecycle.
        confirDialog.show(getChildFragmentManager(), "PrivacyConfirDialogFragment");
    }


    /**
     * The link ranges come from the first 《 and 》 pair and from the last pair; each end index is
     * one past the closing bracket. For "a《X》b《Y》" the ranges are 1..4 and 5..8. With a single
     * pair, both ranges are the same span; with no brackets, both starts are -1 and both ends are
     * 0.
     */
    public final SpannableStringBuilder buildPopupSpannable(PayYqhConfBean payConf) {
        String tip = payConf.getPopup_content();
        int defaultTextColor = getActivity().getResources().getColor(R.color.color_2B2A33);
        int[] indexs = new int[2];
        int[] endIndexs = new int[2];
        indexs[0] = tip.indexOf("《");
        endIndexs[0] = tip.indexOf("》") + 1;
        indexs[1] = tip.lastIndexOf("《");
        endIndexs[1] = tip.lastIndexOf("》") + 1;
        SpannableStringBuilder spannable = YqhSpanUtil.buildClickableSpan(tip, defaultTextColor, false, indexs, endIndexs, new YqhSpanUtil.OnTextClickListener() {
            @Override
            public void onTextClick(View v, int pos) {
                // Position 0 opens the membership service agreement and any other position opens
                // the auto-renewal agreement. Both open in WebActivity with a title and a url
                // extra.
                if (pos == 0) {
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
        return spannable;
    }

    /**
     * Uses the same range logic and link targets as buildPopupSpannable, but on the bottom text in
     * white, and applies the result directly to the given TextView.
     */
    public final void bindPrivacyText(PayYqhConfBean payConf, TextView tvPrivacy) {
        String tip = payConf.getBottom_content();
        int defaultTextColor = getActivity().getResources().getColor(R.color.white);
        int[] indexs = new int[2];
        int[] endIndexs = new int[2];
        indexs[0] = tip.indexOf("《");
        endIndexs[0] = tip.indexOf("》") + 1;
        indexs[1] = tip.lastIndexOf("《");
        endIndexs[1] = tip.lastIndexOf("》") + 1;
        SpannableStringBuilder spannable = YqhSpanUtil.buildClickableSpan(tip, defaultTextColor, false, indexs, endIndexs, new YqhSpanUtil.OnTextClickListener() {
            @Override
            public void onTextClick(View v, int pos) {
                if (pos == 0) {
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
        // LinkMovementMethod is what makes the clickable spans respond to taps; the transparent
        // highlight hides the press tint.
        tvPrivacy.setHighlightColor(Color.TRANSPARENT);
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setText(spannable);
    }

    /**
     * Close always reports onClose before dismissing, so callback must be set by then.
     */
    private void onCloseClicked(Dialog dialog, View v) {
        callback.onClose();
        dialog.dismiss();
    }

    /**
     * When the system recreates this dialog, the config and callback that the host set are gone,
     * so the dialog closes instead of being built without them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning off showsDialog keeps onCreateDialog, which reads payConf, from running.
        if (payConf == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_new_user_pay_layout);
        // Neither outside taps nor back close it, so the user leaves through the confirm or close
        // paths.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
       // Views are bound before the dialog is returned, so payConf and callback must already be
       // set.
       bindDialogViews(dialog);
        initData();
        return dialog;
    }

    public final void initData() {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    public interface Callback {
        void onConfirm();
        void onClose();
    }

    public void setPayConf(PayYqhConfBean wanliuConfigBean) {
        this.payConf = wanliuConfigBean;
    }

}
