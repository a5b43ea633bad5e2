/*
 * Supplies the toolbar top area and the presenter and EventBus wiring on top of
 * MiddleWareActivity's stub-based screen. MiddleWareActivity.onCreate inflates the top stub first,
 * so initTopWidget and the subclass's setToolBar run early. The content stub then feeds initView.
 * Only afterwards does onActivityCreated create and bind the presenter and call setListener,
 * initParams and setData in that order. onActivityDestroy undoes the EventBus registration and the
 * presenter binding when the activity is destroyed.
 */
package com.mellavik.base_lib.base.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.mellavik.base_lib.R;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.EventBusHelper;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.base_lib.utils.UltimateBarHelper;

/**
 * Description: 封装的 Activity
 *
 * 在MiddleWareActivity的基础上添加了StatusBar与ToolBar的统一样式设置：
 * setToolBar --- 统一添加或替换标题栏内容
 */
public abstract class BaseActivity<P extends BasePresenter> extends MiddleWareActivity {

    private AppBarLayout appBarLayout;
    private Toolbar toolBar;

    /**
     * Null when createPresenter returns null; otherwise bound to this activity in
     * onActivityCreated and unbound in onActivityDestroy.
     */
    public P presenter;

    public abstract void setToolBar(Toolbar mToolbar);

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public Toolbar getToolBar() {
        return toolBar;
    }


    //******************************************top布局 *****************************************
    @Override
    public int topLayoutId() {
        return R.layout.stub_toolbar;
    }

    @Override
    public void onTopViewCreated(View mTopView) {
        initTopWidget(mTopView);
    }

    private void initTopWidget(View mTopView) {
        toolBar = mTopView.findViewById(R.id.toolBar);
        appBarLayout = mTopView.findViewById(R.id.appBarLayout);
        // The title is cleared before setToolBar, so the toolbar shows only what the subclass puts
        // in it.
        toolBar.setTitle("");
        setToolBar(toolBar);
        // The status bar is coloured after the toolbar is set up, once each time the top view is
        // inflated.
        setStatusBar();
    }


    //******************************************content布局 **************************************
    @Override
    public int contentLayoutId() {
        // Subclasses return their own layout id here; with 0 the content stub is not inflated and
        // initView receives null.
        return 0;
    }

    @Override
    public void onContentViewCreated(View mContentView) {
        initView(mContentView);
    }


    //******************************************Activity 生命周期 ********************************
    @Override
    public void onActivityCreated() {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.bindView(this);
        }
        setListener();
        initParams();
        setData();

        // isRegisterEventBus must give the same answer here and in onActivityDestroy, so that each
        // register is paired with an unregister.
        if (isRegisterEventBus()) {
            EventBusHelper.register(this);
        }
    }

    @Override
    public boolean showInnerViewLoading() {
        return true;
    }

    @Override
    public int loadingLayoutId() {
        // A value of 0 makes MiddleWareActivity inflate the loading stub's default layout and
        // drive its animation and text itself.
        return 0;
    }

    @Override
    public void onLoadingViewCreated(View mLoadingView, CharSequence msg) {
    }

    @Override
    protected void onReload() {
    }

    //在onDestroy方法中执行
    @Override
    public void onActivityDestroy() {
        if (isRegisterEventBus()) {
            EventBusHelper.unregister(this);
        }
        if (presenter != null) {
            presenter.unbind();
        }
    }


    //******************************************其他 **********************************************

    public abstract P createPresenter();

    public abstract void setListener();

    public abstract void initParams();

    public abstract void setData();

    public abstract void initView(View mContentView);

    public abstract boolean isRegisterEventBus();


    //******************************************状态栏 *******************************************

    public void setStatusBar() {

        // When this activity is hosted inside a parent activity, the parent's window gets the
        // white status bar instead.
        if (getParent() != null) {
            UltimateBarHelper.setColorBar(getParent(), ResHelper.getColor(this, R.color.white));
        } else {
            UltimateBarHelper.setColorBar(this, ResHelper.getColor(this, R.color.white));
        }
    }


}
