/*
 * Splash screen that shows the agreement dialog on first launch and then starts the app. Agreeing
 * stores a flag and moves on; refusing shows a toast and kills the app 1.5 seconds later. Next it
 * requests storage permission, and whatever the result it routes to "/core/tab" after a one-second
 * delay, then finishes itself. While consumeBack is true the back key is swallowed. finish plays
 * the close animations held in two fields, which initThemeStyleParam reads from the theme.
 */
package com.mellavik.tf;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.mellavik.base_lib.base.activity.BaseCustomActivity;
import com.mellavik.base_lib.constant.PermissionModeType;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ActivityStackManager;
import com.mellavik.base_lib.utils.DataStore;
import com.mellavik.base_lib.utils.KeyBoardHelper;
import com.mellavik.base_lib.utils.MainLooper;
import com.mellavik.base_lib.utils.PermissionsHelper;
import com.mellavik.base_lib.utils.SharedHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.UltimateBarHelper;
import com.mellavik.tf.widget.CustomContentViewDialog;

public class SplashActivity extends BaseCustomActivity {

    /**
     * Milliseconds between the permission result and navigation.
     */
    private static final long DELAY_TIME = 1000;
    /**
     * Animation resource ids used by finish; 0 until initThemeStyleParam fills them.
     */
    private int activityCloseEnterAnimation;
    private int activityCloseExitAnimation;

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }


    @Override
    public int contentLayoutId() {
        return R.layout.tf_activity_splash;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setStatusBar() {
        UltimateBarHelper.setColorBar(this, Color.WHITE);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initParams() {
    }

    @Override
    public void setData() {
        // First launch shows the agreement before anything else; later launches go straight to
        // permissions.
        boolean isFirst = DataStore.getAppIsFirstLaunch(getContext());
        if (isFirst) {
            readProtocol();
        } else {
            reqPermissions();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager manager) {

    }

    private void readProtocol() {
        EnsureDialog dialog = new CustomContentViewDialog()
                .title("用户服务协议与隐私政策")
                .cancelable(false)
                .confirmBtn("我同意", (smartDialog, which, data) -> {
                    // The agreement is recorded before the permission flow starts; the dialog
                    // closes afterwards.
                    SharedHelper.putBoolean(getContext(), "PRE_APP_IS_FIRST_LAUNCH", false);
                    reqPermissions();
                    smartDialog.dismiss();
                })
                .cancelBtn("不同意", (smartDialog, which, data) -> {
                    ToastHelper.initialized(getContext()).show("即将退出应用");
                    // The 1500 ms delay leaves time for the toast before the app is killed.
                    MainLooper.runDelayOnUiThread(() -> {
                        ActivityStackManager.initialized().killApp();
                    }, 1500);
                });
        dialog.showInActivity(this);
    }

    private void reqPermissions() {
        // Granted, denied and leaving the settings dialog all call toMain, so a refusal never
        // blocks startup.
        PermissionsHelper.applyPermissions(this, PermissionModeType.STORAGE, new PermissionsHelper.PermissionListener() {
            @Override
            public void onNext(String value) {
                toMain();
            }

            @Override
            public void onDenied(String value) {
                toMain();
            }

            @Override
            public void onToSettingDialogDismiss() {
                toMain();
            }
        });
    }

    private void toMain() {
        // Keeps back swallowed during the delay so the splash cannot be left before navigation.
        consumeBack = true;
        MainLooper.runDelayOnUiThread(() -> {
            Postcard postcard = ARouter.getInstance().build("/core/tab");
            // Finishes the splash whether the route arrives or is interrupted.
            postcard.navigation(getApplicationContext(), new NavCallback() {
                @Override
                public void onInterrupt(Postcard postcard) {
                    finish();
                }

                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        }, DELAY_TIME);
    }

    @Override
    public void finish() {
        // super.finish runs first; keyboard hiding and the transition are wrapped so that any
        // exception in them is swallowed.
        super.finish();
        try {
            KeyBoardHelper.hideKeyBoard(this, getWindow().getDecorView());
            overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
        } catch (Exception e) {
        }
    }

    final void initThemeStyleParam() {
        try {
            // Two steps: read the theme's window animation style id, then read both close
            // animations from that style; a missing value gives 0.
            TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
            ;
            int windowAnimationStyleResId = typedArray.getResourceId(0, 0);
            typedArray.recycle();
            typedArray = getTheme()
                    .obtainStyledAttributes(
                            windowAnimationStyleResId,
                            new int[]{android.R.attr.activityCloseEnterAnimation,
                                    android.R.attr.activityCloseExitAnimation});
            activityCloseEnterAnimation = typedArray.getResourceId(0, 0);
            activityCloseExitAnimation = typedArray.getResourceId(1, 0);
            typedArray.recycle();
        } catch (Exception e) {
            // On failure both fields keep whatever they held before.
            LogHelper.e(e.getLocalizedMessage());
        }
    }

    private boolean consumeBack = true;

    /**
     * 启动期间拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // && binds tighter than ||, so this is (down && back && consumeBack) || super.onKeyDown. Back
        // is consumed while consumeBack is true.
        return event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK && consumeBack || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the splash only once consumeBack is false.
        if (!consumeBack) {
            finish();
        }
    }
}
