/*
 * Shows a paged list of experience point records with pull-to-refresh and load-more. page is the
 * state shared by onRefresh, onLoadMore, onReload and getList: the gesture handlers set it, and
 * getList requests that page and then stores the page number the server returns. A first-page
 * result replaces the list, and later pages append until the requested page passes the reported
 * page count. A failed request rolls page back so the same page is asked for again.
 */
package com.mellavik.my.ui.activity;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.config.AppConfig;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.base_lib.utils.UltimateBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Exp;
import com.mellavik.core.entity.Page;
import com.mellavik.core.provider.IUserProvider;
import com.mellavik.my.R;
import com.mellavik.my.provider.UserProviderImp;
import com.mellavik.my.ui.adapter.ExpHistoryAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ExpHistoryActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    IUserProvider userProvider;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private ExpHistoryAdapter adapter;
    private List<Exp> list = new ArrayList<>();
    /**
     * 1-based number of the last requested page; onRefresh resets it to 1 and onLoadMore
     * increments it before calling getList.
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
        return R.layout.my_activity_common_history;
    }

    @Override
    public void initView(View rootView) {
        // The loading view stays up until the first getList response, which hides it on success
        // and on error.
        showLoading("正在努力加载...");
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = rootView.findViewById(R.id.recyclerview);

        initRefreshLayout();

        // The adapter holds this same list object, so getList changes list in place and then
        // notifies the adapter instead of replacing the list.
        adapter = new ExpHistoryAdapter(getApplicationContext(), R.layout.my_item_exp_history_child, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        // Auto load-more calls onLoadMore as the list nears its end; because load-more is off
        // while content doesn't fill the screen, a short first page doesn't start loading page 2.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setFooterHeight(40);

        // These texts are public static fields, so they apply to every ClassicsHeader in the
        // process; they are assigned before the header is constructed.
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

        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";
        ClassicsFooter classicsFooter = new ClassicsFooter(getContext());
        classicsFooter.setArrowResource(R.mipmap.icon_refresh);
        classicsFooter.setTextSizeTitle(12);
        // A finish duration of 0 makes the footer leave its finished state as soon as each
        // load-more ends.
        classicsFooter.setFinishDuration(0);
        classicsFooter.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshFooter(classicsFooter);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "经验值明细");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setStatusBar() {
        UltimateBarHelper.setColorBar(this, Color.WHITE);
    }


    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initParams() {
        userProvider = new UserProviderImp();
    }

    @Override
    public void setData() {
        getList();
    }

    @Override
    protected void onReload() {
        super.onReload();
        // A retry requests the current page value again, which after a failed first load is still
        // 1.
        getList();
    }


    private void getList() {
        Call<BaseResp<Page<Exp>>> call = userProvider.points(page, AppConfig.DEFAULT_PAGE_SIZE);
        call.enqueue(new IResCallBack<Page<Exp>>() {
            @Override
            public void onSuccess(Page<Exp> data, String msg) {
                // page takes the number the server sends back, so the next load-more counts on
                // from the server's value.
                page = data.page;
                // Any page below 2 counts as a first page: the list is replaced and the refresh is
                // finished, and an empty result shows the failure view instead of a blank list.
                if (page < 2) {
                    //为第一页
                    list.clear();
                    list.addAll(data.data);
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                    hideLoading();

                    if (CommonUtils.isEmpty(data.data)) {
                        showFailureView("什么都没找到哦！");
                    }
                } else {
                    // Past the last page nothing is appended. For example, with total_page 3,
                    // loading more from page 3 requests page 4; the server returns page 4, which
                    // is greater than 3, so the footer switches to its no-more-data state. page
                    // stays 4 until a refresh resets it.
                    if (page > data.total_page) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        //加载更多
                        list.addAll(data.data);
                        adapter.notifyDataSetChanged();
                        mRefreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.initialized(getApplicationContext()).show(msg);

                // Rolling back keeps the next load-more on the failed page: if loading page 3
                // fails, page returns to 2 and the next load-more asks for 3 again, while a failed
                // first page stays at 1.
                if (page > 1) page--;
                // Both refresh and load-more are finished as failed because the callback doesn't
                // know which gesture started the request; hideLoading clears the initial loading
                // view if it is still showing.
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
                hideLoading();
            }
        });
    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getList();
    }
}
