/*
 * Collects a user's name and ID-card number in a bottom-sheet dialog, checks them, and reports
 * them through a callback once the user has accepted a payment agreement. onCreateDialog builds
 * the window, then initViews wires the fields, restores saved values, plays a voice prompt and
 * picks the agreement text from payType, and setupKeyboard attaches the custom number pad to the
 * card field. Confirming validates both fields; if the agreement box is unchecked, a child
 * confirmation dialog is shown whose accept re-clicks the confirm button. Dismissal saves
 * non-empty input, frees the MediaPlayer and always calls onClose, including after a successful
 * onAgree.
 */
package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.torlavik.common.utlis.UserMKHelper;
import com.torvevia.quyhe.R;
import com.torvevia.quyhe.YqhConstants;
import com.torvevia.quyhe.ui.activity.WebActivity;
import com.torvevia.quyhe.utlis.DeviceUtils;
import com.torvevia.quyhe.utlis.IDCardValidate;
import com.torvevia.quyhe.view.CustomKeyboard;
import com.torvevia.quyhe.view.MyKeyboardView;

import java.lang.reflect.Method;

public class BankInfoDialogFragment extends DialogFragment {

    public EditText nameInput;
    public EditText cardNoInput;
    public TextView privacyText;
    public LottieAnimationView guideAnimation;
    public MyKeyboardView keyboardView;
    public CustomKeyboard keyboard;
    /**
     * Owned by this fragment: it is created in onCreateDialog, swapped for a different clip in
     * initViews and the card watcher, and released on dismiss, so it may be null between a release
     * and the next create.
     */
    public MediaPlayer player;
    public String userName;
    public String idCard;
    public Callback callback;

    public int isGuiYin;
    public String bankAgreementUrl;
    public String hbAgreementUrl;
    /**
     * Chooses the agreement text and link set: 1 for one-key bind, 3 for Duxiaoman, and any other
     * value, including this default 0, for YiFuBao. It is read in onCreateDialog, so
     * setAgreementInfo has to run before the dialog is shown.
     */
    public int payType = 0;
    public TextView nameTip, cardTip;
    /**
     * The single source of truth for agreement consent; onConfirmClick reads it and the check icon
     * only mirrors it.
     */
    public boolean agreeChecked = false;
    public ImageView checkImage;
    public TextView confirmButton;

    // Callback 接口
    public interface Callback {
        /**
         * Receives the trimmed-of-nothing raw field text only after both fields pass validation
         * and the agreement is accepted.
         */
        void onAgree(String name, String idCard);

        /**
         * Runs from onDismiss on every close path (back key, outside touch, or after onAgree), so
         * implementations should not assume it means cancellation.
         */
        void onClose();
    }

    /**
     * Flips the consent flag and swaps the icon together so the two never disagree.
     */
    private void toggleCheck(View view) {
        if (agreeChecked) {
            agreeChecked = false;
            checkImage.setImageResource(R.mipmap.login_check_no);
        } else {
            agreeChecked = true;
            checkImage.setImageResource(R.mipmap.login_check_ok);
        }
    }

    /**
     * Validates both fields, shows any errors, then either asks for agreement or stores the values
     * and reports them. A valid entry with the box unchecked opens the privacy dialog instead of
     * finishing; its accept sets the flag and clicks confirm again, which re-enters here and this
     * time reaches onAgree.
     */
    private void onConfirmClick(Dialog dialog, View view) {
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            nameTip.setVisibility(View.VISIBLE);
        } else {
            nameTip.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(cardNoInput.getText().toString())) {
            cardTip.setText("请输入身份证号");
            cardTip.setVisibility(View.VISIBLE);
        } else if (!IDCardValidate.isValid(cardNoInput.getText().toString())) {
            cardTip.setText("请输入有效的身份证号码");
            cardTip.setVisibility(View.VISIBLE);
        } else {
            cardTip.setVisibility(View.GONE);
        }

        // Both tips are updated above before these early returns, so the user sees every
        // field message at once.
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(cardNoInput.getText().toString())
                || !IDCardValidate.isValid(cardNoInput.getText().toString())) {
            return;
        }
        // The agreement prompt reuses the payType mapping from initViews, so the popup names the
        // same agreement as the inline text.
        if (!agreeChecked) {
            if (payType == 1) {
                showPrivacyDialog(1);
            } else if (payType == 3) {
                showPrivacyDialog(3);
            } else {
                showPrivacyDialog(2);
            }
            return;
        }
        // Saved before the callback so the values are restored if the dialog is opened again.
        UserMKHelper.INSTANCE.putString("BANK_USER_NAME", nameInput.getText().toString());
        UserMKHelper.INSTANCE.putString("BANK_USER_ID_CARD", cardNoInput.getText().toString());
        callback.onAgree(nameInput.getText().toString(), cardNoInput.getText().toString());
        // Dismissing the Dialog triggers this fragment's onDismiss, which also calls
        // callback.onClose after onAgree.
        dialog.dismiss();
    }

    /**
     * Failures from start, such as on a released or unprepared player, are printed and ignored so
     * sound never blocks the form.
     */
    public final void playSound() {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserInfo(String userName, String idCard) {
        this.userName = userName;
        this.idCard = idCard;
    }

    /**
     * Only payType and the two URLs are read by the shown code; the URLs feed the one-key-bind
     * links and payType picks the agreement variant.
     */
    public void setAgreementInfo(int isGuiYin, String bankAgreementUrl, String hbAgreementUrl, int payType) {
        this.isGuiYin = isGuiYin;
        this.bankAgreementUrl = bankAgreementUrl;
        this.hbAgreementUrl = hbAgreementUrl;
        this.payType = payType;
    }

    /**
     * Builds the confirmation popup text with the same type mapping as payType (1, 3, otherwise 2)
     * and shows it as a child fragment so it belongs to this dialog.
     */
    public final void showPrivacyDialog(int type) {
        PrivacyConfirDialogFragment dialog = new PrivacyConfirDialogFragment();
        if (type == 1) {
            dialog.setSpannableContent(buildOneKeyBindSpan(), false);
        } else if (type == 3) {
            dialog.setSpannableContent(buildDuxiaomanSpan(), false);
        } else {
            dialog.setSpannableContent(buildYiFuBaoSpan(), false);
        }
        dialog.setCallback(new PrivacyConfirDialogFragment.Callback() {
            @Override
            public void onConfirm() {
                // Setting the flag before performClick is what lets the re-entered onConfirmClick
                // pass the agreement check.
                agreeChecked = true;
                checkImage.setImageResource(R.mipmap.login_check_ok);
                confirmButton.performClick();
            }
        });
        dialog.show(getChildFragmentManager(), "PrivacyConfirDialogFragment");
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Non-empty fields are saved even without confirmation, so partially typed data survives the
     * next opening; empty fields leave earlier saved values untouched.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (!TextUtils.isEmpty(nameInput.getText().toString())) {
            UserMKHelper.INSTANCE.putString("BANK_USER_NAME", nameInput.getText().toString());
        }
        if (!TextUtils.isEmpty(cardNoInput.getText().toString())) {
            UserMKHelper.INSTANCE.putString("BANK_USER_ID_CARD", cardNoInput.getText().toString());
        }
        releasePlayer();
        // callback is called without a null check, so setCallback must run before the dialog can
        // be dismissed.
        callback.onClose();
        super.onDismiss(dialog);
    }

    /**
     * The player is created before initViews because initViews may play it straight away, and
     * setupKeyboard runs after initViews because it needs the card field and keyboard view that
     * initViews looks up.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 初始化音乐播放器
        player = MediaPlayer.create(requireActivity(), R.raw.user_info_sound);

        // 创建底部弹出的 Dialog
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // The title feature has to be removed before setContentView, otherwise the request fails.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bank_info);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release is handled; returning true there keeps the dialog's own
                // back handling from also closing it, so the first back press closes the number
                // pad and only a later one dismisses.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // 先检查自定义键盘是否显示，如果显示则先隐藏自定义键盘
                    if (keyboard.isShowing()) {
                        keyboard.hideKeyboard();
                    } else {
                        // 关闭弹窗
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        // 设置 Dialog 宽度占屏幕 100%，紧贴底部
        Window window = dialog.getWindow();
        // Gravity BOTTOM plus MATCH_PARENT width make the dialog a full-width sheet along the
        // bottom edge.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // 初始化视图和音频
        initViews(dialog);
        initExtras();

        // 隐藏系统键盘，显示自定义键盘
        setupKeyboard(dialog, window);

        return dialog;
    }

    /**
     * Text for the popup variant for payType 3; unlike showDuxiaomanAgreement it returns the span
     * instead of setting it on privacyText, and it colours the link with the accent colour
     * resource.
     */
    public final SpannableString buildDuxiaomanSpan() {
        SpannableString spanRechargeAgreement = new SpannableString("《度小满快捷支付服务协议》为了保障您的权益，请您在点击按钮之前，务必审慎阅读、充分理解各协议内容。");
        ClickableSpan spanRecharge = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(requireActivity(), R.color.color_FF6512));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(YqhConstants.INSTANCE.getDuxiaomanAgreementUrl(), "度小满快捷支付服务协议");
            }
        };
        // 《度小满快捷支付服务协议》 is 13 characters (two brackets plus eleven), so 0..13 covers exactly the
        // title with brackets.
        spanRechargeAgreement.setSpan(spanRecharge, 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable drawableRightRecharge = getResources().getDrawable(R.mipmap.ic_vip_cancel);
        // Bounds start at 4,4 instead of 0,0, so the icon is drawn inset and 4 px smaller in each
        // direction than its intrinsic size.
        drawableRightRecharge.setBounds(4, 4, drawableRightRecharge.getIntrinsicWidth(), drawableRightRecharge.getIntrinsicHeight());
        ImageSpan imageSpanRecharge = new ImageSpan(drawableRightRecharge, ImageSpan.ALIGN_BASELINE);
        // The image span covers the last character, the final full stop, so the icon is shown in
        // its place at the end of the sentence.
        spanRechargeAgreement.setSpan(imageSpanRecharge, spanRechargeAgreement.length() - 1, spanRechargeAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanRechargeAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }
        }, spanRechargeAgreement.length() - 1, spanRechargeAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanRechargeAgreement;
    }

    /**
     * Popup text for payType 1 with two separate links, one per agreement URL supplied through
     * setAgreementInfo.
     */
    public final SpannableString buildOneKeyBindSpan() {
        SpannableString string = new SpannableString("《一键绑卡服务协议》《宝付支付服务协议合并版》为了保障您的权益，请您在点击按钮之前，务必审慎阅读、充分理解各协议内容。");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(requireActivity(), R.color.color_FF6512));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(bankAgreementUrl, "一键绑卡服务协议");
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(requireActivity(), R.color.color_FF6512));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(hbAgreementUrl, "宝付支付服务协议合并版");
            }
        };
        // 《一键绑卡服务协议》 is 10 characters, so the first link covers 0..10 and the second title
        // 《宝付支付服务协议合并版》, 13 characters, follows at 10..23.
        string.setSpan(span, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(span2, 10, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable right = getResources().getDrawable(R.mipmap.ic_vip_cancel);
        right.setBounds(4, 4, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(right, ImageSpan.ALIGN_BASELINE);
        string.setSpan(imageSpan, string.length() - 1, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }
        }, string.length() - 1, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Popup text for the default payType; its URL comes from YqhConstants rather than from
     * setAgreementInfo.
     */
    public final SpannableString buildYiFuBaoSpan() {
        SpannableString string = new SpannableString("《易付宝支付协议》为了保障您的权益，请您在点击按钮之前，务必审慎阅读、充分理解各协议内容。");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(requireActivity(), R.color.color_FF6512));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(YqhConstants.INSTANCE.getYiFuBaoAgreementUrl(), "易付宝支付协议");
            }
        };
        // 《易付宝支付协议》 is 9 characters, giving the 0..9 link range.
        string.setSpan(span, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_vip_cancel);
        drawableRight.setBounds(4, 4, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawableRight, ImageSpan.ALIGN_BASELINE);
        string.setSpan(imageSpan, string.length() - 1, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }
        }, string.length() - 1, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Every agreement link ends here; WebActivity receives the page under the extras title and
     * url.
     */
    public final void openWebPage(String url, String title) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }


    /**
     * Inline agreement text under the check box for the default payType, using the darker colour
     * resource for the link instead of the popup accent colour.
     */
    public final void showYiFuBaoAgreement() {
        SpannableString spanWithdrawAgreement = new SpannableString("《易付宝支付协议》为了保障您的权益，请您在点击按钮之前，务必审慎阅读、充分理解各协议内容。");
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(requireActivity(), R.color.color_2B2A33));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(YqhConstants.INSTANCE.getYiFuBaoAgreementUrl(), "易付宝支付协议");
            }
        };
        spanWithdrawAgreement.setSpan(span1, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable drawableRightWithdraw = getResources().getDrawable(R.mipmap.ic_vip_cancel);
        drawableRightWithdraw.setBounds(4, 4, drawableRightWithdraw.getIntrinsicWidth(), drawableRightWithdraw.getIntrinsicHeight());
        ImageSpan imageSpanWithdraw = new ImageSpan(drawableRightWithdraw, ImageSpan.ALIGN_BASELINE);
        spanWithdrawAgreement.setSpan(imageSpanWithdraw, spanWithdrawAgreement.length() - 1, spanWithdrawAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanWithdrawAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }
        }, spanWithdrawAgreement.length() - 1, spanWithdrawAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setText(spanWithdrawAgreement);
        // A transparent highlight stops the link flashing a background colour when tapped.
        privacyText.setHighlightColor(requireActivity().getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans and
        // the links do nothing.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Inline text for payType 1; the first link uses the accent colour and the second the darker
     * colour, and each opens its own URL from setAgreementInfo.
     */
    public final void showOneKeyBindAgreement() {
        SpannableString spanWithdrawAgreement = new SpannableString("《一键绑卡服务协议》《宝付支付服务协议合并版》为了保障您的权益，请您在点击按钮之前，务必审慎阅读、充分理解各协议内容。");
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(requireActivity(), R.color.color_FF6512));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(bankAgreementUrl, "一键绑卡服务协议");
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(requireActivity(), R.color.color_2B2A33));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(hbAgreementUrl, "宝付支付服务协议合并版");
            }
        };
        spanWithdrawAgreement.setSpan(span1, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanWithdrawAgreement.setSpan(span2, 10, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable drawableRightWithdraw = getResources().getDrawable(R.mipmap.ic_vip_cancel);
        drawableRightWithdraw.setBounds(4, 4, drawableRightWithdraw.getIntrinsicWidth(), drawableRightWithdraw.getIntrinsicHeight());
        ImageSpan imageSpanWithdraw = new ImageSpan(drawableRightWithdraw, ImageSpan.ALIGN_BASELINE);
        spanWithdrawAgreement.setSpan(imageSpanWithdraw, spanWithdrawAgreement.length() - 1, spanWithdrawAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanWithdrawAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }
        }, spanWithdrawAgreement.length() - 1, spanWithdrawAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setText(spanWithdrawAgreement);
        privacyText.setHighlightColor(requireActivity().getResources().getColor(android.R.color.transparent));
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Inline text for payType 3, same layout as the popup version but with the darker link colour
     * and set directly on privacyText.
     */
    public final void showDuxiaomanAgreement() {
        SpannableString spanRechargeAgreement = new SpannableString("《度小满快捷支付服务协议》为了保障您的权益，请您在点击按钮之前，务必审慎阅读、充分理解各协议内容。");
        ClickableSpan spanRecharge = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(requireActivity(), R.color.color_2B2A33));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(YqhConstants.INSTANCE.getDuxiaomanAgreementUrl(), "度小满快捷支付服务协议");
            }
        };
        spanRechargeAgreement.setSpan(spanRecharge, 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable drawableRightRecharge = getResources().getDrawable(R.mipmap.ic_vip_cancel);
        drawableRightRecharge.setBounds(4, 4, drawableRightRecharge.getIntrinsicWidth(), drawableRightRecharge.getIntrinsicHeight());
        ImageSpan imageSpanRecharge = new ImageSpan(drawableRightRecharge, ImageSpan.ALIGN_BASELINE);
        spanRechargeAgreement.setSpan(imageSpanRecharge, spanRechargeAgreement.length() - 1, spanRechargeAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanRechargeAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }
        }, spanRechargeAgreement.length() - 1, spanRechargeAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setText(spanRechargeAgreement);
        privacyText.setHighlightColor(requireActivity().getResources().getColor(android.R.color.transparent));
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The order matters: saved values are restored with setText before any TextWatcher is
     * attached, so restoring fires no watcher, and the explicit validation in the final else
     * branch stands in for it.
     */
    public final void initViews(Dialog dialog) {
        nameInput = dialog.findViewById(R.id.etName);
        cardNoInput = dialog.findViewById(R.id.etCardNo);
        privacyText = dialog.findViewById(R.id.tvPrivacy);
        guideAnimation = dialog.findViewById(R.id.lavGuide);
        keyboardView = dialog.findViewById(R.id.customKeyboard);
        nameTip = dialog.findViewById(R.id.tvNameTip);
        cardTip = dialog.findViewById(R.id.tvCardTip);
        checkImage = dialog.findViewById(R.id.ivCheck);
        confirmButton = dialog.findViewById(R.id.ivConfirm);

        checkImage.setOnClickListener(this::toggleCheck);

        boolean isAutoSelect = UserMKHelper.INSTANCE.getBoolean("APP_IS_GUIYIN", false);
        // Pre-checks consent when the stored flag is true and auto-check is not disabled;
        // otherwise the box starts unchecked.
        if (!YqhConstants.INSTANCE.isAutoCheckDisabled() && isAutoSelect) {
            agreeChecked = true;
            checkImage.setImageResource(R.mipmap.login_check_ok);
        }

        String saveName = UserMKHelper.INSTANCE.getString("BANK_USER_NAME", "");
        String saveIdCard = UserMKHelper.INSTANCE.getString("BANK_USER_ID_CARD", "");
        // The card number is restored only together with a non-empty name; a saved card with an
        // empty saved name is not shown.
        if (!TextUtils.isEmpty(saveName)) {
            nameInput.setText(saveName);
            cardNoInput.setText(saveIdCard);
        }
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The name field uses the system keyboard, so the custom number pad is closed
                    // when it takes focus.
                    if (keyboard.isShowing()) {
                        keyboard.hideKeyboard();
                    }
                    adjustTopMargin(1);
                } else {
                    // On losing focus an empty name shows its tip, so the error appears as soon as
                    // the user leaves the field.
                    if (TextUtils.isEmpty(nameInput.getText().toString())) {
                        nameTip.setVisibility(View.VISIBLE);
                    } else {
                        nameTip.setVisibility(View.GONE);
                    }
                }
            }
        });
        cardNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 隐藏系统键盘的输入法
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    adjustTopMargin(2);
                } else {
                    // Same empty then invalid order as onConfirmClick, giving matching messages.
                    if (TextUtils.isEmpty(cardNoInput.getText().toString())) {
                        cardTip.setText("请输入身份证号");
                        cardTip.setVisibility(View.VISIBLE);
                    } else if (!IDCardValidate.isValid(cardNoInput.getText().toString())) {
                        cardTip.setText("请输入有效的身份证号码");
                        cardTip.setVisibility(View.VISIBLE);
                    } else {
                        cardTip.setVisibility(View.GONE);
                    }
                }
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    nameTip.setVisibility(View.VISIBLE);
                } else {
                    nameTip.setVisibility(View.GONE);
                }
            }
        });
        cardNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(cardNoInput.getText().toString())) {
                    cardTip.setText("请输入身份证号");
                    cardTip.setVisibility(View.VISIBLE);
                } else if (!IDCardValidate.isValid(cardNoInput.getText().toString())) {
                    cardTip.setText("请输入有效的身份证号码");
                    cardTip.setVisibility(View.VISIBLE);
                } else {
                    cardTip.setVisibility(View.GONE);
                }
                // Any edit that leaves exactly 18 characters replays the clip, including typing
                // the last digit or deleting back down to 18 from a longer value. The old player
                // is released first so each replay uses a fresh instance and none leaks.
                if (cardNoInput.getText().toString().length() == 18) {
                    releasePlayer();
                    player = MediaPlayer.create(requireActivity(), R.raw.voice_lingqu);
                    playSound();
                    adjustTopMargin(3);
                }
            }
        });
        // 初始化音频（根据场景选择音乐）
        if (TextUtils.isEmpty(saveName)) {
            playSound();
            adjustTopMargin(1);
        } else if (TextUtils.isEmpty(saveIdCard)) {
            playSound();
            adjustTopMargin(2);
        } else {
            if (TextUtils.isEmpty(cardNoInput.getText().toString())) {
                cardTip.setText("请输入身份证号");
                cardTip.setVisibility(View.VISIBLE);
            } else if (!IDCardValidate.isValid(cardNoInput.getText().toString())) {
                cardTip.setText("请输入有效的身份证号码");
                cardTip.setVisibility(View.VISIBLE);
            } else {
                cardTip.setVisibility(View.GONE);
            }
            releasePlayer();
            player = MediaPlayer.create(requireActivity(), R.raw.voice_lingqu);
            playSound();
            adjustTopMargin(3);
        }
        // payType chooses which of the three inline agreement texts is shown, using the same
        // mapping as onConfirmClick.
        if (payType == 1) {
            showOneKeyBindAgreement();
        } else if (payType == 3) {
            showDuxiaomanAgreement();
        } else {
            showYiFuBaoAgreement();
        }

        // The lambda captures the Dialog so onConfirmClick can dismiss it after a successful
        // confirm.
        confirmButton.setOnClickListener(v -> {
            onConfirmClick(dialog, v);
        });
    }

    /**
     * Safe to call repeatedly: after release the field is nulled, so later calls skip the block
     * and playSound does nothing until a new player is created.
     */
    public final void releasePlayer() {
        try {
            if (player != null) {
                player.stop();
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initExtras() {
    }

    /**
     * Keeps the system keyboard away from the card field with both the window soft-input mode and
     * setShowSoftInputOnFocus(false), then binds the number pad to the card field.
     */
    public final void setupKeyboard(Dialog dialog, Window window) {
        // 防止系统键盘弹出
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 禁用系统默认键盘（通过反射）
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            // Only the card field is switched off here; the name field keeps the system keyboard.
            method.invoke(cardNoInput, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 关键：初始化 CustomKeyboard 并传入 keyboardView 和 cardNoInput
        keyboard = new CustomKeyboard(getContext(), keyboardView, cardNoInput);

        // 点击输入框时弹出键盘
        cardNoInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboard.showKeyboard();
                // Returning false lets the EditText still handle the touch, so it gets focus and
                // cursor placement after the pad is shown.
                return false;
            }
        });
    }

    /**
     * Moves the guide animation down to match the step: 1 gives a top margin of 0, 2 gives 70 dp,
     * and any other value 150 dp, converted to pixels by DeviceUtils.dp2px. The view's parent must
     * be a ConstraintLayout for the cast to work.
     */
    public final void adjustTopMargin(int switchType) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                guideAnimation.getLayoutParams();
        if (switchType == 1) {
            params.topMargin = 0;
        } else if (switchType == 2) {
            params.topMargin = DeviceUtils.dp2px(requireActivity(), 70.0F);
        } else {
            params.topMargin = DeviceUtils.dp2px(requireActivity(), 150.0F);
        }
        // Setting the params again makes the layout pick up the changed margin.
        guideAnimation.setLayoutParams(params);
    }
}
