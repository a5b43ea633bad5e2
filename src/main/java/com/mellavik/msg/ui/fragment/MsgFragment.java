/*
 * Builds a pull-to-refresh message list: a SmartRefreshLayout around a RecyclerView whose
 * multi-type adapter draws each Msg with SystemMsgDelegate. The adapter is wrapped by
 * EmptyWrapper, and the RecyclerView gets the wrapper, so a placeholder view can appear when the
 * list has no items. initWidget looks up the views, styles the refresh header and footer, then
 * builds the adapter chain around the list field.
 */
package com.mellavik.msg.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.wrapper.EmptyWrapper;
import com.mellavik.base_lib.base.fragment.BaseFragment;
import com.mellavik.core.entity.Msg;
import com.mellavik.msg.R;
import com.mellavik.msg.ui.adapter.SystemMsgDelegate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MsgFragment extends BaseFragment {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RvMultiItemTypeAdapter<Msg> adapter;
    private EmptyWrapper<Msg> wrapper;
    /**
     * Handed to the adapter constructor in initWidget as its items.
     */
    private List<Msg> list = new ArrayList<>();

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.msg_fragment_list;
    }

    @Override
    public void initParams() {

    }

    @Override
    protected void initWidget(View rootView, Bundle savedInstanceState) {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = rootView.findViewById(R.id.listView);
        // Runs after the lookup above because initRefreshLayout uses mRefreshLayout.
        initRefreshLayout();

        adapter = new RvMultiItemTypeAdapter<>(getApplicationContext(), list);
        adapter.addItemViewDelegate(new SystemMsgDelegate());
        // The wrapper, not the adapter, is set on the RecyclerView, so the empty view can take
        // over when there are no messages.
        wrapper = new EmptyWrapper<>(adapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Inflating with a null parent drops the layout parameters of the XML root, so they are
        // set here instead: full width, and height fitted to the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View emptyView = View.inflate(getApplicationContext(), R.layout.stub_empty_view, null);
        emptyView.setLayoutParams(layoutParams);//把布局属性赋值给空页面
        ((ImageView) (emptyView.findViewById(com.mellavik.core.R.id.failure_img))).setImageResource(R.mipmap.core_icon_empty);
        ((TextView) (emptyView.findViewById(com.mellavik.core.R.id.failure_msg))).setText("好像什么都没有找到也~");
        wrapper.setEmptyView(emptyView);//设置空页面
        mRecyclerView.setAdapter(wrapper);

    }

    /**
     * Enables pull-down refresh and pull-up loading. Loading also starts automatically when a
     * fling reaches the bottom, but not while the content is shorter than one page.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
        mRefreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        mRefreshLayout.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        mRefreshLayout.setFooterHeight(40);

        // These texts are static fields of the library class, so they apply to every
        // ClassicsHeader created afterwards and must be set before the constructor below.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader header = new ClassicsHeader(BaseApplication.getContext());
        header.setArrowResource(R.mipmap.icon_refresh);
        header.setTextSizeTitle(12);//标题文字大小
        header.setEnableLastTime(true);//是否显示刷新时间
        header.setBackgroundColor(Color.TRANSPARENT);

        // The same rule applies to the footer texts: they are static and shared, and are set
        // before the footer is built.
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";
        ClassicsFooter footer = new ClassicsFooter(BaseApplication.getContext());
        footer.setArrowResource(R.mipmap.icon_refresh);
        footer.setTextSizeTitle(12);
        // A finish duration of 0 means there is no delay after a load completes.
        footer.setFinishDuration(0);
        footer.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setRefreshFooter(footer);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void lazyData() {

    }

    @Override
    public void setData() {

    }

    /**
     * With loadingLayoutId returning 0 and an empty onLoadingViewCreated, this fragment supplies
     * no inner loading view.
     */
    @Override
    public boolean showInnerViewLoading() {
        return false;
    }

    @Override
    public int loadingLayoutId() {
        return 0;
    }

    @Override
    public void onLoadingViewCreated(View loadingView, CharSequence message) {

    }

    @Override
    protected void onReload() {

    }

    @Override
    public void onOtherClick(View v) {

    }
}
