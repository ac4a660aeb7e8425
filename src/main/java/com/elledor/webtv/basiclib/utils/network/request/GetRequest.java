/*
 * Builds a GET request by adding each parameter to the resolved URL as a query parameter.
 */
package com.elledor.webtv.basiclib.utils.network.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET请求，参数放在地址里。
 */
public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        HttpUrl.Builder builder = httpUrl().newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // OkHttp encodes each key and value and appends them after any query already in the
            // URL.
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
