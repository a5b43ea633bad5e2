/*
 * Shows the paged list of complaints with pull-to-refresh and load-more, and opens the complaint
 * form from a toolbar item. page holds the page being requested: onRefresh resets it to 1,
 * onLoadMore increments it, and getData requests that page and then takes the page number the
 * response reports. Results go into list, which backs the adapter; the first page replaces its
 * contents and later pages are appended. When the form returns RESULT_OK for request code 110, the
 * layout starts an automatic refresh, which reloads from page 1.
 */
package com.mellavik.education.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.base.adapter.recyclerview.RvCommonAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.config.AppConfig;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.EduComplaint;
import com.mellavik.core.entity.Page;
import com.mellavik.core.provider.IEducationProvider;
import com.mellavik.education.R;
import com.mellavik.education.provider.EducationProviderImp;
import com.mellavik.education.widget.CustomNineGridLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class EduComplaintListActivity extends BaseActivity implements OnRefreshLoadMoreListener, Toolbar.OnMenuItemClickListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Backing list shared with the adapter; it is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<EduComplaint> list = new ArrayList<>();
    private RvCommonAdapter<EduComplaint> adapter;
    IEducationProvider educationProvider;

    /**
     * Page of the latest request; it starts at 1 so that setData loads the first page.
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
        return R.layout.education_activity_list;
    }

    @Override
    public void initView(View rootView) {
        // The full-screen loading shown here is hidden by getData's first response, whether it
        // succeeds or fails.
        showLoading("正在努力加载...");
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = rootView.findViewById(R.id.listView);
        initRefreshLayout();
        adapter = new RvCommonAdapter<EduComplaint>(getContext(), R.layout.education_item_complaint, list) {
            @Override
            protected void convert(RvViewHolder holder, final EduComplaint eduComplaint, final int position) {
                TextView tvTitle = holder.getView(R.id.tv_title);
                TextView tvContent = holder.getView(R.id.tv_content);
                TextView tvDesc = holder.getView(R.id.tv_desc);
                // Renders as "@target： request", joined by StringHelper.
                tvDesc.setText(StringHelper.append("@", eduComplaint.target_of_complaint, "： ", eduComplaint.ask_for));
                CustomNineGridLayout contentView = holder.getView(R.id.content_view);
                TextView tvDate = holder.getView(R.id.tv_date);
                contentView.setActivity(getActivity());

                tvTitle.setText(eduComplaint.title);
                tvContent.setText(eduComplaint.description);

                // The image field holds a JSON array of file references, in the same form the
                // provider writes on submit, and is parsed back into a list for the nine-grid.
                List<String> imageUrls = JsonHelper.initialized().getGson().fromJson(eduComplaint.image, new TypeToken<List<String>>() {
                }.getType());
                contentView.setUrlList(imageUrls);
                tvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(eduComplaint.create_time)));

                // The divider is hidden only on the last row; with 10 items, only position 9 has
                // no divider.
                holder.getView(R.id.v_divider).setVisibility(position == adapter.getDatas().size() - 1 ? View.GONE : View.VISIBLE);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setAdapter(adapter);


    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        // Auto load-more is on, but the next call stops it from firing when the items do not fill
        // the screen, so a short first page does not at once request page 2.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setFooterHeight(40);

        // These label fields are static, so the assignments apply to every ClassicsHeader in the
        // process, not only to this one; the footer labels below work the same way.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader header = new ClassicsHeader(BaseApplication.getContext());
        header.setArrowResource(R.mipmap.icon_refresh);
        header.setTextSizeTitle(12);
        header.setEnableLastTime(true);
        // 透明背景色
        header.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshHeader(header);

        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";
        ClassicsFooter footer = new ClassicsFooter(BaseApplication.getContext());
        footer.setArrowResource(R.mipmap.icon_refresh);
        footer.setTextSizeTitle(12);
        footer.setFinishDuration(0);
        // 透明背景色
        footer.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshFooter(footer);

    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "全部投诉");
        ToolBarHelper.setDefault(toolbar, this);
        toolbar.inflateMenu(R.menu.education_menu_complaint);
    }

    @Override
    public void setListener() {
        getToolBar().setOnMenuItemClickListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initParams() {
        educationProvider = new EducationProviderImp();
    }

    @Override
    public void setData() {
        getData();
    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    private void getData() {
        // Requests the current page with the app's default page size; the page field of the
        // response then replaces the local counter.
        Call<BaseResp<Page<EduComplaint>>> call = educationProvider.eduComplaints(page, AppConfig.DEFAULT_PAGE_SIZE);
        call.enqueue(new IResCallBack<Page<EduComplaint>>() {
            @Override
            public void onSuccess(Page<EduComplaint> data, String msg) {
                hideLoading();
                page = data.page;
                // A page below 2 counts as a refresh and replaces the list. A page past total_page
                // ends loading with the no-more-data state and adds nothing: with total_page 3, a
                // load-more after page 3 asks for page 4, and a response reporting page 4 takes
                // this branch. Any other page is appended.
                if (page < 2) {
                    //第一页，刷新处理
                    list.clear();
                    list.addAll(data.data);
                    adapter.notifyDataSetChanged();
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
                ToastHelper.initialized(getApplicationContext()).show(msg);
                // Undoes the increment made by onLoadMore, so the next attempt asks for the same
                // page again. For example, a failed request for page 3 sets page back to 2, and
                // the next load-more asks for page 3 again. Both refresh and load-more are
                // finished as failed because the callback does not track which one started the
                // request.
                if (page > 1) page--;
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
                hideLoading();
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
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // Request code 110 is the value onActivityResult checks before refreshing the list.
            ARouter.getInstance().build("/education/complaint")
                    .navigation(getActivity(), 110);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the form refreshes the list; the form sets RESULT_OK from
        // the confirm button of its success dialog.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 110) {
                mRefreshLayout.autoRefresh();
            }
        }
    }
}
