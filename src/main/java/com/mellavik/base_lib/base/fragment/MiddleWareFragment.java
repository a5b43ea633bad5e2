/*
 * Base fragment that tracks whether it is shown to the user and calls lazyLoad on every visibility
 * change, whether that change comes from a ViewPager's user-visible hint or from show and hide.
 * Clicks routed through onClick pass a global throttle before reaching onOtherClick.
 */
package com.mellavik.base_lib.base.fragment;

import android.content.Context;
import android.view.View;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.utils.BtnClickHelper;
import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * Description: 封装的 Fragment--(中间层)，与 MiddleWareActivity 对应
 */
public abstract class MiddleWareFragment extends RxFragment implements View.OnClickListener {

    /**
     * Set per instance from the concrete subclass's simple name, so log tags name the actual
     * fragment.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * 对用户可见：ViewPager 中由 setUserVisibleHint 决定，show/hide 切换时由 onHiddenChanged 决定；
     * 直接 add 的 Fragment 默认可见
     */
    protected boolean isVisible = true;

    protected FunctionManager mFunctionManager;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Runs on both gaining and losing visibility and can come before the view exists, so
        // subclasses check isVisible and their own state before loading.
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        lazyLoad();
    }

    /**
     * 可见性变化时调用，子类自行判断是否加载
     */
    protected abstract void lazyLoad();

    public Context getApplicationContext() {
        Context context = getContext();
        // Falls back to the application-wide context when the fragment is detached and getContext
        // returns null.
        return context != null ? context.getApplicationContext() : BaseApplication.getContext();
    }

    public void setFunctionManager(FunctionManager functionManager) {
        this.mFunctionManager = functionManager;
    }

    /**
     * 设置点击事件避免快速点击
     */
    public abstract void onOtherClick(View view);

    @Override
    public void onClick(View view) {
        // The throttle is static, so a click on any view, even in another screen, within the
        // interval after the last accepted click is dropped and only logged.
        if (BtnClickHelper.isFastDoubleClick()) {
            LogHelper.e("点太快了");
        } else {
            onOtherClick(view);
        }
    }
}
