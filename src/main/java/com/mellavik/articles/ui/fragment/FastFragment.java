/*
 * Shows a pull-to-refresh, paged list of articles from the provider's index request, with an
 * empty-state view when there are no items. lazyData creates the provider and asks for the first
 * page. Refresh resets the page counter to 1 and load-more raises it before calling getData.
 * getData's asynchronous callback replaces the list, appends to it or marks the end, depending on
 * the page the response reports. The list, the page counter and the refresh layout are shared by
 * these callbacks, and tapping an item routes to the article detail screen with its id.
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

public class FastFragment extends BaseFragment implements OnRefreshLoadMoreListener, RvMultiItemTypeAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyWrapper<Article> wrapper;
    /**
     * Backing list given to the adapter; getData clears and refills it for page 1 and appends to
     * it for later pages.
     */
    private List<Article> list = new ArrayList<>();
    private RvMultiItemTypeAdapter<Article> adapter;
    /**
     * Page to request next: raised by onLoadMore, reset by onRefresh, overwritten by the page the
     * server reports, and stepped back after a failed load.
     */
    private int page = 1;
    private IArticleProvider articleProvider;

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }


    @Override
    protected int initLayoutId() {
        return R.layout.articles_fragment_fast;
    }

    @Override
    protected void initWidget(View rootView, Bundle savedInstanceState) {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = rootView.findViewById(R.id.listView);
        // Must run after mRefreshLayout is looked up, because it configures that view.
        initRefreshLayout();
        adapter = new RvMultiItemTypeAdapter<>(getApplicationContext(), list);
        adapter.addItemViewDelegate(new ArticleNonePicDelegate());
        adapter.addItemViewDelegate(new ArticleOnePicRightDelegate());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The RecyclerView is given this wrapper rather than the inner adapter, so getData
        // notifies the wrapper, which then decides between the empty view and the items.
        wrapper = new EmptyWrapper<>(adapter);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so full-width, wrap-height layout params are set on it by
        // hand.
        View emptyView = View.inflate(getApplicationContext(), R.layout.stub_empty_view, null);
        emptyView.setLayoutParams(layoutParams);
        ((ImageView) emptyView.findViewById(com.mellavik.core.R.id.failure_img)).setImageResource(R.mipmap.core_icon_empty);
        ((TextView) emptyView.findViewById(com.mellavik.core.R.id.failure_msg)).setText("好像什么都没有找到也~");
        wrapper.setEmptyView(emptyView);
        mRecyclerView.setAdapter(wrapper);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        // With this off, a first page too short to fill the screen does not trigger load-more on
        // its own.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setHeaderHeight(40);
        mRefreshLayout.setFooterHeight(40);
        // These are static fields, so the labels apply to every ClassicsHeader created afterwards,
        // not only this one; the same holds for the ClassicsFooter labels below.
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
        // This is the only place articleProvider is assigned, and getData dereferences it, so
        // refresh and load-more depend on lazyData having run first.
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
        // Requests the current page with the app's default page size; the result arrives later in
        // the callback below.
        final Call<BaseResp<Page<Article>>> call = articleProvider.index(page, AppConfig.DEFAULT_PAGE_SIZE);
        call.enqueue(new IResCallBack<Page<Article>>() {

            @Override
            public void onSuccess(Page<Article> data, String msg) {
                // The page the server reports replaces the local counter, so the branches below
                // follow the response. Example: with total_page 3, a load-more that reports page 4
                // takes the second branch, leaves the list as it is and tells the footer there is
                // no more data.
                page = data.page;
                // Any page below 2 counts as a refresh, so the list is replaced rather than
                // appended to.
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
                // Undoes onLoadMore's increment so the same page is retried. For example, a failed
                // request for page 3 leaves page at 2, and the next load-more asks for 3 again.
                // Page 1 is never lowered to 0.
                if (page > 1) page--;
                // Both are finished as failed because the callback cannot tell whether a refresh
                // or a load-more started this request.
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
        // The position indexes the inner adapter's data, since the click listener was registered
        // on that adapter rather than on the wrapper.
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
