/*
 * Maps a request failure to a user-facing message. HTTP errors take their message from the error
 * body, and known network and parsing exceptions get fixed texts.
 */
package com.mellavik.component_net.http.rxjava;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.component_net.http.model.ErrorResp;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * 请求异常转为可读的提示文字
 */
public class RxExceptionUtil {

    /**
     * The checks run in order, and anything not matched, including null, gets the generic retry
     * message.
     */
    public static String exceptionHandler(Throwable e) {
        if (e instanceof HttpException) {
            return httpExceptionHandler((HttpException) e);
        } else if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return "数据解析错误";
        }
        return "请求失败，请稍后重试";
    }

    /**
     * 错误响应体按 ErrorResp("hydra:description") 读取, 读不到时给出状态码
     */
    private static String httpExceptionHandler(HttpException e) {
        // Any failure while reading or parsing the error body is swallowed, so the status-code
        // text is used instead.
        try {
            ResponseBody body = e.response().errorBody();
            if (body != null) {
                // body.string() consumes the error body, so it cannot be read again after this.
                ErrorResp errorResp = JsonHelper.initialized().getGson().fromJson(body.string(), ErrorResp.class);
                if (errorResp != null && !TextUtils.isEmpty(errorResp.message)) {
                    return errorResp.message;
                }
            }
        } catch (Exception ignored) {
        }
        // For example, a 500 with an unparsable body gives "网络错误(500)".
        return "网络错误(" + e.code() + ")";
    }
}
