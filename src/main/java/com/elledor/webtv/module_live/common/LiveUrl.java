package com.elledor.webtv.module_live.common;

import com.elledor.webtv.commonlib.common.CommonUtils;

/**
 * Endpoint addresses for the live module, built on the base URL when the class is initialised.
 */
public class LiveUrl {
    public static String baseUrl = CommonUtils.getInstance().getBaseUrl();

    /* 全媒体直播 */
    public static final String teleTextListUrl = baseUrl + "live/teletextList";// 直播列表，按lastId分页
    public static final String checkPasswordUrl = baseUrl + "live/checkPassword";// 直播密码校验
}
