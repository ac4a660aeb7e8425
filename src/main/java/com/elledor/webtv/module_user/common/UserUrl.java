/*
 * Builds the user module's endpoint addresses from the base URL when the class loads.
 */
package com.elledor.webtv.module_user.common;

import com.elledor.webtv.commonlib.common.CommonUtils;

/**
 * 用户模块的接口地址（类加载时由baseUrl拼接）。
 */
public class UserUrl {
    /**
     * Read once at class load; later changes to it do not reach the constants.
     */
    public static String baseUrl = CommonUtils.getInstance().getBaseUrl();

    public static final String CHECK_TOKEN = baseUrl + "user/checkToken";// 检查登录token是否有效
    public static final String SAVE_PROFILE = baseUrl + "user/saveProfile";// 保存资料（参数3DES加密）
    public static final String USER_INFO = baseUrl + "user/userInfo";// 用户信息（参数3DES加密）
    public static final String UPDATE_LOGO = baseUrl + "user/updateLogo";// 上传头像（Base64）
}
