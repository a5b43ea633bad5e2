/*
 * Screen shown when the user's login is no longer valid: setData clears the login flag and both
 * user tokens, then shows the message from the "msg" extra or a default text, and the login button
 * opens the login route and closes this screen.
 */
package com.mellavik.core.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.activity.BaseCustomActivity;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.core.R;
import com.mellavik.core.utils.UserManager;

/**
 * 登录失效页(/core/token,参数 msg):清除用户登录态,显示原因并引导重新登录
 */
public class TokenInvalidActivity extends BaseCustomActivity {

    private TextView mTvMsg;
    private Button mBtnLogin;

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
        return R.layout.core_activity_token;
    }

    @Override
    public void initView() {
        mTvMsg = findViewById(R.id.tv_msg);
        mBtnLogin = findViewById(R.id.btn_login);
    }

    @Override
    public void setStatusBar() {
    }

    @Override
    public void setListener() {
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    public void initParams() {
    }

    @Override
    public void setData() {
        // 用户 token 已不可用:退出登录态,应用的 Access-Token 保留
        UserManager.setLogin(false);
        UserManager.removeUserToken();
        UserManager.removeRefreshToken();
        String msg = getIntent().getStringExtra("msg");
        // A missing or empty extra falls back to the built-in "please log in again" text.
        mTvMsg.setText(TextUtils.isEmpty(msg) ? "登录已失效，请重新登录" : msg);
    }

    @Override
    public void onOtherClick(View v) {
        if (v.getId() == mBtnLogin.getId()) {
            // greenChannel makes ARouter skip its interceptors for this jump; finish then removes
            // this screen, so back from login does not return here.
            ARouter.getInstance().build("/core/login").greenChannel().navigation(this);
            finish();
        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {
    }
}
