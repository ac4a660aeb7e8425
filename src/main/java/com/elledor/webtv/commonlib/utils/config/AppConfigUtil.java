/*
 * Looks up a configuration value: a key saved in Hawk wins, and only keys absent from Hawk fall
 * back to the bundled settings through CommonUtils.
 */
package com.elledor.webtv.commonlib.utils.config;

import com.elledor.webtv.commonlib.common.CommonUtils;
import com.orhanobut.hawk.Hawk;

/**
 * 运行时配置：先取Hawk中保存的值，没有时取settings.properties中的同名配置。
 */
public class AppConfigUtil {
    private static final AppConfigUtil INSTANCE = new AppConfigUtil();

    public static AppConfigUtil getInstance() {
        return INSTANCE;
    }

    public Object getConfig(String key) {
        // Presence is tested with contains, so any stored value replaces the settings one.
        return Hawk.contains(key) ? Hawk.get(key) : CommonUtils.getInstance().getSetting(key);
    }
}
