// Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent), not the library: written from its callers in this app; no service, the calls do nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** Page and session statistics: no analytics service here, so every call is a no-op. */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
