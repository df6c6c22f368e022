/*
 * Bottom-sheet dialog for buying credit tiers with Alipay or WeChat Pay. On creation it subscribes
 * to the view-model LiveData, builds and wires the views, then requests the balance and both tier
 * configurations; the Alipay config's pay_type then decides which payment rows show and which tier
 * list the adapter displays. payType is the shared switch: the adapter, item clicks, the pay
 * button and the agreement callback all read it to choose between the two lists and their selected
 * tiers. Paying needs the agreement flag; the order response either runs the Alipay SDK on a
 * worker thread whose result comes back through payHandler, or sends a WeChat PayReq whose success
 * arrives as an event_wx_pay bus event that closes the dialog.
 */
package com.belrarex.xfzmsz.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.QuickViewHolder;
import com.hjq.toast.Toaster;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belrarex.xfzmsz.Constants;
import com.belrarex.xfzmsz.R;
import com.belrarex.xfzmsz.activity.WebViewActivity;
import com.belrarex.xfzmsz.bean.AliCreditConfig;
import com.belrarex.xfzmsz.bean.AliPayBean;
import com.belrarex.xfzmsz.bean.CreditConfig;
import com.belrarex.xfzmsz.bean.CreditConfigBean;
import com.belrarex.xfzmsz.bean.MyCreditBean;
import com.belrarex.xfzmsz.bean.PayResult;
import com.belrarex.xfzmsz.bean.WxPayBean;
import com.belrarex.xfzmsz.event.PayEvent;
import com.belrarex.xfzmsz.model.MeViewModel;
import com.belrarex.xfzmsz.model.VipViewModel;
import com.belrarex.xfzmsz.utlis.SpanUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * 购买弹窗
 */
public class BabyBuyDialogFragment extends DialogFragment {


    public MeViewModel meViewModel = new MeViewModel();
    public VipViewModel vipViewModel = new VipViewModel();
    public Callback callback;
    public boolean agreed = false; //是否同意协议
    public String orderNum = "";
    public CreditConfigBean selectedWxCredit;//微信选中的档位
    public CreditConfigBean selectedAliCredit;//支付宝选中的档位
    /**
     * Starts as Alipay and is overwritten by onAliCreditConfig and by the two payment-row click
     * handlers; every branch in this class treats 1 as Alipay and any other value as WeChat.
     */
    public int payType = 1; //1 支付宝 2微信
    public TextView tvNum;
    public RecyclerView rvList;
    public ImageView ivCheck;//是否同意协议
    public ImageView ivCheckWx;//微信支付icon
    public TextView tvPayType;//支付方式文案
    public LinearLayout llPayZfb;//支付宝支付区域
    public LinearLayout llPayWx;//微信支付区域

    /**
     * Each list receives four tiers in the order the config callbacks add them, so an adapter
     * position indexes straight into whichever list payType currently selects.
     */
    public ArrayList<CreditConfigBean> wxCreditList = new ArrayList<>();//微信支付的信用积分类型配置
    public ArrayList<CreditConfigBean> aliCreditList = new ArrayList<>();//支付宝支付的信用积分类型配置

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onAgreed();
    }

    /**
     * One adapter serves both channels: submitList swaps the list it shows, and each bind reads
     * the live payType, so corner tags are hidden in WeChat mode even when an item has a
     * subscript.
     */
    public BaseQuickAdapter<CreditConfigBean, QuickViewHolder> adapter = new BaseQuickAdapter<CreditConfigBean, QuickViewHolder>() {
        @Override
        public void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable CreditConfigBean item) {
            if (item != null) {
                TextView tvTag = holder.getView(R.id.tvTag);//角标
                TextView tvNum = holder.getView(R.id.tvNum);//信用分显示
                tvNum.setTypeface(Typeface.DEFAULT_BOLD);//加粗
                tvNum.setText(item.getDesc());
                holder.setText(R.id.tvMoney, "￥"+item.getMoney());//价格
                ImageView ivBg = holder.getView(R.id.ivBg);//背景框
                // Only a selected value of 1 gets the highlighted frame; any other value,
                // including the 0 written by selectCredit, shows the plain frame.
                if (item.getSelected() == 1) {
                    ivBg.setImageResource(R.mipmap.ic_baby_buy_item_sel);
                } else {
                    ivBg.setImageResource(R.mipmap.ic_baby_buy_item_unsel);
                }

                if (!TextUtils.isEmpty(item.getSubscript()) && payType!=2){
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(item.getSubscript());
                }else {
                    tvTag.setVisibility(View.GONE);
                }
            }
        }

        @NonNull
        @Override
        public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int i) {
            return new QuickViewHolder(R.layout.item_baby_price_layout, parent);
        }
    };

    // 支付宝支付结果的消息标识
    public int payMessageWhat = 1;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Observers use this fragment as lifecycle owner and are attached before loadUserData
        // sends the requests that feed them.
        observeViewModel();
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_baby_buy_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        // Views must be bound before data arrives, since the config and credit callbacks write to
        // tvNum, llPayZfb, llPayWx and ivCheckWx.
        bindViews(dialog);
        loadUserData();
        // WeChat payment results do not come back through this class's calls; they arrive on this
        // bus channel, and any delivered event closes the dialog.
        LiveEventBus.get("event_wx_pay", PayEvent.class).observe(BabyBuyDialogFragment.this, it -> {
            dismissOnPaySuccess(dialog, it);
        });

        return dialog;
    }

    public final void observeViewModel(){
        meViewModel.getCreditConfigData().observe(this, it -> onWxCreditConfig(it));//微信档位配置
        meViewModel.getAliCreditConfigData().observe(this, it -> onAliCreditConfig(it));//支付宝档位配置
        vipViewModel.getWxPayData().observe(this, it -> handleWxPayConfig(it));//微信下单
        vipViewModel.getAliPayData().observe(this, it -> handleAliPayConfig(it));//支付宝下单
        meViewModel.getMyCreditData().observe(this, it -> showTotalCredit(it));//贝壳
    }

    public final void bindViews(Dialog view) {
        ivCheck = view.findViewById(R.id.ivCheck);
        tvNum = view.findViewById(R.id.tvNum);
        rvList = view.findViewById(R.id.rvList);
        tvPayType = view.findViewById(R.id.tvPayType);
        llPayZfb = view.findViewById(R.id.llPayZfb);
        llPayWx = view.findViewById(R.id.llPayWx);
        rvList.setAdapter(adapter);
        // The Alipay icon is kept local and passed into both payment-row handlers, because only
        // the WeChat icon is stored as a field.
        ImageView ivCheckZfb = view.findViewById(R.id.ivCheckZfb);
        ivCheckWx = view.findViewById(R.id.ivCheckWx);
        view.findViewById(R.id.llPayZfb).setOnClickListener(v -> {
            selectAliPayWay(ivCheckZfb,v);
        });
        view.findViewById(R.id.llPayWx).setOnClickListener(v -> {
            selectWxPayWay(ivCheckZfb,v);
        });
        view.findViewById(R.id.rlPay).setOnClickListener(v -> {
            onPayClick(v);
        });

        view.findViewById(R.id.ivClose).setOnClickListener(v -> {
            dismissDialog(view, v);
        });
        view.findViewById(R.id.tvXieyi).setOnClickListener(v -> {
            openAgreement(v);
        });
        ivCheck.setOnClickListener(v -> {
            toggleAgree(v);
        });
        adapter.setOnItemClickListener((adapter, v, position) -> {
            selectCredit(adapter,v,position);
        });
    }

    /**
     * Fire-and-forget requests; each response is handled by the matching observer registered in
     * observeViewModel.
     */
    public final void loadUserData(){
        meViewModel.requestMyCredit();
        meViewModel.requestCreditConfig();
        meViewModel.requestAliCreditConfig();
    }

    private void showTotalCredit(@Nullable MyCreditBean it){
        if (it != null) {
            tvNum.setText("" + it.getTotal());
        }
    }

    private void onWxCreditConfig(CreditConfig it){
        if (it != null) {
            wxCreditList.add(it.getCredit_10());
            wxCreditList.add(it.getCredit_20());
            wxCreditList.add(it.getCredit_50());
            wxCreditList.add(it.getCredit_100());
            // The first tier added becomes the default WeChat choice until the user taps another
            // item.
            selectedWxCredit = wxCreditList.get(0);
        }
    }

    private void onAliCreditConfig(AliCreditConfig it){
        if (it != null) {
            aliCreditList.add(it.getAli_credit_10());
            aliCreditList.add(it.getAli_credit_20());
            aliCreditList.add(it.getAli_credit_50());
            aliCreditList.add(it.getAli_credit_100());
            // The first tier added becomes the default Alipay choice until the user taps another
            // item.
            selectedAliCredit = aliCreditList.get(0);
            // pay_type picks the channels: 1 shows both rows with the Alipay list, 2 shows only
            // WeChat with its list, 3 shows only Alipay; any other value submits no list and
            // leaves payType and row visibility as they were.
            if (it.getPay_type() == 1) {//支付宝和微信
                payType = 1;
                adapter.submitList(aliCreditList);
                llPayZfb.setVisibility(View.VISIBLE);
                llPayWx.setVisibility(View.VISIBLE);
            } else if (it.getPay_type() == 2) {//微信
                payType = 2;
                adapter.submitList(wxCreditList);
                llPayZfb.setVisibility(View.GONE);
                llPayWx.setVisibility(View.VISIBLE);
                // In WeChat-only mode no row click sets the icon, so it is marked selected here.
                ivCheckWx.setImageResource(R.mipmap.ic_pay_way_sel);
            } else if (it.getPay_type() == 3) {//支付宝
                payType = 1;
                adapter.submitList(aliCreditList);
                llPayZfb.setVisibility(View.VISIBLE);
                llPayWx.setVisibility(View.GONE);
            }
        }
    }

    private void handleAliPayConfig(@Nullable AliPayBean it){
        if (it != null) {
            // Each new order response replaces orderNum, so it always holds the most recent order
            // of either channel.
            orderNum = it.getOrder_num();
            String orderInfo = it.getBody();
            startAliPay(orderInfo);
        }
    }

    private void handleWxPayConfig(@Nullable WxPayBean it){
        if (it != null) {
            orderNum = it.getOrder_num();
            launchWxPay(it);
        }
    }

    private void onPayClick(View view){
        // Without agreement no order is created here; the confirmation dialog places the same
        // order itself once the user confirms.
        if (!agreed) {
            showPrivacyDialog();
        } else {
            if (payType == 1) {
                vipViewModel.createAliPayOrder(selectedAliCredit.getMoney(), selectedAliCredit.getCode());//支付宝下单接口
            } else {
                vipViewModel.createWxPayOrder(selectedWxCredit.getMoney(), selectedWxCredit.getCode());//微信下单接口
            }
        }
    }

    /**
     * Confirming in this dialog both records agreement and pays, so the user does not have to
     * press the pay button again.
     */
    public final void showPrivacyDialog() {
        PrivacyConfirDialogFragment dialog = new PrivacyConfirDialogFragment();
        dialog.setBuilderContent(buildAgreementText(), false);
        dialog.setCallback(new PrivacyConfirDialogFragment.Callback() {
            @Override
            public void onConfirm() {
                agreed = true;
                ivCheck.setImageResource(R.mipmap.login_check_ok);
                // Same channel choice as onPayClick, using the tier selected at the moment of
                // confirmation.
                if (payType == 1) {
                    vipViewModel.createAliPayOrder(selectedAliCredit.getMoney(), selectedAliCredit.getCode());
                } else {
                    vipViewModel.createWxPayOrder(selectedWxCredit.getMoney(), selectedWxCredit.getCode());
                }
            }
        });
        dialog.show(getChildFragmentManager(), "PrivacyConfirDialogFragment");
    }

    /**
     * 微信支付成功后关闭弹窗
     */
    public static void dismissOnPaySuccess(Dialog dialog, PayEvent event){
        // Any non-null event counts as success; the event's contents are not inspected. Static, so
        // it acts only on the dialog passed in.
        if (event != null) {
            Toaster.show("支付成功");
            dialog.dismiss();
        }
    }

    /**
     * position indexes the list for the current payType. Example: in Alipay mode, tapping position
     * 2 clears all four flags, sets the third Alipay tier to 1 and makes it selectedAliCredit,
     * while the WeChat selection stays unchanged.
     */
    private void selectCredit(BaseQuickAdapter<?, ?> adapter, View view, int position){
        if (payType == 1) {
            for (CreditConfigBean creditConfigBean : aliCreditList) {
                creditConfigBean.setSelected(0);
            }
            CreditConfigBean data = aliCreditList.get(position);
            data.setSelected(1);
            selectedAliCredit = data;
        } else {
            for (CreditConfigBean creditConfigBean : wxCreditList) {
                creditConfigBean.setSelected(0);
            }
            CreditConfigBean data = wxCreditList.get(position);
            data.setSelected(1);
            selectedWxCredit = data;
        }
        // Rebinds every row so the previously highlighted frame is redrawn as unselected.
        this.adapter.notifyDataSetChanged();
    }

    private void selectAliPayWay(ImageView ivCheckZfb, View view){
        payType = 1;
        ivCheckZfb.setImageResource(R.mipmap.ic_pay_way_sel);
        ivCheckWx.setImageResource(R.mipmap.ic_pay_way_unsel);
        // Switching channels keeps each list's own selected flags, so returning to a channel shows
        // its earlier choice.
        adapter.submitList(aliCreditList);//加载支付宝的数据
    }

    private void selectWxPayWay(ImageView ivCheckZfb, View view){
        payType = 2;
        ivCheckZfb.setImageResource(R.mipmap.ic_pay_way_unsel);
        ivCheckWx.setImageResource(R.mipmap.ic_pay_way_sel);
        adapter.submitList(wxCreditList);//加载微信支付的数据
    }

    private void openAgreement(View v){
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "影豆服务协议");
        intent.putExtra("url", Constants.INSTANCE.getCreditPageUrl());
        startActivity(intent);
    }

    public static void dismissDialog(Dialog d, View v) {
        d.dismiss();
    }

    /**
     * The checkbox and the confirmation dialog both write this same flag, which onPayClick checks
     * before any order is placed.
     */
    private void toggleAgree(View it) {
        if (agreed) {
            agreed = false;
            ivCheck.setImageResource(R.drawable.shape_login_uncheck_dialog);
        } else {
            agreed = true;
            ivCheck.setImageResource(R.mipmap.login_check_ok);
        }
    }

    public final SpannableStringBuilder buildAgreementText() {
        String str = "我已阅读并同意《影豆服务协议》";
        // The range 7 to 15 covers the bracketed agreement title, from the opening bracket at
        // index 7 to the end of the 15-character string, so only that part is clickable and
        // colored.
        SpannableStringBuilder stringBuilder = SpanUtil.getClickableSpan(str, requireActivity().getResources().getColor(R.color.color_2B2A33), false, 7, 15, new SpanUtil.OnTextClickListener() {
            @Override
            public void onTextClick(View widget, int index) {
                // Only index 0 opens the agreement page, the same one openAgreement shows; any
                // other index does nothing.
                switch (index) {
                    case 0:
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", "影豆服务协议");
                        intent.putExtra("url", Constants.INSTANCE.getCreditPageUrl());
                        startActivity(intent);
                        break;
                }
            }
        });
        return stringBuilder;
    }

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages are filtered by payMessageWhat, the tag startAliPay puts on its result
            // message.
            if (msg.what == payMessageWhat) {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // The code treats only status "9000" as success; any other status shows the
                // failure toast, and in both cases the dialog stays open.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toaster.show("支付成功");
                } else {
                    Toaster.show("支付失败，请稍后重试");
                }
            }
        }
    };

    public final void startAliPay(String orderInfo){
        // PayTask.pay blocks until the Alipay flow finishes, so it runs on a new thread and hands
        // its raw result string to payHandler.
        final Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            String result = alipay.pay(orderInfo, true);
            Message msg = new Message();
            msg.what = payMessageWhat;
            msg.obj = result;
            payHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public final void launchWxPay(WxPayBean it){
        // The app id comes from the order response and is registered before sendReq; the remaining
        // PayReq fields are copied one-to-one from the same response, and the outcome returns
        // later through the event_wx_pay bus.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(requireActivity(), it.getAppId(), true);
        wxApi.registerApp(it.getAppId());
        PayReq request = new PayReq();
        request.appId = it.getAppId();
        request.partnerId = it.getMchid();
        request.prepayId = it.getPrepayId();
        request.packageValue = it.getPackageValue();
        request.nonceStr = it.getNonceStr();
        request.timeStamp = it.getTimeStamp();
        request.sign = it.getSign();
        request.extData = "2";
        wxApi.sendReq(request);
    }
}
