/*
 * Builds a POST request with either a plain-text body or a form body. An optional header marks the
 * text body as encrypted; the class itself does not encrypt anything.
 */
package com.elledor.webtv.basiclib.utils.network.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST请求：参数以表单发送，或用upString发送一段文本（如加密后的参数）。
 */
public class PostRequest extends BaseRequest<PostRequest> {
    private String content;
    private boolean encrypted;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upString(String content) {
        this.content = content;
        return this;
    }

    /**
     * 标明发送的文本是加密的参数。
     */
    public PostRequest encrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    @Override
    protected Request buildRequest() {
        RequestBody body;
        // Once content is set, the text body wins and params are not sent.
        if (content != null) {
            body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), content);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // FormBody does not accept null values, so a null value is sent as an empty
                // string.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            body = form.build();
        }
        Request.Builder builder = new Request.Builder().url(httpUrl()).post(body);
        // Only adds the marker header; the content has to be encrypted by the caller before
        // upString.
        if (encrypted) {
            builder.header("encrypted", "1");
        }
        return builder.build();
    }
}
