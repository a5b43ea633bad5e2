/*
 * Shows a paged list of Community entries from the article provider in a RecyclerView, wrapped in
 * an EmptyWrapper so a "nothing found" view appears while the list is empty. Base-fragment hooks
 * drive it: initParams creates the provider, initWidget builds the views and adapter, setListener
 * wires the refresh layout and item clicks, and lazyData starts the first fetch. The page counter
 * is shared between the refresh and load-more callbacks and getData's response handler. That
 * handler either replaces or extends list, the same list the adapter reads. Tapping an item routes
 * to the article detail screen with the item's id.
 */
package com.mellavik.articles.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.articles.R;
import com.mellavik.articles.provider.ArticleProviderImp;
import com.mellavik.articles.ui.adapter.EventAdapter;
import com.mellavik.articles.widget.SpacesItemDecoration;
import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.wrapper.EmptyWrapper;
import com.mellavik.base_lib.base.fragment.BaseFragment;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.core.entity.Community;
import com.mellavik.core.entity.Page;
import com.mellavik.core.provider.IArticleProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CommunityHotFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Shared with EventAdapter, so adding to or clearing it shows up after the wrapper is
     * notified; click positions index into it.
     */
    private List<Community> list = new ArrayList<>();
    private EventAdapter adapter;
    private EmptyWrapper<Community> wrapper;
    /**
     * One-based page of the current request. onRefresh resets it to 1, onLoadMore increments it, a
     * successful response overwrites it with the server's page, and a failed one steps it back.
     */
    private int page = 1;
    /**
     * Null until initParams runs, so getData must not be called before that.
     */
    IArticleProvider articleProvider;

    @Override
    protected int initLayoutId() {
        return R.layout.articles_fragment_community_hot;
    }

    @Override
    protected void initWidget(View root, Bundle savedInstanceState) {
        // The loading view is hidden in both the success and error callbacks of getData.
        showLoading("");
        mRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refreshLayout);
        mRecyclerview = (RecyclerView) root.findViewById(R.id.recyclerview);

        initRefreshLayout();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerview.addItemDecoration(new SpacesItemDecoration());
        adapter = new EventAdapter(getActivity(), R.layout.articles_item_community, list);
        // The recycler is given the wrapper, not the adapter, so change notifications go through
        // wrapper.
        wrapper = new EmptyWrapper<>(adapter);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with no parent, so it gets no layout params of its own; full width and
        // wrap-content height are set explicitly.
        View noDataView = View.inflate(getApplicationContext(), R.layout.stub_empty_view, null);
        noDataView.setLayoutParams(params);
        ((ImageView) noDataView.findViewById(com.mellavik.core.R.id.failure_img)).setImageResource(R.mipmap.core_icon_empty);
        ((TextView) noDataView.findViewById(com.mellavik.core.R.id.failure_msg)).setText("好像什么都没有找到也~");
        wrapper.setEmptyView(noDataView);
        mRecyclerview.setAdapter(wrapper);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
        mRefreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        mRefreshLayout.setEnableAutoLoadMore(true);//是否在滚动到底部时自动加载更多
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        mRefreshLayout.setFooterHeight(40);
        // These are static fields, so the labels are shared by every ClassicsHeader in the
        // process. They are set before the header is constructed.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader mClassicsHeader = new ClassicsHeader(BaseApplication.getContext());
        mClassicsHeader.setArrowResource(R.mipmap.icon_refresh);
        mClassicsHeader.setTextSizeTitle(12);
        mClassicsHeader.setEnableLastTime(true);
        mClassicsHeader.setBackgroundColor(Color.TRANSPARENT);

//        上拉加载footer
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";
        ClassicsFooter mClassicsFooter = new ClassicsFooter(BaseApplication.getContext());
        mClassicsFooter.setArrowResource(R.mipmap.icon_refresh);
        mClassicsFooter.setTextSizeTitle(12);
        // A zero finish duration ends the footer's finished state with no delay.
        mClassicsFooter.setFinishDuration(0);
        mClassicsFooter.setBackgroundColor(Color.TRANSPARENT);

        mRefreshLayout.setRefreshHeader(mClassicsHeader);
        mRefreshLayout.setRefreshFooter(mClassicsFooter);
    }

    @Override
    protected void onReload() {

    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void setListener() {
        // This fragment handles both pull-to-refresh and load-more itself.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        adapter.setOnItemClickListener(new RvMultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes list directly; with an empty list only the empty view is
                // shown, so there is nothing to click.
                Community data = list.get(position);

                ARouter.getInstance().build("/articles/detail")
                        .withInt("id", data.id)
                        .navigation();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning true consumes the long press without doing anything.
                return true;
            }
        });
    }

    @Override
    public boolean showInnerViewLoading() {
        return true;
    }

    @Override
    public int loadingLayoutId() {
        return 0;
    }

    @Override
    public void onLoadingViewCreated(View loadingView, CharSequence message) {

    }

    @Override
    public void initParams() {
        articleProvider = new ArticleProviderImp();
    }

    @Override
    public void setData() {
        
    }

    @Override
    public void lazyData() {
        // The first fetch runs with page still at its initial value 1.
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The page is incremented before the request; onError steps it back if the request fails.
        page++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getData();
    }

    @Override
    public void onOtherClick(View view) {}

    private void getData() {
        // Asks for 20 items of the current page, with 2 as the third argument.
        articleProvider.authors(page, 20, 2)
                .enqueue(new IResCallBack<Page<Community>>() {

                    @Override
                    public void onSuccess(Page<Community> data, String msg) {
                        hideLoading();
                        // The server's page number replaces the local one, so the next load-more
                        // continues from what the server actually returned.
                        page = data.page;
                        // Page 1 replaces the content: after a refresh, page is 1, the server
                        // answers page 1, and the list is cleared and refilled.
                        if (page < 2) {
                            list.clear();
                            list.addAll(data.data);
                            wrapper.notifyDataSetChanged();
                            mRefreshLayout.finishRefresh();
                        } else {
                            // Example: with total_page 3, a load-more from page 3 asks for page 4.
                            // The server echoes 4, which is greater than 3, so the footer switches
                            // to its no-more-data state and the list is left unchanged.
                            if (page > data.total_page) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                list.addAll(data.data);
                                wrapper.notifyDataSetChanged();
                                mRefreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onError(int key, String msg) {
                        ToastHelper.initialized(getApplicationContext()).show(msg);
                        // Rolls back the increment from onLoadMore so a retry asks for the same
                        // page; page never drops below 1.
                        if (page > 1) page--;
                        // The callback cannot tell whether a refresh or a load-more started the
                        // request, so both are finished as failed.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                        hideLoading();
                    }
                });
    }
}
