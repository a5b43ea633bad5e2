/*
 * Lists one knowledge column by passing the injected columnId, with the page and size, to
 * articleProvider.expertisesList.
 */
package com.mellavik.articles.ui.activity;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Page;

import retrofit2.Call;

/**
 * /articles/knowledge/list: one knowledge column (education IndexActivity's knowledge cards).
 */
public class KnowledgeListActivity extends ArticleListActivity {
    /**
     * Filled from the route's int extra "columnId" by the injector that onCreate runs; without
     * that extra it stays 0.
     */
    int columnId;

    @Override
    protected String title() {
        return "投资专业知识";
    }

    @Override
    protected Call<BaseResp<Page<Article>>> pageCall(int page, int page_size) {
        return articleProvider.expertisesList(columnId, page, page_size);
    }
}
