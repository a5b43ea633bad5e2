/*
 * Shows the signed-in user's system messages as a paged list that supports pull-to-refresh and
 * load-more. The page field picks which page getData requests from msgProvider. The reply either
 * replaces the shared list, appends to it, or ends paging, and the EmptyWrapper around the adapter
 * is then redrawn. A long press offers mark-as-read or delete, and each of those changes the list
 * item only after the server succeeds. A MessageEvent with code REFRESH_SUCCESS_CALLBACK also
 * reloads from page 1.
 */
package com.mellavik.msg.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coder.zzq.smartshow.dialog.ClickListDialog;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.wrapper.EmptyWrapper;
import com.mellavik.base_lib.base.fragment.BaseFragment;
import com.mellavik.base_lib.config.AppConfig;
import com.mellavik.base_lib.event.MessageEvent;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Msg;
import com.mellavik.core.entity.Page;
import com.mellavik.core.provider.IMsgProvider;
import com.mellavik.msg.R;
import com.mellavik.msg.provider.MsgProviderImp;
import com.mellavik.msg.ui.adapter.SystemMsgDelegate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 系统消息
 */

public class SystemMsgFragment extends BaseFragment implements OnRefreshLoadMoreListener, RvMultiItemTypeAdapter.OnItemClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;


    /**
     * Backing list shared with the adapter; every change to it must be followed by a notify on
     * wrapper, not on adapter, so the empty view stays in sync.
     */
    private List<Msg> list = new ArrayList<>();
    private IMsgProvider msgProvider;

    private RvMultiItemTypeAdapter<Msg> adapter;
    /**
     * Wraps adapter so the empty view from initWidget appears when the list has no items.
     */
    private EmptyWrapper<Msg> wrapper;

    /**
     * 1-based page to request next; load-more bumps it before the call, onError rolls it back, and
     * a successful reply overwrites it with the server's page.
     */
    private int page = 1;

    @Override
    public boolean isRegisterEventBus() {
        // Needed so receiveEvent gets the refresh event handled below.
        return true;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.msg_fragment_list;
    }

    @Override
    protected void initWidget(View view, Bundle savedInstanceState) {
        // The spinner stays until getData's callback calls hideLoading on success or failure.
        showLoading("正在努力加载...");
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.listView);
        initRefreshLayout();
        adapter = new RvMultiItemTypeAdapter<>(getApplicationContext(), list);
        adapter.addItemViewDelegate(new SystemMsgDelegate());
        wrapper = new EmptyWrapper<>(adapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View emptyView = View.inflate(getApplicationContext(), R.layout.stub_empty_view, null);
        emptyView.setLayoutParams(params);
        ImageView failureImg = emptyView.findViewById(com.mellavik.core.R.id.failure_img);
        failureImg.setImageResource(R.mipmap.core_icon_empty);
        TextView failureMsg = emptyView.findViewById(com.mellavik.core.R.id.failure_msg);
        failureMsg.setText("好像什么都没有找到也~");
        wrapper.setEmptyView(emptyView);

        mRecyclerView.setAdapter(wrapper);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);

        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        // Load-more does not trigger while the items don't fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setFooterHeight(40);
        // These are static fields, so the texts change for every ClassicsHeader created later in
        // the process, not only this one.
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
        // A finish duration of 0 removes the footer's delay after loading ends.
        footer.setFinishDuration(0);
        footer.setBackgroundColor(Color.TRANSPARENT);

        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setRefreshFooter(footer);
    }


    @Override
    public void setListener() {
        // Uses mRefreshLayout and adapter from initWidget, so it only works after initWidget has
        // run.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initParams() {
        // getData, del and update all go through this provider, so it must be set before lazyData
        // fires the first load.
        msgProvider = new MsgProviderImp();
    }

    @Override
    public void setData() {

    }

    @Override
    public void lazyData() {
        // First load; page is still 1 here, so the reply fills the list.
        getData();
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
    public void onLoadingViewCreated(View loadingView, CharSequence loadingTxt) {

    }

    @Override
    protected void onReload() {

    }


    @Override
    public void onOtherClick(View view) {

    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        if ("REFRESH_SUCCESS_CALLBACK".equals(event.getCode())) {
            // The reload starts again from page 1, so the reply replaces the list.
            page = 1;
            getData();
        }
    }

    private void getData() {
        Call<BaseResp<Page<Msg>>> call = msgProvider.usermessages(page, AppConfig.DEFAULT_PAGE_SIZE);
        call.enqueue(new IResCallBack<Page<Msg>>() {

            @Override
            public void onSuccess(Page<Msg> data, String msg) {
                hideLoading();
                // Trusts the server's page number over the local one from here on.
                page = data.page;
                // Page 1 is a refresh and replaces the list. For example, with total_page 3, pages
                // 2 and 3 are appended, and a request for page 4 only shows the no-more-data
                // footer, leaving page at 4.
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
                // Undoes the bump from onLoadMore so the next pull asks for the same page again;
                // page 1 is never lowered.
                if (page > 1) page--;
                // Either a refresh or a load-more may be pending, so both are closed as failed.
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
                hideLoading();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before the request; onError restores it if the call fails.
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
        // Reads from the inner adapter's data, which is the same list the wrapper shows.
        Msg msg = adapter.getDatas().get(position);
        // fromtype 8 opens a course and 2 or 7 open an article, each by fromid; any other type
        // does nothing on click.
        switch (msg.fromtype) {
            case 8:
                ARouter.getInstance().build("/education/course/detail").withInt("id", msg.fromid).navigation();
                break;
            case 2:
            case 7:
                ARouter.getInstance().build("/articles/detail").withInt("id", msg.fromid).navigation();
                break;

        }

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Captured as final so the dialog callback acts on the pressed item even if the list
        // changes before a choice is made.
        final Msg msg = adapter.getDatas().get(position);
        ClickListDialog dialog = new ClickListDialog()
                .itemCenter(true)
                .items(new String[]{"标记已读", "删除"})
                .itemClickListener(new ClickListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(ClickListDialog smartDialog, int position, Object item) {
                        smartDialog.dismiss();
                        // Index 0 is mark as read; index 1, delete, goes through a confirmation
                        // dialog first.
                        if (position == 0) {
                            update(msg);
                        } else {
                            confirmDel(msg);
                        }
                    }
                });
        dialog.showInFragment(this);
        // Returning true consumes the long press.
        return true;
    }

    private void confirmDel(final Msg msg) {
        EnsureDialog dialog = new EnsureDialog()
        .message("是否要删除此通知？")
                .cancelBtn("取消", new DialogBtnClickListener<EnsureDialog>() {
                    @Override
                    public void onBtnClick(EnsureDialog smartDialog, int which, Object data) {
                        smartDialog.dismiss();
                    }
                })
                .confirmBtn("确定", new DialogBtnClickListener<EnsureDialog>() {
                    @Override
                    public void onBtnClick(EnsureDialog smartDialog, int which, Object data) {
                        smartDialog.dismiss();
                        del(msg);
                    }
                });
        dialog.showInFragment(this);
    }

    private void del(final Msg msg) {
        Call<BaseResp<Object>> call = msgProvider.del(String.valueOf(msg.id));
        call.enqueue(new IResCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String message) {
                // Removes by equals from the shared list, so the row disappears only once the
                // server confirms.
                list.remove(msg);

                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                ToastHelper.initialized(getContext()).show(message);
            }
        });
    }

    private void update(final Msg msg) {
        Call<BaseResp<Object>> call = msgProvider.update(String.valueOf(msg.id));
        call.enqueue(new IResCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String message) {
                // Marks the item read locally only after the server accepts, so the row redraws
                // without reloading the page.
                msg.isread= 1;
                wrapper.notifyDataSetChanged();


            }

            @Override
            public void onError(int code, String message) {
                ToastHelper.initialized(getContext()).show(message);
            }
        });
    }

}
