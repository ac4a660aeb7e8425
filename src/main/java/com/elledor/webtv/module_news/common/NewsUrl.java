/*
 * Builds the news module's endpoint addresses by appending paths to the base URL.
 */
package com.elledor.webtv.module_news.common;

import com.elledor.webtv.commonlib.common.CommonUtils;

/**
 * 新闻模块的接口地址，类加载时由baseUrl拼接。
 */
public class NewsUrl {
    /**
     * The constants below copy this value when the class is loaded, so changing baseUrl later does
     * not change them.
     */
    public static String baseUrl = CommonUtils.getInstance().getBaseUrl();

    public static final String NEWS_DETAIL = baseUrl + "news/detail";// 文章详情
    public static final String REPORT_HIT = baseUrl + "news/reportHit";// 上报点击
    public static final String PICTURE_NEWS_DETAIL = baseUrl + "news/pictureDetail";// 图片新闻详情
    public static final String ADD_VIEW_COUNT = baseUrl + "news/addViewCount";// 浏览数加一
    public static final String SMALL_VIDEO_LIST = baseUrl + "video/smallVideoList";// 栏目的小视频列表（分页）
}
