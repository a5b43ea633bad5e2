package com.mellavik.core.api;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Dynamic;
import com.mellavik.core.entity.TfConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit contract of the server-side configuration (ConfigProviderImp): home index blocks,
 * education banner, private-sector entries and the Tangram pages.
 */
public interface ConfigService {

    /** Home index: hot, grid and banner. */
    @GET("v1/configs")
    Call<BaseResp<TfConfig>> configs();

    /** Private-sector entries: privatesector. */
    @GET("v1/configs/privatesectors")
    Call<BaseResp<TfConfig>> privatesectors();

    /** Investor-education banner: education. */
    @GET("v1/configs/educations")
    Call<BaseResp<TfConfig>> educations();

    /**
     * A server-driven page. content is the text of a JSON object {vv:{names,templates}, na:{data}}.
     * bizKey: tab_jg_page, tab_lp_page, investor_education_page, communication_page.
     */
    @GET("v1/dynamics/{biz_key}")
    Call<BaseResp<Dynamic>> dynamics(@Path("biz_key") String bizKey);
}
