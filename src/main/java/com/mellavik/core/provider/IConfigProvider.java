package com.mellavik.core.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Dynamic;
import com.mellavik.core.entity.TfConfig;

import retrofit2.Call;

/**
 * 配置服务接口
 */
public interface IConfigProvider extends IProvider {

    /**
     * 获取首页显示内容
     */
    Call<BaseResp<TfConfig>> getIndex();

    /**
     * 获取私募板块
     */
    Call<BaseResp<TfConfig>> privatesectors();

    /**
     * 教育配置
     */
    Call<BaseResp<TfConfig>> educations();

    /**
     * 动态内容获取
     */
    Call<BaseResp<Dynamic>> getDynamic(String bizKey);
}
