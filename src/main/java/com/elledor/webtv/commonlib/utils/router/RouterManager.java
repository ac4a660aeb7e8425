/*
 * Opens pages by ARouter path; the helpers differ only in what they attach before navigating:
 * nothing, a Bundle of extras, or extras plus enter and exit animations.
 */
package com.elledor.webtv.commonlib.utils.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 页面跳转（ARouter）。
 */
public class RouterManager {
    /** 登录页 */
    public static final String LOGIN = "/users/login";

    public static void router(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    public static void routerWithBundle(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    public static void routerWithAnim(String path, Bundle bundle, int enterAnim, int exitAnim) {
        ARouter.getInstance().build(path).with(bundle).withTransition(enterAnim, exitAnim).navigation();
    }

    /**
     * 打开登录页；从Activity打开时以requestCode等待结果。
     */
    public static void routerLogin(Context context, int requestCode) {
        // From an Activity the login page opens with the request code, so its result comes back to
        // that Activity's onActivityResult; any other context opens it without a result.
        if (context instanceof Activity) {
            ARouter.getInstance().build(LOGIN).navigation((Activity) context, requestCode);
        } else {
            ARouter.getInstance().build(LOGIN).navigation(context);
        }
    }
}
