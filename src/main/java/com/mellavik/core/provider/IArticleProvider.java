package com.mellavik.core.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Collection;
import com.mellavik.core.entity.Comment;
import com.mellavik.core.entity.Flag;
import com.mellavik.core.entity.Like;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.Section;

import retrofit2.Call;

/**
 * 资讯内容服务接口
 */
public interface IArticleProvider extends IProvider {

    /**
     * 基金速览-首页
     */
    Call<BaseResp<Page<Article>>> index(int page, int size);

    /**
     * 基金速览-推荐
     */
    Call<BaseResp<Page<Article>>> recommends(int page, int size);

    /**
     * 基金速览-配置
     */
    Call<BaseResp<Page<Section>>> milestones();

    /**
     * 基金速览-配置-列表
     */
    Call<BaseResp<Page<Article>>> milestonesList(int sectionId, int page, int size);

    /**
     * 基金速览-专家
     */
    Call<BaseResp<Page<Section>>> expertises();

    /**
     * 基金速览-专家-列表
     */
    Call<BaseResp<Page<Article>>> expertisesList(int sectionId, int page, int size);

    /**
     * 基金速览-简报
     */
    Call<BaseResp<Page<Section>>> depthReports(String type);

    /**
     * 基金速览-简报-列表
     */
    Call<BaseResp<Page<Article>>> depthReportsList(int sectionId, int page, int size);

    /**
     * 基金速览-基金快讯
     */
    Call<BaseResp<Page<Flag>>> fundNews();

    /**
     * 基金速览-基金快讯-列表
     */
    Call<BaseResp<Page<Article>>> fundNewsList(int flagId, int page, int size);

    /**
     * 基金速览-行业数据
     */
    Call<BaseResp<Page<Article>>> industryDatas(int page, int size);

    /**
     * 基金速览-测评
     */
    Call<BaseResp<Page<Article>>> evaluationDatas(int page, int size);

    /**
     * 资讯详情
     */
    Call<BaseResp<Article>> detail(int id);

    /**
     * 收藏列表
     */
    Call<BaseResp<Page<Collection>>> favorites(int page, int size);

    /**
     * 删除收藏
     */
    Call<BaseResp<Object>> favoritesDel(int id);

    /**
     * 增加收藏
     */
    Call<BaseResp<Object>> favoritesAdd(String title, int contentId);

    /**
     * 点赞列表
     */
    Call<BaseResp<Page<Like>>> likes(int page, int size);

    /**
     * 删除点赞
     */
    Call<BaseResp<Object>> likesDel(int id);

    /**
     * 增加点赞
     */
    Call<BaseResp<Object>> likesAdd(String title, int contentId);

    /**
     * 评论列表
     */
    Call<BaseResp<Page<Comment>>> comments(int id, int page, int size);

    /**
     * 评论
     */
    Call<BaseResp<Comment>> comment(int id, int refId, String content);

    /**
     * 回复列表
     */
    Call<BaseResp<Page<Comment>>> replys(int id, int commentId, int page, int size);

    /**
     * 我的评论
     */
    Call<BaseResp<Page<Comment>>> userComments(int page, int size);
}
