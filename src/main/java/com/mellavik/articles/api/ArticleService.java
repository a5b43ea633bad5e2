/*
 * Declares the Retrofit endpoints for article content: paged feeds, catalog lists and their
 * article lists, article detail, comments and replies, and the user's favorites, likes and own
 * comments. Each method returns an unexecuted Call whose body is parsed into a BaseResp wrapper,
 * so nothing is sent until the caller executes or enqueues it. Paged endpoints take page and
 * page_size as query parameters, and the catalog-specific lists also take an id that is placed
 * into the path.
 */
package com.mellavik.articles.api;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Collection;
import com.mellavik.core.entity.Comment;
import com.mellavik.core.entity.Flag;
import com.mellavik.core.entity.Like;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.Section;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every path is relative with no leading slash, so Retrofit resolves it under the base URL given
 * when the service is created rather than from the host root.
 */
public interface ArticleService {
    @GET("v1/index")
    Call<BaseResp<Page<Article>>> index(
            @Query("page") int page,
            @Query("page_size") int page_size
    );

    @GET("v1/industryDatas")
    Call<BaseResp<Page<Article>>> industryDatas(
            @Query("page") int page,
            @Query("page_size") int page_size
    );

    @GET("v1/recommends")
    Call<BaseResp<Page<Article>>> recommends(
            @Query("page") int page,
            @Query("page_size") int page_size
    );

    /**
     * One page of evaluation articles, in the same page form as industryDatas.
     */
    @GET("v1/evaluationDatas")
    Call<BaseResp<Page<Article>>> evaluationDatas(
            @Query("page") int page,
            @Query("page_size") int page_size
    );

    @GET("v1/fundNews")
    Call<BaseResp<Page<Flag>>> fundNews();

    /**
     * The flagid argument replaces {flagid}, so flagid 7 with page 2 and page_size 10 requests
     * v1/fundNews/7?page=2&page_size=10.
     */
    @GET("v1/fundNews/{flagid}")
    Call<BaseResp<Page<Article>>> fundNewsList(
            @Path("flagid") int flagid,
            @Query("page") int page,
            @Query("page_size") int page_size
    );

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null type requests plain
     * v1/depthReports.
     */
    @GET("v1/depthReports")
    Call<BaseResp<Page<Section>>> depthReports(@Query("type") String type);

    @GET("v1/depthReports/{columnid}")
    Call<BaseResp<Page<Article>>> depthReportsList(
            @Path("columnid") int columnid,
            @Query("page") int page,
            @Query("page_size") int page_size
    );

    @GET("v1/milestones")
    Call<BaseResp<Page<Section>>> milestones();

    @GET("v1/milestones/{columnid}")
    Call<BaseResp<Page<Article>>> milestonesList(
            @Path("columnid") int columnid,
            @Query("page") int page,
            @Query("page_size") int page_size
    );

    @GET("v1/expertises")
    Call<BaseResp<Page<Section>>> expertises();

    @GET("v1/expertises/{columnid}")
    Call<BaseResp<Page<Article>>> expertisesList(
            @Path("columnid") int columnid,
            @Query("page") int page,
            @Query("page_size") int page_size
    );

    @GET("v1/articles/{id}")
    Call<BaseResp<Article>> detail(
            @Path("id") int id
    );

    @GET("v1/comments")
    Call<BaseResp<Page<Comment>>> comments(
            @Query("content_id") int content_id,
            @Query("page") int page,
            @Query("page_size") int page_size
    );

    /**
     * Same path as comments; the two requests differ only in the extra pid query parameter.
     */
    @GET("v1/comments")
    Call<BaseResp<Page<Comment>>> replys(
            @Query("content_id") int content_id,
            @Query("pid") int pid,
            @Query("page") int page,
            @Query("page_size") int page_size
    );

    /**
     * The map becomes the request body through the converter of the Retrofit instance that built
     * this service, so its keys become the body's field names.
     */
    @POST("v1/comments")
    Call<BaseResp<Comment>> comment(@Body Map<String, Object> map);

    @GET("v1/usercomments")
    Call<BaseResp<Page<Comment>>> usercomments(
            @Query("page") int page,
            @Query("page_size") int page_size
    );

    @GET("v1/favorites")
    Call<BaseResp<Page<Collection>>> favorites(
            @Query("page") int page,
            @Query("page_size") int page_size
    );

    @DELETE("v1/favorites/{id}")
    Call<BaseResp<Object>> favoritesDel(
            @Path("id") int id
    );

    /**
     * Fields are sent as a form body such as title=...&content_id=42; Retrofit skips a field whose
     * value is null, so a null title drops that field.
     */
    @FormUrlEncoded
    @POST("v1/favorites")
    Call<BaseResp<Object>> favoritesAdd(@Field("title") String title, @Field("content_id") int content_id);

    @GET("v1/likes")
    Call<BaseResp<Page<Like>>> likes(
            @Query("page") int page,
            @Query("page_size") int page_size
    );

    /**
     * The id goes into the path of a DELETE with no body, mirroring favoritesDel.
     */
    @DELETE("v1/likes/{id}")
    Call<BaseResp<Object>> likesDel(
            @Path("id") int id
    );

    /**
     * Sends the same form fields as favoritesAdd, to v1/likes instead.
     */
    @FormUrlEncoded
    @POST("v1/likes")
    Call<BaseResp<Object>> likesAdd(@Field("title") String title, @Field("content_id") int content_id);
}
