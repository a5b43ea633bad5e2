/*
 * Implements the message provider. Every method asks HttpUtils.createAuth for a MsgService on
 * Api.BASE_URL() and returns that service's Call without sending it, so callers decide how to run
 * it. No state is kept between calls.
 */
package com.mellavik.msg.provider;

import android.content.Context;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_net.utils.HttpUtils;
import com.mellavik.core.Api;
import com.mellavik.core.entity.Msg;
import com.mellavik.core.entity.Page;
import com.mellavik.core.provider.IMsgProvider;
import com.mellavik.msg.api.MsgService;

import retrofit2.Call;

public class MsgProviderImp implements IMsgProvider {
    /**
     * Empty: the provider holds no fields, so it works without init.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public Call<BaseResp<Object>> del(String id) {
        MsgService msgService = HttpUtils.getInstance().createAuth(Api.BASE_URL(), MsgService.class);
        return msgService.del(id);
    }

    @Override
    public Call<BaseResp<Object>> update(String id) {
        // MsgActivity passes "all" here to mark every message read in one request.
        MsgService msgService = HttpUtils.getInstance().createAuth(Api.BASE_URL(), MsgService.class);
        return msgService.update(id);
    }

    @Override
    public Call<BaseResp<Page<Msg>>> usermessages(int page, int page_size) {
        MsgService msgService = HttpUtils.getInstance().createAuth(Api.BASE_URL(), MsgService.class);
        return msgService.usermessages(page, page_size);
    }
}
