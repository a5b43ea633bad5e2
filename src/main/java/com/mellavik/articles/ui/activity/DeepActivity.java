/*
 * Shows the deep-report screen: a tab strip of case sections above the selected tab's articles,
 * and a grouped list of analysis sections below. setData sends two depthReports requests, "cases"
 * and "analysis". The cases result becomes one tab per section, and selecting a tab copies that
 * section's articles into caseList for CaseAdapter. The analysis result fills analysisList for the
 * grouped AnalysisAdapter. Article clicks open "/articles/detail" by article id, while the more
 * link and group footers open "/articles/deep/list" by section id. setListener needs the adapters
 * built in initView, and setData needs the provider created in initParams.
 */
package com.mellavik.articles.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.mellavik.articles.R;
import com.mellavik.articles.provider.ArticleProviderImp;
import com.mellavik.articles.ui.adapter.AnalysisAdapter;
import com.mellavik.articles.ui.adapter.ArticleNonePicDelegate;
import com.mellavik.articles.ui.adapter.ArticleOnePicLeftDelegate;
import com.mellavik.articles.ui.adapter.CaseAdapter;
import com.mellavik.articles.ui.adapter.group.BaseViewHolder;
import com.mellavik.articles.ui.adapter.group.GroupedRecyclerViewAdapter;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.Section;
import com.mellavik.core.provider.IArticleProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 深度报道
 */
public class DeepActivity extends BaseActivity implements TabLayout.BaseOnTabSelectedListener {

    private TabLayout                mTabCase;
    private RecyclerView             mRecyclerviewCase;
    private TextView                 mTvMore;
    private RatioImageView           mIvCover;
    private TextView                 mTvTitle;
    private RecyclerView             mRecyclerviewAnalysis;
    /**
     * Sections from the "cases" request. Each one is also stored as the tag of its tab, which is
     * how onTabSelected and onOtherClick get back to it.
     */
    private List<Section>            caseSectionList;
    /**
     * Articles of the currently selected case tab. This instance is handed to CaseAdapter and is
     * only refilled in place, never reassigned.
     */
    private List<Article>            caseList;
    private CaseAdapter              caseAdapter;
    /**
     * One entry per group shown by AnalysisAdapter, so a group position from its click callbacks
     * indexes this list directly.
     */
    private List<Section>            analysisList;
    private AnalysisAdapter          analysisAdapter;
    private IArticleProvider articleProvider;

    {
        // The lists are created here so they already exist when initView passes them to the
        // adapters.
        caseSectionList = new ArrayList<>();
        caseList = new ArrayList<>();
        analysisList = new ArrayList<>();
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
        return R.layout.articles_activity_deep;
    }

    @Override
    public void initView(View rootView) {
        // Shown before any request is sent. Each request callback calls hideLoading, so the
        // indicator goes away when the first of the two requests finishes, whether it succeeds or
        // fails.
        showLoading("正在努力加载...");
        mTabCase = rootView.findViewById(R.id.tab_case);
        mRecyclerviewCase = rootView.findViewById(R.id.recyclerview_case);
        mTvMore = rootView.findViewById(R.id.tv_more);
        mIvCover = rootView.findViewById(R.id.iv_cover);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        // The title and cover of the analysis block are fixed here rather than taken from the
        // response.
        mTvTitle.setText("行业深度分析");
        mIvCover.setImageResource(R.mipmap.articles_icon_deep_section_cover);
        mRecyclerviewAnalysis = rootView.findViewById(R.id.recyclerview_analysis);
        mRecyclerviewCase.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerviewAnalysis.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        caseAdapter = new CaseAdapter(getContext(), caseList);
        caseAdapter.addItemViewDelegate(new ArticleNonePicDelegate());
        caseAdapter.addItemViewDelegate(new ArticleOnePicLeftDelegate());
        mRecyclerviewCase.setAdapter(caseAdapter);
        analysisAdapter = new AnalysisAdapter(getContext(), analysisList);
        mRecyclerviewAnalysis.setAdapter(analysisAdapter);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "深度报道");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {
        mTabCase.addOnTabSelectedListener(this);
        mTvMore.setOnClickListener(this);
        caseAdapter.setOnItemClickListener(new RvMultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position is used as an index into caseList, so this relies on the adapter
                // showing caseList in the same order.
                Article article = caseList.get(position);
                ARouter.getInstance().build("/articles/detail").withInt("id", article.id).navigation();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        analysisAdapter.setOnFooterClickListener(new GroupedRecyclerViewAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // A footer belongs to a whole group, so the section id alone selects the list to
                // open.
                Section section = analysisList.get(groupPosition);
                ARouter.getInstance().build("/articles/deep/list").withInt("columnId", section.id).navigation();
            }
        });
        analysisAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                Section section = analysisList.get(groupPosition);
                // Child positions count within one group, so the article is looked up in that
                // section's own articles. For example, group 1, child 2 is
                // analysisList[1].articles[2].
                Article article = section.articles.get(childPosition);
                ARouter.getInstance().build("/articles/detail").withInt("id", article.id).navigation();
            }
        });
    }

    @Override
    public void initParams() {
        articleProvider = new ArticleProviderImp();
    }

    @Override
    public void setData() {
        // Both requests are sent at once, and nothing orders their callbacks relative to each
        // other.
        getCases();
        getAnalysis();
    }

    @Override
    public void onOtherClick(View v) {
        if (v.getId() == mTvMore.getId()) {
            // getSelectedTabPosition returns -1 when no tab is selected, for example before the
            // cases have arrived. getTabAt then returns null, so the click does nothing.
            TabLayout.Tab tab = mTabCase.getTabAt(mTabCase.getSelectedTabPosition());
            if (tab != null) {
                Section section = (Section) tab.getTag();
                if (section != null) {
                    ARouter.getInstance().build("/articles/deep/list").withInt("columnId", section.id).navigation();
                }
            }
        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag was set in fillCase. A tab without a tag leaves the current list unchanged.
        Section section = (Section) tab.getTag();
        if (section != null) {
            // The list is cleared and refilled rather than replaced, so the adapter keeps seeing
            // the same instance. A section with 3 articles leaves exactly those 3 in caseList.
            caseList.clear();
            caseList.addAll(section.articles);
            caseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void getCases() {
        Call<BaseResp<Page<Section>>> call = articleProvider.depthReports("cases");
        call.enqueue(new IResCallBack<Page<Section>>() {
            @Override
            public void onSuccess(Page<Section> data, String msg) {
                // The field is pointed at the response's list rather than copied into.
                caseSectionList = data.data;
                fillCase();
                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                ToastHelper.initialized(getContext()).show(msg);
            }
        });
    }

    private void fillCase() {
        for (Section s : caseSectionList) {
            // Tabs are appended to any already present. Adding the first tab to an empty TabLayout
            // selects it. This calls onTabSelected and fills caseList with that section's
            // articles, provided setListener has already registered this activity.
            TabLayout.Tab tab = mTabCase.newTab();
            tab.setText(s.title);
            tab.setTag(s);
            mTabCase.addTab(tab);
        }
    }


    private void getAnalysis() {
        Call<BaseResp<Page<Section>>> call = articleProvider.depthReports("analysis");
        call.enqueue(new IResCallBack<Page<Section>>() {
            @Override
            public void onSuccess(Page<Section> data, String msg) {
                // Refilled in place for the same reason as caseList. notifyDataChanged on the
                // grouped adapter then refreshes what it shows.
                analysisList.clear();
                analysisList.addAll(data.data);
                analysisAdapter.notifyDataChanged();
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
