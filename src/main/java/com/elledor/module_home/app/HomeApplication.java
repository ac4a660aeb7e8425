package com.elledor.module_home.app;

import android.app.Application;
import android.content.Context;

import com.elledor.webtv.basiclib.base.BaseApplication;

/**
 * App的Application（manifest中注册），同时是首页模块的初始化回调。
 */
public class HomeApplication extends BaseApplication {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        appContext = this;
        super.onCreate();
    }

    @Override
    public void onModuleInit(Application app) {

    }

    @Override
    public void onModuleDelayInit(Application app) {

    }
}
