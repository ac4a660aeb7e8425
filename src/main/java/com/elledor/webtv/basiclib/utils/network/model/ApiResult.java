/*
 * Gson fills these fields by name. data is kept as a raw JsonElement so BaseRequest can check code
 * first and convert data to the callback's type afterwards.
 */
package com.elledor.webtv.basiclib.utils.network.model;

import com.google.gson.JsonElement;

/**
 * 服务器统一返回格式：{"code":200,"msg":"...","data":...}
 */
public class ApiResult {
    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
