/*
 * Shows the user's browsing history as a paged RecyclerView with pull-to-refresh and load-more,
 * and lets the user delete one record or all of them. The shared state is the page counter and the
 * list handed to BrowsingHistoryAdapter. onRefresh and onLoadMore adjust page, getList fetches
 * that page through IUserProvider.footprints, and the callback either replaces the list for a
 * first page or appends to it. Deletions call delFootprint and then change the same list locally.
 * userProvider is created in initParams and the adapter in initView, so both must exist before
 * setData and setListener use them.
 */
package com.mellavik.my.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.config.AppConfig;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DialogHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.base_lib.utils.UltimateBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.BrowseRecords;
import com.mellavik.core.entity.Page;
import com.mellavik.core.provider.IUserProvider;
import com.mellavik.my.R;
import com.mellavik.my.provider.UserProviderImp;
import com.mellavik.my.ui.adapter.BrowsingHistoryAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BrowsingHistoryActivity extends BaseActivity implements OnRefreshLoadMoreListener, Toolbar.OnMenuItemClickListener, RvMultiItemTypeAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private BrowsingHistoryAdapter adapter;
    /**
     * The adapter receives this list by reference. Every load and deletion changes this same
     * object and then calls notifyDataSetChanged, so the field must never be reassigned.
     */
    private List<BrowseRecords> list = new ArrayList<>();
    /**
     * Holds the page that getList requests, starting at 1. onLoadMore raises it before the
     * request, onRefresh resets it, and a successful response overwrites it with the page number
     * the server reports.
     */
    private int page = 1;

    IUserProvider userProvider;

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
    public void initView(View contentView) {
        // The loading view is shown before the first request, and both getList callbacks hide it.
        showLoading("正在努力加载...");
        mRefreshLayout = contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = contentView.findViewById(R.id.recyclerview);

        initRefreshLayout();

        // The adapter is built from the list field, so later changes to that list show up after
        // notifyDataSetChanged.
        adapter = new BrowsingHistoryAdapter(getApplicationContext(), R.layout.my_item_browsing_history_child, list);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        // 设置功能
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        mRefreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
        mRefreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        mRefreshLayout.setEnableAutoLoadMore(true);//是否在列表滚动到底部时触发加载事件
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        // 设置值
        mRefreshLayout.setFooterHeight(40);
        // These labels and the footer labels below are assigned to static fields. The values
        // therefore stay in place after this activity closes and are shared by any other code that
        // reads those fields.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader refreshHeader = new ClassicsHeader(getContext());
        refreshHeader.setArrowResource(R.mipmap.icon_refresh);
        refreshHeader.setTextSizeTitle(12);
        refreshHeader.setEnableLastTime(true);
        refreshHeader.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshHeader(refreshHeader);
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";
        ClassicsFooter refreshFooter = new ClassicsFooter(getContext());
        refreshFooter.setArrowResource(R.mipmap.icon_refresh);
        refreshFooter.setTextSizeTitle(12);
        // A finish duration of 0 makes the footer leave its loading state without a pause.
        refreshFooter.setFinishDuration(0);
        refreshFooter.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshFooter(refreshFooter);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "浏览记录");
        ToolBarHelper.setDefault(toolbar, this);
        // This menu's clear action is handled by onMenuItemClick, which setListener registers on
        // the toolbar.
        toolbar.inflateMenu(R.menu.my_menu_browsing_history);
    }

    @Override
    public void setStatusBar() {
        UltimateBarHelper.setColorBar(this, Color.WHITE);
    }

    @Override
    public void setListener() {
        // Wires the three interfaces this class implements: the menu click, the refresh and
        // load-more gestures, and taps and long presses on items.
        getToolBar().setOnMenuItemClickListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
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
        getList();
    }

    private void getList() {
        // Both the first load and every gesture go through this method, and the success callback
        // decides from the response whether to replace or append.
        Call<BaseResp<Page<BrowseRecords>>> call = userProvider.footprints(page, AppConfig.DEFAULT_PAGE_SIZE);
        call.enqueue(new IResCallBack<Page<BrowseRecords>>() {
            @Override
            public void onSuccess(Page<BrowseRecords> data, String msg) {
                // The page number in the response chooses the branch, not the local counter. Any
                // page below 2 is treated as a fresh first page that replaces everything shown.
                page = data.page;
                if (page < 2) {
                    list.clear();
                    list.addAll(data.data);
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                    hideLoading();
                    // When the first page comes back empty, the list is cleared and the failure
                    // view shows the empty-result message over it.
                    if (CommonUtils.isEmpty(data.data)) {
                        showFailureView("什么都没找到哦！");
                    }
                } else {
                    // With total_page 3, a load-more from page 3 requests page 4. The server
                    // reports page 4, which is greater than 3, so the footer switches to
                    // no-more-data and nothing is appended.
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
            public void onError(int errorCode, String errorMsg) {
                ToastHelper.initialized(getApplicationContext()).show(errorMsg);
                // A failed load-more gives back its increment so the same page is requested next
                // time; page 1 is never lowered.
                if (page > 1) page--;
                // Both refresh and load-more are ended as failed, because this callback does not
                // know which gesture started the request.
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
                hideLoading();
            }
        });
    }

    @Override
    public void onOtherClick(View view) {

    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Increments page first, so getList requests the next page and the success path appends
        // it.
        page++;
        getList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1 so the response replaces the whole list.
        page = 1;
        getList();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the clear action is handled here. Any other item returns false and is reported as
        // not handled.
        if (item.getItemId() == R.id.action_clear) {
            AlertDialog alertDialog = DialogHelper.createBuilder(this)
                    .setTitle("温馨提示")
                    .setMessage("是否删除全部记录？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            delAll();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create();
            alertDialog.show();
            DialogHelper.defaultButtonColor(alertDialog);
            return true;
        }
        return false;
    }

    private void delAll() {
        showOutSideLoading("正在发送请求");
        // Sends the literal "all" as the id so that every record is deleted in one request.
        Call<BaseResp<Object>> call = userProvider.delFootprint("all");
        call.enqueue(new IResCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                hideOutSideLoading();
                // On success the local list is emptied directly instead of being fetched again.
                list.clear();
                adapter.notifyDataSetChanged();
                ToastHelper.initialized(getContext()).show("删除成功");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideOutSideLoading();
                ToastHelper.initialized(getContext()).show(errorMsg);
            }
        });
    }

    private void del(BrowseRecords browseRecords) {
        showOutSideLoading("正在发送请求");
        Call<BaseResp<Object>> call = userProvider.delFootprint(String.valueOf(browseRecords.id));
        call.enqueue(new IResCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                hideOutSideLoading();
                // list.remove(Object) drops the first element equal to the record chosen at
                // long-press time. It matches by that record and not by position.
                list.remove(browseRecords);
                adapter.notifyDataSetChanged();
                ToastHelper.initialized(getContext()).show("删除成功");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideOutSideLoading();
                ToastHelper.initialized(getContext()).show(errorMsg);
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Records with type 10 open the article detail route, and every other type opens the
        // course detail route. Both routes receive target_id as the "id" extra.
        if (adapter.getDatas().get(position).type == 10) {
            ARouter.getInstance().build("/articles/detail").withInt("id", adapter.getDatas().get(position).target_id).navigation();
        } else {
            ARouter.getInstance().build("/education/course/detail").withInt("id", adapter.getDatas().get(position).target_id).navigation();
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position is captured when the dialog opens. On confirm, the record is read through
        // adapter.getDatas(), which is the same list as the list field.
        AlertDialog alertDialog = DialogHelper.createBuilder(this)
                .setTitle("温馨提示")
                .setMessage("是否删除本条记录？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        del(adapter.getDatas().get(position));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
        alertDialog.show();
        DialogHelper.defaultButtonColor(alertDialog);
        // Returns true to report the long press as handled.
        return true;
    }
}
