/*
 * Shows a pull-to-refresh, paged list of articles fetched through the provider's industryDatas
 * request, with an empty-state view when nothing is loaded. lazyData builds the provider and loads
 * the first page. Refresh sets page back to 1 and load-more raises it, and both then call getData.
 * getData's asynchronous callback replaces, appends to or closes off the list according to the
 * page number in the response. The list, page counter and refresh layout are shared state for
 * these callbacks, and an item tap opens the article detail route with the article's id.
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

public class IndustryFragment extends BaseFragment implements OnRefreshLoadMoreListener, RvMultiItemTypeAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyWrapper<Article> wrapper;
    /**
     * List shared with the adapter; refilled from scratch on page 1 and extended on later pages by
     * getData.
     */
    private List<Article> list = new ArrayList<>();
    private RvMultiItemTypeAdapter<Article> adapter;
    /**
     * Next page to fetch: incremented in onLoadMore, reset in onRefresh, replaced by the server's
     * page on success, and decremented after a failed load.
     */
    private int page = 1;
    private IArticleProvider articleProvider;

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }


    @Override
    protected int initLayoutId() {
        return R.layout.articles_fragment_industry;
    }

    @Override
    protected void initWidget(View rootView, Bundle savedInstanceState) {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = rootView.findViewById(R.id.listView);
        // Depends on mRefreshLayout having just been found, since it configures that view.
        initRefreshLayout();
        adapter = new RvMultiItemTypeAdapter<>(getApplicationContext(), list);
        adapter.addItemViewDelegate(new ArticleNonePicDelegate());
        adapter.addItemViewDelegate(new ArticleOnePicRightDelegate());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The wrapper, not the inner adapter, is set on the RecyclerView, so data changes are
        // notified through it and it can show the empty view while the list has no items.
        wrapper = new EmptyWrapper<>(adapter);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // No parent is passed when inflating, so the layout params (match parent width, wrap
        // content height) are applied manually.
        View emptyView = View.inflate(getApplicationContext(), R.layout.stub_empty_view, null);
        emptyView.setLayoutParams(layoutParams);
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
        // Turned off so a short first page that does not fill the screen does not start a
        // load-more automatically.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setHeaderHeight(40);
        mRefreshLayout.setFooterHeight(40);
        // Assigning static fields changes the labels for every ClassicsHeader made from now on;
        // the footer label assignments below work the same way.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader header = new ClassicsHeader(BaseApplication.getContext());
        header.setArrowResource(R.mipmap.icon_refresh);
        header.setTextSizeTitle(12);
        header.setEnableLastTime(true);
        header.setBackgroundColor(Color.TRANSPARENT);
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
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void lazyData() {
        // articleProvider is assigned only here, and getData uses it directly, so refresh and
        // load-more callbacks rely on lazyData having run before them.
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
    public void onLoadingViewCreated(View rootView, CharSequence text) {

    }

    @Override
    protected void onReload() {

    }

    @Override
    public void onOtherClick(View v) {

    }

    private void getData() {
        // Fetches the current page at the default page size; handling happens asynchronously in
        // the callback.
        final Call<BaseResp<Page<Article>>> call = articleProvider.industryDatas(page, AppConfig.DEFAULT_PAGE_SIZE);
        call.enqueue(new IResCallBack<Page<Article>>() {

            @Override
            public void onSuccess(Page<Article> data, String msg) {
                // The local counter takes the page reported by the response. Example: with
                // total_page 5, a response for page 6 skips the list update and ends load-more
                // with no more data.
                page = data.page;
                // Page 1 means a refresh: old items are dropped before the new ones are added.
                if (page < 2) {
                    list.clear();
                    list.addAll(data.data);
                    wrapper.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                } else if (page > data.total_page) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    list.addAll(data.data);
                    wrapper.notifyDataSetChanged();
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.initialized(getApplicationContext()).show(msg);
                // Rolls back the load-more increment so the failed page is requested again next
                // time. For example, a failed page 4 request leaves page at 3, while a failed page
                // 1 request keeps page at 1.
                if (page > 1) page--;
                // Both indicators are stopped as failed, because the error path does not know
                // which gesture issued the request.
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
            }

        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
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
        // The position refers to the inner adapter's items, because the item click listener was
        // attached to that adapter, not to the wrapper.
        Article model = adapter.getDatas().get(position);
        ARouter.getInstance()
                .build("/articles/detail")
                .withInt("id", model.id)
                .navigation();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
