package com.mellavik.core.api;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Version;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit contract of the update check (UpdateProviderImp).
 */
public interface UpdateService {

    /** The newest release for a platform ("1" = Android), with its apk_file URL. */
    @GET("v1/versions")
    Call<BaseResp<Version>> checkVersion(@Query("platform") String platform);
}
