/*
 * Shows two stacked sections inside a ConsecutiveScrollerLayout. The top section is rendered by
 * EventEngine from a config document fetched under the key "communication_page". Below it is the
 * same paged Community list as the hot tab, requested with 1 as the third argument. lazyData
 * starts both requests together, and each response calls hideLoading, so the loading view goes
 * away when the first one returns. The engine exists from initWidget until onDestroyView, which
 * destroys it and nulls the field; the config callback checks for null so a late response does
 * nothing.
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
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.mellavik.articles.R;
import com.mellavik.articles.provider.ArticleProviderImp;
import com.mellavik.articles.ui.adapter.EventAdapter;
import com.mellavik.articles.utils.EventEngine;
import com.mellavik.articles.widget.SpacesItemDecoration;
import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.wrapper.EmptyWrapper;
import com.mellavik.base_lib.base.fragment.BaseFragment;
import com.mellavik.base_lib.utils.Base64Helper;
import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.core.entity.Community;
import com.mellavik.core.entity.Dynamic;
import com.mellavik.core.entity.Index;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.VV;
import com.mellavik.core.provider.ConfigProviderImp;
import com.mellavik.core.provider.IArticleProvider;
import com.mellavik.core.provider.IConfigProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CommunityNewFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerviewTangram;
    /**
     * Told to re-measure through checkLayoutChange once the engine gets new cards, so the stacked
     * sections scroll as one.
     */
    private ConsecutiveScrollerLayout mScrollerLayout;
    private List<Community> list = new ArrayList<>();
    private EventAdapter adapter;
    private EmptyWrapper<Community> wrapper;
    private int page = 1;
    /**
     * Created in initEngine and destroyed and nulled in onDestroyView. Code that runs after an
     * async response must check it for null.
     */
    private EventEngine mEventEngine;

    IArticleProvider articleProvider;
    /**
     * Used only to fetch the dynamic page config that feeds the engine.
     */
    IConfigProvider configProvider;

    @Override
    protected int initLayoutId() {
        return R.layout.articles_fragment_community_new;
    }

    @Override
    protected void initWidget(View root, Bundle savedInstanceState) {
        showLoading("");
        mRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refreshLayout);
        mScrollerLayout = (ConsecutiveScrollerLayout) root.findViewById(R.id.scrollerLayout);
        mRecyclerviewTangram = (RecyclerView) root.findViewById(R.id.recyclerview_tangram);
        mRecyclerview = (RecyclerView) root.findViewById(R.id.recyclerview);
        initRefreshLayout();
        // Must run after the engine's recycler is found, because initEngine binds the engine to
        // it.
        initEngine();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerview.addItemDecoration(new SpacesItemDecoration());
        adapter = new EventAdapter(getActivity(), R.layout.articles_item_community, list);
        wrapper = new EmptyWrapper<>(adapter);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View noDataView = View.inflate(getApplicationContext(), R.layout.stub_empty_view, null);
        noDataView.setLayoutParams(params);
        ((ImageView) noDataView.findViewById(com.mellavik.core.R.id.failure_img)).setImageResource(R.mipmap.core_icon_empty);
        ((TextView) noDataView.findViewById(com.mellavik.core.R.id.failure_msg)).setText("好像什么都没有找到也~");
        wrapper.setEmptyView(noDataView);
        mRecyclerview.setAdapter(wrapper);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
        mRefreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        mRefreshLayout.setEnableAutoLoadMore(true);//是否在滚动到底部时自动加载更多
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        mRefreshLayout.setFooterHeight(40);
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader mClassicsHeader = new ClassicsHeader(BaseApplication.getContext());
        mClassicsHeader.setArrowResource(R.mipmap.icon_refresh);
        mClassicsHeader.setTextSizeTitle(12);
        mClassicsHeader.setEnableLastTime(true);
        mClassicsHeader.setBackgroundColor(Color.TRANSPARENT);

//        上拉加载footer
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";
        ClassicsFooter mClassicsFooter = new ClassicsFooter(BaseApplication.getContext());
        mClassicsFooter.setArrowResource(R.mipmap.icon_refresh);
        mClassicsFooter.setTextSizeTitle(12);
        mClassicsFooter.setFinishDuration(0);
        mClassicsFooter.setBackgroundColor(Color.TRANSPARENT);

        mRefreshLayout.setRefreshHeader(mClassicsHeader);
        mRefreshLayout.setRefreshFooter(mClassicsFooter);
    }

    private void initEngine() {
        mEventEngine = new EventEngine();
        mEventEngine.init(getActivity());
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        mRecyclerviewTangram.setRecycledViewPool(pool);
        // The engine renders its cards into this recycler, separate from the paged list below it.
        mEventEngine.getEngine().bindView(mRecyclerviewTangram);
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        adapter.setOnItemClickListener(new RvMultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Community data = list.get(position);

                ARouter.getInstance().build("/articles/detail")
                        .withInt("id", data.id)
                        .navigation();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return true;
            }
        });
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
    public void onLoadingViewCreated(View loadingView, CharSequence message) {

    }

    @Override
    public void initParams() {
        configProvider = new ConfigProviderImp();
        articleProvider = new ArticleProviderImp();
    }

    @Override
    public void setData() {

    }

    @Override
    public void lazyData() {
        // Both requests run concurrently. Whichever returns first hides the loading view, and the
        // list request also handles its own errors.
        getHomeData();
        getData();
    }

    @Override
    public void onDestroyView() {
        // Destroying the engine and nulling the field makes a config response that arrives later
        // return early.
        super.onDestroyView();

        if (mEventEngine != null) {
            mEventEngine.destroy();
            mEventEngine = null;
        }
    }

    @Override
    protected void onReload() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        page++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getData();
    }

    @Override
    public void onOtherClick(View view) {}

    private void getHomeData() {
        mEventEngine.resetFirstPage();
        // Fetches the page layout stored under this key. Its content is a JSON string parsed
        // below.
        configProvider.getDynamic("communication_page")
                .enqueue(new IResCallBack<Dynamic>() {

                    @Override
                    public void onSuccess(Dynamic data, String msg) {
                        // The view, and the engine with it, may be gone before the answer comes.
                        if (mEventEngine == null) return;
                        try {
                        // Only JSONException, thrown while building the JSONArray, is caught here.
                        // In that case no cards are set, but hideLoading still runs.
                        Index index = JsonHelper.initialized().getGson().fromJson(data.content, Index.class);
                        // Names and templates are registered before setData so the cards can refer
                        // to them.
                        parseTemp(index.vv);
                        // The card data is turned back into text and re-parsed as an org.json
                        // JSONArray, the form setData takes here.
                        JSONArray cards = new JSONArray(index.na.data.toString());
                        mEventEngine.getEngine().setData(cards);
                        // The engine's recycler may have changed height, so the scroller layout
                        // re-checks its children.
                        mScrollerLayout.checkLayoutChange();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached both after success and after a caught JSONException.
                        hideLoading();
                    }

                    @Override
                    public void onError(int key, String msg) {
                        // A failed config fetch shows no toast and only clears the loading view;
                        // the list below still loads on its own.
                        hideLoading();
                    }
                });
    }

    // 注册虚拟视图名称并加载 Base64 编码的模板
    private void parseTemp(VV vv) {
        // Every name is registered before any template is loaded. The names and templates lists
        // are walked separately and are not paired by index.
        for (int i = 0; i < vv.names.size(); i++) {
            String name = vv.names.get(i);
            mEventEngine.getBuilder().registerVirtualView(name);
        }
        for (int i = 0; i < vv.templates.size(); i++) {
            String template = vv.templates.get(i);
            // Each template arrives Base64-encoded and is decoded into bytes before the engine
            // loads it.
            mEventEngine.getEngine().setVirtualViewTemplate(Base64Helper.str2Bytes(template));
        }
    }

    private void getData() {
        // Same paging as the hot tab (20 items per page), with 1 as the third argument.
        articleProvider.authors(page, 20, 1)
                .enqueue(new IResCallBack<Page<Community>>() {

                    @Override
                    public void onSuccess(Page<Community> data, String msg) {
                        hideLoading();
                        // Adopting the server's page keeps later load-more calls in step with what
                        // was actually returned.
                        page = data.page;
                        // Page 1, whether from a refresh or the first lazy load, replaces the list
                        // instead of appending.
                        if (page < 2) {
                            list.clear();
                            list.addAll(data.data);
                            wrapper.notifyDataSetChanged();
                            mRefreshLayout.finishRefresh();
                        } else {
                            // Example: total_page 2, and a load-more from page 2 requests page 3.
                            // Since 3 is greater than 2, the footer shows no more data and nothing
                            // is appended.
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
                    public void onError(int key, String msg) {
                        ToastHelper.initialized(getApplicationContext()).show(msg);
                        // Undoes the load-more increment so the next attempt asks for the same
                        // page; a failed page 1 stays at 1.
                        if (page > 1) page--;
                        // Both are finished as failed because the callback does not know which
                        // gesture started the request.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                        hideLoading();
                    }
                });
    }
}
