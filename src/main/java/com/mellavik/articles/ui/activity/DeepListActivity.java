/*
 * Lists one deep-report column by passing the injected columnId, with the page and size, to
 * articleProvider.depthReportsList.
 */
package com.mellavik.articles.ui.activity;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Page;

import retrofit2.Call;

/**
 * /articles/deep/list: one deep-report column (DeepActivity's case tab "more" and analysis footers).
 */
public class DeepListActivity extends ArticleListActivity {
    /**
     * Filled from the route's int extra "columnId" by the injector that onCreate runs; without
     * that extra it stays 0.
     */
    int columnId;

    @Override
    protected String title() {
        return "深度报道";
    }

    @Override
    protected Call<BaseResp<Page<Article>>> pageCall(int page, int page_size) {
        return articleProvider.depthReportsList(columnId, page, page_size);
    }
}
