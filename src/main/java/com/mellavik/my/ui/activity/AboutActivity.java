/*
 * Shows the app's version name and a complaint entry that opens the complaint screen through
 * ARouter. The views bound in initView are used later by setListener, setData and onOtherClick, so
 * initView has to run first.
 */
package com.mellavik.my.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.AppHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_ui.widget.XItemView;
import com.mellavik.my.R;

public class AboutActivity extends BaseActivity {
    private TextView mTvVersion;
    private XItemView mItemComplaint;

    /**
     * No presenter is needed, because the screen only reads local app info and navigates.
     */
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
        return R.layout.my_activity_about;
    }

    @Override
    public void initView(View contentView) {
        mTvVersion = contentView.findViewById(R.id.tv_version);
        mItemComplaint = contentView.findViewById(R.id.item_complaint);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        // The title is blank, so the toolbar only shows a back button on a white background.
        ToolBarHelper.setTitleText(toolbar, "");
        ToolBarHelper.setBackIcon(toolbar);
        ToolBarHelper.setBackgroundColor(toolbar, Color.WHITE);
        ToolBarHelper.setBackEvent(toolbar, getActivity());
    }

    @Override
    public void setListener() {
        // The activity itself is the listener, and onOtherClick matches the click by view id.
        mItemComplaint.setOnClickListener(this);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void setData() {
        String currentVersionName = AppHelper.getCurrentVersionName(getContext());
        // The version name from AppHelper fills the fixed "Version %s" label.
        mTvVersion.setText(String.format("Version %s", currentVersionName));
    }

    @Override
    public void onOtherClick(View view) {
        if (view.getId() == mItemComplaint.getId()) {
            ARouter.getInstance().build("/my/complaint").navigation();
        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }
}
