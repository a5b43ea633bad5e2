/*
 * Lists the items of one course in a RecyclerView inside a SmartRefreshLayout, and opens a detail
 * route when an item is tapped. initWidget configures the refresh layout and binds a
 * CourseItemListAdapter to the shared list field. lazyData fills that list from the "course"
 * argument's education_detail. The click listener reads the same list by position and navigates to
 * "/education/class/detail" with the chosen CourseItem. Refresh and load-more are switched off,
 * and onLoadMore only ends the load.
 */
package com.mellavik.education.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.base.fragment.BaseFragment;
import com.mellavik.core.entity.Course;
import com.mellavik.core.entity.CourseItem;
import com.mellavik.education.R;
import com.mellavik.education.ui.adapter.CourseItemListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CourseListFragment extends BaseFragment implements OnLoadMoreListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerview;

    /**
     * The adapter holds this same list instance, so it must be changed in place (clear/addAll) and
     * never reassigned, or the adapter would keep showing stale data.
     */
    private List<CourseItem> list = new ArrayList<>();
    private CourseItemListAdapter adapter;

    @Override
    protected int initLayoutId() {
        return R.layout.education_fragment_course_list;
    }

    @Override
    protected void initWidget(View root, Bundle savedInstanceState) {
        // The layout root must be the SmartRefreshLayout; the RecyclerView is looked up inside it.
        mRefreshLayout = (SmartRefreshLayout) root;
        mRecyclerview = root.findViewById(R.id.recyclerview);
        initRefreshLayout();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new CourseItemListAdapter(getApplicationContext(), R.layout.education_item_course_list, list);
        mRecyclerview.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        // Pull-to-refresh and load-more are both disabled here. The footer set up below and
        // onLoadMore only take effect if load-more is turned on later.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setFooterHeight(40);
        // These labels are static fields, so they change the text for every ClassicsFooter created
        // afterwards in the process, not only this one.
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";
        ClassicsFooter footer = new ClassicsFooter(BaseApplication.getContext());
        footer.setArrowResource(R.mipmap.icon_refresh);
        footer.setTextSizeTitle(12);
        // A finish duration of 0 makes the footer leave as soon as loading ends, with no pause.
        footer.setFinishDuration(0);
        footer.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshFooter(footer);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnLoadMoreListener(this);
        // 添加click事件
        adapter.setOnItemClickListener(new RvMultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position matches an index in list because the adapter renders that same
                // list.
                CourseItem courseItem = list.get(position);
                ARouter.getInstance().build("/education/class/detail").withSerializable("courseItem", courseItem).navigation();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void initParams() {

    }

    @Override
    public void lazyData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Course course = (Course) bundle.getSerializable("course");
            if (course != null) {
                // Clearing before adding means repeated lazyData calls replace the items instead
                // of duplicating them; education_detail must be non-null for addAll.
                list.clear();
                list.addAll(course.education_detail);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setData() {

    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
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
    public void onLoadingViewCreated(View v, CharSequence message) {

    }

    @Override
    protected void onReload() {

    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Ends the load at once without fetching anything, so the footer returns to its idle
        // state.
        refreshLayout.finishLoadMore();
    }
}
