/*
 * Carries a failure code together with a readable message to the onError method of SimpleCallBack.
 */
package com.elledor.webtv.basiclib.utils.network.exception;

/**
 * 请求失败：服务器返回的code（非200），或连接、解析失败时的ERROR。
 */
public class ApiException extends Exception {
    /** 连接或解析失败，没有服务器的code */
    public static final int ERROR = -1;

    /**
     * Either the server's code from ApiResult or ERROR.
     */
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
