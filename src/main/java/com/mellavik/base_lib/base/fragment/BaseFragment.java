/*
 * Abstract fragment that places a subclass's content layout inside a fixed base layout with stubs
 * for a loading view and a failure view. onViewCreated inflates the content, then runs initWidget,
 * initParams and setListener. onActivityCreated registers for EventBus if asked, then calls
 * setData and the one-shot lazyLoad gate, which runs lazyData once the view is prepared and the
 * fragment is visible. Loading shows either inside the page or in a dialog, as
 * showInnerViewLoading chooses. The failure view hides the content until tapped, which calls
 * onReload. onDestroyView clears loading, drops view references and unregisters.
 */
package com.mellavik.base_lib.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavik.base_lib.R;
import com.mellavik.base_lib.event.MessageEvent;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.utils.DialogHelper;
import com.mellavik.base_lib.utils.EventBusHelper;
import com.mellavik.base_res.widget.LoadProgress;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: BaseFragment
 */
public abstract class BaseFragment extends MiddleWareFragment {

    //ViewStub  加载loading  内容
    private ViewStub    mLoadingStub;
    /**
     * Created on the first showLoading and reused, since a ViewStub can be inflated only once.
     */
    private View        mLoadingView;
    //dialog 加载
    private LoadProgress mLoadingDialog;
    //ViewStub  内容具体显示
    private View        mContentView;
    //ViewStub  加载failure  重试
    private ViewStub    mFailureStub;
    /**
     * Inflated on the first showFailureView and reused for later failures.
     */
    private View        mFailureView;

    /**
     * Reset to true on each onActivityCreated and cleared once lazyData has run, so lazyData runs
     * at most once per activity creation.
     */
    private boolean isFirstLoad = true;

    /**
     * Set only after the content is inflated in onViewCreated; lazyLoad does nothing before that.
     */
    private boolean isPrepared;

    /**
     * Tracks resume state: true after onResume, false after onPause, onStop or onDestroyView.
     */
    private boolean isFragmentShow = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogHelper.e(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_base, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogHelper.e(TAG, "onViewCreated");
        mLoadingStub = view.findViewById(R.id.loading_sub);
        ViewStub mContentStub = view.findViewById(R.id.content_sub);
        // When initLayoutId returns 0 nothing is inflated, so mContentView stays null and
        // initWidget receives null.
        mContentView = setLayout( mContentStub,initLayoutId());
        initWidget(mContentView,savedInstanceState);
        mFailureStub = view.findViewById(R.id.failure_sub);
        // Marked before initParams and setListener, so any lazyLoad call from then on sees the
        // view as ready.
        isPrepared = true;
        initParams();
        setListener();

    }

    /**
     * Inflates the stub with the given layout and returns the new view; for an id of 0 it leaves
     * the stub untouched and returns null, so callers can fall back to the stub's own layout.
     */
    private View setLayout(ViewStub stub, int layoutResID) {
        if (layoutResID != 0) {
            stub.setLayoutResource(layoutResID);
            return stub.inflate();
        }
        return null;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogHelper.e(TAG, "onActivityCreated");
        if (isRegisterEventBus()) {
            LogHelper.e("register eventbus");
            EventBusHelper.register(this);
        }
        // Reset here so that a re-created activity triggers lazyData again.
        isFirstLoad = true;
        setData();
        // If the fragment is not visible yet, this returns early and lazyData waits for a later
        // lazyLoad call made once isVisible is true.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Example: on a first pass that is prepared and visible, lazyData runs and isFirstLoad
        // becomes false, so a second call returns at once.
        if (!isPrepared || !isVisible || !isFirstLoad) {
            return;
        }
        lazyData();
        isFirstLoad = false;
    }



    @Override
    public void onResume() {
        super.onResume();
        LogHelper.e(TAG, "onResume");
        isFragmentShow = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.e(TAG, "onPause");
        isFragmentShow = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.e(TAG, "onStop");
        isFragmentShow = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogHelper.e(TAG, "onDestroyView");
        isFragmentShow = false;
        // Both hides run, so a dialog opened through showOutSideLoading is cancelled even when
        // inner loading is selected.
        hideLoading();
        hideOutSideLoading();
        // The loading and failure views belong to this view; a new view inflates its own.
        mLoadingView = null;
        mFailureView = null;
        // isRegisterEventBus must answer as it did in onActivityCreated, or registration and
        // unregistration fall out of pair.
        if (isRegisterEventBus()) {
            EventBusHelper.unregister(this);
        }
    }


    /**
     * ViewStub  showLoading
     * @param text
     */
    protected void showLoading(CharSequence text) {
        if (showInnerViewLoading()) {
            // With a custom layout id, setLayout inflates it and onLoadingViewCreated receives the
            // text. With 0, setLayout returns null and the stub's default layout is inflated
            // without that callback. Either way this happens once per view.
            if (mLoadingView == null) {
                mLoadingView = setLayout(mLoadingStub,loadingLayoutId());
                if (mLoadingView == null) {
                    mLoadingView = mLoadingStub.inflate();
                }else{
                    onLoadingViewCreated(mLoadingView,text);
                }
            }
            // The default layout is set up again on every call: a linear-interpolated spin on the
            // icon and the message, which falls back to the default text when text is null or
            // empty. A custom layout gets text only through onLoadingViewCreated, when it is first
            // created.
            if (loadingLayoutId() == 0) {
                TextView mLoadingMsgView = mLoadingView.findViewById(R.id.tv_title);
                Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_loading);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                ImageView iv = mLoadingView.findViewById(R.id.iv_loading);
                iv.startAnimation(operatingAnim);
                mLoadingMsgView.setText(TextUtils.isEmpty(text) ? "加载中" : text);
            }
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            showOutSideLoading(text);
        }
    }


    /**
     * dialog 显示进度
     * @param text
     */
    protected void showOutSideLoading(CharSequence text){
        // The dialog is built once and kept until hidden; later calls only update its title and
        // show it if it is not already showing.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogHelper.createNoCancelNoFinishDialog(getActivity());
            mLoadingDialog.setBg(LoadProgress.BLACK);
        }
        mLoadingDialog.setTitleStr(text);
        if (!mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
    }



    /**
     *dialog 隐藏进度
     */
    protected void hideOutSideLoading(){
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            // Dropping the reference makes the next showOutSideLoading build a fresh dialog.
            mLoadingDialog =null;
        }
    }



    /**
     * 隐藏进度
     */
    protected void hideLoading() {
        // Uses the same mode switch as showLoading, so the mode must not change between showing
        // and hiding.
        if (showInnerViewLoading()) {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
        } else {

            if (mLoadingDialog != null) {
                mLoadingDialog.cancel();
                mLoadingDialog =null;
            }

        }
    }



    /**
     * 显示加载数据失败view
     * @param msg
     */
    protected void showFailureView(String msg){
        // Uses the no-data image as the default picture.
        showFailureView(R.drawable.ic_no_data,msg);
    }

    /**
     * 显示加载数据失败view
     * @param imgResId
     * @param msg
     */
    protected void showFailureView(int imgResId, String msg) {
        mContentView.setVisibility(View.GONE);
        if (null == mFailureView) {
            mFailureView = mFailureStub.inflate();
        }
        ImageView mFailureImg = mFailureView.findViewById(R.id.failure_img);
        TextView mFailureMsg = mFailureView.findViewById(R.id.failure_msg);
        // An id of 0 or less falls back to the network-error image; for example,
        // showFailureView(0, null) shows that image with the default retry text.
        int imgRes = imgResId >0?imgResId:R.drawable.ic_net_error;
        mFailureImg.setVisibility(imgRes > 0 ? View.VISIBLE : View.GONE);
        mFailureImg.setImageResource(imgRes);
        mFailureMsg.setText(TextUtils.isEmpty(msg) ? "加载失败，点击重试" : msg);
        // The listener is replaced on each call; a tap restores the content and then asks the
        // subclass to reload.
        mFailureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFailureView();
                onReload();
            }
        });
        mFailureView.setVisibility(View.VISIBLE);
    }


    protected void hideFailureView() {
        // Restores the content even if no failure view has been inflated yet.
        mContentView.setVisibility(View.VISIBLE);
        if (null != mFailureView) {
            mFailureView.setVisibility(View.GONE);
        }
    }




    /**
     * Delivered on the main thread; a null event is ignored before it reaches receiveEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEvent event) {
        if (event != null) {
            receiveEvent(event);
        }
    }

    /**
     * As a sticky subscriber, it also receives the most recent sticky MessageEvent already posted
     * when registration happens in onActivityCreated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(MessageEvent event) {
        if (event != null) {
            receiveStickyEvent(event);
        }
    }

    //eventbus 接受消息
    protected void receiveEvent(MessageEvent event) {

    }

    //eventbus粘性接受消息
    protected void receiveStickyEvent(MessageEvent event) {

    }




    /**
     * Returning 0 selects the stub's default loading layout with its built-in spinner and text.
     */
    public abstract int loadingLayoutId();

    /**
     * Returning 0 leaves the content stub uninflated.
     */
    protected abstract int initLayoutId();

    protected abstract void  initWidget(View view, Bundle savedInstanceState);

    public abstract void onLoadingViewCreated(View view, CharSequence text);

    protected abstract void onReload();

    public abstract void setListener();

    public abstract void initParams();

    public abstract void setData();

    /**
     * True shows loading inside the page through the loading stub; false uses the dialog.
     */
    public abstract boolean showInnerViewLoading();

    public abstract void lazyData();

    /**
     * Read in both onActivityCreated and onDestroyView.
     */
    public abstract boolean isRegisterEventBus();
}
