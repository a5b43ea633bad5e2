/*
 * Handles sign-up. The user enters a phone number, a password and an SMS captcha and ticks the
 * agreement box before the register button turns on. Text and checkbox listeners re-run changeUI
 * on each change, and the send button turns on only for a number that passes the mobile check.
 * Sending a captcha starts a reusable 60-second countdown that keeps the send button off.
 * Registering runs a two-node WorkFlow that registers, passes the returned code through the code
 * field to login, stores the tokens and then closes both this screen and LoginActivity.
 */
package com.mellavik.core.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mellavik.base_lib.base.activity.BaseCustomActivity;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ActivityStackManager;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.CountDownUtil;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.base_lib.utils.UltimateBarHelper;
import com.mellavik.base_lib.utils.ValidatorHelper;
import com.mellavik.base_lib.utils.ViewUtils;
import com.mellavik.base_lib.workflow.Node;
import com.mellavik.base_lib.workflow.WorkFlow;
import com.mellavik.base_lib.workflow.WorkNode;
import com.mellavik.base_lib.workflow.Worker;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_ui.widget.ClearEditText;
import com.mellavik.component_ui.widget.XButton;
import com.mellavik.core.H5;
import com.mellavik.core.R;
import com.mellavik.core.entity.UserToken;
import com.mellavik.core.provider.IUcProvider;
import com.mellavik.core.provider.UcProviderImp;
import com.mellavik.core.utils.ActionManager;
import com.mellavik.core.utils.UserManager;

import java.util.Locale;

/**
 * One instance listens to all three text fields and the checkbox, so each input change leads back
 * to changeUI.
 */
public class RegisterActivity extends BaseCustomActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener {

    private Toolbar mToolBar;
    private LinearLayout mLlRoot;
    private ClearEditText mEtUsername;
    private ClearEditText mEtPwd;
    private ClearEditText mEtCaptcha;
    private XButton mBtnSend;
    private CheckBox mCheckbox;
    private TextView mCheckboxTextView;
    private XButton mBtnRegister;

    /**
     * Created after the first successful send, reused for later sends and cancelled in onDestroy.
     */
    private CountDownUtil mCountDownUtil;
    private IUcProvider ucProvider;
    /**
     * Kept in a field so that failing callbacks can dispose of it and clear it; each register call
     * replaces it.
     */
    private WorkFlow workFlow;
    /**
     * Code returned by the register call in node 1 and exchanged for tokens in node 2.
     */
    private String code;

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
        return R.layout.core_activity_register;
    }

    @Override
    public void initView() {
        mToolBar = findViewById(R.id.toolBar);
        mLlRoot = findViewById(R.id.ll_root);
        mEtUsername = findViewById(R.id.et_username);
        mEtPwd = findViewById(R.id.et_pwd);
        mEtCaptcha = findViewById(R.id.et_captcha);
        mBtnSend = findViewById(R.id.btn_send);
        mCheckbox = findViewById(R.id.checkbox);
        mCheckboxTextView = findViewById(R.id.checkboxTextView);
        mBtnRegister = findViewById(R.id.btn_register);

        mBtnSend.setEnabled(false);
        // Both buttons start off; afterTextChanged and changeUI turn them on once the inputs pass
        // their checks.
        mBtnRegister.setEnabled(false);

        ToolBarHelper.setLeftIcon(mToolBar, R.drawable.style_close_black);
        ToolBarHelper.setBackEvent(mToolBar, getActivity());
        ToolBarHelper.setBackgroundColor(mToolBar, ResHelper.getColor(getApplicationContext(), R.color.transparent));

        // Transparent spacer at the top of the root layout with the height of the status bar
        View statusBarView = new View(getApplicationContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UltimateBarHelper.getStatusBarHeight(getApplicationContext()));
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
        mLlRoot.addView(statusBarView, 0, lp);

        initCheckText();
    }

    /**
     * Builds the agreement sentence with two tappable, theme-coloured titles that open the service
     * and privacy pages.
     */
    private void initCheckText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("我已阅读并同意")
                .append("《用户服务协议》")
                .append("、")
                .append("《隐私政策》");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResHelper.getColor(getContext(), R.color.base_app_theme_color));
        // The lead-in is 7 characters (0 to 6) and the first bracketed title is 8 characters, so
        // it spans 7 to 15 with the end excluded. Index 15 is the separator, which stays
        // uncoloured, and the second title runs from 16 to the end. Changing any text segment
        // means changing these indices.
        ssb.setSpan(colorSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A second span object is needed because calling setSpan again with the same object moves
        // it instead of adding it.
        ssb.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()), 16, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan serviceLink = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // The link colour comes from the paint, and the default underline is removed.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                ActionManager.handle(H5.SERVICE_URL());
            }
        };
        ClickableSpan privacyLink = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                ActionManager.handle(H5.PRIVACY_URL());
            }
        };
        // Uses the same ranges as the colour spans, so only the coloured titles respond to taps.
        ssb.setSpan(serviceLink, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacyLink, 16, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpan receives taps only when the TextView uses a LinkMovementMethod.
        mCheckboxTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mCheckboxTextView.setText(ssb);
    }

    @Override
    public void setStatusBar() {
        UltimateBarHelper.setImmersionBar(this);
        UltimateBarHelper.darkMode(this, true);
        UltimateBarHelper.setHeightAndPadding(getContext(), mToolBar);
    }

    @Override
    public void setListener() {
        mEtUsername.addTextChangedListener(this);
        mEtPwd.addTextChangedListener(this);
        mEtCaptcha.addTextChangedListener(this);
        mCheckbox.setOnCheckedChangeListener(this);
        mBtnSend.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onOtherClick(View v) {
        if (v.getId() == mBtnSend.getId()) {
            sms();
        }

        if (v.getId() == mBtnRegister.getId()) {
            register();
        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so that no tick or finish callback touches the buttons of a destroyed
        // activity.
        if (mCountDownUtil != null) {
            mCountDownUtil.cancel();
            mCountDownUtil = null;
        }
    }

    private void startCountTime() {
        // Built once; later sends call start again on the same timer.
        if (mCountDownUtil == null) {
            mCountDownUtil = CountDownUtil.getCountDownTimer()
                    .setCountDownInterval(1000L)
                    .setMillisInFuture(60 * 1000L)
                    .setTickDelegate(new CountDownUtil.TickDelegate() {
                        @Override
                        public void onTick(long pMillisUntilFinished) {
                            mBtnSend.setTextColor(Color.parseColor("#cccccc"));
                            // Integer division truncates, so 59400 ms left shows as 59. Setting
                            // enabled to false on each tick keeps the button off throughout the
                            // countdown.
                            mBtnSend.setText(String.format(Locale.CHINESE, "%d秒后重新发送", pMillisUntilFinished / 1000L));
                            mBtnSend.setEnabled(false);
                        }
                    })
                    .setFinishDelegate(new CountDownUtil.FinishDelegate() {
                        @Override
                        public void onFinish() {
                            mBtnSend.setTextColor(Color.WHITE);
                            mBtnSend.setText("重新发送");
                            mBtnSend.setEnabled(true);
                        }
                    });
        }
        mCountDownUtil.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        changeUI();
        // The send button depends only on the phone number, while changeUI handles the register
        // button.
        if (ValidatorHelper.isMobileSimple(ViewUtils.getText(mEtUsername))) {
            mBtnSend.setEnabled(true);
        } else {
            mBtnSend.setEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        changeUI();
    }

    private void changeUI() {
        // All four checks must pass: a mobile-shaped number, a password of zero to 32 letters and
        // digits as in LoginActivity, a non-empty captcha and a ticked box.
        if (ValidatorHelper.isMobileSimple(ViewUtils.getText(mEtUsername))
                && ValidatorHelper.isMatch("^[A-Za-z0-9]{0,32}", ViewUtils.getText(mEtPwd))
                && CommonUtils.isNotEmpty(ViewUtils.getText(mEtCaptcha))
                && mCheckbox.isChecked()) {
            mBtnRegister.setEnabled(true);
        } else {
            mBtnRegister.setEnabled(false);
        }
    }

    private void register() {
        if (ucProvider == null) {
            ucProvider = new UcProviderImp();
        }
        workFlow = new WorkFlow.Builder()
                .withNode(WorkNode.build(1, new Worker() {
                    @Override
                    public void doWork(Node current) {
                        // Loading is shown inside the node, and each node hides or replaces it.
                        showOutSideLoading("正在注册");
                        // The fourth argument is 1, the same value that LoginActivity passes for
                        // its SMS login; the response carries the code for node 2.
                        ucProvider.register(ViewUtils.getText(mEtUsername), ViewUtils.getText(mEtPwd), ViewUtils.getText(mEtCaptcha), 1, new IResCallBack<UserToken>() {
                            @Override
                            public void onSuccess(UserToken data, String msg) {
                                // The code is stored before onCompleted so that node 2 reads it,
                                // and the loading indicator is hidden because node 2 shows its
                                // own.
                                code = data.code;
                                hideOutSideLoading();
                                ToastHelper.initialized(getContext()).show("注册成功");
                                current.onCompleted();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // Inside onError, code is the int parameter, not the field.
                                workFlow.dispose();
                                workFlow = null;
                                hideOutSideLoading();
                                ToastHelper.initialized(getApplicationContext()).show(msg);
                            }
                        });
                    }
                }))
                .withNode(WorkNode.build(2, new Worker() {
                    @Override
                    public void doWork(Node current) {
                        showOutSideLoading("登录中");
                        ucProvider.login(code, new IResCallBack<UserToken>() {
                            @Override
                            public void onSuccess(UserToken data, String msg) {
                                UserManager.setUserToken(data.user_token);
                                UserManager.setUserTokenExp(data.expires_in);
                                UserManager.setRefreshToken(data.refresh_token);
                                UserManager.setLogin(true);
                                current.onCompleted();
                                // Closes the LoginActivity still on the stack, so finishing this
                                // screen returns past the login screen.
                                ActivityStackManager.initialized().killActivity(LoginActivity.class);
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

    private void sms() {
        showOutSideLoading("正在发送");
        if (ucProvider == null) {
            ucProvider = new UcProviderImp();
        }
        // Requests the captcha for the entered number, passing the type string "verifycode".
        ucProvider.sms(ViewUtils.getText(mEtUsername), "verifycode", new IResCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                hideOutSideLoading();
                // The countdown starts only after the send succeeds; on error the send button
                // keeps its state, so the user can try again.
                startCountTime();
                ToastHelper.initialized(getContext()).show("验证码已发送");
            }

            @Override
            public void onError(int code, String msg) {
                hideOutSideLoading();
                ToastHelper.initialized(getContext()).show(msg);
            }
        });
    }

}
