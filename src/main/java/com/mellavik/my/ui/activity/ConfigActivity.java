/*
 * Settings screen covering the account item, a push switch, cache size and clearing, links to the
 * service and privacy pages, the about screen and logout. initView finds the views, setListener
 * points every listener back at this activity, and setData fills the switch and the cache size
 * from stored values. onOtherClick then routes clicks by view id. Cache clearing and logout each
 * act only after a confirmation dialog.
 */
package com.mellavik.my.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.DialogHelper;
import com.mellavik.base_lib.utils.FileHelper;
import com.mellavik.base_lib.utils.SkipToHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_ui.widget.XItemView;
import com.mellavik.core.H5;
import com.mellavik.core.utils.ActionManager;
import com.mellavik.core.utils.UserManager;
import com.mellavik.my.R;

public class ConfigActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private XItemView mItemAccount;
    private Switch mSwitchPush;
    private XItemView mItemCache;
    private XItemView mItemContract;
    private XItemView mItemPrivate;
    private XItemView mItemAbout;
    private Button mBtnLogout;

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
        return R.layout.my_activity_config;
    }

    @Override
    public void initView(View rootView) {
        mItemAccount = rootView.findViewById(R.id.item_account);
        mSwitchPush = rootView.findViewById(R.id.switch_push);
        mItemCache = rootView.findViewById(R.id.item_cache);
        mItemContract = rootView.findViewById(R.id.item_contract);
        mItemPrivate = rootView.findViewById(R.id.item_private);
        mItemAbout = rootView.findViewById(R.id.item_about);
        mBtnLogout = rootView.findViewById(R.id.btn_logout);

        // Visibility is decided once, when the view is built, so the logout button appears only if
        // the user is logged in at that moment.
        mBtnLogout.setVisibility(UserManager.isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "设置");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {
        // The items and the button report to this activity as their click listener, while the
        // switch reports through onCheckedChanged.
        mItemAccount.setOnClickListener(this);
        mSwitchPush.setOnCheckedChangeListener(this);
        mItemCache.setOnClickListener(this);
        mItemContract.setOnClickListener(this);
        mItemPrivate.setOnClickListener(this);
        mItemAbout.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
    }

    @Override
    public void initParams() {
    }

    @Override
    public void setData() {
        // Each time setData runs, the switch state and the displayed cache size are read from
        // stored values.
        mSwitchPush.setChecked(UserManager.getPush());
        mItemCache.setmContentString(FileHelper.getAppCacheSize(getContext()));
    }


    @Override
    public void onOtherClick(View v) {
        // Each branch compares the clicked view's id with the id of one field and acts on a match.
        if (v.getId() == mItemCache.getId()) {
            showCacheConfirmDialog();
        }

        if (v.getId() == mItemContract.getId()) {
            // The service and privacy pages are opened by passing their H5 addresses to
            // ActionManager.
            ActionManager.handle(H5.SERVICE_URL());
        }

        if (v.getId() == mItemPrivate.getId()) {
            ActionManager.handle(H5.PRIVACY_URL());
        }

        if (v.getId() == mItemAbout.getId()) {
            SkipToHelper.initialized(getContext()).skipToActivity(AboutActivity.class);
        }

        if (v.getId() == mBtnLogout.getId()) {
            showLogoutDialog();
        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == mSwitchPush.getId()) {
            // Only the push switch writes the push preference, and the new checked state is saved
            // at once with no confirmation.
            UserManager.setPush(isChecked);
        }
    }


    private void showCacheConfirmDialog() {
        AlertDialog alertDialog = DialogHelper.createBuilder(this)
                .setMessage("确定清理缓存？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing starts before the dialog is cancelled; its progress and
                        // completion are reported through the listener in clearCache.
                        clearCache();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        alertDialog.show();
        // Button colors are set after show() because an AlertDialog creates its buttons only when
        // it is shown.
        DialogHelper.defaultButtonColor(alertDialog);
    }

    private void clearCache() {
        FileHelper.clearAppCache(getContext(), new FileHelper.CacheClearListener() {
            @Override
            public void onTasking() {
                // The item is made unclickable while clearing so that a second tap can't start
                // another clear; onFinished makes it clickable again.
                mItemCache.setClickable(false);
                ToastHelper.initialized(getContext()).show("正在清理缓存");
            }

            @Override
            public void onFinished() {
                ToastHelper.initialized(getContext()).show("缓存已清空");
                // The size is read again after clearing, so the item shows what remains rather
                // than the old figure.
                mItemCache.setmContentString(FileHelper.getAppCacheSize(getContext()));
                mItemCache.setClickable(true);
            }
        });
    }


    private void showLogoutDialog() {
        AlertDialog alertDialog = DialogHelper.createBuilder(this)
                .setMessage("确定要退出登录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The user info, tokens and cookies are cleared before the screen closes.
                        UserManager.exit();
                        // Cookies are removed after UserManager.exit, and finish() runs last, so
                        // the screen closes only after both steps.
                        UserManager.removeCookie();
                        dialog.cancel();
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        alertDialog.show();
        DialogHelper.defaultButtonColor(alertDialog);
    }

}
