/*
 * Wallet screen with balance and experience rows; tapping either row opens its history page
 * through ARouter. It needs no presenter and no event bus, and it loads no data of its own in
 * initParams or setData.
 */
package com.mellavik.my.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.base_lib.utils.UltimateBarHelper;
import com.mellavik.my.R;

public class WalletActivity extends BaseActivity {

    private LinearLayout mLlBalance;
    private TextView mTvBalance;
    private LinearLayout mLlExp;
    private TextView mTvExp;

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
        return R.layout.my_activity_wallet;
    }

    @Override
    public void initView(View rootView) {
        mLlBalance = rootView.findViewById(R.id.ll_balance);
        mTvBalance = rootView.findViewById(R.id.tv_balance);
        mLlExp = rootView.findViewById(R.id.ll_exp);
        mTvExp = rootView.findViewById(R.id.tv_exp);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar,"我的钱包");
        ToolBarHelper.setDefault(toolbar,this);
    }

    @Override
    public void setStatusBar() {
        UltimateBarHelper.setColorBar(this, Color.WHITE);
    }

    @Override
    public void setListener() {
        mLlBalance.setOnClickListener(this);
        mLlExp.setOnClickListener(this);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void setData() {

    }

    /**
     * Each row is matched by view id and navigates by route path, so the targets must be
     * registered under these exact paths for navigation to find them.
     */
    @Override
    public void onOtherClick(View v) {
        if (v.getId() == mLlBalance.getId()){
            ARouter.getInstance()
                    .build("/my/cost/history")
                    .navigation();
        }
        if (v.getId() == mLlExp.getId()){
            ARouter.getInstance()
                    .build("/my/exp/history")
                    .navigation();
        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }
}
