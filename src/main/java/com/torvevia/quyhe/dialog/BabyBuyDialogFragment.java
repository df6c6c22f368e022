/*
 * Bottom-sheet purchase dialog for credit packages: it loads the user's credit total and two price
 * lists, lets the user pick a pay way and a package, requires the agreement to be ticked, then
 * creates an order and hands it to the Alipay PayTask or the WeChat open SDK. Data moves through
 * LiveData observers registered in onCreateDialog. The wx config list arrives first and triggers
 * the request for the zfb list, whose arrival fills the adapter and shows both pay-way rows.
 * payWay, the two lists and the two selected configs are shared state read by the selection and
 * pay handlers. Success on either path calls the Callback and dismisses the dialog.
 */
package com.torvevia.quyhe.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.QuickViewHolder;
import com.torlavik.common.utlis.UserMKHelper;
import com.hjq.toast.Toaster;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torvevia.quyhe.R;
import com.torvevia.quyhe.YqhConstants;
import com.torvevia.quyhe.bean.AliYqhPayBean;
import com.torvevia.quyhe.bean.CreditYqhConfBean;
import com.torvevia.quyhe.bean.EventUploadYqhBean;
import com.torvevia.quyhe.bean.MyCreditBean;
import com.torvevia.quyhe.bean.PayResult;
import com.torvevia.quyhe.bean.WxPayBean;
import com.torvevia.quyhe.event.PayEvent;
import com.torvevia.quyhe.model.MeViewModel;
import com.torvevia.quyhe.model.VipViewModel;
import com.torvevia.quyhe.ui.activity.WebActivity;
import com.torvevia.quyhe.utlis.YqhSpanUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class BabyBuyDialogFragment extends DialogFragment {
    /**
     * Both view models are constructed here directly, so each dialog instance has its own pair;
     * their LiveData is observed in observeViewModel.
     */
    public MeViewModel meViewModel = new MeViewModel();
    public VipViewModel vipViewModel = new VipViewModel();
    /**
     * Called by notifyConfirm after a successful payment on either path; it must be set before a
     * payment completes, because notifyConfirm calls it without a check.
     */
    public Callback callback;
    public ImageView checkIcon; //协议勾选
    /**
     * False until the user ticks the icon, confirms the agreement popup, or checkAndPay ticks it
     * automatically; onPayClick creates an order directly only when this is true.
     */
    public boolean protocolChecked = false;
    /**
     * Set through setFromUser before the dialog is shown; it only chooses which page-view event
     * trackPageView reports.
     */
    public boolean fromUser;
    /**
     * Order number of the latest created order; it is appended after a comma to the label of each
     * payment result event.
     */
    public String orderNum = "";
    /**
     * Reset to 1 whenever the zfb list loads and switched by selectZfb and selectWx; it decides
     * both which list the adapter shows and which order call is made.
     */
    public int payWay = 1; // 支付方式  1 支付宝  2 微信
    /**
     * Overwritten from the payment config in trackPageView when one exists; once the zfb list
     * loads, only the exact value wechatpay switches the dialog to the wx row.
     */
    public String defaultPayWay = "wechatpay";
    public TextView totalText;
    public RecyclerView recyclerView;
    public ImageView wxCheckIcon;
    public TextView payTypeText;
    public LinearLayout wxLayout,zfbLayout;
    /**
     * Replaced wholesale by the LiveData results; the selected flags set on their items drive
     * which row background the adapter draws.
     */
    public ArrayList<CreditYqhConfBean> wxList=new ArrayList<>();
    public ArrayList<CreditYqhConfBean> zfbList=new ArrayList<>();

    /**
     * The package chosen for each pay way: the first item flagged selected when its list loads,
     * then whatever the user taps. The order calls read getMoney and getCode from it.
     */
    public CreditYqhConfBean selectedZfbConf;
    public CreditYqhConfBean selectedWxConf;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public interface Callback {
        void onConfirm();
    }

    public void setFromUser(boolean fromCenter) {
        this.fromUser = fromCenter;
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is anchored to the bottom at full width. bindViews runs before trackPageView
        // starts the loads, so the views that the result handlers write to are already bound.
        observeViewModel();
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_baby_buy_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM; // 显示在底部
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        bindViews(dialog);
        trackPageView();

        // WeChat payment results come back over the event bus rather than from launchWxPay. Any
        // non-null PayEvent on event_wx_pay counts as success, firing the callback and closing the
        // dialog. The fragment is the lifecycle owner, so the observer ends with it.
        LiveEventBus.get("event_wx_pay", PayEvent.class).observe(BabyBuyDialogFragment.this, new Observer<PayEvent>() {
            @Override
            public void onChanged(@Nullable PayEvent event) {
                if (event != null) {
                    notifyConfirm();
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Both pay-way row handlers receive the zfb check icon as a local, while the wx icon is kept
     * in a field. The adapter is attached here, so later submitList calls render into this
     * RecyclerView.
     */
    public final void bindViews(Dialog dialog) {
        checkIcon = dialog.findViewById(R.id.ivCheck);
        totalText = dialog.findViewById(R.id.tvNum);
        recyclerView = dialog.findViewById(R.id.rvList);
        payTypeText = dialog.findViewById(R.id.tvPayType);
        zfbLayout = dialog.findViewById(R.id.llPayZfb);
        wxLayout = dialog.findViewById(R.id.llPayWx);
        recyclerView.setAdapter(priceAdapter);
        ImageView zfbCheckIcon = dialog.findViewById(R.id.ivCheckZfb);
        wxCheckIcon = dialog.findViewById(R.id.ivCheckWx);
        dialog.findViewById(R.id.llPayZfb).setOnClickListener(v->selectZfb(zfbCheckIcon,v));
        dialog.findViewById(R.id.llPayWx).setOnClickListener(v->selectWx(zfbCheckIcon,v));
        dialog.findViewById(R.id.rlPay).setOnClickListener(this::onPayClick);
        dialog.findViewById(R.id.ivClose).setOnClickListener(v->dismissDialog(dialog,v));
        dialog.findViewById(R.id.tvXieyi).setOnClickListener(this::openAgreement);
        checkIcon.setOnClickListener(this::toggleProtocol);
        priceAdapter.setOnItemClickListener(this::onPriceItemClick);
    }

    /**
     * Switching pay way only swaps the list the adapter shows. Each way keeps its own selected
     * package, so switching back restores the earlier choice.
     */
    private void selectZfb(ImageView zfbCheckIcon, View v) {
        payWay=1;
        zfbCheckIcon.setImageResource(R.mipmap.ic_pay_way_sel);
        wxCheckIcon.setImageResource(R.mipmap.ic_pay_way_unsel);
        priceAdapter.submitList(zfbList);
    }
    private void selectWx(ImageView zfbCheckIcon, View v) {
        payWay=2;
        zfbCheckIcon.setImageResource(R.mipmap.ic_pay_way_unsel);
        wxCheckIcon.setImageResource(R.mipmap.ic_pay_way_sel);
        priceAdapter.submitList(wxList);
    }

    /**
     * A retry count of 1 blocks the purchase and shows the refuse tip instead. Otherwise the click
     * is reported; an unticked agreement goes to checkAndPay, and a ticked one places the order at
     * once. The order's LiveData result later starts the matching payment.
     */
    private void onPayClick(View v) {
        if(YqhConstants.INSTANCE.getRetryCount()==1){
            showRefuseTip();
            return;
        }
        meViewModel.eventReport(new EventUploadYqhBean("page_click", "click", "充值积分", "", new ArrayList<>()));
        if (!protocolChecked) {
            checkAndPay();
        } else {
            if(payWay==1){
                vipViewModel.createAliCreditOrder(selectedZfbConf.getMoney(),selectedZfbConf.getCode());
            }else{
                vipViewModel.createCreditOrder(selectedWxConf.getMoney(),selectedWxConf.getCode());
            }
        }
    }

    /**
     * Opens the same page, with the same title and credit URL, as the clickable span built in
     * buildAgreementText.
     */
    private void openAgreement(View v) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title", "影豆服务协议");
        intent.putExtra("url", YqhConstants.INSTANCE.getCreditUrl());
        startActivity(intent);
    }

    /**
     * Only ticking is reported as an event; unticking just flips the flag and the icon.
     */
    private void toggleProtocol(View v) {
        if (protocolChecked) {
            protocolChecked = false;
            checkIcon.setImageResource(R.drawable.shape_login_uncheck_dialog);
        } else {
            meViewModel.eventReport(new EventUploadYqhBean("page_click", "click", "勾选积分协议按钮", "", new ArrayList<>()));
            protocolChecked = true;
            checkIcon.setImageResource(R.mipmap.login_check_ok);
        }
    }

    /**
     * position indexes the list that matches payWay, which is the list the adapter was last given.
     * For example, tapping position 2 of a four-item list sets the flags to 0,0,1,0 and stores
     * item 2. notifyDataSetChanged rebinds every row, so the old selection's background is cleared
     * too.
     */
    private void onPriceItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if(payWay==1){
            for (CreditYqhConfBean item : zfbList) {
                item.setSelected(0);
            }
            CreditYqhConfBean newItem = zfbList.get(position);
            newItem.setSelected(1);
            selectedZfbConf=newItem;
        }else{
            for (CreditYqhConfBean item : wxList) {
                item.setSelected(0);
            }
            CreditYqhConfBean newItem = wxList.get(position);
            newItem.setSelected(1);
            selectedWxConf=newItem;
        }
        priceAdapter.notifyDataSetChanged();
    }

    /**
     * Each row shows desc in bold and the money after a currency sign, and selected==1 picks the
     * highlighted background. A null or empty subscript hides the tag and uses color_2B2A33 for
     * the price; otherwise the tag shows the subscript and the price turns color_F7301A.
     */
    public BaseQuickAdapter<CreditYqhConfBean, QuickViewHolder> priceAdapter =new BaseQuickAdapter<CreditYqhConfBean, QuickViewHolder>() {
        @Override
        public void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable CreditYqhConfBean item) {
            if(item!=null){
                TextView tvTag = (TextView) holder.getView(R.id.tvTag);
                TextView tvNum = (TextView) holder.getView(R.id.tvNum);
                TextView tvMoney = (TextView) holder.getView(R.id.tvMoney);
                tvNum.setTypeface(Typeface.DEFAULT_BOLD);
                tvNum.setText(item.getDesc());
                tvMoney.setText("￥"+item.getMoney());
                ImageView ivBg = (ImageView) holder.getView(R.id.ivBg);
                if(item.getSelected()==1){
                    ivBg.setImageResource(R.mipmap.ic_baby_buy_item_sel);
                }else{
                    ivBg.setImageResource(R.mipmap.ic_baby_buy_item_unsel);
                }
                if(TextUtils.isEmpty(item.getSubscript())){
                    tvTag.setVisibility(View.GONE);
                    tvMoney.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_2B2A33));
                }else{
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(item.getSubscript());
                    tvMoney.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_F7301A));
                }
            }
        }

        @NonNull
        @Override
        public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
            return new QuickViewHolder(R.layout.item_baby_price_layout, parent);
        }
    };
    // 弹窗消失
    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * 未勾选协议时：满足条件则自动勾选并下单，否则弹出协议确认框
     */
    public final void checkAndPay() {
        // Auto-tick applies only when all of these hold: not logged in, the stored APP_IS_GUIYIN
        // flag is true, APP_USER_TYPE is 0 or 1, the VIP flag is off and
        // points_payment_protocol_check is 1. That path reports the tick with value 1, where a
        // manual tick in toggleProtocol sends an empty value.
        boolean isGuiyin = UserMKHelper.INSTANCE.getBoolean("APP_IS_GUIYIN", false);
        int type = UserMKHelper.INSTANCE.getInt("APP_USER_TYPE", 0);
        if (!YqhConstants.INSTANCE.isLoggedIn() && isGuiyin && (type == 0 || type == 1) && !YqhConstants.INSTANCE.getVipFlag() && YqhConstants.INSTANCE.getPaymentCheck().getPoints_payment_protocol_check()==1) {
            // 默认勾选一下
            protocolChecked=true;
            checkIcon.setImageResource(R.mipmap.login_check_ok);
            meViewModel.eventReport(new EventUploadYqhBean("page_click", "click", "勾选积分协议按钮", "1", new ArrayList<>()));
            if(payWay==1){
                vipViewModel.createAliCreditOrder(selectedZfbConf.getMoney(),selectedZfbConf.getCode());
            }else{
                vipViewModel.createCreditOrder(selectedWxConf.getMoney(),selectedWxConf.getCode());
            }
        } else {
            // The popup is shown on the child fragment manager. Its confirm callback reports the
            // event, ticks the agreement and places the order for whatever payWay is current when
            // confirm is tapped.
            PrivacyConfirDialogFragment privacyConfirmDialogFragment = new PrivacyConfirDialogFragment();
            privacyConfirmDialogFragment.setBuilderContent(buildAgreementText(),true);
            privacyConfirmDialogFragment.setCallback(new PrivacyConfirDialogFragment.Callback() {
                @Override
                public void onConfirm() {
                    meViewModel.eventReport(new EventUploadYqhBean("page_click", "click", "点击积分协议弹框", "", new ArrayList<>()));
                    protocolChecked=true;
                    checkIcon.setImageResource(R.mipmap.login_check_ok);
                    if(payWay==1){
                        vipViewModel.createAliCreditOrder(selectedZfbConf.getMoney(),selectedZfbConf.getCode());
                    }else{
                        vipViewModel.createCreditOrder(selectedWxConf.getMoney(),selectedWxConf.getCode());
                    }
                }
            });
            privacyConfirmDialogFragment.show(getChildFragmentManager(), "PrivacyConfirDialogFragment");
        }
    }
    /**
     * The clickable range matches the string: seven characters come before the bracketed title,
     * which starts at offset 7 and ends with the string at length 15. Only clicks of type 0 open
     * the agreement page.
     */
    public final SpannableStringBuilder buildAgreementText() {
        String protocolStr = "我已阅读并同意《影豆服务协议》";
        int color = requireActivity().getResources().getColor(R.color.color_2B2A33);

        return YqhSpanUtil.buildClickableText(protocolStr, color, false, 7, 15, new YqhSpanUtil.OnTextClickListener() {
            @Override
            public void onTextClick(View textView, int type) {
                if (type == 0) {
                    // 点击事件
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("title", "影豆服务协议");
                    intent.putExtra("url", YqhConstants.INSTANCE.getCreditUrl());
                    startActivity(intent);
                }
            }
        });
    }

    public final void notifyConfirm() {
        callback.onConfirm();
    }

    public final void showRefuseTip() {
        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.DialogNoBackground).create();
        Window window = dialog.getWindow();
        // The dialog is shown before its window content is replaced, because AlertDialog builds
        // its own content when first shown and would overwrite an earlier setContentView.
        dialog.show();
        window.setContentView(R.layout.dialog_refuse_tip);
        // Not cancelable, so back presses and outside touches do nothing; only the close and
        // confirm images dismiss it, and neither does anything else.
        dialog.setCancelable(false);
        window.findViewById(R.id.ivClose).setOnClickListener(v->dismissTipOnClose(dialog,v));
        window.findViewById(R.id.ivConfirm).setOnClickListener(v->dismissTipOnConfirm(dialog,v));

    }
    public static void dismissTipOnClose(AlertDialog dialog, View v) {
        dialog.dismiss();
    }
    public static void dismissTipOnConfirm(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * All five observers use this fragment as lifecycle owner. Only the wx config observer chains
     * on, requesting the zfb list when its result arrives.
     */
    public final void observeViewModel() {
        meViewModel.getCreditConfigListView().observe(BabyBuyDialogFragment.this, list -> onWxConfsLoaded(list));
        meViewModel.getAliCreditConfigListView().observe(BabyBuyDialogFragment.this, list -> onZfbConfsLoaded(list));
        vipViewModel.getWxOrderLive().observe(BabyBuyDialogFragment.this, bean -> handleWxPayBean(bean));
        vipViewModel.getAliCreditOrderLive().observe(BabyBuyDialogFragment.this, bean -> handleAliPayBean(bean));
        meViewModel.getMyCreditInfoView().observe(BabyBuyDialogFragment.this, bean -> handleCreditTotal(bean));
    }

    /**
     * 页面标记
     */
    public final void trackPageView() {
        // Besides reporting the entry source, this method overwrites defaultPayWay from the
        // payment config. Its last two calls start the credit-total and wx-list loads that feed
        // the observers.
        if (fromUser) {
            meViewModel.eventReport(new EventUploadYqhBean("page_view", "view", "个人中心-进入积分购买页面", "", new ArrayList<>()));
        } else {
            meViewModel.eventReport(new EventUploadYqhBean("page_view", "view", "功能制作-进入积分购买页面", "", new ArrayList<>()));
        }
        if(YqhConstants.INSTANCE.getPayment()!=null){
            defaultPayWay=YqhConstants.INSTANCE.getPayment().getDefault_payway();
        }
        meViewModel.myCredit();
        meViewModel.getCreditConfig();
    }

    /**
     * Tag checked in handleMessage; only messages with this what value are parsed as pay results.
     */
    public int payRequestCode = 1;
    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment. The background pay thread posts here, so events, the callback and
     * dismiss all run on that thread.
     */
    public @SuppressLint("HandlerLeak") Handler payHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == payRequestCode) {
                // PayResult parses the raw result string. Only its status decides success, while
                // getResult supplies the failure text for the event label.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    meViewModel.eventReport(new EventUploadYqhBean("payment", "payment", "购买积分", "成功,"+orderNum, new ArrayList<>()));
                    notifyConfirm();
                    dismiss();
                } else {
                    // resultStatus 为6001记为取消，其余记为失败原因
                    if (TextUtils.equals(resultStatus, "6001")) {
                        meViewModel.eventReport(new EventUploadYqhBean("payment", "payment", "购买积分", "取消,"+orderNum, new ArrayList<>()));
                    } else {
                        meViewModel.eventReport(new EventUploadYqhBean("payment", "payment", "购买积分", payResult.getResult()+","+orderNum, new ArrayList<>()));
                    }
                    Toaster.show("支付失败，请稍后重试");
                }
            }
        }
    };

    // 支付宝支付
    public final void startAliPay(String payInfo) {
        // PayTask.pay blocks until the payment flow returns, so each call runs on a new thread and
        // hands its raw result string back through payHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = payRequestCode;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The total is turned into text by concatenation; a null bean leaves the previous text.
     */
    private void handleCreditTotal(MyCreditBean bean) {
        if(bean!=null){
            totalText.setText(bean.getTotal()+"");
        }
    }

    /**
     * Keeps the first item flagged selected==1 as the wx choice; if none is flagged, the earlier
     * selection stays. The zfb list is requested only from here, so a null wx result means the zfb
     * list is never requested.
     */
    private void onWxConfsLoaded(ArrayList<CreditYqhConfBean> list) {
        if (list != null) {
            wxList=list;
            for (CreditYqhConfBean item : wxList) {
                if (item.getSelected()==1) {
                    selectedWxConf=item;
                    break;
                }
            }
            meViewModel.getAliCreditConfig();
        }
    }
    /**
     * The dialog always starts on the zfb list with payWay 1 and then shows both pay-way rows. If
     * defaultPayWay is wechatpay, performClick runs selectWx, so the dialog opens on the wx list;
     * any other value leaves it on zfb.
     */
    private void onZfbConfsLoaded(ArrayList<CreditYqhConfBean> list) {
        if (list != null) {
            zfbList=list;
            for (CreditYqhConfBean item : zfbList) {
                if (item.getSelected()==1) {
                    selectedZfbConf=item;
                    break;
                }
            }
            payWay=1;
            priceAdapter.submitList(zfbList);
            zfbLayout.setVisibility(View.VISIBLE);
            wxLayout.setVisibility(View.VISIBLE);
            if(TextUtils.equals(defaultPayWay,"wechatpay")){
                wxLayout.performClick();
            }
        }
    }
    /**
     * The wx path stores the order number and launches at once; unlike the zfb path, it reports no
     * order event.
     */
    private void handleWxPayBean(WxPayBean bean) {
        if (bean != null) {
            orderNum=bean.getOrder_num();
            launchWxPay(bean);
        }
    }
    /**
     * The order event is reported before payment starts; body is the order string handed unchanged
     * to PayTask.
     */
    private void handleAliPayBean(AliYqhPayBean bean) {
        if (bean != null) {
            meViewModel.eventReport(new EventUploadYqhBean("order", "order", "购买积分", "成功", new ArrayList<>()));
            orderNum=bean.getOrder_num();
            startAliPay(bean.getBody());
        }
    }
    public final void launchWxPay(WxPayBean bean) {
        // The SDK is registered with the same app id the request carries, and every PayReq field
        // is copied from the server bean. The dialog completes only on a PayEvent from the
        // event_wx_pay bus.
        IWXAPI api = WXAPIFactory.createWXAPI(requireActivity(), bean.getAppId(), true);
        api.registerApp(bean.getAppId());
        PayReq request = new PayReq();
        request.appId = bean.getAppId();
        request.partnerId = bean.getMchid();
        request.prepayId = bean.getPrepayId();
        request.packageValue = bean.getPackageValue();
        request.nonceStr = bean.getNonceStr();
        request.timeStamp = bean.getTimeStamp();
        request.sign = bean.getSign();
        request.extData = "2";
        api.sendReq(request);
    }
}
