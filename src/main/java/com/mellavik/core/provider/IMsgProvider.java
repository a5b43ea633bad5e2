package com.mellavik.core.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Msg;
import com.mellavik.core.entity.Page;

import retrofit2.Call;

/**
 * 消息服务接口
 */
public interface IMsgProvider extends IProvider {

    /**
     * 消息列表
     */
    Call<BaseResp<Page<Msg>>> usermessages(int page, int size);

    /**
     * 消息更新
     */
    Call<BaseResp<Object>> update(String id);

    /**
     * 消息删除
     */
    Call<BaseResp<Object>> del(String id);
}
