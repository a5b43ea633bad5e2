/*
 * Loads the milestone sections in a single request and shows them as groups of articles in a
 * grouped EventAdapter. A group footer opens "/articles/event/list" with that section's id, and an
 * article opens "/articles/detail" by its id. setListener attaches to the adapter built in
 * initView, and setData uses the provider created in initParams, so those two calls have to come
 * first.
 */
package com.mellavik.articles.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.articles.R;
import com.mellavik.articles.provider.ArticleProviderImp;
import com.mellavik.articles.ui.adapter.EventAdapter;
import com.mellavik.articles.ui.adapter.group.BaseViewHolder;
import com.mellavik.articles.ui.adapter.group.GroupedRecyclerViewAdapter;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.Section;
import com.mellavik.core.provider.IArticleProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 作者专栏
 */
public class EventActivity extends BaseActivity {
    private RecyclerView                    mRecyclerview;
    /**
     * One entry per adapter group, so group positions from the click callbacks index this list
     * directly.
     */
    private List<Section> list;
    private EventAdapter            adapter;
    private IArticleProvider articleProvider;

    {
        // Created before initView so the adapter receives a list instance that the request
        // callback later refills.
        list = new ArrayList<>();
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
        return R.layout.articles_activity_event;
    }

    @Override
    public void initView(View rootView) {
        showLoading("");
        // The layout's root view is itself the list. This cast throws ClassCastException if the
        // layout wraps the RecyclerView in another view.
        mRecyclerview = (RecyclerView) rootView;
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new EventAdapter(getContext(), list);
        mRecyclerview.setAdapter(adapter);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "作者专栏");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {
        adapter.setOnFooterClickListener(new GroupedRecyclerViewAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // Footer clicks carry only the group, so the section id alone selects the list to
                // open.
                Section section = list.get(groupPosition);
                ARouter.getInstance().build("/articles/event/list").withInt("columnId", section.id).navigation();
            }
        });
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                Section section = list.get(groupPosition);
                // childPosition counts within its group, so the article comes from that section's
                // own articles. For example, group 0, child 1 is list[0].articles[1].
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
        getEvents();
    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    private void getEvents() {
        Call<BaseResp<Page<Section>>> call = articleProvider.milestones();
        call.enqueue(new IResCallBack<Page<Section>>() {
            @Override
            public void onSuccess(Page<Section> data, String msg) {
                hideLoading();
                // Cleared and refilled in place so the adapter keeps the same list. The page's
                // data field holds the sections.
                list.clear();
                list.addAll(data.data);
                adapter.notifyDataChanged();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                // On failure the list keeps whatever it held before, and the server message is
                // shown.
                ToastHelper.initialized(getContext()).show(msg);
            }
        });
    }
}
