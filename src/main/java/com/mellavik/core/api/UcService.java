package com.mellavik.core.api;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.User;
import com.mellavik.core.entity.UserToken;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit contract of the user centre (UcProviderImp). Login is an authorization-code flow:
 * authorize (credentials) gives a code, userToken exchanges it for user_token and refresh_token.
 * The three grants share v1/tokens and differ by grant_type; their maps carry app_id, timestamp
 * and the signature that SignatureHelper computed. Every request is form-encoded.
 */
public interface UcService {

    /** Checks username (mobile) and password; returns a one-time code (and echoes state). */
    @FormUrlEncoded
    @POST("v1/authorizes")
    Call<BaseResp<UserToken>> authorize(@Field("username") String username,
                                        @Field("password") String password,
                                        @FieldMap Map<String, Object> params);

    /** grant_type=authorization_code: code → user_token, refresh_token, expires_in. */
    @FormUrlEncoded
    @POST("v1/tokens")
    Call<BaseResp<UserToken>> userToken(@FieldMap Map<String, Object> params);

    /** grant_type=access_token: the app's own Access-Token. */
    @FormUrlEncoded
    @POST("v1/tokens")
    Call<BaseResp<UserToken>> accessToken(@FieldMap Map<String, Object> params);

    /** grant_type=refresh_token: a new user_token (and refresh_token) for a refresh_token. */
    @FormUrlEncoded
    @POST("v1/tokens")
    Call<BaseResp<UserToken>> refreshToken(@FieldMap Map<String, Object> params);

    /**
     * account is the password; captcha is the code that sms sent; login=1 makes the reply carry
     * a code for userToken.
     */
    @FormUrlEncoded
    @POST("v1/registers")
    Call<BaseResp<UserToken>> register(@Field("mobile") String mobile,
                                       @Field("account") String account,
                                       @Field("captcha") String captcha,
                                       @Field("login") int login);

    /** Sends a verification code to the mobile. */
    @FormUrlEncoded
    @POST("v1/sms")
    Call<BaseResp<Object>> sms(@Field("mobile") String mobile,
                               @Field("captcha_type") String captchaType);

    /** The signed-in user; the same resource as my.api.UserService#userprofiles. */
    @GET("v1/userprofiles")
    Call<BaseResp<User>> userInfo();
}
