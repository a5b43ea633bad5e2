/*
 * Builds one shared OkHttpClient with timeouts, a cookie jar, a 401 authenticator, an optional
 * disk cache and optional request logging. It then hands out Retrofit instances whose clients are
 * derived from that base client on each getRetrofit call. Each derived client puts its own header
 * interceptor in front and keeps the base client's settings. Callbacks are posted to the main
 * thread, and the converter is chosen by a number. The 401 retry map lives on the singleton, so
 * every Retrofit instance shares it.
 */
package com.mellavik.component_net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.config.AppConfig;
import com.mellavik.base_lib.handler.AuthorizationHandler;
import com.mellavik.base_lib.handler.ResErrorHandlerHelper;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.component_net.cookie.HttpCookieManager;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 实例: 一个共用的 OkHttpClient(超时、缓存、Cookie、401 处理、日志), 每次请求带上各自的请求头
 */
public class RetrofitHelper {

    private static RetrofitHelper instance;
    private final OkHttpClient okHttpClient;
    //回调回到主线程(Retrofit 只在 Dalvik 上默认如此)
    private final Executor mainExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
    //401 重试计数, 交给 AuthorizationHandler 使用
    private final Map<String, String> retryCounts = Collections.synchronizedMap(new HashMap<String, String>());

    public static RetrofitHelper initialized() {
        // Locking on the class keeps concurrent first calls from creating two instances.
        synchronized (RetrofitHelper.class) {
            if (instance == null) {
                instance = new RetrofitHelper();
            }
        }
        return instance;
    }

    private RetrofitHelper() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(AppConfig.DEFAULT_CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(AppConfig.DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(AppConfig.DEFAULT_WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .cookieJar(HttpCookieManager.getInstance())
                .authenticator(new Authenticator() {
                    @Override
                    public Request authenticate(Route route, Response response) {
                        AuthorizationHandler handler = ResErrorHandlerHelper.getInstance().getAuthorizationHandler();
                        // Returning null from an Authenticator makes OkHttp stop and deliver the
                        // 401 response as is. That is what happens when no handler is registered.
                        return handler == null ? null : handler.onAuthorizationRequired(route, response, retryCounts);
                    }
                });
        // When no context is available, the client is built without an HTTP cache.
        Context context = BaseApplication.getContext();
        if (context != null) {
            builder.cache(new Cache(new File(context.getCacheDir(), "http"), AppConfig.HTTP_CACHE_SIZE));
        }
        if (AppConfig.LOG_ENABLE) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    long start = System.currentTimeMillis();
                    LogHelper.d("--> " + request.method() + " " + request.url() + "\n" + request.headers());
                    Response response = chain.proceed(request);
                    // peekBody copies up to 64 KiB of the body for the log without consuming it,
                    // so the caller can still read the full response.
                    LogHelper.d("<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)\n"
                            + response.peekBody(64 * 1024).string());
                    return response;
                }
            });
        }
        okHttpClient = builder.build();
    }

    /**
     * @param converter 1: Json 转换器, 2: Scalars 转换器
     * @param headers   本次请求头, 值为空的不发送
     */
    public Retrofit getRetrofit(int converter, String baseUrl, HashMap<String, String> headers) {
        // The headers are copied at this point, so later changes to the caller's map do not affect
        // this Retrofit.
        final HashMap<String, String> requestHeaders = new HashMap<>(headers);
        // newBuilder keeps the shared client's settings, interceptors and authenticator, and
        // adding to it leaves okHttpClient itself unchanged.
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        // Inserting at index 0 sets the headers before the logging interceptor runs, so the logged
        // request includes them.
        builder.interceptors().add(0, new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                    // header() replaces any existing value with the same name. A null value is
                    // skipped, so the request keeps whatever it already had for that name.
                    if (header.getValue() != null) {
                        request.header(header.getKey(), header.getValue());
                    }
                }
                return chain.proceed(request.build());
            }
        });
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .callbackExecutor(mainExecutor)
                .addConverterFactory(converter == 2 ? ScalarsConverterFactory.create()
                        : GsonConverterFactory.create(JsonHelper.initialized().getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
