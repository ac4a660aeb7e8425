/*
 * Loads app settings once from a raw properties resource and serves them as strings or parsed
 * values. A JVM system property prefixed with webtv. overrides any setting. User fields are read
 * from Hawk with "" as the default, and setValue writes them. Login checks are handed on through
 * ARouter to the user module's implementation. init must run before any setting is read.
 */
package com.elledor.webtv.commonlib.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elledor.webtv.commonlib.R;
import com.elledor.webtv.commonlib.entity.VersionBean;
import com.elledor.webtv.commonlib.service.UserService;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * App的配置（res/raw/settings.properties：接口地址、站点、开关）和登录用户的信息（存在Hawk）。
 * 启动时由Application调用init。
 */
public class CommonUtils {
    private static final CommonUtils INSTANCE = new CommonUtils();
    /**
     * Empty until init; before that, getSetting returns "" for every key unless a system property
     * supplies it.
     */
    private final Properties settings = new Properties();

    public static CommonUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // A UTF-8 reader is used because Properties.load on an InputStream would read the file as
        // ISO-8859-1 and garble Chinese values.
        try (InputStreamReader reader = new InputStreamReader(
                context.getResources().openRawResource(R.raw.settings), StandardCharsets.UTF_8)) {
            settings.load(reader);
        } catch (IOException e) {
            // Rethrown unchecked so that startup stops rather than running with empty settings.
            throw new IllegalStateException("settings.properties 读取失败", e);
        }
    }

    /**
     * 配置项；System属性同名时优先（运行时指向另一台服务器）。
     */
    public String getSetting(String key) {
        // Example: for baseUrl, the system property webtv.baseUrl is checked first, then the file;
        // if neither has it the result is "".
        return System.getProperty("webtv." + key, settings.getProperty(key, ""));
    }

    public String getBaseUrl() {
        return getSetting("baseUrl");
    }

    public String getAltBaseUrl() {
        return getSetting("altBaseUrl");
    }

    public String getConfigBaseUrl() {
        return getSetting("configBaseUrl");
    }

    public int getSiteId() {
        // Throws NumberFormatException when siteId is missing, because it then reads as "", or is
        // not numeric.
        return Integer.parseInt(getSetting("siteId"));
    }

    public String getTagName() {
        return getSetting("tagName");
    }

    public String getAppName() {
        return getSetting("appName");
    }

    public String getPrivacyUrl() {
        return getSetting("privacyUrl");
    }

    public String getSdkListUrl() {
        return getSetting("sdkListUrl");
    }

    public String getHitCountThreshold() {
        // Returned as the raw string; callers parse it themselves.
        return getSetting("hitCountThreshold");
    }

    public boolean isReadMarkEnabled() {
        // True only for the text "true" in any letter case; a missing setting gives false.
        return Boolean.parseBoolean(getSetting("readMarkEnabled"));
    }

    /** 安装的版本号 */
    public int getVersionCode(Context context) {
        try {
            // Returns 0 when the package lookup fails, so any positive server version counts as
            // newer in UpdateAPK.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The user getters read fixed keys, such as userName, sex or headicon in lower case, so
     * callers must store under exactly these names.
     */
    public void setValue(String key, Object value) {
        Hawk.put(key, value);
    }

    private String getString(String key) {
        // With the "" default, a logged-out state reads as empty strings rather than null.
        return Hawk.get(key, "");
    }

    /** 登录用户的手机号 */
    public String getUserName() {
        return getString("userName");
    }

    public String getNickName() {
        return getString("nickName");
    }

    /** M、F 或 C（保密） */
    public String getSex() {
        return getString("sex");
    }

    public String getEmail() {
        return getString("email");
    }

    public String getHeadIcon() {
        return getString("headicon");
    }

    public String getToken() {
        return getString("token");
    }

    public Map<String, String> getReadHistory() {
        // When nothing is stored, a new empty map is returned, so changes to it are kept only if
        // it is passed to setValue under readHistory.
        return Hawk.get("readHistory", new HashMap<>());
    }

    public VersionBean.DataBean getVersionBean() {
        // Null when no version info has been stored.
        return Hawk.get("versionBean");
    }

    /**
     * 通过用户模块的服务检查登录状态。
     */
    public void checkLogin(UserService.LoginCallBack callBack) {
        // Needs the user module's implementation to be registered with ARouter; the answer arrives
        // through callBack.
        ARouter.getInstance().navigation(UserService.class).checkUserLogin(callBack);
    }
}
