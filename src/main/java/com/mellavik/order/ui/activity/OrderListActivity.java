/*
 * Shows the user's orders as a paged list with pull-to-refresh, load-more and status tabs. Tab
 * selection, refresh and load-more each set the shared status and page fields and then call
 * getData, which asks IOrderProvider.list for that page. Its callback replaces list on the first
 * page or appends on later ones, notifies the adapter and ends the matching refresh or load-more
 * animation; on failure it rolls page back. orderProvider is only assigned in initParams, so that
 * must run before setData or any listener fires.
 */
package com.mellavik.order.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.base.adapter.recyclerview.RvCommonAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.config.AppConfig;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.core.entity.Order;
import com.mellavik.core.entity.Page;
import com.mellavik.core.provider.IOrderProvider;
import com.mellavik.order.R;
import com.mellavik.order.provider.OrderProviderImp;
import com.mellavik.order.widget.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class OrderListActivity extends BaseActivity implements OnLoadMoreListener, TabLayout.BaseOnTabSelectedListener, OnRefreshLoadMoreListener {

    private TabLayout mTab;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mRefreshLayout;
    private RvCommonAdapter adapter;

    IOrderProvider orderProvider;
    private List<Order> list = new ArrayList<>();
    /**
     * Page of the request in flight or last loaded, starting at 1; onLoadMore bumps it before
     * fetching, onError undoes that, and a successful reply overwrites it with the server's page
     * value.
     */
    private int page = 1;
    /**
     * Status filter sent with every list request: an empty string for the first tab, otherwise the
     * code chosen in onTabSelected.
     */
    private String status = "";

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
        return R.layout.order_activity_list;
    }

    @Override
    public void initView(View rootView) {
        // This first spinner is dismissed by either branch of getData's callback.
        showLoading("正在努力加载...");
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mTab = rootView.findViewById(R.id.tab);
        mRecyclerview = rootView.findViewById(R.id.recyclerview);
        initRefreshLayout();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        final SpacesItemDecoration decoration = new SpacesItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ResHelper.getDrawable(getContext(),R.drawable.order_bg_divider));
        mRecyclerview.addItemDecoration(decoration);
        // Binds each Order to a row; getData and onTabSelected change list and then call
        // notifyDataSetChanged to redraw the rows.
        adapter = new RvCommonAdapter<Order>(getContext(), R.layout.order_item_order, list) {
            @Override
            protected void convert(final RvViewHolder holder, final Order model, int position) {
                TextView mTvTypeName = holder.getView(R.id.tv_type_name);
                TextView mTvStatus = holder.getView(R.id.tv_status);
                RatioImageView mIvCover = holder.getView(R.id.iv_cover);
                TextView mTvTitle = holder.getView(R.id.tv_title);
                TextView mTvDesc = holder.getView(R.id.tv_desc);
                TextView mTvPrice = holder.getView(R.id.tv_price);

                mTvTypeName.setText(model.typename);
                mTvTitle.setText(model.title);
                // Orders paid from balance show the amount as given, while any other method gets
                // the ￥ sign in front of it.
                if ("balance".equalsIgnoreCase(model.method)){
                    mTvPrice.setText(model.money);
                }else {
                    mTvPrice.setText(StringHelper.append("￥",model.money));
                }
                // Status codes outside 0 to 2 match no case, so the status view keeps whatever
                // text and colour it already had.
                switch (model.status){
                    case 0:
                        mTvStatus.setText("交易失败");
                        mTvStatus.setTextColor(ResHelper.getColor(OrderListActivity.this.getContext(),R.color.text3));
                        break;
                    case 1:
                        mTvStatus.setText("等待付款");
                        mTvStatus.setTextColor(ResHelper.getColor(OrderListActivity.this.getContext(),R.color.text9));
                        break;
                    case 2:
                        mTvStatus.setText("交易成功");
                        mTvStatus.setTextColor(ResHelper.getColor(OrderListActivity.this.getContext(),R.color.material_red));
                        break;
                }
                // Types 1, 2 and 4 show payment time and method, and type 3 uses the member icon
                // and puts the validity date first; any other type leaves the cover and
                // description unchanged.
                switch (model.ordertype){
                    case 1:
                        mIvCover.setImageResource(R.drawable.order_icon_article);
                        mTvDesc.setText(StringHelper.append("支付时间：",model.mtime,"\n","支付方式：",model.payname));
                        break;
                    case 2:
                        mIvCover.setImageResource(R.drawable.order_icon_article);
                        mTvDesc.setText(StringHelper.append("支付时间：",model.mtime,"\n","支付方式：",model.payname));
                        break;
                    case 3:
                        mIvCover.setImageResource(R.drawable.order_icon_member);
                        mTvDesc.setText(StringHelper.append("有效期：",model.user_validity_date,"\n","支付时间：",model.mtime,"\n","支付方式：",model.payname));
                        break;
                    case 4:
                        mIvCover.setImageResource(R.drawable.order_icon_placeholder);
                        mTvDesc.setText(StringHelper.append("支付时间：",model.mtime,"\n","支付方式：",model.payname));
                        break;
                    default:
                        break;

                }
            }
        };
        mRecyclerview.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        // Auto load-more only fires once the list is taller than the screen, so a short first page
        // does not immediately request page 2.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setFooterHeight(40);

        // These are static fields, so the labels apply to every ClassicsHeader created afterwards
        // in the process; they are set before construction so that this header picks them up.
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
        // A finish duration of 0 drops the footer's result state as soon as loading ends.
        classicsFooter.setFinishDuration(0);
        classicsFooter.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshFooter(classicsFooter);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "我的订单");
        ToolBarHelper.setDefault(toolbar,this);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mTab.addOnTabSelectedListener(this);
    }

    @Override
    public void initParams() {
        orderProvider = new OrderProviderImp();
    }

    /**
     * Reads status and page at call time, so callers set them first. The same callback serves
     * refresh, load-more and tab changes, and it tells them apart only by the page the server
     * returns.
     */
    private void getData(){
        orderProvider.list(status, page, AppConfig.DEFAULT_PAGE_SIZE, new IResCallBack<Page<Order>>() {
            @Override
            public void onSuccess(Page<Order> data, String msg) {
                hideLoading();
                hideOutSideLoading();
                // The server's page number decides below whether the reply replaces or extends the
                // list.
                page = data.page;
                // A page below 2 means a fresh list: replace the contents and end the
                // pull-to-refresh animation.
                if (page < 2){
                    //第一页？重置数据 停止刷新
                    list.clear();
                    list.addAll(data.data);
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                }else {
                    //大于最大页？本页无数据，没有更多了
                    if (page > data.total_page){
                        // For example, with total_page 3 and a request for page 4, nothing is
                        // appended, the footer switches to its no-more-data state, and page stays
                        // at 4.
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        list.addAll(data.data);
                        adapter.notifyDataSetChanged();
                        mRefreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                hideOutSideLoading();
                // Undoes the increment from onLoadMore so the next attempt asks for the same page
                // again; page 1 is never lowered to 0.
                if (page > 1) page--;
                // Both are finished as failed because the callback cannot tell whether a refresh
                // or a load-more started the request.
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
            }
        });
    }

    @Override
    public void setData() {
        getData();
    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager listFunc) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts from the first page, so onSuccess replaces list instead of appending to it.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Moves to the next page before fetching; if the request fails, onError steps back.
        page++;
        getData();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 sends an empty status, tab 1 sends "0" and tab 2 sends "2", the same codes the
        // rows label 交易失败 and 交易成功. A tab at any other position keeps the previous status and page
        // but still clears and reloads.
        switch (tab.getPosition()){
            case 0:
                status = "";
                page = 1;
                break;
            case 1:
                status = "0";
                page = 1;
                break;
            case 2:
                status = "2";
                page = 1;
                break;
        }
        // Empties the rows at once so the old tab's orders are not shown while the new filter
        // loads.
        list.clear();
        adapter.notifyDataSetChanged();
        // Dismissed by hideOutSideLoading in both callback branches.
        showOutSideLoading("加载中...");
        getData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
