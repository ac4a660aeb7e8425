package com.elledor.webtv.module_news.common;

import com.elledor.webtv.commonlib.common.CommonUtils;

/**
 * 新闻模块的接口地址，类加载时由baseUrl拼接。
 */
public class NewsUrl {
    public static String baseUrl = CommonUtils.getInstance().getBaseUrl();

    public static final String SMALL_VIDEO_LIST = baseUrl + "video/smallVideoList";// 栏目的小视频列表（分页）
}
