/*
 * Builds every screen from one shared layout, activity_base, whose ViewStubs hold the top bar,
 * content, loading and failure areas. onCreate inflates the top stub and then the content stub
 * from the subclass's layout ids, and after that hands control to onActivityCreated. Loading is
 * shown either inline in the loading stub or as a dialog, as chosen by showInnerViewLoading. The
 * failure view replaces the content, and a tap on it restores the content and calls onReload.
 * onDestroy clears both kinds of loading and then calls onActivityDestroy.
 */
package com.mellavik.base_lib.base.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mellavik.base_lib.R;
import com.mellavik.base_lib.base.fragment.MiddleWareFragment;
import com.mellavik.base_lib.event.MessageEvent;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.utils.BtnClickHelper;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DialogHelper;
import com.mellavik.base_lib.utils.KeyBoardHelper;
import com.mellavik.base_res.widget.LoadProgress;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 封装的 Activity--(中间层)
 */
public abstract class MiddleWareActivity extends RxAppCompatActivity implements View.OnClickListener {

    /**
     * Set true in onStart, onRestart and onResume, and false in onPause, onStop and onDestroy.
     */
    private boolean isActivityShow = true;
    private boolean isOpenCloseAnimation = true;

    public void setOpenCloseAnimation(boolean isOpenCloseAnimation) {
        this.isOpenCloseAnimation = isOpenCloseAnimation;
    }

    public Bundle mSavedInstanceState;

    //失败布局与加载框
    private View mLoadingView;//页面中间run 加载中
    /**
     * Inflated once from the failure stub on the first showFailureView.
     */
    private View mFailureView;//加载失败布局
    private LoadProgress mLoadingDialog;//页面中央 加载框（外部loading）
    /**
     * Null when contentLayoutId returns 0; showFailureView and hideFailureView rely on it being
     * inflated.
     */
    private View mContentView;

    public abstract boolean showInnerViewLoading();

    //******************************************布局设置 *****************************************

    public abstract int contentLayoutId();//子类 内容布局

    public abstract void onContentViewCreated(View mContentView);//子类 内容布局初始化

    public abstract int topLayoutId();//子类 顶部布局

    public abstract void onTopViewCreated(View mTopView);//子类 顶部布局初始化

    public abstract int loadingLayoutId();//子类 设置loading布局

    public abstract void onLoadingViewCreated(View mLoadingView, CharSequence msg);//子类 设置Loading布局

    public abstract void onActivityCreated();//子类 onCreate方法中执行(所有方法的集合)

    public abstract void onActivityDestroy();//子类 onDestroy方法中执行(表示真的销毁)

    //******************************************Activity 生命周期 ********************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // The base layout must be set before initStub, since the stubs are found inside it.
        setContentView(R.layout.activity_base);
        // Runs after super.onCreate so that getTheme returns the activity's applied theme.
        initThemeStyleParam();
        initStub();
        // Subclass start-up runs only after both top and content views exist.
        onActivityCreated();
    }

    //关闭动画
    private int activityCloseEnterAnimation;
    /**
     * Both ids are read from the theme by initThemeStyleParam and stay 0 when the theme defines no
     * such animation.
     */
    private int activityCloseExitAnimation;

    /**
     * Activity 动画初始化
     */
    final void initThemeStyleParam() {
        try {
            // The theme's windowAnimationStyle gives a style resource id, and the close enter and
            // exit animations are then read from that style. A missing attribute yields 0, and any
            // exception is only logged.
            TypedArray actyStyle = this.getTheme()
                    .obtainStyledAttributes(
                            new int[]{android.R.attr.windowAnimationStyle});
            int windowAnimationStyleResId = actyStyle.getResourceId(0, 0);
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

    /**
     * 初始化
     */
    final void initStub() {
        ViewStub mTopStub = findViewById(R.id.top_sub);
        ViewStub mContentStub = findViewById(R.id.content_sub);

        // The top area is inflated and reported before the content area, so subclass top setup
        // runs first. A layout id of 0 passes null to the callback.
        View mTopView = setLayout(mTopStub, topLayoutId());
        onTopViewCreated(mTopView);
        mContentView = setLayout(mContentStub, contentLayoutId());
        onContentViewCreated(mContentView);
    }

    /**
     * Returns the inflated view, or null for layout id 0, leaving the stub untouched. A ViewStub
     * can be inflated only once, so callers keep the returned view rather than calling this again
     * for the same stub.
     */
    final View setLayout(ViewStub stub, int layoutId) {
        if (layoutId != 0) {
            stub.setLayoutResource(layoutId);
            return stub.inflate();
        } else {
            return null;
        }
    }


    //******************************************订阅事件 *****************************************

    //接受订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEvent event) {
        // Runs on the main thread for every posted MessageEvent while registered; the code is
        // logged before the event is forwarded.
        if (event != null) {
            //消息处理
            LogHelper.e("receiveEvent: " + event.getCode());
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
            LogHelper.e("receiveStickyEvent: " + event.getCode());
            receiveStickyEvent(event);
        }
    }

    //接受信息(子类重写接受事件)
    protected void receiveEvent(MessageEvent event) {
    }

    //接受信息(子类重写接受事件)
    protected void receiveStickyEvent(MessageEvent event) {
    }

    //******************************************Loading *****************************************

    public boolean isShowInnerLoading() {
        // True only after showLoading has created the inline view and while it is visible.
        return mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE;
    }

    protected void showLoading(CharSequence msg) {
        // showInnerViewLoading picks the inline loading view; otherwise the dialog is used.
        if (showInnerViewLoading()) {
            if (mLoadingView == null) {
                ViewStub mLoadingStub = findViewById(R.id.loading_sub);
                // With a custom layout id the stub inflates that layout and onLoadingViewCreated
                // receives it, only on this first creation and with this first msg. With id 0,
                // setLayout returns null and the stub inflates the layout it already declares.
                mLoadingView = setLayout(mLoadingStub, loadingLayoutId());
                if (mLoadingView == null) {
                    mLoadingView = mLoadingStub.inflate();
                } else {
                    onLoadingViewCreated(mLoadingView, msg);
                }
            }
            //使用默认布局时设置动画与文字
            if (loadingLayoutId() == 0) {
                TextView mLoadingMsgView = mLoadingView.findViewById(R.id.tv_title);
                Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_loading);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                ImageView iv = mLoadingView.findViewById(R.id.iv_loading);
                iv.startAnimation(operatingAnim);
                mLoadingMsgView.setText(TextUtils.isEmpty(msg) ? "加载中" : msg);
            }
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            showOutSideLoading(msg);
        }
    }

    protected void showOutSideLoading(CharSequence msg) {
        if (mLoadingDialog == null) {
            // Created lazily and reused; later calls only replace the title and show the dialog if
            // it is hidden.
            mLoadingDialog = DialogHelper.createNoCancelFinishDialog(this);
            mLoadingDialog.setBg(LoadProgress.BLACK);
        }
        mLoadingDialog.setTitleStr(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void hideOutSideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            // Dropping the reference makes the next call build a fresh dialog.
            mLoadingDialog = null;
        }
    }

    protected void hideLoading() {
        // The same showInnerViewLoading choice as in showLoading decides which form to hide. The
        // inline view is kept and only hidden, with its animation stopped.
        if (showInnerViewLoading()) {
            if (mLoadingView != null) {
                ImageView iv = mLoadingView.findViewById(R.id.iv_loading);
                if (iv != null) iv.clearAnimation();
                mLoadingView.setVisibility(View.GONE);
            }
        } else {
            if (mLoadingDialog != null) {
                mLoadingDialog.cancel();
                mLoadingDialog = null;
            }
        }
    }

    //******************************************失败布局*****************************************

    protected void showFailureView(CharSequence msg) {
        // Uses the no-data image with the given message.
        showFailureView(R.drawable.ic_no_data, msg);
    }

    protected void showFailureView(int imgResId, CharSequence msg) {
        // Requires an inflated content view, so contentLayoutId must not be 0.
        mContentView.setVisibility(View.GONE);
        if (mFailureView == null) {
            ViewStub mFailureStub = findViewById(R.id.failure_sub);
            mFailureView = mFailureStub.inflate();
        }
        ImageView mFailureImg = mFailureView.findViewById(R.id.failure_img);
        TextView mFailureMsg = mFailureView.findViewById(R.id.failure_msg);

        // Any id of 0 or below falls back to the network-error image; for example,
        // showFailureView(0, msg) shows ic_net_error.
        int resId = imgResId > 0 ? imgResId : R.drawable.ic_net_error;
        mFailureImg.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
        mFailureImg.setImageResource(resId);
        // An empty or null msg shows the built-in retry text.
        mFailureMsg.setText(TextUtils.isEmpty(msg) ? "加载失败，点击重试" : msg);
        // The listener is replaced on each call. A tap restores the content before onReload runs,
        // so a reload that fails can call showFailureView again.
        mFailureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFailureView();
                onReload();
            }
        });
        mFailureView.setVisibility(View.VISIBLE);
    }

    protected abstract void onReload();

    protected void hideFailureView() {
        // Requires an inflated content view; the failure view is hidden only if it was ever
        // created.
        mContentView.setVisibility(View.VISIBLE);
        if (mFailureView != null) {
            mFailureView.setVisibility(View.GONE);
        }
    }

    //******************************************其他方法 *****************************************

    public Context getContext() {
        // Returns the application context, not this activity; use getActivity where an activity is
        // required.
        return this.getApplicationContext();
    }

    public FragmentActivity getActivity() {
        return this;
    }

    public LoadProgress getOutSideDialog() {
        // Null unless the dialog form of loading is currently in use.
        return mLoadingDialog;
    }

    public View getLoadingView() {
        // Null until the first inline showLoading.
        return mLoadingView;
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
        // Both hide calls are made because hideLoading clears only the form that
        // showInnerViewLoading currently selects; hideOutSideLoading also catches a dialog shown
        // directly.
        hideLoading();
        hideOutSideLoading();
        // The subclass teardown runs after the loading UI is cleared.
        onActivityDestroy();
    }

    @Override
    public void finish() {
        super.finish();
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

    /**
     * 设置点击事件避免快速点击
     */

    public abstract void onOtherClick(View view);

    @Override
    public void onClick(View view) {
        // A click judged too fast by BtnClickHelper is logged and dropped; subclasses handle the
        // remaining clicks in onOtherClick.
        if (BtnClickHelper.isFastDoubleClick()) {
            LogHelper.e("点太快了");
        } else {
            onOtherClick(view);
        }
    }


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
