/*
 * Shows the user's subscriptions in a refreshable list, but the class itself loads nothing.
 * Nothing in it adds to list, and refresh and load-more end at once. The adapter is wrapped in an
 * EmptyWrapper that holds a full-page empty view with its own image and message. The wrapper, not
 * the adapter, is what the RecyclerView is given.
 */
package com.mellavik.my.ui.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.base.adapter.recyclerview.wrapper.EmptyWrapper;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.core.entity.Article;
import com.mellavik.my.R;
import com.mellavik.my.ui.adapter.SubscriptionAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerview;

    /**
     * Shared with SubscriptionAdapter; nothing in this class adds to it.
     */
    private List<Article> list = new ArrayList<>();

    private SubscriptionAdapter adapter;

    /**
     * The RecyclerView displays through this wrapper, which holds the adapter and the empty view.
     */
    private EmptyWrapper wrapper;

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
        return R.layout.my_activity_subscription;
    }

    @Override
    public void initView(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRecyclerview = rootView.findViewById(R.id.recyclerview);

        initRefreshLayout();

        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SubscriptionAdapter(getContext(), R.layout.my_item_subscription, list);
        // The wrapper must exist before setEmptyView below, and it is set on the RecyclerView only
        // after its empty view is in place.
        wrapper = new EmptyWrapper(adapter);

        // attachToRoot is false, so rootView only supplies layout parameters. The cast requires
        // the root view to be a LinearLayout; otherwise it throws ClassCastException.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.stub_empty_full_view, (LinearLayout)rootView, false);
        emptyView.setBackgroundResource(R.color.white);

        // These ids are read from base_lib's R class rather than from this module's.
        ImageView mFailureImg = emptyView.findViewById(com.mellavik.base_lib.R.id.failure_img);
        TextView mFailureMsg = emptyView.findViewById(com.mellavik.base_lib.R.id.failure_msg);

        mFailureImg.setImageResource(R.mipmap.my_icon_empty);
        mFailureMsg.setText("你还没有订阅任何内容");
        wrapper.setEmptyView(emptyView);

        mRecyclerview.setAdapter(wrapper);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);              // 启用刷新
        mRefreshLayout.setEnableLoadMore(true);            // 启用加载
        mRefreshLayout.setEnableOverScrollDrag(false);      // 禁止越界拖动
        mRefreshLayout.setEnableOverScrollBounce(false);    // 关闭越界回弹
        mRefreshLayout.setEnableAutoLoadMore(true);        // 开启抛动到底部时候自动加载
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);  // 禁止内容不满一页时上拉加载

        mRefreshLayout.setFooterHeight(40);

        // These are static fields, so assigning them here changes the labels of every
        // ClassicsHeader created afterwards, on any screen.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader classicsHeader = new ClassicsHeader(getContext());
        classicsHeader.setArrowResource(R.mipmap.icon_refresh);
        classicsHeader.setTextSizeTitle(12);
        classicsHeader.setEnableLastTime(true);
        classicsHeader.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshHeader(classicsHeader);

        // Likewise static, so the footer labels change for every ClassicsFooter created
        // afterwards.
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";
        ClassicsFooter classicsFooter = new ClassicsFooter(getContext());
        classicsFooter.setArrowResource(R.mipmap.icon_refresh);
        classicsFooter.setTextSizeTitle(12);
        classicsFooter.setFinishDuration(0);
        classicsFooter.setBackgroundColor(Color.TRANSPARENT);

        mRefreshLayout.setRefreshFooter(classicsFooter);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "我的订阅");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {
        // Refresh and load-more gestures both arrive in the two methods below.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Ends the load-more at once without any request, so the footer closes and list is
        // unchanged.
        refreshlayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh also closes immediately, and list stays as it was.
        refreshLayout.finishRefresh();
    }
}
