/*
 * Builds the private-fund news screen: an auto-playing banner on top and a grouped list of Flag
 * groups with their articles below. setData sends two requests at once. One fetches banner
 * configuration, whose privatesector entries feed the banner. The other calls fundNews, whose page
 * of Flag groups fills privateList for PrivateAdapter. Tapping a banner page hands its action to
 * ActionManager, and tapping an article opens "/articles/detail" by id. The banner loop starts in
 * onResume and stops in onPause. initView must run before setListener, and initParams must run
 * before setData.
 */
package com.mellavik.articles.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.articles.R;
import com.mellavik.articles.provider.ArticleProviderImp;
import com.mellavik.articles.ui.adapter.BannerAdapter;
import com.mellavik.articles.ui.adapter.BannerViewHolder;
import com.mellavik.articles.ui.adapter.PrivateAdapter;
import com.mellavik.articles.ui.adapter.group.BaseViewHolder;
import com.mellavik.articles.ui.adapter.group.GroupedRecyclerViewAdapter;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Flag;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.TfConfig;
import com.mellavik.core.provider.ConfigProviderImp;
import com.mellavik.core.provider.IArticleProvider;
import com.mellavik.core.provider.IConfigProvider;
import com.mellavik.core.utils.ActionManager;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 私募行业
 */
public class PrivateActivity extends BaseActivity {


    private RecyclerView mRecyclerview;

    private PrivateAdapter privateAdapter;
    /**
     * One Flag per adapter group. Each Flag carries the articles shown under it.
     */
    private List<Flag> privateList;

    private BannerViewPager<TfConfig, BannerViewHolder> mBanner;
    /**
     * Banner entries from the configuration response, passed to the banner through refreshData.
     */
    private List<TfConfig> bannerList;

    IArticleProvider articleProvider;
    IConfigProvider configProvider;

    {
        privateList = new ArrayList<>();
        bannerList = new ArrayList<>();
    }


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
        return R.layout.articles_activity_private;
    }

    @Override
    public void initView(View rootView) {
        // Both request callbacks call hideLoading, so the indicator is hidden as soon as the first
        // response or error comes back.
        showLoading("正在努力加载...");
        mBanner = rootView.findViewById(R.id.banner);
        mRecyclerview = rootView.findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        initBanner();
        privateAdapter = new PrivateAdapter(getContext(), privateList);
        mRecyclerview.setAdapter(privateAdapter);
    }

    private void initBanner() {
        // Pages auto-advance every 5000 ms with a 1000 ms slide. The indicator width and gap come
        // from dimension resources, and the two colors are the unselected and selected indicator
        // colors.
        mBanner.setAutoPlay(true)
                .setInterval(5000)
                .setScrollDuration(1000)
                .setIndicatorSlideMode(2)
                .setIndicatorSliderWidth(getResources().getDimensionPixelOffset(R.dimen.dp4))
                .setIndicatorSliderGap(getResources().getDimensionPixelOffset(R.dimen.dp6))
                .setIndicatorSliderColor(ResHelper.getColor(getApplicationContext(), R.color.text9),
                        ResHelper.getColor(getApplicationContext(), R.color.material_blue))
                .setAdapter(new BannerAdapter(mBanner))
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(int position) {
                        // The tapped page is looked up in the banner's own data, which is the list
                        // last passed to refreshData.
                        TfConfig tfConfig = mBanner.getData().get(position);
                        ActionManager.handle(tfConfig.action);
                    }
                }).create();
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "私募行业快讯");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {
        privateAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // groupPosition picks the Flag and childPosition picks the article inside it. For
                // example, group 0, child 3 is privateList[0].articles[3].
                Flag flag = privateList.get(groupPosition);
                Article article = flag.articles.get(childPosition);
                ARouter.getInstance().build("/articles/detail").withInt("id", article.id).navigation();
            }
        });
    }

    @Override
    public void initParams() {
        articleProvider = new ArticleProviderImp();
        configProvider = new ConfigProviderImp();
    }

    @Override
    public void setData() {
        // Independent requests, so either one can finish first.
        getConfig();
        getData();
    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    private void getConfig() {
        Call<BaseResp<TfConfig>> call = configProvider.privatesectors();
        call.enqueue(new IResCallBack<TfConfig>() {
            @Override
            public void onSuccess(TfConfig tfConfig, String msg) {
                bannerList.clear();
                // Replaces the banner entries with the response's privatesector list and pushes
                // them to the banner.
                bannerList.addAll(tfConfig.privatesector);
                mBanner.refreshData(bannerList);
                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.initialized(getContext()).show(msg);
                hideLoading();
            }
        });
    }


    private void getData() {
        Call<BaseResp<Page<Flag>>> call = articleProvider.fundNews();
        call.enqueue(new IResCallBack<Page<Flag>>() {
            @Override
            public void onSuccess(Page<Flag> data, String msg) {
                // Refilled in place because PrivateAdapter was built with this list instance.
                privateList.clear();
                privateList.addAll(data.data);
                privateAdapter.notifyDataChanged();
                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.initialized(getContext()).show(msg);
                hideLoading();
            }
        });
    }

    @Override
    public void onResume() {
        // mBanner is only assigned in initView, so the check skips the call while it is still
        // null.
        if (mBanner != null) {
            mBanner.startLoop();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops auto-play while the screen is not in the foreground; onResume starts it again.
        if (mBanner != null) {
            mBanner.stopLoop();
        }
        super.onPause();
    }
}
