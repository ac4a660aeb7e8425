/*
 * A subclass must fix T directly, for example new SimpleCallBack<Foo>() {}, because BaseRequest
 * reads T from the generic superclass at runtime.
 */
package com.elledor.webtv.basiclib.utils.network.callback;

import com.elledor.webtv.basiclib.utils.network.exception.ApiException;

/**
 * 请求回调，在主线程调用。T为data解析成的类型；T为String时得到整个返回内容。
 */
public abstract class SimpleCallBack<T> {
    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
