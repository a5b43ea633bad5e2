/*
 * Screen for tipping an article. It shows the article title, a grid of amount buttons split across
 * rows, and a list of pay ways loaded from the server. A tap on pay asks the order provider to
 * create a "reward" order for the article, with the chosen pay way code and amount. It hands the
 * returned pay request to PayActivity.handlePay, and jPayListener then reports the outcome. The
 * amount field and the list shared with the adapter are the state that the click handlers and
 * network callbacks share.
 */
package com.mellavik.pay.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_pay.utils.JPay;
import com.mellavik.component_ui.widget.XButton;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.PayReqData;
import com.mellavik.core.provider.IOrderProvider;
import com.mellavik.pay.R;
import com.mellavik.pay.entity.PayWay;
import com.mellavik.pay.provider.IPayProvider;
import com.mellavik.pay.provider.PayProviderImp;
import com.mellavik.pay.ui.adapter.PayWayAdapter;
import com.mellavik.pay.widget.MultiLineWrapRadioGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 文章打赏：选金额和支付方式，生成 table 为 "reward" 的订单，再交给微信支付或支付宝
 */
public class RewardActivity extends BaseActivity implements MultiLineWrapRadioGroup.OnCheckedChangeListener {
    /**
     * Filled by ARouter from the route's extras; initView reads its title and reward reads its id,
     * so it must be non-null by then.
     */
    Article article;

    private TextView mTvTitle;
    private MultiLineWrapRadioGroup mRadioGroup;
    private TextView mTvAmount;
    private RecyclerView mRecyclerview;
    private XButton mBtnPay;

    /**
     * The same instance is given to the adapter, so the payments callback refills it in place
     * rather than replacing it.
     */
    private List<PayWay> list = new ArrayList<>();
    /**
     * Every RadioButton of every row, flattened, so single choice can be enforced across rows that
     * the group itself does not link.
     */
    private List<RadioButton> buttons = new ArrayList<>();
    private IPayProvider payProvider;
    private PayWayAdapter adapter;
    //打赏金额（元），取自选中金额按钮的 tag
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so article is set before any base-class setup that
        // may read it.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.pay_activity_reward;
    }

    @Override
    public void initView(View rootView) {
        // Hidden only when the pay ways load; on error the failure view is shown instead.
        showLoading(null);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mRadioGroup = rootView.findViewById(R.id.radioGroup);
        mTvAmount = rootView.findViewById(R.id.tv_amount);
        mRecyclerview = rootView.findViewById(R.id.recyclerview);
        mBtnPay = rootView.findViewById(R.id.btn_pay);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PayWayAdapter(getContext(), R.layout.pay_item_way, list);
        mRecyclerview.setAdapter(adapter);

        mTvTitle.setText(article.title);
        // Each direct child of the group must be a ViewGroup row holding only RadioButtons, or
        // these casts throw ClassCastException.
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) mRadioGroup.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                buttons.add((RadioButton) row.getChildAt(j));
            }
        }
        //默认选中第一个金额
        setAmount(mRadioGroup.checkFirst().toString());
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "打赏");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
        //按钮被点击（而非触摸）时也要单选
        for (final RadioButton button : buttons) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCheckedChanged(mRadioGroup, button, button.getId());
                }
            });
        }
        // The activity itself is the click listener; onOtherClick below picks out the pay button
        // by id.
        mBtnPay.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        // setData calls payments() on this, so it has to be created before setData runs.
        payProvider = new PayProviderImp();
    }

    @Override
    public void setData() {
        Call<BaseResp<List<PayWay>>> call = payProvider.payments();
        call.enqueue(new IResCallBack<List<PayWay>>() {
            @Override
            public void onSuccess(List<PayWay> data, String msg) {
                // If the list is empty, nothing is checked and onOtherClick ignores pay taps,
                // because reward indexes the list by the checked position.
                list.clear();
                list.addAll(data);
                if (!data.isEmpty()) adapter.setCheckedPosition(0);
                adapter.notifyDataSetChanged();
                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                showFailureView(msg);
            }
        });
    }

    @Override
    public void addFunctions(FunctionManager manager) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, RadioButton button, int checkedId) {
        // Unchecks every other button in every row, since rows are separate views. The new amount
        // is the tapped button's tag as text; a tag of 10 would make amount "10".
        for (RadioButton rb : buttons) {
            rb.setChecked(rb == button);
        }
        setAmount(button.getTag().toString());
    }

    private void setAmount(String amount) {
        this.amount = amount;
        // The label is the amount joined with the 元 unit through StringHelper.append; amount
        // itself keeps the bare number text sent to the order.
        mTvAmount.setText(StringHelper.append(amount, "元"));
    }

    @Override
    public void onOtherClick(View v) {
        // The non-empty check keeps reward from reading a checked pay way that does not exist.
        if (v.getId() == mBtnPay.getId() && !list.isEmpty()) {
            reward();
        }
    }

    /**
     * 打赏：以文章 id、选中的支付方式和金额生成订单
     */
    private void reward() {
        // The blocking overlay stays up through order creation and payment; only the error branch
        // here or jPayListener takes it down.
        showOutSideLoading(null);
        IOrderProvider provider = (IOrderProvider) ARouter.getInstance().build("/order/provider").navigation();
        // The order provider is looked up by route each time. The order is keyed by article id,
        // the checked pay way's code, the "reward" table and the amount string.
        provider.create(article.id,
                adapter.getDatas().get(adapter.getCheckedPosition()).code,
                "reward",
                amount,
                new IResCallBack<PayReqData>() {
                    @Override
                    public void onSuccess(PayReqData payReqData, String msg) {
                        PayActivity.handlePay(payReqData, jPayListener);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideOutSideLoading();
                        ToastHelper.initialized(getContext()).show(msg);
                    }
                });
    }

    /**
     * 支付回调
     */
    JPay.JPayListener jPayListener = new JPay.JPayListener() {
        @Override
        public void onPaySuccess() {
            hideOutSideLoading();
            ToastHelper.initialized(getContext()).show("感谢您的打赏");
            finish();
        }

        @Override
        public void onPayError(int error_code, String message) {
            hideOutSideLoading();
            ToastHelper.initialized(getContext()).show(message);
        }

        @Override
        public void onPayCancel() {
            hideOutSideLoading();
            ToastHelper.initialized(getContext()).show("取消了支付");
        }
    };
}
