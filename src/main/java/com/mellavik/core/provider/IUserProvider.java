package com.mellavik.core.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.BrowseRecords;
import com.mellavik.core.entity.Exp;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.UploadFile;
import com.mellavik.core.entity.User;

import java.io.File;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 用户服务接口
 */
public interface IUserProvider extends IProvider {

    /**
     * 获取用户个人信息
     */
    Call<BaseResp<User>> userprofiles();

    /**
     * 更新用户个人信息
     */
    Call<BaseResp<Object>> updateUserprofiles(Map<String, String> params);

    /**
     * 我的发布列表
     */
    Call<BaseResp<Page<Article>>> publishs(String status, int page, int size);

    /**
     * 浏览记录
     */
    Call<BaseResp<Page<BrowseRecords>>> footprints(int page, int size);

    /**
     * 删除浏览记录
     */
    Call<BaseResp<Object>> delFootprint(String id);

    /**
     * 积分列表
     */
    Call<BaseResp<Page<Exp>>> points(int page, int size);

    /**
     * 投诉列表
     */
    Call<BaseResp<Page<Object>>> complaints(int page, int size);

    /**
     * 申请表单
     */
    Call<BaseResp<Object>> legalaids(String title, String content, String contact, List<String> contents);

    /**
     * 文件上传
     */
    Call<BaseResp<UploadFile>> uploadImg(File file);

    /**
     * 咨询投稿
     */
    Call<BaseResp<Object>> publish(String title, String content, List<String> covers, List<String> contents);

    /**
     * 投诉
     */
    Call<BaseResp<Object>> complaint(String type, String content, String contact, List<String> contents);
}
