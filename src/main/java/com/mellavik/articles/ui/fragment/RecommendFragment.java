/*
 * Shows recommended articles in a RecyclerView inside a SmartRefreshLayout, with pull-to-refresh
 * and load-more paging. initWidget builds the views and the adapter, setListener connects the
 * refresh and click callbacks, and lazyData creates the provider and loads the first page.
 * onRefresh and onLoadMore set the shared page counter and call getData. getData requests that
 * page and merges the response into list. A tapped item opens the detail route with the article's
 * id.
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
import com.mellavik.articles.ui.adapter.ArticleNonePicDelegate;
import com.mellavik.articles.ui.adapter.ArticleOnePicRightDelegate;
import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.wrapper.EmptyWrapper;
import com.mellavik.base_lib.base.fragment.BaseFragment;
import com.mellavik.base_lib.config.AppConfig;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Page;
import com.mellavik.core.provider.IArticleProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RecommendFragment extends BaseFragment implements OnRefreshLoadMoreListener, RvMultiItemTypeAdapter.OnItemClickListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RvMultiItemTypeAdapter<Article> adapter;
    private EmptyWrapper<Article> wrapper;
    /**
     * Handed to the adapter in initWidget; getData clears or appends to it in place and then
     * notifies the wrapper, so the reference is never reassigned.
     */
    private List<Article> list = new ArrayList<>();
    private IArticleProvider articleProvider;
    /**
     * 1-based number of the page to request next, overwritten by the page number the server
     * returns on success.
     */
    private int page = 1;

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.articles_fragment_recommend;
    }

    @Override
    protected void initWidget(View view, Bundle bundle) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.listView);
        // Must run after mRefreshLayout is looked up on the previous lines.
        initRefreshLayout();
        adapter = new RvMultiItemTypeAdapter<>(getApplicationContext(), list);
        adapter.addItemViewDelegate(new ArticleNonePicDelegate());
        adapter.addItemViewDelegate(new ArticleOnePicRightDelegate());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The RecyclerView is given the wrapper, not the bare adapter, so getData notifies the
        // wrapper after each change to list.
        wrapper = new EmptyWrapper<>(adapter);
        // The empty view is inflated with a null parent, so it gets explicit full-width layout
        // params here.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View emptyView = View.inflate(getApplicationContext(), R.layout.stub_empty_view, null);
        emptyView.setLayoutParams(params);
        ((ImageView) emptyView.findViewById(R.id.failure_img)).setImageResource(R.mipmap.core_icon_empty);
        ((TextView) emptyView.findViewById(R.id.failure_msg)).setText("好像什么都没有找到也~");
        wrapper.setEmptyView(emptyView);
        mRecyclerView.setAdapter(wrapper);

    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        // With the content shorter than the screen, the footer does not start a load-more.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setHeaderHeight(40);
        mRefreshLayout.setFooterHeight(40);
        // These are static fields, so they take effect for every ClassicsHeader created after this
        // point, not just this one; they are set before the header is constructed.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader header = new ClassicsHeader(BaseApplication.getContext());
        header.setArrowResource(R.mipmap.icon_refresh);
        header.setTextSizeTitle(12);
        header.setEnableLastTime(true);
        header.setBackgroundColor(Color.TRANSPARENT);

        // Static like the header strings, so they apply to every ClassicsFooter created
        // afterwards.
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";
        ClassicsFooter footer = new ClassicsFooter(BaseApplication.getContext());
        footer.setArrowResource(R.mipmap.icon_refresh);
        footer.setTextSizeTitle(12);
        footer.setFinishDuration(0);
        footer.setBackgroundColor(Color.TRANSPARENT);

        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setRefreshFooter(footer);

    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Uses adapter and mRefreshLayout, both assigned in initWidget.
        this.adapter.setOnItemClickListener(this);
    }

    @Override
    public void initParams() {
    }

    @Override
    public void lazyData() {
        // getData, onRefresh and onLoadMore all use articleProvider, which is first assigned here.
        articleProvider = new ArticleProviderImp();
        getData();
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
    protected void onReload() {

    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void onLoadingViewCreated(View view, CharSequence text) {

    }

    private void getData() {
        Call<BaseResp<Page<Article>>> call = articleProvider.recommends(page, AppConfig.DEFAULT_PAGE_SIZE);
        call.enqueue(new IResCallBack<Page<Article>>() {
            @Override
            public void onSuccess(Page<Article> result, String msg) {
                // Example: after onLoadMore moves page from 2 to 3, a reply with page 3 and
                // total_page 5 appends its data. A reply with page 6 and total_page 5 only ends
                // loading with no more data. A reply with page 1 replaces the list.
                page = result.page;
                // A page below 2 is treated as a refresh, so old items are dropped before the new
                // ones are added.
                if (page < 2) {
                    list.clear();
                    list.addAll(result.data);
                    wrapper.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                    return;
                }
                // Past the last page the list is left unchanged and the footer is switched to its
                // no-more-data state.
                if (page > result.total_page) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    list.addAll(result.data);
                    wrapper.notifyDataSetChanged();
                    mRefreshLayout.finishLoadMore();
                }

            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.initialized(getApplicationContext()).show(msg);
                // Undoes the increment made by onLoadMore so the next load-more asks for the same
                // page again; page 1 is never reduced.
                if (page > 1) page--;
                // Both are finished as failed, because the error callback cannot tell whether a
                // refresh or a load-more was running.
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request; onError rolls it back if the request fails.
        page++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getData();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position indexes the adapter's data list to pick the tapped article.
        Article article = adapter.getDatas().get(position);
        ARouter.getInstance()
                .build("/articles/detail")
                .withInt("id", article.id)
                .navigation();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

}
