/*
 * Shows a paged list of articles from the article provider in a pull-to-refresh RecyclerView,
 * wrapped in an EmptyWrapper that carries a custom empty view. initWidget builds the views,
 * setListener wires refresh, load-more and item clicks, and lazyData creates the provider and
 * fetches the first page. The shared page field is set by onRefresh or onLoadMore before getData
 * runs, replaced by the page number in each response, and stepped back on error. Tapping a row
 * routes to the article detail screen with that article's id.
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
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.component_net.http.IResCallBack;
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

public class EvaluationFragment extends BaseFragment implements OnRefreshLoadMoreListener,
        RvMultiItemTypeAdapter.OnItemClickListener {
    //列表
    private List<Article> list = new ArrayList<>();
    /**
     * Page number for the next request, starting at 1; onSuccess overwrites it with the page the
     * server reports, so the server's value decides whether a response replaces the list or is
     * appended to it.
     */
    private int page = 1;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RvMultiItemTypeAdapter<Article> adapter;
    private EmptyWrapper<Article> wrapper;
    private IArticleProvider articleProvider;

    @Override
    protected int initLayoutId() {
        return R.layout.articles_fragment_evaluation;
    }

    @Override
    protected void initWidget(View view, Bundle savedInstanceState) {
        // The refresh layout must be looked up first, because initRefreshLayout configures this
        // field.
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.listView);
        initRefreshLayout();
        // The adapter shares the list instance itself, so getData changes list in place instead of
        // handing the adapter new data.
        adapter = new RvMultiItemTypeAdapter<>(getApplicationContext(), list);
        adapter.addItemViewDelegate(new ArticleNonePicDelegate());
        adapter.addItemViewDelegate(new ArticleOnePicRightDelegate());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The RecyclerView is bound to the wrapper, not the adapter, which is why getData notifies
        // through the wrapper.
        wrapper = new EmptyWrapper<>(adapter);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View empty = View.inflate(getApplicationContext(), R.layout.stub_empty_view, null);
        empty.setLayoutParams(layoutParams);
        ImageView emptyImg = empty.findViewById(R.id.failure_img);
        emptyImg.setImageResource(R.mipmap.core_icon_empty);
        TextView emptyTxt = empty.findViewById(R.id.failure_msg);
        emptyTxt.setText("好像什么都没有找到也~");
        wrapper.setEmptyView(empty);
        mRecyclerView.setAdapter(wrapper);
    }

    /**
     * Enables both pull-to-refresh and automatic load-more; load-more stays off while the content
     * does not fill the screen, so a short first page does not trigger onLoadMore.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollDrag(false);//是否开启越界拖动效果
        mRefreshLayout.setEnableOverScrollBounce(false);//是否开启越界回弹功能
        mRefreshLayout.setEnableAutoLoadMore(true);//是否开启自动加载下一页功能
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setHeaderHeight(40);
        mRefreshLayout.setFooterHeight(40);
        // These ClassicsHeader and ClassicsFooter texts are static fields, so assigning them is
        // process-wide rather than limited to the header and footer built here.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        // 自定义刷新头部
        ClassicsHeader classicsHeader = new ClassicsHeader(BaseApplication.getContext());
        classicsHeader.setArrowResource(R.mipmap.icon_refresh);
        classicsHeader.setTextSizeTitle(12);
        classicsHeader.setEnableLastTime(true);
        classicsHeader.setBackgroundColor(Color.TRANSPARENT);

        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";
        //自定义加载footer
        ClassicsFooter classicsFooter = new ClassicsFooter(BaseApplication.getContext());
        classicsFooter.setArrowResource(R.mipmap.icon_refresh);
        classicsFooter.setTextSizeTitle(12);
        classicsFooter.setFinishDuration(0);
        classicsFooter.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshHeader(classicsHeader);
        mRefreshLayout.setRefreshFooter(classicsFooter);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void setListener() {
        // Needs mRefreshLayout and adapter from initWidget; calling this before initWidget would
        // throw a NullPointerException.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void setData() {

    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public int loadingLayoutId() {
        return 0;
    }

    @Override
    public boolean showInnerViewLoading() {
        return false;
    }

    @Override
    protected void onReload() {

    }

    @Override
    public void onLoadingViewCreated(View loadingRoot, CharSequence errorMsg) {

    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void lazyData() {
        // The provider is created only here, so getData, and with it onRefresh and onLoadMore, can
        // run only after lazyData.
        articleProvider = new ArticleProviderImp();
        getData();
    }

    private void getData() {
        // Requests the current page with a page size of 20.
        articleProvider.evaluationDatas(page, 20).enqueue(new IResCallBack<Page<Article>>() {
            @Override
            public void onSuccess(Page<Article> data, String msg) {
                page = data.page;
                // For example, a refresh sets page to 1 and a response for page 1 clears the list
                // and refills it. A load-more response for page 3 of 5 appends its rows. A
                // response for page 6 when total_page is 5 appends nothing and ends loading with
                // no more data.
                if (page < 2) {
                    list.clear();
                    list.addAll(data.data);
                    wrapper.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                } else {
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
            public void onError(int code, String msg) {
                ToastHelper.initialized(getApplicationContext()).show(msg);
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page never drops below 1.
                if (page > 1) page--;
                // Both finish calls are made because the callback cannot tell whether a refresh or
                // a load-more started the request.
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
        // The position indexes the adapter's list, which is the same list getData fills.
        Article data = adapter.getDatas().get(position);
        //路由跳转到文章详情页
        ARouter.getInstance().build("/articles/detail").withInt("id", data.id).navigation();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
