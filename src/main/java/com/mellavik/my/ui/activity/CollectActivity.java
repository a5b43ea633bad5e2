/*
 * Shows the user's saved items in a paged list with pull-to-refresh and load-more, fetching each
 * page from the article provider looked up through ARouter. onRefresh, onLoadMore and onResume
 * each set the shared page field and then call getData. The asynchronous callback of getData
 * either replaces the list (first page) or appends to it, and then tells the refresh layout to
 * stop its animation. Rows are shown through an EmptyWrapper around CollectAdapter, and tapping a
 * row routes to an article or a course detail screen depending on which field of the item is set.
 * articleProvider must be assigned in initParams before any getData call runs.
 */
package com.mellavik.my.ui.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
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
import com.mellavik.core.entity.Collection;
import com.mellavik.core.entity.Page;
import com.mellavik.core.provider.IArticleProvider;
import com.mellavik.my.R;
import com.mellavik.my.ui.adapter.CollectAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CollectActivity extends BaseActivity
        implements OnRefreshLoadMoreListener,RvMultiItemTypeAdapter.OnItemClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerview;
    private CollectAdapter adapter;

    IArticleProvider articleProvider;
    /**
     * Backing rows for the list. A first-page answer clears and refills it and later pages append
     * to it; the field itself is never reassigned after the adapter is built over it.
     */
    private List<Collection> list = new ArrayList<>();
    /**
     * Load-more moves it on and a refresh or resume starts it again at 1; an answer overwrites it
     * with the page number the server echoes back.
     */
    private int page = 1;
    /**
     * This wrapper, not adapter, is what the RecyclerView holds, so every change notification
     * after a load goes through it.
     */
    private EmptyWrapper wrapper;

    @Override
    public BasePresenter createPresenter() {
        // Returns no presenter; this screen calls the provider directly from getData.
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.my_activity_subscription;
    }

    @Override
    public void initView(View contentView) {
        mRefreshLayout = contentView.findViewById(R.id.refreshLayout);
        mRecyclerview = contentView.findViewById(R.id.recyclerview);
        initRefreshLayout();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CollectAdapter(getContext(), R.layout.my_item_subscription ,list);
        wrapper = new EmptyWrapper(adapter);


        // The view is inflated against contentView only to get layout params (attachToRoot is
        // false). The cast requires the content root to be a LinearLayout.
        View layoutEmpty = LayoutInflater.from(getContext()).inflate(R.layout.stub_empty_full_view,
                (LinearLayout) contentView, false);
        layoutEmpty.setBackgroundResource(R.color.white);
        ImageView img = layoutEmpty.findViewById(com.mellavik.base_lib.R.id.failure_img);
        TextView tv = layoutEmpty.findViewById(com.mellavik.base_lib.R.id.failure_msg);

        img.setImageResource(R.mipmap.my_icon_empty);
        tv.setText("你还没有收藏任何内容");
        // The wrapper is given the inflated placeholder as its empty view before it is set on the
        // RecyclerView.
        wrapper.setEmptyView(layoutEmpty);
        mRecyclerview.setAdapter(wrapper);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);

        mRefreshLayout.setEnableLoadMore(true);

        mRefreshLayout.setEnableOverScrollDrag(false);

        mRefreshLayout.setEnableOverScrollBounce(false);

        mRefreshLayout.setEnableAutoLoadMore(true);

        // When the rows do not fill the screen, pulling up does not start a load-more.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        mRefreshLayout.setFooterHeight(40);

        // These are static fields, so the assigned labels apply to every ClassicsHeader in the
        // process, not only to this screen.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";

        ClassicsHeader mClassicsHeader = new ClassicsHeader(getContext());
        mClassicsHeader.setArrowResource(R.mipmap.icon_refresh);
        mClassicsHeader.setTextSizeTitle(12);
        mClassicsHeader.setEnableLastTime(true);
        mClassicsHeader.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshHeader(mClassicsHeader);


        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";

        ClassicsFooter mClassicsFooter = new ClassicsFooter(getContext());
        mClassicsFooter.setArrowResource(R.mipmap.icon_refresh);
        mClassicsFooter.setTextSizeTitle(12);
        // A finish duration of 0 lets the footer close straight away once a load-more ends.
        mClassicsFooter.setFinishDuration(0);
        mClassicsFooter.setBackgroundColor(Color.TRANSPARENT);

        mRefreshLayout.setRefreshFooter(mClassicsFooter);
    }


    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar,"我的收藏");
        ToolBarHelper.setDefault(toolbar,this);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initParams() {
        // The provider is resolved by route path and cast. If the route yields null, the first
        // getData throws a NullPointerException.
        articleProvider = (IArticleProvider) ARouter.getInstance().build("/articles/provider").navigation();
    }

    @Override
    public void setData() {

    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is moved on before the request is sent. If the request fails, onError
        // steps it back so the same page is asked for again.
        page++;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getData();
    }


    private void getData() {

        // The request always uses the current value of page and a fixed page size.
        Call<BaseResp<Page<Collection>>> call = articleProvider.favorites(page,AppConfig.DEFAULT_PAGE_SIZE);
        call.enqueue(new IResCallBack<Page<Collection>>() {
            @Override
            public void onSuccess(Page<Collection> data, String msg) {

                // The page number the server reports replaces the local counter, so the branch
                // below follows the server and not the request.
                page = data.page;
                // A reported page of 1 (or 0) counts as a refresh. For example, if the server
                // answers page 1 with 10 items, the list is cleared and refilled with those 10
                // items.
                if(page < 2){
                    list.clear();
                    list.addAll(data.data);
                    wrapper.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                }else{
                    // Past the last page nothing is appended and the footer shows that there is no
                    // more data. For example, with total_page 3, a reported page 4 stops here,
                    // while page 3 appends its items.
                    if(page > data.total_page){
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }else{
                        list.addAll(data.data);
                        wrapper.notifyDataSetChanged();
                        mRefreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                ToastHelper.initialized(getApplicationContext()).show(errMsg);
                // Undoes the increment from onLoadMore. For example, if loading page 3 fails, page
                // goes back to 2 and the next pull asks for 3 again. Page 1 is never lowered.
                if (page > 1) page--;
                // Both finish calls run because the callback does not know whether a refresh or a
                // load-more was in progress. Passing false marks that action as failed.
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Looks the row up by position in the adapter's data list.
        Collection bean = adapter.getDatas().get(position);
        // The two checks are independent: an item with only cms_content opens the article detail,
        // an item with only education opens the course detail, and an item with both opens both
        // screens.
        if(bean.cms_content!=null){
            ARouter.getInstance().build("/articles/detail").withInt("id",bean.cms_content.id).navigation();
        }

        if(bean.education!=null){
            ARouter.getInstance().build("/education/course/detail").withInt("id", bean.education.id).navigation();
        }

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refetched from its first page every time the activity resumes, including the
        // first start.
        page = 1;
        getData();
    }
}
