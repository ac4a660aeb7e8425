/*
 * Collects the addresses of the endpoints the home module calls. Most are a path added to baseUrl,
 * and bestoneTopUrl is a path added to altBaseUrl. Both bases are read from CommonUtils once, when
 * the class is initialised. Every derived address keeps the base that was in effect at that
 * moment, so later changes to the configured base do not reach them.
 */
package com.elledor.module_home.common;

import com.elledor.webtv.commonlib.common.CommonUtils;

public class HomeUrl {
    public static String baseUrl = CommonUtils.getInstance().getBaseUrl();
    public static final String reportUrl = "http://report.hometv.example/";
    public static String altBaseUrl = CommonUtils.getInstance().getAltBaseUrl();

    /* 首页接口 */
    public static final String homeNewsUrl = baseUrl+"app/homeNews";
    public static final String unreadMessageUrl = baseUrl+"message/unread";// 未读消息
    public static final String messageListUrl = baseUrl+"message/list";// 消息列表
    public static final String newsSearchUrl = baseUrl+"news/search";// 新闻检索
    public static final String newsSearchByCatalogUrl = baseUrl+"news/searchByCatalog";// 在固定栏目下搜索新闻
    public static final String cityMenuGroupUrl = baseUrl+"menuGroup/city";// 城市栏目组
    public static final String phoneSearchUrl = baseUrl+"phone/search";// 电话本搜索
    public static final String phoneTypeListUrl = baseUrl+"phone/typeList";// 电话本分类
    /**
     * Used by BestoneTypeModel, which adds a typeId parameter to pick the category.
     */
    public static final String phoneListByTypeUrl = baseUrl+"phone/listByType";
    public static final String polNewsUrl = baseUrl+"app/polNews";
    public static final String bestoneTopUrl = altBaseUrl+"item/appTop";

    public static final String homeAdvUrl = baseUrl+"adv/getHomeAdv";
    public static final String homeAppUrl = baseUrl+"app/home";
    public static final String appConfigUrl = baseUrl+"appConfig/getAppConfigNew";// application配置参数接口
    public static final String decodeUserInfoUrl = baseUrl+"user/decodeUserInfo";// 获取用户信息
}
