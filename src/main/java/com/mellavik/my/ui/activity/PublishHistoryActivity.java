/*
 * Shows the current user's own published posts as a paged list with pull-to-refresh and load-more.
 * getData requests the page in page from the user provider. The page number returned by the server
 * then decides whether the result replaces the list (page 1) or is appended to it. onRefresh and
 * onLoadMore only set page before calling getData. The list field is shared with the adapter, so
 * the rows are redrawn by changing it and then calling notifyDataSetChanged. Tapping a row opens
 * the article detail route.
 */
package com.mellavik.my.ui.activity;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.config.AppConfig;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Page;
import com.mellavik.core.provider.IUserProvider;
import com.mellavik.my.R;
import com.mellavik.my.provider.UserProviderImp;
import com.mellavik.my.ui.adapter.ArticleNonePicDelegate;
import com.mellavik.my.ui.adapter.ArticleOnePicLeftDelegate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * <p>
 * 描述：发布历史
 * <p>
 */
public class PublishHistoryActivity extends BaseActivity implements OnRefreshLoadMoreListener, RvMultiItemTypeAdapter.OnItemClickListener {

    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;

    /**
     * Backing list handed to the adapter in initView. getData changes it in place, and onItemClick
     * reads the adapter's data at the clicked position.
     */
    private List<Article> list = new ArrayList<>();

    private RvMultiItemTypeAdapter<Article> adapter;

    private IUserProvider userProvider;

    /**
     * Page number of the next or last request, starting at 1. It is moved by onRefresh, by
     * onLoadMore, by the server's reply, and by one step back on error.
     */
    private int page = 1;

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
        return R.layout.my_activity_list;
    }

    @Override
    public void initView(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = rootView.findViewById(R.id.listView);

        initRefreshLayout();

        // Each Article is drawn by whichever of the two registered delegates matches it.
        adapter = new RvMultiItemTypeAdapter<Article>(getApplicationContext(), list);
        adapter.addItemViewDelegate(new ArticleNonePicDelegate());
        adapter.addItemViewDelegate(new ArticleOnePicLeftDelegate());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);              // 启用刷新
        mRefreshLayout.setEnableLoadMore(true);            // 启用加载
        mRefreshLayout.setEnableOverScrollDrag(false);      // 禁止越界拖动
        mRefreshLayout.setEnableOverScrollBounce(false);    // 关闭越界回弹
        mRefreshLayout.setEnableAutoLoadMore(true);        // 开启抛动到底部时候自动加载
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);  // 禁止内容不满一页时上拉加载

        mRefreshLayout.setFooterHeight(40);

        // These are static fields of ClassicsHeader, so the labels apply to every header built
        // after this point in the process, not only to this one.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader classicsHeader = new ClassicsHeader(BaseApplication.getContext());
        classicsHeader.setArrowResource(R.mipmap.icon_refresh);
        classicsHeader.setTextSizeTitle(12);
        classicsHeader.setEnableLastTime(true);
        classicsHeader.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshHeader(classicsHeader);

        // Also static, so these labels apply to every ClassicsFooter created afterwards.
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";
        ClassicsFooter classicsFooter = new ClassicsFooter(BaseApplication.getContext());
        classicsFooter.setArrowResource(R.mipmap.icon_refresh);
        classicsFooter.setTextSizeTitle(12);
        classicsFooter.setFinishDuration(0);
        classicsFooter.setBackgroundColor(Color.TRANSPARENT);

        mRefreshLayout.setRefreshFooter(classicsFooter);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "我的爆料");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The adapter is created in initView, so initView must run before setListener.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initParams() {
        userProvider = new UserProviderImp();
    }

    @Override
    public void setData() {
        // The first load uses page 1 from the field initializer.
        getData();
    }

    @Override
    public void onOtherClick(View v) {
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {
    }

    private void getData() {
        // The page size is fixed by AppConfig.DEFAULT_PAGE_SIZE.
        Call<BaseResp<Page<Article>>> call = userProvider.publishs("", page, AppConfig.DEFAULT_PAGE_SIZE);
        call.enqueue(
                new IResCallBack<Page<Article>>() {
                    @Override
                    public void onSuccess(Page<Article> data, String msg) {
                        // The server's page value replaces the local one, so the branches below
                        // follow the page that was actually returned.
                        page = data.page;

                        // 刷新
                        if (page < 2) {
                            list.clear();
                            list.addAll(data.data);
                            adapter.notifyDataSetChanged();
                            mRefreshLayout.finishRefresh();
                        } else {
                            // Example: after page 2 of 2 has loaded, onLoadMore asks for page 3.
                            // If the reply has page 3 and total_page 2, nothing is appended and
                            // the footer switches to its no-more-data state.
                            if (page > data.total_page) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                list.addAll(data.data);
                                adapter.notifyDataSetChanged();
                                mRefreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastHelper.initialized(getApplicationContext()).show(msg);
                        // Steps back so that the next load-more asks for the same page again; at
                        // page 1 it stays 1. Example: a failed load of page 3 leaves page at 2,
                        // and the next pull requests 3 again.
                        if (page > 1) page--;
                        // Both finish calls are made because this path does not know whether a
                        // refresh or a load-more was running. The false argument marks it as
                        // unsuccessful.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request, so getData asks for the page after the last one loaded.
        page++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts from page 1, which sends the reply into the replace branch of
        // getData.
        page = 1;
        getData();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes the adapter's data, the same list instance that getData fills.
        Article article = adapter.getDatas().get(position);
        // 仅状态为 "1" 时可进入详情页
        if ("1".equals(article.status)) {
            // Passes the article's id as an int extra named "id".
            ARouter.getInstance()
                    .build("/articles/detail")
                    .withInt("id", article.id)
                    .navigation();
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
