/*
 * Lets the user log in with a phone number and an SMS code, and asks the server to send that code
 * when the send button is tapped. The fragment registers itself as the click listener, and
 * onOtherClick matches the send button by id before calling UcProviderImp.sms. A success reply
 * starts a 60-second countdown that disables the button and shows the seconds left, then
 * re-enables it. The countdown object is built once, reused for later sends, and cancelled and
 * dropped in onDestroyView. The host reads the typed number and code through getMobile and
 * getCaptcha.
 */
package com.mellavik.core.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mellavik.base_lib.base.fragment.BaseFragment;
import com.mellavik.base_lib.utils.CountDownUtil;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ViewUtils;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_ui.widget.ClearEditText;
import com.mellavik.component_ui.widget.XButton;
import com.mellavik.core.R;
import com.mellavik.core.provider.UcProviderImp;

import java.util.Locale;

/**
 * 快速登录版块
 */
public class MobileLoginFragment extends BaseFragment {
    private ClearEditText mEtUsername;
    private ClearEditText mEtCaptcha;
    private XButton mBtnSend;
    /**
     * Null until the first successful send. Set back to null in onDestroyView.
     */
    private CountDownUtil mCountDownUtil;

    public String getMobile() {
        // Reads the field bound in initWidget, so it is only meaningful after the view has been
        // created.
        return ViewUtils.getText(mEtUsername);
    }

    public String getCaptcha() {
        return ViewUtils.getText(mEtCaptcha);
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.core_fragment_mobile_login;
    }

    @Override
    protected void initWidget(View rootView, Bundle savedInstanceState) {
        mEtUsername = rootView.findViewById(R.id.et_username);
        mEtCaptcha = rootView.findViewById(R.id.et_captcha);
        mBtnSend = rootView.findViewById(R.id.btn_send);
    }

    @Override
    public void setListener() {
        // The fragment itself is the listener, so every registered view lands in the same click
        // handling and must be told apart by id.
        mBtnSend.setOnClickListener(this);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void lazyData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public boolean showInnerViewLoading() {
        return false;
    }

    @Override
    public int loadingLayoutId() {
        return 0;
    }

    @Override
    public void onLoadingViewCreated(View rootView, CharSequence message) {

    }

    @Override
    protected void onReload() {

    }

    @Override
    public void onOtherClick(View view) {
        // The id check keeps other views that share this listener from triggering a send.
        if (view.getId() == mBtnSend.getId()) {
            //发送验证码
            new UcProviderImp().sms(getMobile(), "2", new IResCallBack<Object>() {
                @Override
                public void onSuccess(Object data, String msg) {
                    // The countdown starts only after the server confirms. On error the button
                    // stays enabled, so the user can retry at once.
                    startCountTime();
                    ToastHelper.initialized(getApplicationContext()).show("验证码已发送");
                }

                @Override
                public void onError(int code, String msg) {
                    ToastHelper.initialized(getApplicationContext()).show(msg);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further ticks from writing to a button whose view is gone. Nulling the
        // field makes startCountTime build a fresh timer next time.
        if (null != mCountDownUtil) {
            mCountDownUtil.cancel();
            mCountDownUtil = null;
        }
    }

    /**
     * 发送验证码倒计时
     */
    private void startCountTime() {
        // The interval, duration and delegates are set only on the first send. Later sends reuse
        // this object and only call start.
        if (null == mCountDownUtil) {
            mCountDownUtil = CountDownUtil.getCountDownTimer().setCountDownInterval(1000L).setMillisInFuture(60 * 1000L).setTickDelegate(new CountDownUtil.TickDelegate() {
                @Override
                public void onTick(long millisUntilFinished) {
                    mBtnSend.setTextColor(Color.parseColor("#cccccc"));
                    // Integer division drops the fraction. For example, 59400 ms left gives 59400
                    // / 1000 = 59, shown as "59秒后重新发送".
                    mBtnSend.setText(String.format(Locale.CHINESE, "%d秒后重新发送", (millisUntilFinished / 1000L)));
                    // Kept disabled on every tick so no second request can be sent while counting.
                    mBtnSend.setEnabled(false);
                }
            }).setFinishDelegate(new CountDownUtil.FinishDelegate() {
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
}
