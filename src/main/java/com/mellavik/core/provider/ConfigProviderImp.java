/*
 * Implements the configuration provider by building a ConfigService through HttpUtils'
 * createAccess factory against Api.BASE_URL() and handing back the Retrofit Call without running
 * it, so each caller chooses whether to execute or enqueue it. No state is kept between calls, and
 * init does nothing, so the methods can be called in any order.
 */
package com.mellavik.core.provider;

import android.content.Context;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_net.utils.HttpUtils;
import com.mellavik.core.Api;
import com.mellavik.core.api.ConfigService;
import com.mellavik.core.entity.Dynamic;
import com.mellavik.core.entity.TfConfig;

import retrofit2.Call;

/**
 * 配置服务实现
 */
public class ConfigProviderImp implements IConfigProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public Call<BaseResp<TfConfig>> getIndex() {
        // A fresh service proxy is created on each call; nothing is cached here.
        ConfigService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ConfigService.class);
        return service.configs();
    }

    @Override
    public Call<BaseResp<TfConfig>> privatesectors() {
        ConfigService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ConfigService.class);
        return service.privatesectors();

    }

    @Override
    public Call<BaseResp<TfConfig>> educations() {
        ConfigService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ConfigService.class);
        return service.educations();
    }

    @Override
    public Call<BaseResp<Dynamic>> getDynamic(String bizKey) {
        ConfigService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), ConfigService.class);
        // bizKey is forwarded unchanged to the dynamics request.
        return service.dynamics(bizKey);
    }
}
