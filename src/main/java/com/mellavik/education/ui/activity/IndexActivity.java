/*
 * Builds the investor-education home screen: a banner carousel, a section drawn by an engine from
 * server-sent templates, a horizontal knowledge row and a grouped course list, all stacked in one
 * consecutive scroller. initView wires the views and adapters, initParams creates the three
 * providers, and setData then fires four independent requests. Each request's callback fills its
 * own list, refreshes the matching adapter and hides the loading shown in initView, so the first
 * answer to arrive dismisses it. setData relies on initView having built the engine and on
 * initParams having set the providers.
 */
package com.mellavik.education.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.Base64Helper;
import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Course;
import com.mellavik.core.entity.Dynamic;
import com.mellavik.core.entity.Index;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.Section;
import com.mellavik.core.entity.TfConfig;
import com.mellavik.core.entity.VV;
import com.mellavik.core.provider.ConfigProviderImp;
import com.mellavik.core.provider.IArticleProvider;
import com.mellavik.core.provider.IConfigProvider;
import com.mellavik.core.provider.IEducationProvider;
import com.mellavik.core.utils.ActionManager;
import com.mellavik.education.R;
import com.mellavik.education.provider.EducationProviderImp;
import com.mellavik.education.ui.adapter.BannerAdapter;
import com.mellavik.education.ui.adapter.BannerViewHolder;
import com.mellavik.education.ui.adapter.CourseAdapter;
import com.mellavik.education.ui.adapter.KnowledgeAdapter;
import com.mellavik.articles.ui.adapter.group.BaseViewHolder;
import com.mellavik.articles.ui.adapter.group.GroupedRecyclerViewAdapter;
import com.mellavik.education.utils.EducationEngine;
import com.mellavik.articles.widget.SpacesItemDecoration;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;

public class IndexActivity extends BaseActivity {

    /**
     * The root view itself; getHomeData asks it to re-measure once the engine's content changes
     * height.
     */
    private ConsecutiveScrollerLayout mScrollerLayout;

    private BannerViewPager<TfConfig, BannerViewHolder> mBanner;
    /**
     * Emptied and refilled on every config success, then handed to the banner with refreshData.
     */
    private List<TfConfig> bannerList = new ArrayList<>();

    private TextView mTvTitle;

    private TextView mTvMore;

    private RecyclerView mRecyclerviewTangram;
    /**
     * Created in initEngine and set to null in onDestroy, which is how the home-data callback
     * tells that the screen is gone.
     */
    private EducationEngine mEducationEngine;

    private RecyclerView mRecyclerviewKnowledge;
    private KnowledgeAdapter knowledgeAdapter;
    /**
     * Backs knowledgeAdapter and is read by position in the click handler, so it must hold exactly
     * what the adapter shows.
     */
    private List<Section> knowledgeList = new ArrayList<>();


    private RecyclerView mRecyclerviewCourse;
    private CourseAdapter courseAdapter;
    /**
     * Each Section is one group of the course adapter, and its courses list holds that group's
     * children.
     */
    private List<Section> courseList = new ArrayList<>();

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
        return R.layout.education_activity_index;
    }

    @Override
    public void initView(View rootView) {
        // Four callbacks each call hideLoading, so whichever request finishes first closes this.
        showLoading("正在努力加载...");
        // The layout's root must be a ConsecutiveScrollerLayout, or this cast throws
        // ClassCastException.
        mScrollerLayout = (ConsecutiveScrollerLayout) rootView;
        mBanner = rootView.findViewById(R.id.banner);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvMore = rootView.findViewById(R.id.tv_more);
        mRecyclerviewTangram = rootView.findViewById(R.id.recyclerview_tangram);
        mRecyclerviewKnowledge = rootView.findViewById(R.id.recyclerview_knowledge);
        mRecyclerviewCourse = rootView.findViewById(R.id.recyclerview_course);

        mTvTitle.setText("投资专业知识");

        // The engine must exist before setData, because getHomeData uses it immediately.
        initBanner();
        initEngine();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerviewKnowledge.setLayoutManager(linearLayoutManager);
        // The course list scrolls vertically with the default orientation; only the knowledge row
        // is horizontal.
        mRecyclerviewCourse.setLayoutManager(new LinearLayoutManager(getContext()));

        knowledgeAdapter = new KnowledgeAdapter(getApplicationContext(), R.layout.education_item_knowledge, knowledgeList);
        mRecyclerviewKnowledge.setAdapter(knowledgeAdapter);
        mRecyclerviewKnowledge.addItemDecoration(new SpacesItemDecoration());

        courseAdapter = new CourseAdapter(getContext(), courseList);
        mRecyclerviewCourse.setAdapter(courseAdapter);

        // The "more" link stays hidden and no listener is set on it.
        mTvMore.setVisibility(View.GONE);
    }

    private void initBanner() {
        // Auto-plays every 5000 ms with a 1000 ms page animation; create() has to come last, after
        // every setting and the adapter are in place.
        mBanner.setAutoPlay(true)
                .setInterval(5000)
                .setScrollDuration(1000)
                .setIndicatorSlideMode(2)
                .setIndicatorSliderWidth(getResources().getDimensionPixelOffset(R.dimen.dp4))
                .setIndicatorSliderGap(getResources().getDimensionPixelOffset(R.dimen.dp6))
                .setIndicatorSliderColor(ResHelper.getColor(getApplicationContext(), R.color.text9)
                        , ResHelper.getColor(getApplicationContext(), R.color.material_blue))
                .setAdapter(new BannerAdapter(mBanner))
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(int position) {
                        // The position indexes the banner's own data, which is the list last
                        // passed to refreshData.
                        TfConfig tfConfig = mBanner.getData().get(position);
                        ActionManager.handle(tfConfig.action);
                    }
                })
                .create();
    }


    private void initEngine() {
        mEducationEngine = new EducationEngine();
        mEducationEngine.init(getActivity());
        // A fresh pool used only by this RecyclerView, so its views are not shared with the other
        // lists.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        mRecyclerviewTangram.setRecycledViewPool(recycledViewPool);
        // From here on the engine renders its data into mRecyclerviewTangram.
        mEducationEngine.getEngine().bindView(mRecyclerviewTangram);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "投资者保护");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {

        knowledgeAdapter.setOnItemClickListener(new RvMultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position maps straight into knowledgeList, and its id is passed on as the
                // columnId route argument.
                Section section = knowledgeList.get(position);
                ARouter.getInstance()
                        .build("/articles/knowledge/list")
                        .withInt("columnId", section.id)
                        .navigation();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        courseAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {

                // groupPosition selects the Section and childPosition the course inside it; for
                // example group 1, child 0 opens the first course of the second section.
                Section section = courseList.get(groupPosition);
                Course course = section.courses.get(childPosition);
                ARouter.getInstance()
                        .build("/education/course/detail")
                        .withInt("id", course.id)
                        .navigation();
            }
        });
    }

    @Override
    public void initParams() {
        // The config and education providers are created directly, while the article provider is
        // looked up through ARouter by path and cast.
        configProvider = new ConfigProviderImp();
        educationProvider = new EducationProviderImp();
        articleProvider = (IArticleProvider) ARouter.getInstance().build("/articles/provider").navigation();

    }

    @Override
    public void setData() {
        // The four requests run in parallel; nothing orders their callbacks.
        getConfig();
        getHomeData();
        getKnowLedge();
        getCourse();
    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the engine and clearing the field makes a late home-data answer return early.
        if (mEducationEngine != null) {
            mEducationEngine.destroy();
            mEducationEngine = null;
        }
    }

    IConfigProvider configProvider;

    private void getConfig() {
        Call<BaseResp<TfConfig>> call = configProvider.educations();
        call.enqueue(new IResCallBack<TfConfig>() {
            @Override
            public void onSuccess(TfConfig data, String msg) {
                bannerList.clear();
                // The banner items come from the education list of the config response.
                bannerList.addAll(data.education);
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


    private void getHomeData() {
        // Reset before the request so the new data starts from the first page.
        mEducationEngine.resetFirstPage();

        Call<BaseResp<Dynamic>> call = configProvider.getDynamic("investor_education_page");
        call.enqueue(new IResCallBack<Dynamic>() {
            @Override
            public void onSuccess(Dynamic dynamic, String msg) {
                // The screen, and the engine with it, may be gone before the answer comes.
                if (mEducationEngine == null) return;
                try {
                    // The payload is a JSON string inside dynamic.content, parsed into an Index
                    // holding the view templates (vv) and the data (na).
                    Index index = JsonHelper.initialized().getGson().fromJson(dynamic.content, Index.class);
                    // The names and templates are registered before setData, so the engine already
                    // has them when the data that uses them arrives.
                    parseTemp(index.vv);

                    // na.data is turned into an org.json JSONArray through its string form; a
                    // parse failure is logged and the loading is still hidden below.
                    JSONArray data = new JSONArray(index.na.data.toString());
                    mEducationEngine.getEngine().setData(data);
                    // The engine's content changes the section's height, so the scroller re-checks
                    // its layout.
                    mScrollerLayout.checkLayoutChange();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
            }
        });

    }

    private void parseTemp(VV vv) {
        // Every name is registered with the engine's builder, one by one.
        for (int i = 0; i < vv.names.size(); i++) {
            String name = vv.names.get(i);
            mEducationEngine.getBuilder().registerVirtualView(name);
        }

        for (int i = 0; i < vv.templates.size(); i++) {
            String temp = vv.templates.get(i);
            // Each template arrives as a Base64 string and is converted to bytes before being
            // given to the engine.
            mEducationEngine.getEngine().setVirtualViewTemplate(Base64Helper.str2Bytes(temp));
        }

    }

    IArticleProvider articleProvider;

    private void getKnowLedge() {
        Call<BaseResp<Page<Section>>> call = articleProvider.expertises();
        call.enqueue(new IResCallBack<Page<Section>>() {
            @Override
            public void onSuccess(Page<Section> data, String msg) {
                knowledgeList.clear();
                // The page's data list replaces the previous items wholesale.
                knowledgeList.addAll(data.data);
                knowledgeAdapter.notifyDataSetChanged();
                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.initialized(getContext()).show(msg);
                hideLoading();
            }
        });
    }

    IEducationProvider educationProvider;
    private void getCourse() {
        Call<BaseResp<Page<Section>>> call = educationProvider.educations();
        call.enqueue(new IResCallBack<Page<Section>>() {
            @Override
            public void onSuccess(Page<Section> data, String msg) {
                courseList.clear();
                courseList.addAll(data.data);
                // The grouped adapter is refreshed with notifyDataChanged rather than the
                // RecyclerView method.
                courseAdapter.notifyDataChanged();
                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.initialized(getContext()).show(msg);
                hideLoading();
            }
        });
    }

}
