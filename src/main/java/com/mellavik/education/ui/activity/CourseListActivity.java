/*
 * Shows a paged list of courses for the section whose columnId the router injects before the base
 * class starts loading. setData, pull-to-refresh and load-more all go through getData, which asks
 * the education provider for one page. The success callback then replaces the shared list, appends
 * to it, or ends load-more, and notifies the adapter. The page field records which page the server
 * last returned, so load-more can ask for the next one. Tapping a row opens the course detail
 * route with that course's id.
 */
package com.mellavik.education.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.config.AppConfig;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Course;
import com.mellavik.core.entity.Page;
import com.mellavik.core.provider.IEducationProvider;
import com.mellavik.education.R;
import com.mellavik.education.provider.EducationProviderImp;
import com.mellavik.education.ui.adapter.CourseNonePicDelegate;
import com.mellavik.education.ui.adapter.CourseOnePicLeftDelegate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * /education/course/list: the courses of one section (columnId), 10 per page, with pull-to-refresh
 * and load-more; a row opens the course.
 */
public class CourseListActivity extends BaseActivity implements OnRefreshLoadMoreListener, RvMultiItemTypeAdapter.OnItemClickListener {
    /**
     * Filled from the "columnId" extra by the generated injector, which assigns it directly, so it
     * cannot be private; getData passes it as the section of every request.
     */
    int columnId;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RvMultiItemTypeAdapter<Course> adapter;
    /**
     * Handed to the adapter in initView; getData only clears, fills or appends to this same list
     * and then calls notifyDataSetChanged.
     */
    private List<Course> list = new ArrayList<>();
    /**
     * Made in initParams; getData calls it without a null check, so it must exist before setData
     * requests page 1.
     */
    IEducationProvider educationProvider;
    /**
     * The last page the server returned; load-more asks for page + 1, so a failed request keeps it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // columnId must be in place before the base class runs setData.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter: requests go straight through educationProvider in getData.
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.education_activity_list;
    }

    @Override
    public void initView(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = rootView.findViewById(R.id.listView);
        initRefreshLayout();
        // Each course is drawn by one of the two delegates added next; which one applies is
        // decided inside those delegate classes.
        adapter = new RvMultiItemTypeAdapter<>(getContext(), list);
        adapter.addItemViewDelegate(new CourseNonePicDelegate());
        adapter.addItemViewDelegate(new CourseOnePicLeftDelegate());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setFooterHeight(40);
        // These labels are static fields of ClassicsHeader, so assigning them here changes them
        // for every header created afterwards, not only this one.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader header = new ClassicsHeader(getContext());
        header.setArrowResource(R.mipmap.icon_refresh);
        header.setTextSizeTitle(12);
        header.setEnableLastTime(true);
        header.setBackgroundColor(Color.TRANSPARENT);
        // Same for the footer's static labels: they apply to every ClassicsFooter made after this
        // point.
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";
        ClassicsFooter footer = new ClassicsFooter(getContext());
        footer.setArrowResource(R.mipmap.icon_refresh);
        footer.setTextSizeTitle(12);
        footer.setFinishDuration(0);
        footer.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setRefreshFooter(footer);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "全部课程");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initParams() {
        educationProvider = new EducationProviderImp();
    }

    @Override
    public void setData() {
        // The loading view covers the first request; both callbacks in getData hide it, whether
        // the request succeeds or fails.
        showLoading("正在努力加载...");
        getData(1);
    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    private void getData(int requestPage) {
        // requestPage is 1 for the first load and refresh, and page + 1 for load-more; the page
        // size comes from AppConfig.
        Call<BaseResp<Page<Course>>> call = educationProvider.educationsList(columnId, requestPage, AppConfig.DEFAULT_PAGE_SIZE);
        call.enqueue(new IResCallBack<Page<Course>>() {
            @Override
            public void onSuccess(Page<Course> data, String msg) {
                hideLoading();
                // Page 1 replaces the list, a page past total_page ends load-more, any other page
                // is appended.
                page = data.page;
                // Example: total_page 3 with page 3 shown; load-more asks for 4, the server
                // answers page 4, which is past total_page, so its items are not added and the
                // footer shows no more data. Note that page already holds 4 at that point.
                if (page < 2) {
                    list.clear();
                    list.addAll(data.data);
                    adapter.notifyDataSetChanged();
                    // Also ends the first load, which was not started by a pull; finishing a
                    // refresh that is not running has no visible effect.
                    mRefreshLayout.finishRefresh();
                } else if (page > data.total_page) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    list.addAll(data.data);
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                ToastHelper.initialized(getContext()).show(msg);
                // The failed request could have been a refresh or a load-more, so both are
                // finished as failed. page is left unchanged, so the next load-more asks for the
                // same page again.
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with page 2 shown, this requests page 3.
        getData(page + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The old items stay until page 1 arrives, so a failed refresh leaves the list as it was.
        getData(1);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position indexes list directly, because the adapter shows that same list.
        Course course = list.get(position);
        // Opens the detail route with the course id as the int extra "id".
        ARouter.getInstance().build("/education/course/detail").withInt("id", course.id).navigation();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
