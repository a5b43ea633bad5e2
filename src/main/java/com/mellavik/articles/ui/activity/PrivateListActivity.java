/*
 * Lists one private-fund news flag by passing the injected flagId, with the page and size, to
 * articleProvider.fundNewsList.
 */
package com.mellavik.articles.ui.activity;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Page;

import retrofit2.Call;

/**
 * /articles/private/list: one private-fund news flag (PrivateAdapter's header "more").
 */
public class PrivateListActivity extends ArticleListActivity {
    /**
     * Filled from the route's int extra "flagId" by the injector that onCreate runs; without that
     * extra it stays 0.
     */
    int flagId;

    @Override
    protected String title() {
        return "私募行业快讯";
    }

    @Override
    protected Call<BaseResp<Page<Article>>> pageCall(int page, int page_size) {
        return articleProvider.fundNewsList(flagId, page, page_size);
    }
}
