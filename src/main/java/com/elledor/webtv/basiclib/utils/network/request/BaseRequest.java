/*
 * Shared builder and sending logic for GET and POST requests. Subclasses only build the OkHttp
 * Request. execute queues it on the shared client, optionally decrypts the response body, parses
 * it as ApiResult, and converts data to the callback's type. Every result, whether success or
 * failure, is posted to the main thread.
 */
package com.elledor.webtv.basiclib.utils.network.request;

import android.os.Handler;
import android.os.Looper;

import com.elledor.webtv.basiclib.utils.DESedeUtil;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.basiclib.utils.network.model.ApiResult;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求的公共部分：地址、参数、发送并按返回格式回调。
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    /**
     * Main-thread handler; every callback is posted through it because OkHttp calls onFailure and
     * onResponse on its own threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    /**
     * LinkedHashMap keeps insertion order, so parameters go out in the order they were added;
     * adding a key again replaces its value but keeps its first position.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();
    private String timeSign;

    BaseRequest(String url) {
        this.url = url;
    }

    /**
     * The unchecked cast holds because each subclass passes itself as R, as GetRequest does.
     */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /**
     * 返回内容用这个时间签名解密（3DES）。
     */
    @SuppressWarnings("unchecked")
    public R timeSign(String timeSign) {
        this.timeSign = timeSign;
        return (R) this;
    }

    /**
     * 完整地址：相对地址接在EasyHttp的baseUrl后。
     */
    protected HttpUrl httpUrl() {
        // parse returns null for a relative URL such as api/list, which is then resolved against
        // the base. A base ending in /app/ gives /app/api/list, while a base ending in /app gives
        // /api/list. HttpUrl.get throws when the base URL is null or malformed.
        HttpUrl absolute = HttpUrl.parse(url);
        return absolute != null ? absolute : HttpUrl.get(EasyHttp.getBaseUrl()).resolve(url);
    }

    protected abstract Request buildRequest();

    public <T> void execute(final SimpleCallBack<T> callBack) {
        EasyHttp.getOkHttpClient().newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callBack, new ApiException(ApiException.ERROR, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body becomes "". Gson turns "" into a null result, which takes the
                // empty-content error path in deliver.
                String body = response.body() == null ? "" : response.body().string();
                // The HTTP status code is never checked; only code inside the JSON decides
                // success. Any exception from decryption, parsing or type lookup ends here as
                // ERROR.
                try {
                    // The body is decrypted before parsing, so the JSON check and a String
                    // callback both see plain text.
                    if (timeSign != null) {
                        body = DESedeUtil.decrypt(timeSign, body);
                    }
                    deliver(callBack, body);
                } catch (Exception e) {
                    deliverError(callBack, new ApiException(ApiException.ERROR, "解析出错：" + e.getMessage()));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(final SimpleCallBack<T> callBack, String body) {
        Gson gson = new Gson();
        ApiResult result = gson.fromJson(body, ApiResult.class);
        // Anything other than exactly 200 goes to onError with the server's code and msg.
        if (result == null || result.getCode() != 200) {
            deliverError(callBack, result == null ? new ApiException(ApiException.ERROR, "空的返回内容")
                    : new ApiException(result.getCode(), result.getMsg()));
            return;
        }
        // If the callback class does not directly extend SimpleCallBack with a type argument, this
        // cast throws, and onResponse reports that as ERROR.
        Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // A String callback receives the whole decrypted body, not only data. For any other type,
        // data is converted; a missing data field yields null.
        final T data = type == String.class ? (T) body : gson.fromJson(result.getData(), type);
        // onSuccess runs on the main thread, so an exception thrown inside it is not caught by the
        // catch in onResponse.
        MAIN.post(() -> callBack.onSuccess(data));
    }

    private static <T> void deliverError(final SimpleCallBack<T> callBack, final ApiException e) {
        MAIN.post(() -> callBack.onError(e));
    }
}
