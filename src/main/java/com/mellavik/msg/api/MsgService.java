/*
 * Declares Retrofit endpoints for user messages: a paged list, a PUT that marks a message read and
 * a DELETE. Paths are relative to the base URL given when the service is built.
 */
package com.mellavik.msg.api;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Msg;
import com.mellavik.core.entity.Page;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Calls returned here do nothing until they are enqueued or executed.
 */
public interface MsgService {

    /**
     * 获取所有消息
     */
    @GET("v1/usermessages")
    Call<BaseResp<Page<Msg>>> usermessages(@Query("page") int page, @Query("page_size") int page_size);

    /**
     * 标记已读
     */
    @PUT("v1/usermessages/{id}")
    Call<BaseResp<Object>> update(@Path("id") String id);

    /**
     * 删除消息
     */
    @DELETE("v1/usermessages/{id}")
    Call<BaseResp<Object>> del(@Path("id") String id);

}
