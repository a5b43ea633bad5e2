/*
 * Home screen fragment that stacks a banner carousel, a flow of hot-search tags and a paged icon
 * grid in a collapsing header above a tabbed ViewPager of article fragments. initWidget finds and
 * configures the views, setListener wires the scroll, tab and click callbacks, and setData builds
 * the tab pages on a worker thread and then fetches one TfConfig index response that onSuccess
 * spreads over the hot tags, grid and banner. Pull-to-refresh stays disabled except between
 * refresh() and the end of the request it starts. As the app bar collapses, onOffsetChanged fades
 * in a top bar and moves the tab strip into it.
 */
package com.mellavik.home.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.base.fragment.BaseFragment;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.base_lib.utils.MainLooper;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.base_lib.utils.ThreadPoolProxyFactory;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.base_lib.utils.UltimateBarHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_ui.widget.FlowLayout;
import com.mellavik.component_ui.widget.NoTouchViewPager;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.core.entity.TfConfig;
import com.mellavik.core.provider.ConfigProviderImp;
import com.mellavik.articles.ui.fragment.EvaluationFragment;
import com.mellavik.core.utils.ActionManager;
import com.mellavik.home.R;
import com.mellavik.home.ui.adapter.BannerAdapter;
import com.mellavik.home.ui.adapter.BannerViewHolder;
import com.mellavik.home.ui.adapter.MyFragmentPagerAdapter;
import com.mellavik.articles.utils.Utils;
import com.mellavik.home.widget.gridpager.GridPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, TabLayout.BaseOnTabSelectedListener, OnRefreshListener {

    /**
     * Top bar that onOffsetChanged fades in once the search box has scrolled out of view, and
     * hides again when it comes back.
     */
    private View mBar;
    private Toolbar mToolBar;
    private TextView mTvSearch;
    private FlowLayout mFlHot;
    private GridPager mGridPager;
    private BannerViewPager<TfConfig, BannerViewHolder> mBanner;
    private LinearLayout mLlTabRoot;
    /**
     * Selecting a tab in mTabSearch only changes the search hint, through onTabSelected. mTab is
     * bound to the ViewPager in both directions and is the view moved between the header and the
     * bar.
     */
    private TabLayout mTab, mTabSearch;
    private NoTouchViewPager mViewPager;
    private AppBarLayout mAppBarLayout;
    private MyFragmentPagerAdapter adapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * mLlBar is the pinned bar that receives mTab at index 0 while the header is collapsed past
     * the tab row.
     */
    private LinearLayout mHeaderLayout, mLlBar;
    private TextView mTvBarSearch;
    private AlphaAnimation mShowAction;
    /**
     * onSuccess replaces this reference with the response's own list rather than copying into it.
     * BindData and click index it by grid position.
     */
    private List<TfConfig> gridList = new ArrayList<>();


    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.home_fragment_index;
    }

    /**
     * Reapplies the immersive status bar and dark status icons each time the fragment becomes
     * visible again after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            UltimateBarHelper.setImmersionBar(getActivity());
            UltimateBarHelper.darkMode(getActivity(), true);
        }
    }

    @Override
    protected void initWidget(View rootView, Bundle savedInstanceState) {
        // The loading view stays until either callback of getData calls hideLoading.
        showLoading("");
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mAppBarLayout = rootView.findViewById(R.id.appBarLayout);
        mHeaderLayout = rootView.findViewById(R.id.headerLayout);
        mBar = rootView.findViewById(R.id.bar);
        mToolBar = rootView.findViewById(R.id.toolBar);
        mTabSearch = rootView.findViewById(R.id.tab_top);
        mTvSearch = rootView.findViewById(R.id.tv_search);
        mFlHot = rootView.findViewById(R.id.fl_hot);
        mGridPager = rootView.findViewById(R.id.gridPager);
        mBanner = rootView.findViewById(R.id.banner);
        mLlTabRoot = rootView.findViewById(R.id.ll_tab_root);
        mTab = rootView.findViewById(R.id.tab);
        mViewPager = rootView.findViewById(R.id.viewPager);
        mLlBar = rootView.findViewById(R.id.ll_bar);
        mTvBarSearch = rootView.findViewById(R.id.tv_bar_search);
        // The bar starts hidden and is only made visible when onOffsetChanged moves mTab into it.
        mLlBar.setVisibility(View.GONE);

        initRefreshLayout();
        initBanner();
        initTab();
        initAnim();
        initGridView();

        UltimateBarHelper.setImmersionBar(getActivity());
        UltimateBarHelper.darkMode(getActivity(), true);
        // Pads the toolbar by the status bar height, so its content sits below the status bar in
        // immersive mode.
        UltimateBarHelper.setHeightAndPadding(getContext(), mToolBar);
        ToolBarHelper.setBackgroundColor(mToolBar, ResHelper.getColor(getApplicationContext(), R.color.base_app_theme_color));
        //用一个透明的空View在头部占出状态栏的高度
        View statusBarView = new View(getApplicationContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UltimateBarHelper.getStatusBarHeight(getApplicationContext()));
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
        // Inserted at index 0 so the transparent spacer sits above every other header child and
        // the header content starts below the status bar.
        mHeaderLayout.addView(statusBarView, 0, lp);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        //设置是否可以下拉刷新
        mRefreshLayout.setEnableRefresh(false);
        // Refresh stays off until refresh() enables it for one request, and getData turns it off
        // again in both callbacks.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);

        // These are static fields of ClassicsHeader, so the labels apply to every ClassicsHeader
        // created afterwards, not only to this one.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader header = new ClassicsHeader(BaseApplication.getContext());
        header.setArrowResource(R.mipmap.icon_refresh);
        header.setTextSizeTitle(12);
        header.setEnableLastTime(false);
        header.setFinishDuration(0);
        header.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshHeader(header);
    }

    /**
     * 初始化Banner
     */
    private void initBanner() {
        // Autoplay advances every 5000 ms with a 1000 ms page scroll. Looping is started in
        // onResume and stopped in onPause, and pages are filled later by refreshData in onSuccess.
        mBanner.setAutoPlay(true)
                .setInterval(5000)
                .setScrollDuration(1000)
                .setIndicatorSlideMode(2)
                .setIndicatorSliderWidth(getResources().getDimensionPixelOffset(R.dimen.dp4))
                .setIndicatorSliderGap(getResources().getDimensionPixelOffset(R.dimen.dp6))
                .setIndicatorSliderColor(ResHelper.getColor(getApplicationContext(), R.color.text9), ResHelper.getColor(getApplicationContext(), R.color.material_blue))
                .setAdapter(new BannerAdapter())
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(int position) {
                        // position indexes the data set most recently passed to refreshData.
                        TfConfig tfConfig = mBanner.getData().get(position);
                        ActionManager.handle(tfConfig.action);
                    }
                }).create();
    }

    /**
     * 初始化TAB
     */
    private void initTab() {
        mViewPager.setCurrentItem(0);
        mViewPager.setEnabledAnim(true);
        mViewPager.setScrollEnabled(true);
        // With four pages added by initTabFrag, a limit of 4 keeps every tab page alive once
        // created.
        mViewPager.setOffscreenPageLimit(4);
        // The adapter starts empty. initTabFrag adds the four pages on a worker thread and
        // attaches it to the pager on the UI thread.
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), getContext());
    }

    private void initAnim() {
        mShowAction = new AlphaAnimation(0.0f, 1.0f);
        mShowAction.setRepeatMode(Animation.REVERSE);
        mShowAction.setDuration(200);
    }

    /**
     * 初始化GridView
     */
    private void initGridView() {
        mGridPager.setGridPagerBackgroundColor(Color.TRANSPARENT) //设置GridPager的背景颜色
                .setVerticalSpacing(10) //Item间垂直距离
                .setImageWidth(DensityUtils.px2dp(getApplicationContext(), 120)) //设置Item中的图片宽度
                .setImageHeight(DensityUtils.px2dp(getApplicationContext(), 120)) //设置Item中的图片高度
                .setTextImgMargin(2) //设置图片和text的间距
                .setTextColor(ResHelper.getColor(BaseApplication.getContext(), R.color.text3))//设置item中文字的颜色
                .setTextSize(13) //设置item中文字的大小
                .setPointIsShow(false) //是否显示Point
                .setPointMarginPage(12) //Point距离第一页或者最后一页的间距
                .setPointChildWidth(12) //Pointwidth
                .setPointChildHeight(3) //Point高度
                .setPointChildMargin(3) //Point间距
                .setPointIsCircle(false) //是否显示圆点point
                .setPointNormalColor(ResHelper.getColor(BaseApplication.getContext(), R.color.text_c)) //设置point默认状态的背景色
                .setPointSelectColor(ResHelper.getColor(BaseApplication.getContext(), R.color.black))//设置point选中状态的颜色
                .setItemBindDataListener(new GridPager.ItemBindDataListener() {  //实现数据的绑定
                    @Override
                    public void BindData(RatioImageView imageView, TextView textView, int position) {
                        TfConfig grid = gridList.get(position);
                        // The ratio is read from the image URL and set before loading, so the view
                        // can size itself before the image arrives.
                        float ratioFromUrl = Utils.getImageRatio(grid.img_url);
                        imageView.setRatio(ratioFromUrl);
                        ImageLoaderHelper.getInstance().getDrawableRequestBuilder(imageView.getContext(), grid.img_url).dontAnimate().into(imageView);
                        textView.setText(grid.title_name);
                    }
                })
                .setGridItemClickListener(new GridPager.GridItemClickListener() {  //设置item的点击事件
                    @Override
                    public void click(int position) {
                        // Positions stay within gridList because onSuccess passes its size to
                        // setDataAllCount.
                        TfConfig grid = gridList.get(position);
                        ActionManager.handle(grid.action);
                    }
                });
    }

    @Override
    public void setListener() {
        //刷新监听
        mRefreshLayout.setOnRefreshListener(this);
        //滑动监听
        mAppBarLayout.addOnOffsetChangedListener(this);
        //Tab监听
        mTabSearch.addOnTabSelectedListener(this);
        //绑定viewPager
        mTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        //监听ViewPager
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTab));
        //搜索点击
        mTvSearch.setOnClickListener(this);
        // Both search views use the fragment as their click listener, and onOtherClick tells them
        // apart by view id.
        mTvBarSearch.setOnClickListener(this);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void lazyData() {

    }

    @Override
    public void setData() {
        // Tab pages are built before the index request, and neither step waits for the other.
        initTabFrag();
        getData();
    }

    private void getData() {
        new ConfigProviderImp().getIndex().enqueue(new IResCallBack<TfConfig>() {
            @Override
            public void onSuccess(TfConfig data, String msg) {
                // Old tags are removed first so that a refresh does not append duplicates.
                if (mFlHot.getChildCount() > 0) {
                    mFlHot.removeAllViews();
                }
                // Each hot entry becomes an inflated TextView whose click runs that entry's
                // action.
                for (TfConfig hot : data.hot) {
                    TextView hotView = (TextView) View.inflate(getApplicationContext(), R.layout.home_item_hot, null);
                    hotView.setText(hot.title_name);
                    hotView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActionManager.handle(hot.action);
                        }
                    });
                    mFlHot.addView(hotView);
                }

                gridList.clear();
                // The previous list is emptied, then the field points at data.grid itself, which
                // must be non-null because size() is called on it next.
                gridList = data.grid;
                int size = gridList.size();
                // Rows are the ceiling of size / 4 for four columns. For example, 9 items gives 9
                // % 4 = 1, so 2 + 1 = 3 rows, and 8 items gives exactly 2 rows.
                mGridPager.setRowCount(size % 4 > 0 ? size / 4 + 1 : size / 4)
                        .setColumnCount(4)
                        .setDataAllCount(size)
                        .show();
                mBanner.refreshData(data.banner);
                mRefreshLayout.finishRefresh();
                // Refresh is disabled again so that only another refresh() call can start the next
                // one.
                mRefreshLayout.setEnableRefresh(false);
                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                // Shows the error message, then runs the same cleanup as success so that neither
                // the refresh header nor the loading view is left showing.
                ToastHelper.initialized(getContext()).show(msg);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setEnableRefresh(false);
                hideLoading();
            }
        });
    }

    /**
     * 初始化Tab栏目的子项
     */
    private void initTabFrag() {
        // The four pages are built on a pool thread. Only setAdapter, which touches the view, is
        // posted back to the UI thread.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                adapter.addTab("recommend", (Fragment) ARouter.getInstance().build("/articles/recommend").navigation());
                adapter.addTab("fast", (Fragment) ARouter.getInstance().build("/articles/fast").navigation());
                adapter.addTab("industry", (Fragment) ARouter.getInstance().build("/articles/industry").navigation());
                adapter.addTab("evaluation", new EvaluationFragment());
                MainLooper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.setAdapter(adapter);
                    }
                });
            }
        });
    }

    @Override
    public boolean showInnerViewLoading() {
        return true;
    }

    @Override
    public int loadingLayoutId() {
        return R.layout.home_layout_loading;
    }

    @Override
    public void onLoadingViewCreated(View rootView, CharSequence hint) {

    }

    @Override
    protected void onReload() {

    }

    @Override
    public void onOtherClick(View v) {
        if (v.getId() == mTvSearch.getId()) {
            // Opens the search route with both transition animations set to 0.
            ARouter.getInstance().build("/home/search").greenChannel().withTransition(0, 0).navigation(getActivity());
        }
        if (v.getId() == mTvBarSearch.getId()) {
            // The bar's search box forwards its click to mTvSearch, so both views share one
            // navigation path.
            mTvSearch.performClick();
        }
    }

    @Override
    public void onResume() {
        if (mBanner != null) {
            // Banner autoplay runs only while the fragment is resumed and is paused again in
            // onPause.
            mBanner.startLoop();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mBanner != null) {
            mBanner.stopLoop();
        }
        super.onPause();
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions 0 to 3 each set their own hint, and any other position keeps the previous
        // text.
        switch (tab.getPosition()) {
            case 0:
                mTvSearch.setText("输入关键词");
                break;
            case 1:
                mTvSearch.setText("输入基金名称");
                break;
            case 2:
                mTvSearch.setText("输入公司名称");
                break;
            case 3:
                mTvSearch.setText("输入投资项目");
                break;
        }
        // Keeps the collapsed bar's search box showing the same hint as the header one.
        mTvBarSearch.setText(mTvSearch.getText());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Triggers once the scroll distance passes the search box's top edge. For example, with
        // mTvSearch.getTop() of 200 px, an offset of -250 shows the bar and clears dark status
        // icons. The visibility check starts the fade only on the transition, not on every offset
        // callback.
        if (Math.abs(verticalOffset) > mTvSearch.getTop()) {
            if (mBar.getVisibility() != View.VISIBLE) {
                mBar.startAnimation(mShowAction);
                mBar.setVisibility(View.VISIBLE);
            }
            UltimateBarHelper.darkMode(getActivity(), false);
        } else {
            if (mBar.getVisibility() != View.GONE) {
                mBar.setVisibility(View.GONE);
            }
            UltimateBarHelper.darkMode(getActivity(), true);
        }

        // The threshold is the point where the tab row would slide under the bar. For example,
        // with mLlTabRoot top 600 and bar height 150, an offset of -450 or beyond moves mTab into
        // mLlBar. The parent checks make the move happen once per crossing, and removal precedes
        // adding because a view can have only one parent.
        if (Math.abs(verticalOffset) >= mLlTabRoot.getTop() - mBar.getHeight()) {
            if (mTab.getParent() == mLlTabRoot) {
                mLlTabRoot.removeView(mTab);
                mLlBar.addView(mTab, 0);
                if (View.GONE == mLlBar.getVisibility()) {
                    mLlBar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mTab.getParent() == mLlBar) {
                mLlBar.removeView(mTab);
                mLlTabRoot.addView(mTab);
                if (mLlBar.getVisibility() == View.VISIBLE) {
                    mLlBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Does nothing while a refresh is already running. Otherwise it enables refresh and calls
     * autoRefresh, which leads to onRefresh and a new getData request.
     */
    public void refresh() {
        if (mRefreshLayout.getState() != RefreshState.Refreshing) {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads the whole index: hot tags, grid and banner.
        getData();
    }
}
