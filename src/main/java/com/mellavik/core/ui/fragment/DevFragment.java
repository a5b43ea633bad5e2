/*
 * Shows a vertical RecyclerView whose adapter starts with an empty string list and is wrapped in
 * EmptyWrapper, which is given a custom empty view with an icon and a message. All work happens in
 * initWidget; the loading, data and click hooks do nothing.
 */
package com.mellavik.core.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavik.base_lib.base.adapter.recyclerview.RvCommonAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.base.adapter.recyclerview.wrapper.EmptyWrapper;
import com.mellavik.base_lib.base.fragment.BaseFragment;
import com.mellavik.core.R;

import java.util.ArrayList;

public class DevFragment extends BaseFragment {

    private RecyclerView mRecyclerview;

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.core_fragment_dev;
    }

    @Override
    protected void initWidget(View rootView, Bundle savedInstanceState) {
        mRecyclerview = rootView.findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // The backing list starts empty and convert binds nothing, so the wrapper's empty view is
        // what the list displays.
        RvCommonAdapter<String> adapter = new RvCommonAdapter<String>(getContext(),
                R.layout.layout_select_item, new ArrayList<String>()) {
            @Override
            protected void convert(RvViewHolder holder, String s, int position) {

            }
        };
        EmptyWrapper<String> wrapper = new EmptyWrapper<>(adapter);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with the application context and no parent, so the view has no layout params of
        // its own; the next line sets full width and wrap-content height.
        View emptyView = View.inflate(getApplicationContext(), R.layout.stub_empty_view, null);
        emptyView.setLayoutParams(layoutParams);
        ((ImageView) emptyView.findViewById(R.id.failure_img)).setImageResource(R.mipmap.core_icon_empty);
        ((TextView) emptyView.findViewById(R.id.failure_msg)).setText("好像什么都没有找到也~");

        // The empty view is attached to the wrapper, and the wrapper, not the inner adapter, is
        // what the RecyclerView is given.
        wrapper.setEmptyView(emptyView);

        mRecyclerview.setAdapter(wrapper);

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
    public void onOtherClick(View v) {

    }
}
