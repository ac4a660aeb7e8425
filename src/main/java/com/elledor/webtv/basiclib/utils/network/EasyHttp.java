/*
 * Holds what all requests share: one OkHttpClient with 15-second connect and read timeouts, and a
 * base URL that relative request URLs resolve against. get and post only create request builders;
 * nothing is sent until execute is called on them.
 */
package com.elledor.webtv.basiclib.utils.network;

import com.elledor.webtv.basiclib.utils.network.request.GetRequest;
import com.elledor.webtv.basiclib.utils.network.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口（OkHttp）。init时设置baseUrl，相对地址接在它后面。
 */
public class EasyHttp {
    /**
     * Null until init is called; only relative request URLs need it.
     */
    private static String baseUrl;
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static void init(String baseUrl) {
        EasyHttp.baseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
