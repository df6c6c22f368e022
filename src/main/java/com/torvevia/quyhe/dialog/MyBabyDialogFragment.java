/*
 * Shows a bottom sheet with the user's credit balance and a filterable history list, both fed by
 * MeViewModel LiveData. onCreateDialog registers the observers, binds the views, and then requests
 * both the balance and the history for the current tab. Later results update the text views and
 * the adapter. Tapping a tab stores its filter in tabIndex and fetches the history again. Buying
 * passes the last received total to the Callback, and the membership row opens the payment screen.
 */
package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.QuickViewHolder;
import com.torlavik.common.utlis.UserMKHelper;
import com.torvevia.quyhe.R;
import com.torvevia.quyhe.YqhConstants;
import com.torvevia.quyhe.bean.CreditDetailBean;
import com.torvevia.quyhe.bean.MyCreditBean;
import com.torvevia.quyhe.model.MeViewModel;
import com.torvevia.quyhe.ui.activity.MemberPayActivity;
import com.torvevia.quyhe.ui.activity.WebActivity;

import java.util.ArrayList;

public class MyBabyDialogFragment extends DialogFragment {

    public interface Callback {
        void onCount(int count);
    }

    public Callback callback;
    public MeViewModel viewModel = new MeViewModel();

    /**
     * These fields are assigned in bindViews and written by updateCredit. LiveData delivers only
     * once the fragment is started, so they are filled before any result arrives.
     */
    public TextView moneyView;
    public TextView vipNumView;
    public TextView buyNumView;
    public TextView giveNumView;
    public RecyclerView recyclerView;

    /**
     * The history filter passed to creditDetail: 0 for all, 1 for income, -1 for spending,
     * matching the three tab handlers.
     */
    public int tabIndex = 0;
    /**
     * The last balance from updateCredit. It stays 0 until the first credit result arrives, and it
     * is the value onBuyClick reports.
     */
    public int total = 0;

    public BaseQuickAdapter<CreditDetailBean, QuickViewHolder> adapter = new BaseQuickAdapter<CreditDetailBean, QuickViewHolder>() {
        @NonNull
        @Override
        public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
            return new QuickViewHolder(R.layout.item_buy_baby_record, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable CreditDetailBean item) {
            if (item != null) {
                holder.setText(R.id.tvTitle, item.getContent());
                holder.setText(R.id.tvTime, item.getCreate_time());
                // Entries with type 1 show the score as is. Any other type gets a minus sign, so a
                // score of 5 with type 2 shows "-5".
                holder.setText(R.id.tvNum, item.getType() == 1 ? item.getScore() + "" : "-" + item.getScore());
            }
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Observers are registered before loadData so the responses it triggers are not missed.
        observeViewModel();

        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_my_baby_layout);

        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = MarginLayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        bindViews(dialog);
        // The first history request uses tabIndex's starting value 0, the unfiltered list.
        loadData();

        return dialog;
    }

    public final void loadData() {
        viewModel.myCredit();
        viewModel.creditDetail(tabIndex);
    }

    public final void bindViews(final Dialog dialog) {
        // The stored membership flag decides whether the open-membership row is shown. It is read
        // once each time the dialog is built.
        boolean isVip = UserMKHelper.INSTANCE.getBoolean("APP_IS_VIP", false);

        moneyView = dialog.findViewById(R.id.tvMoney);
        vipNumView = dialog.findViewById(R.id.tvVipNum);
        buyNumView = dialog.findViewById(R.id.tvBuyNum);
        giveNumView = dialog.findViewById(R.id.tvGiveNum);

        recyclerView = dialog.findViewById(R.id.rvList);
        recyclerView.setAdapter(adapter);

        RelativeLayout rlOpenView = dialog.findViewById(R.id.rlOpen);
        if (isVip) {
            rlOpenView.setVisibility(View.GONE);
        } else {
            rlOpenView.setVisibility(View.VISIBLE);
        }

        TextView tvRule = dialog.findViewById(R.id.tvRule);
        // setFlags replaces every paint flag with the underline flag alone. That is why
        // anti-aliasing is switched back on right after.
        tvRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvRule.getPaint().setAntiAlias(true); // 抗锯齿

        // 全部
        TextView tvAll = dialog.findViewById(R.id.tvAll);
        // 收入
        TextView tvIncome = dialog.findViewById(R.id.tvIn);
        // 支出
        TextView tvOut = dialog.findViewById(R.id.tvOut);

        tvAll.setOnClickListener(v -> selectAll(tvAll, tvIncome, tvOut, v));
        tvIncome.setOnClickListener(v -> selectIn(tvAll, tvIncome, tvOut, v));
        tvOut.setOnClickListener(v -> selectOut(tvAll, tvIncome, tvOut, v));
        tvRule.setOnClickListener(v -> openRule(v));

        // 开通会员
        dialog.findViewById(R.id.rlOpen).setOnClickListener(view -> {onOpenVipClick(dialog, view);});

        // 立即购买
        dialog.findViewById(R.id.tBuy).setOnClickListener(view -> {onBuyClick(dialog, view);});

        // 关闭
        dialog.findViewById(R.id.ivClose).setOnClickListener(view -> {onCloseClick(dialog, view);});
    }

    private void openRule(View v) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title", "影豆规则");
        intent.putExtra("url", YqhConstants.INSTANCE.getCreditUrl());
        startActivity(intent);
    }

    /**
     * Each tab handler sets tabIndex and fetches the history again. It then gives its own button
     * the filled background and white text, and resets the other two to no background and grey
     * text.
     */
    private void selectOut(TextView tvAll, TextView tvIncome, TextView tvOut, View v) {
        tabIndex = -1;
        viewModel.creditDetail(tabIndex);

        tvAll.setBackgroundResource(0);
        tvIncome.setBackgroundResource(0);
        tvOut.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg);

        tvAll.setTextColor(getActivity().getResources().getColor(R.color.color_676767));
        tvIncome.setTextColor(getActivity().getResources().getColor(R.color.color_676767));
        tvOut.setTextColor(getActivity().getResources().getColor(R.color.white));
    }

    private void selectIn(TextView tvAll, TextView tvIncome, TextView tvOut, View v) {
        tabIndex = 1;
        viewModel.creditDetail(tabIndex);

        tvAll.setBackgroundResource(0);
        tvIncome.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg);
        tvOut.setBackgroundResource(0);

        tvAll.setTextColor(getActivity().getResources().getColor(R.color.color_676767));
        tvIncome.setTextColor(getActivity().getResources().getColor(R.color.white));
        tvOut.setTextColor(getActivity().getResources().getColor(R.color.color_676767));
    }

    private void selectAll(TextView tvAll, TextView tvIncome, TextView tvOut, View v) {
        tabIndex = 0;
        viewModel.creditDetail(tabIndex);

        tvAll.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg);
        tvIncome.setBackgroundResource(0);
        tvOut.setBackgroundResource(0);

        tvAll.setTextColor(getActivity().getResources().getColor(R.color.white));
        tvIncome.setTextColor(getActivity().getResources().getColor(R.color.color_676767));
        tvOut.setTextColor(getActivity().getResources().getColor(R.color.color_676767));

    }

    private void onBuyClick(final Dialog dialog, View view) {
        // Reports the balance last received, or 0 if the credit request hasn't answered yet. The
        // callback is used without a null check, so setCallback must be called first.
        callback.onCount(total);
        dialog.dismiss();
    }

    private void onOpenVipClick(final Dialog dialog, View view) {
        Intent intent = new Intent(getActivity(), MemberPayActivity.class);
        // The extra's key comes from YqhConstants, and its value is a fixed marker string.
        intent.putExtra(YqhConstants.INSTANCE.getEnterVipPayAction(), "into_pay_page_func");
        startActivity(intent);
        // The sheet closes as soon as the payment screen is started.
        dialog.dismiss();
    }

    public static void onCloseClick(final Dialog dialog, View view) {
        dialog.dismiss();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void observeViewModel() {
        // The fragment is the lifecycle owner here, so updates stop once it is destroyed and late
        // responses don't reach its views.
        viewModel.getMyCreditInfoView().observe(this, myCreditBean -> {
            updateCredit(myCreditBean);
        });

        viewModel.getCreditDetailListView().observe(this, creditDetailBeans -> {
            updateDetails(creditDetailBeans);
        });
    }

    private void updateDetails(ArrayList<CreditDetailBean> creditDetailBeans) {
        // Null results are ignored; an empty result clears the list.
        if (creditDetailBeans != null) {
            adapter.submitList(creditDetailBeans);
        }
    }

    private void updateCredit(MyCreditBean myCreditBean) {
        if (myCreditBean != null) {
            // A total of 120, for example, shows "120" in the main figure, and onBuyClick would
            // then report 120. The three breakdown lines each get their own label.
            total  = myCreditBean.getTotal();
            moneyView.setText(myCreditBean.getTotal() + "");
            vipNumView.setText("会员影豆 " + myCreditBean.getVip_num());
            buyNumView.setText("购买影豆 " + myCreditBean.getBuy_num());
            giveNumView.setText("赠送影豆 " + myCreditBean.getGive_num());
        }
    }

}
