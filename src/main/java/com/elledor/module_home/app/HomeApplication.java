/*
 * Lets the home page wait for the startup config request. onModuleDelayInit sends the request,
 * stores the bean in Hawk on success, and on either outcome calls onConfigFetched, which marks the
 * request done and runs the waiting action, if there is one. A page can therefore call
 * whenConfigFetched before or after the response arrives.
 */
package com.elledor.module_home.app;

import android.app.Application;
import android.content.Context;

import com.elledor.module_home.common.HomeUrl;
import com.elledor.webtv.basiclib.base.BaseApplication;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.commonlib.entity.config.AppConfigBean;
import com.orhanobut.hawk.Hawk;

/**
 * App的Application（manifest中注册），同时是首页模块的初始化回调。
 */
public class HomeApplication extends BaseApplication {
    private static Context appContext;
    /** 启动时取配置的请求已结束（成功或失败） */
    private static boolean configFetched;
    private static Runnable configListener;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 启动时取配置的请求结束后运行action（已结束则马上运行）；首页等它再读Hawk里的"config"。
     */
    public static void whenConfigFetched(Runnable action) {
        if (configFetched) {
            action.run();
        } else {
            // Only one action is kept, so a second call before the response replaces the first,
            // and the first never runs.
            configListener = action;
        }
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, which runs the base startup and module init, so
        // getAppContext is already non-null during that work.
        appContext = this;
        super.onCreate();
    }

    @Override
    public void onModuleInit(Application app) {
        configFetched = false;
        configListener = null;
    }

    /**
     * 主线程空闲后取App配置，成功则存到Hawk的"config"下；失败时保留上次存的配置。
     */
    @Override
    public void onModuleDelayInit(Application app) {
        EasyHttp.get(HomeUrl.appConfigUrl)
                .execute(new SimpleCallBack<AppConfigBean>() {
                    @Override
                    public void onSuccess(AppConfigBean appConfigBean) {
                        Hawk.put("config", appConfigBean);
                        onConfigFetched();
                    }

                    @Override
                    public void onError(ApiException e) {
                        onConfigFetched();
                    }
                });
    }

    private static void onConfigFetched() {
        configFetched = true;
        if (configListener != null) {
            configListener.run();
            // Cleared after running so that a later onConfigFetched does not run the same action
            // again.
            configListener = null;
        }
    }
}
