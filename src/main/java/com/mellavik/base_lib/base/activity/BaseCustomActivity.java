/*
 * Base activity that sets its whole content from contentLayoutId and runs a fixed start-up
 * sequence in onCreate. That sequence creates and binds the presenter, then calls initView,
 * setStatusBar, setListener, initParams and setData, and registers with EventBus if asked.
 * onDestroy dismisses the loading dialog, unregisters from EventBus and unbinds the presenter.
 * finish hides the keyboard and plays the close animations that initThemeStyleParam read from the
 * theme. Clicks routed through onClick are throttled before reaching onOtherClick.
 */
package com.mellavik.base_lib.base.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mellavik.base_lib.base.fragment.MiddleWareFragment;
import com.mellavik.base_lib.event.MessageEvent;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.BtnClickHelper;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DialogHelper;
import com.mellavik.base_lib.utils.EventBusHelper;
import com.mellavik.base_lib.utils.KeyBoardHelper;
import com.mellavik.base_res.widget.LoadProgress;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 封装的 Activity--自开发双重BaseActivity
 */
public abstract class BaseCustomActivity<P extends BasePresenter> extends RxAppCompatActivity
        implements View.OnClickListener {
    public Bundle mSavedInstanceState;
    /**
     * Set true in onStart, onRestart and onResume, and false in onPause, onStop and onDestroy.
     */
    private boolean isActivityShow = true;
    private boolean isOpenCloseAnimation = true;

    public void setOpenCloseAnimation(boolean isOpenCloseAnimation) {
        this.isOpenCloseAnimation = isOpenCloseAnimation;
    }

    /**
     * Null when createPresenter returns null; every later use checks for that.
     */
    public P presenter;

    public abstract void setStatusBar();

    public abstract int contentLayoutId();

    public abstract P createPresenter();

    public abstract void setListener();

    public abstract void initParams();

    public abstract void setData();

    public abstract void initView();

    public abstract boolean isRegisterEventBus();


    /**
     * Created lazily by showOutSideLoading and reused until hideOutSideLoading drops it.
     */
    private LoadProgress mLoadingDialog;// 外部loading

    /**
     * msg must not be null, because toString is called on it. Repeated calls only change the title
     * of the dialog that is already showing.
     */
    public void showOutSideLoading(CharSequence msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogHelper.createNoCancelNoFinishDialog(this);
            mLoadingDialog.setBg(LoadProgress.BLACK);
        }
        mLoadingDialog.setTitleStr(msg.toString());
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideOutSideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            // Dropping the reference makes the next showOutSideLoading build a fresh dialog.
            mLoadingDialog = null;
        }
    }

    /*****************************************************************************/

    //关闭动画
    private int activityCloseEnterAnimation;
    /**
     * Both ids are read from the theme by initThemeStyleParam and stay 0 when the theme defines no
     * such animation.
     */
    private int activityCloseExitAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that getTheme returns the activity's applied theme.
        initThemeStyleParam();
        // The layout is set before initView, so views can be looked up from there.
        setContentView(contentLayoutId());
        presenter = createPresenter();
        if (presenter != null) {
            presenter.bindView(this);
        }
        initView();
        setStatusBar();
        setListener();
        initParams();
        setData();

        if (isRegisterEventBus()) {
            EventBusHelper.register(this);
        }
    }

    /**
     * Activity 动画初始化
     */
    final void initThemeStyleParam() {
        try {
            // The theme's windowAnimationStyle gives a style resource id, and the close enter and
            // exit animations are then read from that style. A missing attribute yields 0, and any
            // exception is only logged, leaving the ids at 0.
            TypedArray actyStyle = this.getTheme()
                    .obtainStyledAttributes(
                            new int[]{android.R.attr.windowAnimationStyle});
            int windowAnimationStyleResId = actyStyle.getResourceId(0, 0);
            // Each TypedArray is recycled before the variable is reused for the next lookup.
            actyStyle.recycle();
            actyStyle = this.getTheme().obtainStyledAttributes(
                    windowAnimationStyleResId,
                    new int[]{android.R.attr.activityCloseEnterAnimation,
                            android.R.attr.activityCloseExitAnimation});
            activityCloseEnterAnimation = actyStyle.getResourceId(0, 0);
            activityCloseExitAnimation = actyStyle.getResourceId(1, 0);
            actyStyle.recycle();
        } catch (Exception e) {
            LogHelper.e(e.getLocalizedMessage());
        }
    }


    //******************************************订阅事件 *****************************************

    //接受订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEvent event) {
        // Runs on the main thread for every posted MessageEvent while registered; null events are
        // filtered before reaching receiveEvent.
        if (event != null) {
            //消息处理
            receiveEvent(event);
        }
    }

    //接受订阅事件（粘性事件）
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(MessageEvent event) {
        // Because it is sticky, the most recent sticky MessageEvent is delivered as soon as the
        // activity registers.
        if (event != null) {
            //消息处理
            receiveStickyEvent(event);
        }
    }

    //接受信息(子类重写接受事件)
    protected void receiveEvent(MessageEvent event) {
    }

    //接受信息(子类重写接受事件)
    protected void receiveStickyEvent(MessageEvent event) {
    }

    public Context getContext() {
        // Returns the application context, not this activity; use getActivity where an activity is
        // required.
        return this.getApplicationContext();
    }

    public FragmentActivity getActivity() {
        return this;
    }

    //是否忽略当前渠道
    public boolean isIgnoreChannel() {
        String[] ignoreChannel = {"Xiaomi"};
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityShow = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isActivityShow = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityShow = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityShow = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityShow = false;
        // The soft keyboard is hidden whenever the activity stops being visible.
        KeyBoardHelper.hideKeyBoard(this, getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityShow = false;
        // The dialog is dismissed here so it does not outlive the activity's window.
        hideOutSideLoading();
        // Same condition as in onCreate, so registration and unregistration stay paired.
        if (isRegisterEventBus()) {
            EventBusHelper.unregister(this);
        }
        if (presenter != null) {
            presenter.unbind();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clears a dialog that is still showing when the activity finishes.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
        try {
            KeyBoardHelper.hideKeyBoard(this, getWindow().getDecorView());
            if (isOpenCloseAnimation) {
                // overridePendingTransition has to follow finish for the close animations to
                // apply. Exceptions here are swallowed so that finishing still completes.
                overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
            }
        } catch (Exception e2) {
        }

    }

    /**
     * 将资源配置重置为默认配置
     */
    @Override
    public Resources getResources() {
        // Every call overwrites the resources' configuration with default values, such as a font
        // scale of 1, so system settings like enlarged text do not change the layout.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        if (CommonUtils.isNotEmpty(res)) {
            res.updateConfiguration(config, res.getDisplayMetrics());
        } else {
            return super.getResources();
        }
        return res;
    }

    public abstract void onOtherClick(View view);

    /**
     * 避免快速点击
     */
    @Override
    public void onClick(View view) {
        // A click judged too fast by BtnClickHelper is logged and dropped; only other clicks reach
        // onOtherClick.
        if (BtnClickHelper.isFastDoubleClick()) {
            LogHelper.e("点太快了");
        } else {
            onOtherClick(view);
        }
    }

    /**
     * 为指定tag的Fragment设置FunctionManager
     */
    public void setFunctionsForFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        // A fragment found under this tag that is not a MiddleWareFragment makes the cast throw
        // ClassCastException; no fragment under the tag means nothing happens.
        MiddleWareFragment mf = (MiddleWareFragment) fm.findFragmentByTag(tag);
        if (mf != null) {
            FunctionManager functionManager = FunctionManager.getInstance();
            mf.setFunctionManager(functionManager);
            // The subclass fills the same FunctionManager instance that the fragment now holds.
            addFunctions(functionManager);
        }
    }

    public abstract void addFunctions(FunctionManager fm);

}
