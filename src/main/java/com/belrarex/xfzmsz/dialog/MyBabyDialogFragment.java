/*
 * Shows a bottom-sheet summary of the user's credit balance with a filterable list of credit
 * records. onCreateDialog registers LiveData observers on the view model, builds the window, binds
 * views in initViews and then calls loadData. Results come back through bindCredit, which fills
 * the totals and stores total, and through submitRecords, which feeds the list adapter. The three
 * tabs set tabType and reload the records, and the buy button passes the stored total to the
 * host's callback.
 */
package com.belrarex.xfzmsz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.belrarex.xfzmsz.Constants;
import com.belrarex.xfzmsz.R;
import com.belrarex.xfzmsz.activity.VipOpenActivity;
import com.belrarex.xfzmsz.activity.WebViewActivity;
import com.belrarex.xfzmsz.bean.CreditDetailBean;
import com.belrarex.xfzmsz.bean.MyCreditBean;
import com.belrarex.xfzmsz.model.MeViewModel;

import java.util.ArrayList;

public class MyBabyDialogFragment extends DialogFragment {

    public interface Callback {
        void onSelect(int selectNum);
    }

    public Callback callback;

    /**
     * Created together with the fragment object and not through a ViewModelProvider, so its data
     * lives only as long as this fragment instance.
     */
    public MeViewModel viewModel = new MeViewModel();
    public RecyclerView recyclerView;
    public TextView moneyView;
    /**
     * Record filter last chosen: 0 means all, 1 incoming and -1 outgoing; loadData requests
     * records with it.
     */
    public int tabType = 0;
    /**
     * Last total from bindCredit; it stays 0 until a credit result arrives, and confirmSelection
     * hands it to the callback.
     */
    public int total = 0;
    public TextView vipNumView;
    public TextView buyNumView;
    public TextView giveNumView;

    public BaseQuickAdapter<CreditDetailBean, QuickViewHolder> adapter = new BaseQuickAdapter<CreditDetailBean, QuickViewHolder>() {

        @Override
        public void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable CreditDetailBean item) {
            if(item != null) {
                holder.setText(R.id.tvTitle, item.getContent());
                holder.setText(R.id.tvTime, item.getCreate_time());
                // Type 1 shows the score as is, and any other type prefixes a minus sign: score 5
                // with type 1 reads "5", and with type 2 reads "-5".
                holder.setText(R.id.tvNum, item.getType() == 1 ? item.getScore() + "" : "-" + item.getScore());
            }
        }

        @NonNull
        @Override
        public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int i) {
            return new QuickViewHolder(R.layout.item_buy_baby_record, viewGroup);
        }
    };

    /**
     * The three tab handlers share one pattern: record the filter, request records for it, then
     * give the chosen tab the highlighted background and white text while the other two lose their
     * background and take the grey colour.
     */
    private void selectAllTab(TextView tvAll, TextView tvIn, TextView tvOut, View view) {
        tabType = 0;
        viewModel.loadCreditDetails(0);
        tvAll.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg);
        tvIn.setBackgroundResource(0);
        tvOut.setBackgroundResource(0);
        tvAll.setTextColor(getActivity().getResources().getColor(R.color.white));
        tvIn.setTextColor(getActivity().getResources().getColor(R.color.color_676767));
        tvOut.setTextColor(getActivity().getResources().getColor(R.color.color_676767));
    }

    private void selectInTab(TextView tvAll, TextView tvIn, TextView tvOut, View view) {
        tabType = 1;
        viewModel.loadCreditDetails(1);
        tvAll.setBackgroundResource(0);
        tvIn.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg);
        tvOut.setBackgroundResource(0);
        tvAll.setTextColor(getActivity().getResources().getColor(R.color.color_676767));
        tvIn.setTextColor(getActivity().getResources().getColor(R.color.white));
        tvOut.setTextColor(getActivity().getResources().getColor(R.color.color_676767));
    }

    private void selectOutTab(TextView tvAll, TextView tvIn, TextView tvOut, View view) {
        tabType = -1;
        viewModel.loadCreditDetails(-1);
        tvAll.setBackgroundResource(0);
        tvIn.setBackgroundResource(0);
        tvOut.setBackgroundResource(R.drawable.shape_wx_login_phone_btn_bg);
        tvAll.setTextColor(getActivity().getResources().getColor(R.color.color_676767));
        tvIn.setTextColor(getActivity().getResources().getColor(R.color.color_676767));
        tvOut.setTextColor(getActivity().getResources().getColor(R.color.white));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Observers are registered before the views exist. With the fragment as lifecycle owner,
        // LiveData delivers only once the fragment is started, which is after onCreateDialog has
        // returned and initViews has assigned the views that bindCredit writes to.
        observeViewModel();
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_my_baby_layout);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        initViews(dialog);
        loadData();

        return dialog;
    }

    public final void initViews(Dialog dialog) {
        // A true VIP flag hides the open-VIP row; a missing key counts as false and leaves the row
        // visible.
        boolean vipSwitch = UserMKHelper.INSTANCE.getBoolean("APP_IS_VIP", false);
        moneyView = dialog.findViewById(R.id.tvMoney);
        vipNumView = dialog.findViewById(R.id.tvVipNum);
        buyNumView = dialog.findViewById(R.id.tvBuyNum);
        giveNumView = dialog.findViewById(R.id.tvGiveNum);
        recyclerView = dialog.findViewById(R.id.rvList);
        recyclerView.setAdapter(adapter);
        RelativeLayout rlOpen = dialog.findViewById(R.id.rlOpen);
        if(vipSwitch) {
            rlOpen.setVisibility(View.GONE);
        }else {
            rlOpen.setVisibility(View.VISIBLE);
        }
        TextView tvRule = dialog.findViewById(R.id.tvRule);
        // setFlags replaces every paint flag with the underline flag, which also clears
        // anti-aliasing, so the next line has to turn anti-aliasing back on.
        tvRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvRule.getPaint().setAntiAlias(true);//抗锯齿

        TextView tvAll = dialog.findViewById(R.id.tvAll);
        TextView tvIn = dialog.findViewById(R.id.tvIn);
        TextView tvOut = dialog.findViewById(R.id.tvOut);
        tvAll.setOnClickListener(view -> selectAllTab(tvAll, tvIn, tvOut, view));
        tvIn.setOnClickListener(view -> selectInTab(tvAll, tvIn, tvOut, view));
        tvOut.setOnClickListener(view -> selectOutTab(tvAll, tvIn, tvOut, view));
        tvRule.setOnClickListener(this::showRule);
        dialog.findViewById(R.id.rlOpen).setOnClickListener(v -> openVip(dialog, v));
        dialog.findViewById(R.id.tBuy).setOnClickListener(v -> confirmSelection(dialog, v));
        dialog.findViewById(R.id.ivClose).setOnClickListener(v -> dismissDialog(dialog, v));
    }

    public final void observeViewModel() {
        viewModel.getMyCreditLiveData().observe(this, this::bindCredit);
        viewModel.getCreditDetailsLiveData().observe(this, this::submitRecords);
    }

    private void showRule(View view) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "影豆规则");
        intent.putExtra("url", Constants.INSTANCE.getCreditPageUrl());
        startActivity(intent);
    }

    /**
     * The extra key from Constants marks where the pay page was entered from; the dialog closes
     * only after the activity has been started.
     */
    private void openVip(Dialog dialog, View view) {
        Intent intent = new Intent(getActivity(), VipOpenActivity.class);
        intent.putExtra(Constants.INSTANCE.getEnterVipPayFromLogKey(), "into_pay_page_func");
        startActivity(intent);
        dialog.dismiss();
    }

    /**
     * Reports the last loaded total, which is 0 if no result has arrived yet, and then closes; the
     * host must call setCallback before this button is tapped.
     */
    private void confirmSelection(Dialog dialog, View view) {
        callback.onSelect(total);
        dialog.dismiss();
    }

    public static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Requests both the balance summary and the records for the current tab; the answers arrive
     * through the observers registered in observeViewModel.
     */
    public final void loadData() {
        viewModel.loadMyCredit();
        viewModel.loadCreditDetails(tabType);
    }

    /**
     * A null result leaves the previous total and the summary texts as they were.
     */
    private void bindCredit(MyCreditBean creditBean) {
        if (creditBean != null) {
            total = creditBean.getTotal();
            moneyView.setText(total + "");
            vipNumView.setText("会员影豆 " + creditBean.getVip_num());
            buyNumView.setText("购买影豆 " + creditBean.getBuy_num());
            giveNumView.setText("赠送影豆 " + creditBean.getGive_num());
        }
    }

    private void submitRecords(ArrayList<CreditDetailBean> creditDetailBeans) {
        // A null or empty result clears the list, so records from the previously selected tab are
        // not shown under the new tab.
        if (creditDetailBeans == null || creditDetailBeans.isEmpty()) {
            adapter.submitList(new ArrayList<>());
            return;
        }
        adapter.submitList(creditDetailBeans);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
