/*
 * Implements IArticleProvider by creating an ArticleService from the shared HttpUtils instance
 * against Api.BASE_URL() on every call and returning that service's unexecuted Call. Three factory
 * methods are used: detail, comments and replys pick createAuthAndAccess when UserManager reports
 * a login and createAccess otherwise; the public feeds and catalogs use createAccess only; posting
 * a comment and all favorites, likes and user-comment methods use createAuth. The class has no
 * fields and init is empty, so its methods need no setup and can be called in any order.
 */
package com.mellavik.articles.provider;

import android.content.Context;

import com.mellavik.articles.api.ArticleService;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_net.utils.HttpUtils;
import com.mellavik.core.Api;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Collection;
import com.mellavik.core.entity.Comment;
import com.mellavik.core.entity.Flag;
import com.mellavik.core.entity.Like;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.Section;
import com.mellavik.core.provider.IArticleProvider;
import com.mellavik.core.utils.UserManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ArticleProviderImp implements IArticleProvider {
    /**
     * Each method builds its own service when called, so there is nothing to prepare here.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public Call<BaseResp<Article>> detail(int id) {
        // The login state is read when the Call is built, not when it runs; a Call made while
        // logged in keeps the factory chosen here even if the user logs out before it executes.
        if (UserManager.isLogin()) {
            ArticleService service = HttpUtils.getInstance().createAuthAndAccess(Api.BASE_URL(), ArticleService.class);
            return service.detail(id);
        } else {
            // A logged-out caller reaches the same endpoint through createAccess, so the method
            // never refuses to build a Call.
            ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
            return service.detail(id);
        }
    }

    @Override
    public Call<BaseResp<Page<Comment>>> comments(int id, int page, int page_size) {
        // Same login branch as detail, applied to the top-level comment page of content id.
        if (UserManager.isLogin()) {
            ArticleService service = HttpUtils.getInstance().createAuthAndAccess(Api.BASE_URL(), ArticleService.class);
            return service.comments(id, page, page_size);
        } else {
            ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
            return service.comments(id, page, page_size);
        }
    }

    @Override
    public Call<BaseResp<Page<Comment>>> replys(int id, int pid, int page, int page_size) {
        // Same login branch again; pid is passed on unchanged as a query parameter.
        if (UserManager.isLogin()) {
            ArticleService service = HttpUtils.getInstance().createAuthAndAccess(Api.BASE_URL(), ArticleService.class);
            return service.replys(id, pid, page, page_size);
        } else {
            ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
            return service.replys(id, pid, page, page_size);
        }
    }

    @Override
    public Call<BaseResp<Comment>> comment(int id, int pid, String content) {
        // The body is built key by key; id is boxed to an Integer value.
        Map<String, Object> map = new HashMap<>();
        map.put("content_id", id);
        // pid is added only when positive: id 5, pid 0, content "hi" gives {content_id=5,
        // content=hi}, while pid 12 also sends pid=12, and a negative pid is treated like 0.
        if (pid > 0) {
            map.put("pid", pid);
        }
        map.put("content", content);
        // Unlike detail and comments, this method does not branch on UserManager.isLogin() and
        // always uses createAuth.
        ArticleService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), ArticleService.class);
        return service.comment(map);
    }

    @Override
    public Call<BaseResp<Page<Article>>> index(int page, int page_size) {
        // Public feeds use createAccess whatever the login state, so these requests are the same
        // for every user.
        ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
        return service.index(page, page_size);
    }

    @Override
    public Call<BaseResp<Page<Article>>> recommends(int page, int page_size) {
        ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
        return service.recommends(page, page_size);
    }

    @Override
    public Call<BaseResp<Page<Article>>> industryDatas(int page, int page_size) {
        ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
        return service.industryDatas(page, page_size);
    }

    @Override
    public Call<BaseResp<Page<Article>>> evaluationDatas(int page, int page_size) {
        ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
        return service.evaluationDatas(page, page_size);
    }

    @Override
    public Call<BaseResp<Page<Flag>>> fundNews() {
        ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
        return service.fundNews();
    }

    @Override
    public Call<BaseResp<Page<Article>>> fundNewsList(int flag, int page, int page_size) {
        // The flag argument becomes the flagid path segment of the request.
        ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
        return service.fundNewsList(flag, page, page_size);
    }

    @Override
    public Call<BaseResp<Page<Section>>> depthReports(String type) {
        // type is passed through as a query parameter without any check.
        ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
        return service.depthReports(type);
    }

    @Override
    public Call<BaseResp<Page<Article>>> depthReportsList(int columnid, int page, int page_size) {
        ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
        return service.depthReportsList(columnid, page, page_size);
    }

    @Override
    public Call<BaseResp<Page<Section>>> milestones() {
        ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
        return service.milestones();
    }

    @Override
    public Call<BaseResp<Page<Article>>> milestonesList(int columnid, int page, int page_size) {
        ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
        return service.milestonesList(columnid, page, page_size);
    }

    @Override
    public Call<BaseResp<Page<Section>>> expertises() {
        ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
        return service.expertises();
    }

    @Override
    public Call<BaseResp<Page<Article>>> expertisesList(int columnid, int page, int page_size) {
        ArticleService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ArticleService.class);
        return service.expertisesList(columnid, page, page_size);
    }

    @Override
    public Call<BaseResp<Page<Collection>>> favorites(int page, int page_size) {
        // The user's own lists use createAuth with no login check, like every method from here
        // down.
        ArticleService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), ArticleService.class);
        return service.favorites(page, page_size);
    }

    @Override
    public Call<BaseResp<Object>> favoritesAdd(String title, int content_id) {
        ArticleService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), ArticleService.class);
        // title and content_id are sent as form fields of the POST.
        return service.favoritesAdd(title, content_id);
    }

    @Override
    public Call<BaseResp<Object>> favoritesDel(int id) {
        ArticleService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), ArticleService.class);
        // id is placed into the DELETE path unchanged.
        return service.favoritesDel(id);
    }

    @Override
    public Call<BaseResp<Page<Comment>>> userComments(int page, int page_size) {
        ArticleService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), ArticleService.class);
        // Delegates to the service method spelled usercomments, which requests v1/usercomments.
        return service.usercomments(page, page_size);
    }

    @Override
    public Call<BaseResp<Page<Like>>> likes(int page, int page_size) {
        ArticleService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), ArticleService.class);
        // Same createAuth pattern as favorites, for the likes list.
        return service.likes(page, page_size);
    }

    @Override
    public Call<BaseResp<Object>> likesAdd(String title, int content_id) {
        ArticleService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), ArticleService.class);
        // Same form fields as favoritesAdd, sent to the likes endpoint.
        return service.likesAdd(title, content_id);
    }

    @Override
    public Call<BaseResp<Object>> likesDel(int id) {
        ArticleService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), ArticleService.class);
        // id is placed into the DELETE path unchanged, matching favoritesDel.
        return service.likesDel(id);
    }

}
