/*
 * Sends user behaviour to Umeng through one shared instance: custom events carry a single key and
 * value, and page visits are reported as a start call and an end call keyed by the page name.
 */
package com.elledor.webtv.commonlib.utils.action;

import android.app.Activity;

import com.elledor.module_home.app.HomeApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

/**
 * 用户行为日志，交给友盟统计：页面的开始、结束和自定义事件。
 */
public class ActionLogUtils {
    private static final ActionLogUtils INSTANCE = new ActionLogUtils();

    public static ActionLogUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 自定义事件，如 logEvent("flowScene", "home", "teletextDetail")：从首页进入全媒体详情。
     */
    public void logEvent(String eventId, String key, String value) {
        // The application context is used, so events can be logged without an Activity; each event
        // carries exactly one key-value pair.
        MobclickAgent.onEvent(HomeApplication.getAppContext(), eventId, Collections.singletonMap(key, value));
    }

    /**
     * Pair each call with onPageEnd using the same page string.
     */
    public void onPageStart(Activity activity, String page) {
        MobclickAgent.onPageStart(page);
    }

    public void onPageEnd(Activity activity, String page) {
        MobclickAgent.onPageEnd(page);
    }
}
