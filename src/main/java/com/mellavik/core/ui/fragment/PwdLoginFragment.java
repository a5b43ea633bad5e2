/*
 * Holds the username and password fields for password login, which the host reads through
 * getUserName and getPwd. It sets no listeners and loads no data, so the remaining lifecycle hooks
 * are empty or return defaults.
 */
package com.mellavik.core.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.mellavik.base_lib.base.fragment.BaseFragment;
import com.mellavik.base_lib.utils.ViewUtils;
import com.mellavik.component_ui.widget.ClearEditText;
import com.mellavik.core.R;

/**
 * 密码登录版块
 */
public class PwdLoginFragment extends BaseFragment {
    private ClearEditText mEtUsername;
    private ClearEditText mEtPwd;

    /**
     * Returns the current text of the username field. The field is bound in initWidget, so this
     * should be called only after the view exists.
     */
    public String getUserName() {
        return ViewUtils.getText(mEtUsername);
    }

    /**
     * Returns the password text as typed, with no trimming or checks done here.
     */
    public String getPwd() {
        return ViewUtils.getText(mEtPwd);
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.core_fragment_pwd_login;
    }

    @Override
    protected void initWidget(View rootView, Bundle savedInstanceState) {
        mEtUsername = rootView.findViewById(R.id.et_username);
        mEtPwd = rootView.findViewById(R.id.et_pwd);
    }

    @Override
    public void setListener() {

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

    }
}
