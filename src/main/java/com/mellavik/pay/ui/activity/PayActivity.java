/*
 * Shows a checkout screen for either an article or a membership, lets the user pick a payment
 * method and starts a native payment. Route extras fill article, member and table, initView draws
 * the item, and getData loads methods from PayProviderImp into list, which PayWayAdapter shares
 * and marks as checked. Pressing pay uses table to choose payArticle or payMember, which create an
 * order through the order provider with the checked method's code. handlePay passes the returned
 * request to the WeChat or Alipay SDK, and jPayListener closes the loading overlay, then on
 * success posts an event and closes the screen.
 */
package com.mellavik.pay.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.event.MessageEvent;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.EventBusHelper;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_pay.aliapi.Alipay;
import com.mellavik.component_pay.utils.JPay;
import com.mellavik.component_pay.wxapi.WxPay;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.component_ui.widget.XButton;
import com.mellavik.component_ui.widget.XItemView;
import com.mellavik.core.WxManager;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Member;
import com.mellavik.core.entity.PayReqData;
import com.mellavik.core.provider.IOrderProvider;
import com.mellavik.pay.R;
import com.mellavik.pay.entity.PayWay;
import com.mellavik.pay.provider.IPayProvider;
import com.mellavik.pay.provider.PayProviderImp;
import com.mellavik.pay.ui.adapter.PayWayAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PayActivity extends BaseActivity implements PayWayAdapter.OnPayWayCheckedListener {
    Article article;
    Member member;
    String table;

    private RatioImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvCost;
    private XItemView mItemCoupon;
    private TextView mTvAmount;
    private RecyclerView mRecyclerview;
    private XButton mBtnPay;

    private List<PayWay> list = new ArrayList<>();
    private IPayProvider payProvider;
    private PayWayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills article, member and table from the intent before super.onCreate, so they are
        // already set for any setup the base class begins there; initView reads them.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; this screen calls its providers directly.
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.pay_activity_preview;
    }

    @Override
    public void initView(View rootView) {
        // The loading view stays up until the payment methods arrive: onSuccess hides it, and
        // onError replaces it with the failure view.
        showLoading(null);
        mIvCover = rootView.findViewById(R.id.iv_cover);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvCost = rootView.findViewById(R.id.tv_cost);
        mItemCoupon = rootView.findViewById(R.id.item_coupon);
        mTvAmount = rootView.findViewById(R.id.tv_amount);
        mRecyclerview = rootView.findViewById(R.id.recyclerview);
        mBtnPay = rootView.findViewById(R.id.btn_pay);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter gets the same list instance, so changes that getData makes to list show up
        // once notifyDataSetChanged runs.
        adapter = new PayWayAdapter(getContext(), R.layout.pay_item_way, list);
        mRecyclerview.setAdapter(adapter);

        // When both article and member are set, the member block below runs last and wins: its
        // title and price replace the article's and the cover is hidden.
        if (article != null) {
            //商品信息
            mTvTitle.setText(article.title);
            mTvCost.setText(StringHelper.append("￥", article.vip_experience));

            mIvCover.setVisibility(CommonUtils.isNotEmpty(article.image) ? View.VISIBLE : View.GONE);
            ImageLoaderHelper.getInstance().getDrawableRequestBuilder(getContext(), article.image)
                    .dontAnimate().placeholder(R.color.base_bg_color)
                    .into(mIvCover);
        }
        if (member != null) {
            //会员信息
            mTvTitle.setText(member.title);
            mTvCost.setText(StringHelper.append("￥", member.amount));
            mIvCover.setVisibility(View.GONE);
            // A member's amount is shown right away, while an article's amount is only filled in
            // after the payment methods load.
            mTvAmount.setText(StringHelper.append(member.amount, "元"));
        }
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "确认支付");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {
        mItemCoupon.setOnClickListener(this);
        adapter.setOnPayWayCheckedListener(this);
        mBtnPay.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        // getData calls this provider, so it must be assigned before setData runs.
        payProvider = new PayProviderImp();
    }

    @Override
    public void setData() {
        getData();
    }

    @Override
    public void addFunctions(FunctionManager manager) {

    }

    @Override
    public void onOtherClick(View v) {
        if (v.getId() == mItemCoupon.getId()) {
            ToastHelper.initialized(getContext()).show("暂无优惠券");
        }
        // Pay is ignored until at least one method has loaded, which also keeps getCheckedPosition
        // from indexing an empty list. table picks the flow: user pays the membership, cms_content
        // pays the article, and any other value does nothing.
        if (v.getId() == mBtnPay.getId() && !list.isEmpty()) {
            if ("user".equals(table)) {
                payMember();
            }
            if ("cms_content".equals(table)) {
                payArticle();
            }
        }
    }

    private void getData() {
        Call<BaseResp<List<PayWay>>> call = payProvider.payments();
        call.enqueue(new IResCallBack<List<PayWay>>() {

            @Override
            public void onSuccess(List<PayWay> data, String msg) {
                // The list is refilled in place rather than reassigned, because the adapter holds
                // this same instance.
                list.clear();
                list.addAll(data);
                // Marks the first method checked so that getCheckedPosition always points at a
                // method for the pay flows. With no methods nothing is checked and pay does nothing.
                if (!data.isEmpty()) adapter.setCheckedPosition(0);
                adapter.notifyDataSetChanged();
                if (article != null) {
                    // The article's price is written only here, once methods exist; for a member
                    // it was already set in initView.
                    mTvAmount.setText(StringHelper.append(article.vip_experience, "元"));
                }
                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the loading view gives way to the failure view showing the server
                // message.
                showFailureView(msg);
            }
        });
    }

    @Override
    public void onChecked(PayWay payWay, int position) {
        // Only the article case rewrites the amount, and always with the same price, so picking a
        // method never changes the total.
        if (article != null) {
            mTvAmount.setText(StringHelper.append(article.vip_experience, "元"));
        }
    }

    /**
     * 文章支付
     */
    private void payArticle() {
        // The overlay opened here stays up until the order request fails or jPayListener reports a
        // payment result.
        showOutSideLoading(null);
        // The order provider is looked up by its route path each time a payment starts.
        IOrderProvider provider = (IOrderProvider) ARouter.getInstance().build("/order/provider").navigation();
        // Passes the article id, the checked method's code, the table name cms_content and the
        // price converted to a string.
        provider.create(article.id,
                adapter.getDatas().get(adapter.getCheckedPosition()).code,
                "cms_content",
                String.valueOf(article.vip_experience),
                new IResCallBack<PayReqData>() {
                    @Override
                    public void onSuccess(PayReqData payReqData, String msg) {
                        handlePay(payReqData, jPayListener);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed order closes the overlay and toasts the server message; no
                        // payment starts.
                        hideOutSideLoading();
                        ToastHelper.initialized(getContext()).show(msg);
                    }
                });
    }

    /**
     * 会员费用支付
     */
    private void payMember() {
        showOutSideLoading(null);
        IOrderProvider provider = (IOrderProvider) ARouter.getInstance().build("/order/provider").navigation();
        // Same as the article flow, but with the member id, the user table and the member amount
        // passed as it is.
        provider.create(member.id,
                adapter.getDatas().get(adapter.getCheckedPosition()).code,
                "user",
                member.amount,
                new IResCallBack<PayReqData>() {
                    @Override
                    public void onSuccess(PayReqData payReqData, String msg) {
                        handlePay(payReqData, jPayListener);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideOutSideLoading();
                        ToastHelper.initialized(getContext()).show(msg);
                    }
                });
    }

    /**
     * The reply's fields pick the SDK, not the method code. A branch runs for each of wechatApp
     * and aliApp that is non-null. RewardActivity pays the same way.
     */
    static void handlePay(PayReqData reqData, JPay.JPayListener jPayListener) {
        if (reqData.wechatApp != null) {
            //微信支付
            PayReqData.WechatAppBean data = reqData.wechatApp;
            // The listener is registered before startWXPay so the payment result has a callback to
            // reach.
            WxPay.getInstance().listener(jPayListener);
            // The WeChat request is built from the reply's fields, with the numeric timestamp sent
            // as a string.
            WxPay.getInstance()
                    .setWxApi(WxManager.getInstance().getWxApi())
                    .startWXPay(data.appId,
                            data.partnerId,
                            data.prepayId,
                            data.nonceStr,
                            String.valueOf(data.timeStamp),
                            data.sign,
                            data.packageValue);
        }
        if (reqData.aliApp != null) {
            //支付宝支付
            Alipay.getInstance()
                    .listener(jPayListener)
                    .startAliPay(reqData.aliApp);
        }
    }

    /**
     * 支付回调
     */
    JPay.JPayListener jPayListener = new JPay.JPayListener() {
        @Override
        public void onPaySuccess() {
            // Success closes the overlay, posts a PAY_SUCCESS_CALLBACK event with a null payload
            // through EventBusHelper, then finishes this activity.
            hideOutSideLoading();
            MessageEvent<String> event = new MessageEvent<>("PAY_SUCCESS_CALLBACK", null);
            EventBusHelper.sendEvent(event);
            finish();
        }

        @Override
        public void onPayError(int error_code, String message) {
            // Errors and cancels only close the overlay and show a toast, leaving the screen open
            // so pay can be pressed again.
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
