/*
 * Shows a paged list of articles from a source the subclass chooses; the subclass gives the
 * toolbar title and the request for one page. This class owns the rows, the adapter chain, the
 * refresh layout and the paging state. Every load goes through getData: setData and
 * pull-to-refresh ask for page 1, and load-more asks for page + 1. The response callback then
 * replaces the rows, appends to them or stops paging. The field list holds the rows; only the
 * callback changes it, and then the wrapper is notified. Row taps read back into list to open the
 * detail route.
 */
package com.mellavik.articles.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.articles.R;
import com.mellavik.articles.provider.ArticleProviderImp;
import com.mellavik.articles.ui.adapter.ArticleNonePicDelegate;
import com.mellavik.articles.ui.adapter.ArticleOnePicLeftDelegate;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.wrapper.EmptyWrapper;
import com.mellavik.base_lib.config.AppConfig;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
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

/**
 * One column's (or flag's) paged articles, 10 per page, with pull-to-refresh and load-more; a row
 * opens the detail. The subclasses give the title and the provider call for a page.
 */
public abstract class ArticleListActivity extends BaseActivity implements OnRefreshLoadMoreListener, RvMultiItemTypeAdapter.OnItemClickListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RvMultiItemTypeAdapter<Article> adapter;
    private EmptyWrapper<Article> wrapper;
    private List<Article> list = new ArrayList<>();
    /**
     * Created in initParams and read by the subclasses' pageCall, so it is null until initParams
     * has run.
     */
    protected IArticleProvider articleProvider;
    /**
     * The last page the server returned. Load-more asks for page + 1 and only a success moves it,
     * so a failed request keeps it.
     */
    private int page = 1;

    /**
     * Text that setToolBar puts in the toolbar.
     */
    protected abstract String title();

    /**
     * Builds, but does not send, the request for one page; getData passes the requested page and
     * AppConfig.DEFAULT_PAGE_SIZE and enqueues the call it gets back.
     */
    protected abstract Call<BaseResp<Page<Article>>> pageCall(int page, int page_size);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The route's extras are injected before the base class runs setData.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter: this screen calls the provider directly.
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.articles_activity_list;
    }

    @Override
    public void initView(View contentView) {
        mRefreshLayout = contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = contentView.findViewById(R.id.recyclerview);
        initRefreshLayout();
        // Both delegates are registered on one adapter; the delegates decide which one draws a
        // given Article.
        adapter = new RvMultiItemTypeAdapter<>(getContext(), list);
        adapter.addItemViewDelegate(new ArticleNonePicDelegate());
        adapter.addItemViewDelegate(new ArticleOnePicLeftDelegate());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The RecyclerView holds the wrapper, not the adapter, so the empty view appears while
        // list is empty and every data change must be announced on the wrapper.
        wrapper = new EmptyWrapper<>(adapter);
        View emptyView = View.inflate(getContext(), R.layout.stub_empty_view, null);
        // The inflated view has no parent, so it gets match-parent width and wrap-content height
        // here.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ImageView) emptyView.findViewById(R.id.failure_img)).setImageResource(R.mipmap.articles_icon_empty);
        ((TextView) emptyView.findViewById(R.id.failure_msg)).setText("好像什么都没有找到也~");
        wrapper.setEmptyView(emptyView);
        mRecyclerView.setAdapter(wrapper);
    }

    private void initRefreshLayout() {
        // Refresh and load-more are both on, and load-more fires by itself at the bottom, but not
        // while the rows do not fill the screen, so a short first page does not at once request
        // page 2.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setHeaderHeight(40);
        mRefreshLayout.setFooterHeight(40);
        // These header and footer texts are static fields, so they change the texts of every
        // ClassicsHeader and ClassicsFooter built after this point in the process, not only this
        // screen's.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader header = new ClassicsHeader(getContext());
        header.setArrowResource(R.mipmap.icon_refresh);
        header.setTextSizeTitle(12);
        header.setEnableLastTime(true);
        header.setBackgroundColor(Color.TRANSPARENT);
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";
        ClassicsFooter footer = new ClassicsFooter(getContext());
        footer.setArrowResource(R.mipmap.icon_refresh);
        footer.setTextSizeTitle(12);
        // A finish duration of 0 hides the footer as soon as a load ends.
        footer.setFinishDuration(0);
        footer.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setRefreshFooter(footer);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, title());
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Item clicks come from the inner adapter; the wrapper only adds the empty view.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initParams() {
        articleProvider = new ArticleProviderImp();
    }

    @Override
    public void setData() {
        // The loading indicator shown here is hidden in both the success and the error callback of
        // getData.
        showLoading("正在努力加载...");
        getData(1);
    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    /**
     * requestPage is only what is asked for; the page that is stored comes from the response.
     */
    private void getData(int requestPage) {
        Call<BaseResp<Page<Article>>> call = pageCall(requestPage, AppConfig.DEFAULT_PAGE_SIZE);
        call.enqueue(new IResCallBack<Page<Article>>() {
            @Override
            public void onSuccess(Page<Article> data, String msg) {
                hideLoading();
                // Same rule as the home feeds: page 1 replaces the list, a page past total_page
                // ends load-more, any other page is appended.
                page = data.page;
                // Example with total_page 3: after page 3 has been appended, load-more asks for 4.
                // If the response says page 4, page becomes 4; since 4 > 3 nothing is appended and
                // the footer shows no more data. A later pull-to-refresh asks for 1 and sets page
                // back to 1.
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
                hideLoading();
                ToastHelper.initialized(getContext()).show(msg);
                // The callback cannot tell whether a refresh or a load-more started the request,
                // so both are finished as failed. page is not touched, so the next load-more sends
                // the same request again.
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Uses the last page the server returned; for example, after page 2 this asks for 3.
        getData(page + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData(1);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Reads the row's Article from list by position and sends its id as the int extra "id" of
        // /articles/detail.
        Article article = list.get(position);
        ARouter.getInstance().build("/articles/detail").withInt("id", article.id).navigation();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
