/*
 * Builds user-centre requests against UcService: token grants, authorization, registration, SMS
 * captcha and basic user info. Each token grant puts app_id, grant_type, a timestamp and
 * grant-specific fields into a map. It signs that map with SignatureHelper, adds the signature,
 * and sends it through the createJson service. Refresh and access tokens each come in a blocking
 * form that returns the token or null and an async form that enqueues the caller's IResCallBack.
 * authorize sends response_type "code", and login exchanges a code under the authorization_code
 * grant. No fields are held, so every call builds its own service and parameters.
 */
package com.mellavik.core.provider;

import android.content.Context;

import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.SignatureHelper;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_net.utils.HttpUtils;
import com.mellavik.core.Api;
import com.mellavik.core.api.UcService;
import com.mellavik.core.entity.User;
import com.mellavik.core.entity.UserToken;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用户中心服务实现:用户登录，注册等
 */
public class UcProviderImp implements IUcProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public UserToken refreshToken(String refreshToken) {
        // call.execute() blocks the calling thread until the response or an IOException arrives.
        try {
            UcService service = HttpUtils.getInstance().createJson(Api.BASE_URL(), UcService.class);
            HashMap<String, Object> requestParam = new HashMap<>();
            requestParam.put("app_id", "YOUR_APP_ID");
            requestParam.put("grant_type", "refresh_token");
            requestParam.put("timestamp", DateUtils.currentDate2String());
            requestParam.put("refresh_token", refreshToken);
            // The signature is computed before the "signature" key is added, so it covers only the
            // four preceding entries; adding it earlier would change the signed content.
            String signature = SignatureHelper.getSignature(requestParam, "YOUR_APP_SECRET");
            requestParam.put("signature", signature);
            Call<BaseResp<UserToken>> call = service.refreshToken(requestParam);
            Response<BaseResp<UserToken>> resp = call.execute();
            // Only HTTP 200 with a non-null body returns its data, which may itself be null; any
            // other status, such as 401, falls through to return null.
            if (resp.code() == 200 && resp.body() != null) {
                return resp.body().data;
            }
        } catch (IOException e) {
            // Only IOException is caught here, and it also ends in a null return; runtime
            // exceptions from building or signing the request propagate to the caller.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void refreshToken(String refreshToken, IResCallBack<UserToken> callBack) {
        UcService service = HttpUtils.getInstance().createJson(Api.BASE_URL(), UcService.class);
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("app_id", "YOUR_APP_ID");
        requestParam.put("grant_type", "refresh_token");
        requestParam.put("timestamp", DateUtils.currentDate2String());
        requestParam.put("refresh_token", refreshToken);
        String signature = SignatureHelper.getSignature(requestParam, "YOUR_APP_SECRET");
        requestParam.put("signature", signature);
        Call<BaseResp<UserToken>> call = service.refreshToken(requestParam);
        // The outcome reaches the caller only through callBack; this method returns before the
        // request completes.
        call.enqueue(callBack);
    }

    @Override
    public UserToken accessToken() {
        try {
            // Same steps as the blocking refresh, but without a refresh_token entry and with the
            // access_token grant type.
            UcService service = HttpUtils.getInstance().createJson(Api.BASE_URL(), UcService.class);
            HashMap<String, Object> requestParam = new HashMap<>();
            requestParam.put("app_id", "YOUR_APP_ID");
            requestParam.put("grant_type", "access_token");
            requestParam.put("timestamp", DateUtils.currentDate2String());
            // Signed over app_id, grant_type and timestamp only.
            String signature = SignatureHelper.getSignature(requestParam, "YOUR_APP_SECRET");
            requestParam.put("signature", signature);
            Call<BaseResp<UserToken>> call = service.accessToken(requestParam);
            Response<BaseResp<UserToken>> resp = call.execute();
            if (resp.code() == 200 && resp.body() != null) {
                return resp.body().data;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void accessToken(IResCallBack<UserToken> callBack) {
        UcService service = HttpUtils.getInstance().createJson(Api.BASE_URL(), UcService.class);
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("app_id", "YOUR_APP_ID");
        requestParam.put("grant_type", "access_token");
        requestParam.put("timestamp", DateUtils.currentDate2String());
        String signature = SignatureHelper.getSignature(requestParam, "YOUR_APP_SECRET");
        requestParam.put("signature", signature);
        Call<BaseResp<UserToken>> call = service.accessToken(requestParam);
        // Errors and results are delivered only through callBack.
        call.enqueue(callBack);
    }

    @Override
    public void authorize(String username, String password, IResCallBack<UserToken> onResCallBack) {
        UcService service = HttpUtils.getInstance().createJson(Api.BASE_URL(), UcService.class);
        // Unlike the token grants, this map carries no timestamp or signature; username and
        // password travel as separate service arguments.
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("app_id", "YOUR_APP_ID");
        requestParam.put("response_type", "code");
        requestParam.put("scope", "9,10,14,15");
        // A new 16-character random state is generated on every call, so repeated calls never
        // reuse the same value.
        requestParam.put("state", StringHelper.randomString(16));
        Call<BaseResp<UserToken>> call = service.authorize(username, password, requestParam);
        call.enqueue(onResCallBack);
    }

    @Override
    public void login(String code, IResCallBack<UserToken> onResCallBack) {
        UcService service = HttpUtils.getInstance().createJson(Api.BASE_URL(), UcService.class);
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("app_id", "YOUR_APP_ID");
        requestParam.put("grant_type", "authorization_code");
        requestParam.put("timestamp", DateUtils.currentDate2String());
        // The code is put in before signing, so the signature covers it.
        requestParam.put("code", code);
        String signature = SignatureHelper.getSignature(requestParam, "YOUR_APP_SECRET");
        requestParam.put("signature", signature);
        Call<BaseResp<UserToken>> call = service.userToken(requestParam);
        call.enqueue(onResCallBack);
    }

    @Override
    public void register(String mobile, String account, String captcha, int login, IResCallBack<UserToken> onResCallBack) {
        // Registration uses the createAccess factory rather than createJson, and sends no signed
        // parameter map.
        UcService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), UcService.class);
        // The login int is forwarded unchanged to the service.
        Call<BaseResp<UserToken>> call = service.register(mobile, account, captcha, login);
        call.enqueue(onResCallBack);
    }

    @Override
    public void sms(String mobile, String captcha_type, IResCallBack<Object> onResCallBack) {
        UcService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), UcService.class);
        // captcha_type is passed through as given; the interface documents the values 1 to 4.
        Call<BaseResp<Object>> call = service.sms(mobile, captcha_type);
        call.enqueue(onResCallBack);
    }

    @Override
    public void userInfo(IResCallBack<User> onResCallBack) {
        // userInfo is the only call here built with createAuth.
        UcService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), UcService.class);
        Call<BaseResp<User>> call = service.userInfo();
        call.enqueue(onResCallBack);
    }
}
