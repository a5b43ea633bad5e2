/*
 * Runs a two-page login screen. A pager that the user cannot swipe holds a password page at index
 * 0 and a mobile and captcha page at index 1, and a toggle link switches between the pages.
 * onPageSelected keeps currentPosition in step with the pager, and the login button uses that
 * value to pick which fragment's inputs to read and which login path to run. The password path
 * runs validation, authorize and login as ordered WorkFlow nodes that pass the authorization code
 * through the code field. The mobile path nests the same token exchange inside one callback, and
 * both paths store the tokens in UserManager and close the activity.
 */
package com.mellavik.core.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.activity.BaseCustomActivity;
import com.mellavik.base_lib.base.adapter.BaseFragmentPagerAdapter;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.base_lib.utils.UltimateBarHelper;
import com.mellavik.base_lib.utils.ValidatorHelper;
import com.mellavik.base_lib.workflow.Node;
import com.mellavik.base_lib.workflow.WorkFlow;
import com.mellavik.base_lib.workflow.WorkNode;
import com.mellavik.base_lib.workflow.Worker;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_ui.widget.NoTouchViewPager;
import com.mellavik.component_ui.widget.XButton;
import com.mellavik.core.R;
import com.mellavik.core.entity.UserToken;
import com.mellavik.core.provider.IUcProvider;
import com.mellavik.core.provider.UcProviderImp;
import com.mellavik.core.ui.fragment.MobileLoginFragment;
import com.mellavik.core.ui.fragment.PwdLoginFragment;
import com.mellavik.core.utils.UserManager;

/**
 * The pager reports page changes to this activity itself, and onOtherClick tells the clicked views
 * apart by comparing their ids.
 */
public class LoginActivity extends BaseCustomActivity implements ViewPager.OnPageChangeListener {

    private Toolbar mToolBar;
    private LinearLayout mLlRoot;
    private NoTouchViewPager mViewPager;
    private TextView mTvResetPwd;
    private XButton mBtnLogin;
    private TextView mTvChange;
    private LinearLayout mLlRegister;
    private TextView mTvRegister;

    /**
     * The order of the tabs fixes each fragment's index, and the casts in onOtherClick rely on
     * that order.
     */
    private BaseFragmentPagerAdapter adapter;
    /**
     * Created on the first login attempt and reused on later attempts.
     */
    private IUcProvider ucProvider;
    /**
     * Kept in a field so that the worker callbacks can dispose of it and clear it when a step
     * fails; each password login replaces it.
     */
    private WorkFlow workFlow;
    /**
     * Authorization code stored by node 2 of loginByPwd and read by node 3.
     */
    private String code;
    /**
     * Starts at 0, which matches the first tab before any onPageSelected call arrives.
     */
    private int currentPosition;

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; network calls go straight through ucProvider.
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.core_activity_login;
    }

    @Override
    public void initView() {
        mToolBar = findViewById(R.id.toolBar);
        mLlRoot = findViewById(R.id.ll_root);
        mViewPager = findViewById(R.id.viewPager);
        mTvResetPwd = findViewById(R.id.tv_reset_pwd);
        mBtnLogin = findViewById(R.id.btn_login);
        mTvChange = findViewById(R.id.tv_change);
        mLlRegister = findViewById(R.id.ll_register);
        mTvRegister = findViewById(R.id.tv_register);

        mViewPager.setEnabledAnim(true);
        // With swiping turned off, pages change through the setCurrentItem call in onOtherClick,
        // which is animated.
        mViewPager.setScrollEnabled(false);

        ToolBarHelper.setLeftIcon(mToolBar, R.drawable.style_close_black);
        ToolBarHelper.setBackEvent(mToolBar, getActivity());
        ToolBarHelper.setBackgroundColor(mToolBar, ResHelper.getColor(getApplicationContext(), R.color.transparent));

        // Transparent spacer at the top of the root layout with the height of the status bar
        View statusBarView = new View(getApplicationContext());
        // Sized to the status bar height so that content starts below the immersive status bar
        // that setStatusBar turns on; index 0 places it above every other child.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UltimateBarHelper.getStatusBarHeight(getApplicationContext()));
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
        mLlRoot.addView(statusBarView, 0, lp);

        adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        // Index 0 is the password page, which case 0 of onOtherClick casts to PwdLoginFragment.
        adapter.addTab("密码登录", PwdLoginFragment.class.getSimpleName(), PwdLoginFragment.class, null);
        // Index 1 is the mobile page, which case 1 casts to MobileLoginFragment.
        adapter.addTab("手机登录", MobileLoginFragment.class.getSimpleName(), MobileLoginFragment.class, null);
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void setStatusBar() {
        UltimateBarHelper.setImmersionBar(this);
        UltimateBarHelper.darkMode(this, true);
        // Adjusts the toolbar's height and padding for the status bar.
        UltimateBarHelper.setHeightAndPadding(getContext(), mToolBar);
    }

    @Override
    public void setListener() {
        mViewPager.addOnPageChangeListener(this);
        mTvResetPwd.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvChange.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onOtherClick(View v) {
        if (v.getId() == mTvResetPwd.getId()) {
        }

        if (v.getId() == mBtnLogin.getId()) {
            // currentPosition decides which fragment's getters are read; any value other than 0 or
            // 1 does nothing.
            switch (currentPosition) {
                case 0:
                    PwdLoginFragment pwdFragment = (PwdLoginFragment) adapter.getItem(currentPosition);
                    String username = pwdFragment.getUserName();
                    String pwd = pwdFragment.getPwd();
                    loginByPwd(username, pwd);
                    break;
                case 1:
                    MobileLoginFragment mobileFragment = (MobileLoginFragment) adapter.getItem(currentPosition);
                    String mobile = mobileFragment.getMobile();
                    String captcha = mobileFragment.getCaptcha();
                    loginByMobile(mobile, captcha);
                    break;
            }
        }

        if (v.getId() == mTvChange.getId()) {
            // Flips 0 to 1 and 1 to 0; the pager then calls onPageSelected, which updates
            // currentPosition and both labels.
            mViewPager.setCurrentItem(currentPosition == 0 ? 1 : 0);
        }

        if (v.getId() == mTvRegister.getId()) {
            // Opens the register screen through ARouter; greenChannel skips the router's
            // interceptors.
            ARouter.getInstance().build("/core/register").greenChannel().navigation();
        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // INVISIBLE rather than GONE keeps the link's space, so the layout does not shift when the
        // page changes.
        mTvResetPwd.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        // The label names the other login mode, the one that a tap switches to.
        mTvChange.setText(position == 0 ? "短信快捷登录" : "账号密码登录");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void loginByPwd(String username, String pwd) {
        // The loading indicator appears before validation, so every failure branch below hides it
        // again.
        showOutSideLoading("正在登录");
        if (ucProvider == null) {
            ucProvider = new UcProviderImp();
        }
        // Nodes 1 to 3 validate, authorize and then exchange the code for tokens; each node calls
        // current.onCompleted() only on success.
        workFlow = new WorkFlow.Builder()
                .withNode(WorkNode.build(1, new Worker() {
                    @Override
                    public void doWork(Node current) {
                        // The account name must pass the simple mobile check. On failure the flow
                        // is disposed and cleared, and the method returns without onCompleted, so
                        // nodes 2 and 3 never run.
                        if (!ValidatorHelper.isMobileSimple(username)) {
                            workFlow.dispose();
                            workFlow = null;
                            hideOutSideLoading();
                            ToastHelper.initialized(getContext()).show("请输入手机号");
                            return;
                        }

                        // The pattern allows zero to 32 ASCII letters and digits.
                        if (!ValidatorHelper.isMatch("^[A-Za-z0-9]{0,32}", pwd)) {
                            workFlow.dispose();
                            workFlow = null;
                            hideOutSideLoading();
                            ToastHelper.initialized(getContext()).show("请输入密码");
                            return;
                        }
                        current.onCompleted();
                    }
                }))
                .withNode(WorkNode.build(2, new Worker() {
                    @Override
                    public void doWork(Node current) {
                        // Trades the username and password for an authorization code.
                        ucProvider.authorize(username, pwd, new IResCallBack<UserToken>() {
                            @Override
                            public void onSuccess(UserToken data, String msg) {
                                // The code is stored before onCompleted so that node 3 can read it
                                // from the field.
                                code = data.code;
                                current.onCompleted();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // Inside onError, code is the int parameter, which shadows the
                                // field.
                                workFlow.dispose();
                                workFlow = null;
                                hideOutSideLoading();
                                ToastHelper.initialized(getApplicationContext()).show(msg);
                            }
                        });
                    }
                }))
                .withNode(WorkNode.build(3, new Worker() {
                    @Override
                    public void doWork(Node current) {
                        // Exchanges the code saved by node 2 for the user token, its expiry and
                        // the refresh token.
                        ucProvider.login(code, new IResCallBack<UserToken>() {
                            @Override
                            public void onSuccess(UserToken data, String msg) {
                                UserManager.setUserToken(data.user_token);
                                UserManager.setUserTokenExp(data.expires_in);
                                UserManager.setRefreshToken(data.refresh_token);
                                // The login flag is set only after all three token values are
                                // stored.
                                UserManager.setLogin(true);
                                ToastHelper.initialized(getApplicationContext()).show("登录成功");
                                current.onCompleted();
                                finish();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                workFlow.dispose();
                                workFlow = null;
                                hideOutSideLoading();
                                ToastHelper.initialized(getApplicationContext()).show(msg);
                            }
                        });
                    }
                }))
                .create();
        workFlow.start();
    }

    private void loginByMobile(String mobile, String captcha) {
        showOutSideLoading("正在登录");
        if (ucProvider == null) {
            ucProvider = new UcProviderImp();
        }
        // The register call with login=1 and no password is the SMS login: it answers with a code,
        // which the same callback then exchanges for the tokens, as node 3 of loginByPwd does.
        ucProvider.register(mobile, null, captcha, 1, new IResCallBack<UserToken>() {
            @Override
            public void onSuccess(UserToken data, String msg) {
                // A null user_token means this response carried only a code. That code goes to
                // login with this same callback, so the token response returns to this method and
                // takes the branch below.
                if (data.user_token == null) {
                    ucProvider.login(data.code, this);
                    return;
                }
                UserManager.setUserToken(data.user_token);
                UserManager.setUserTokenExp(data.expires_in);
                UserManager.setRefreshToken(data.refresh_token);
                UserManager.setLogin(true);
                ToastHelper.initialized(getApplicationContext()).show("登录成功");
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                hideOutSideLoading();
                ToastHelper.initialized(getApplicationContext()).show(msg);
            }
        });
    }
}
