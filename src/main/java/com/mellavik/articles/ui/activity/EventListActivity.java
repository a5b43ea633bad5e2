/*
 * Lists one author column by passing the injected columnId, with the page and size, to
 * articleProvider.milestonesList.
 */
package com.mellavik.articles.ui.activity;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Page;

import retrofit2.Call;

/**
 * /articles/event/list: one author column (EventActivity's group footers).
 */
public class EventListActivity extends ArticleListActivity {
    /**
     * Filled from the route's int extra "columnId" by the injector that onCreate runs; without
     * that extra it stays 0.
     */
    int columnId;

    @Override
    protected String title() {
        return "作者专栏";
    }

    @Override
    protected Call<BaseResp<Page<Article>>> pageCall(int page, int page_size) {
        return articleProvider.milestonesList(columnId, page, page_size);
    }
}
