/*
 * Offers an unbind call for push accounts whose body is empty.
 */
package com.elledor.webtv.commonlib.utils.push;

/**
 * 推送账号。这个App里没有推送服务，也就没有绑定的账号，所以解绑什么也不做。
 */
public class PushTools {
    public static void unbindAccount() {
    }
}
