/*
 * Each step of onCreate depends on the one before it. Settings load first because the HTTP base
 * URL and the statistics values come from them, and the route cache is written before ARouter.init
 * reads it. Module applications are created by class name. When a name matches the running class,
 * the running application is reused, so one class can be both the app and a module.
 */
package com.elledor.webtv.basiclib.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cynovel.statistics.StatisticsCore;
import com.cynovel.statistics.models.InitConfig;
import com.cynovel.statistics.models.InitParam;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.orhanobut.hawk.Hawk;

import java.util.Arrays;
import java.util.HashSet;

/**
 * App的启动：配置、ARouter、Hawk、EasyHttp、统计SDK，然后调用每个模块Application的
 * onModuleInit，主线程空闲后调用onModuleDelayInit。
 */
public abstract class BaseApplication extends Application {
    /** 各模块的Application，按顺序初始化 */
    private static final String[] MODULE_APPS = {
            "com.elledor.module_home.app.HomeApplication",
            "com.elledor.webtv.module_live.app.LiveApplication"
    };
    /** arouter-compiler生成的路由表（AROUTER_MODULE_NAME=app）和arouter-api自带的（拦截器服务等） */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"
    };

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtils settings = CommonUtils.getInstance();
        settings.init(this);
        registerRouteTables();
        ARouter.init(this);
        Hawk.init(this).build();
        EasyHttp.init(settings.getBaseUrl());
        InitConfig config = new InitConfig(settings.getSetting("statisticsAreaId"), settings.getSetting("statisticsToken"));
        config.setUploadUrl(settings.getSetting("statisticsUrl"));
        StatisticsCore.SDKInit(this, config, new InitParam(versionInfo().versionName, settings.getSetting("channelName")));
        for (String name : MODULE_APPS) {
            BaseApplication module = moduleApp(name);
            module.onModuleInit(this);
            // Posted to the main thread's queue, so each delayed init runs after onCreate returns,
            // in list order.
            new Handler(Looper.getMainLooper()).post(() -> module.onModuleDelayInit(this));
        }
    }

    private BaseApplication moduleApp(String name) {
        // Reuses this instance when the name matches the running class, instead of creating a
        // second application object.
        if (name.equals(getClass().getName())) {
            return this;
        }
        try {
            // Needs a public no-argument constructor. The new object is a plain instance rather
            // than the system's application, so it has no attached Context of its own.
            return (BaseApplication) Class.forName(name).newInstance();
        } catch (ReflectiveOperationException e) {
            // A module class that is missing or cannot be created stops startup instead of being
            // skipped.
            throw new IllegalStateException("模块Application无法创建：" + name, e);
        }
    }

    /**
     * ARouter在APK的dex中查找路由表；这里没有dex，所以把生成的路由表类名写进ARouter在版本未变时读取的缓存。
     */
    private void registerRouteTables() {
        PackageInfo info = versionInfo();
        // commit, rather than apply, finishes the write before returning, ahead of ARouter.init.
        getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(ROUTE_TABLES)))
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit();
    }

    /**
     * Looks up the app's own package; the checked NameNotFoundException is rethrown as an
     * unchecked exception.
     */
    private PackageInfo versionInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Called on each module during onCreate, in MODULE_APPS order.
     */
    public abstract void onModuleInit(Application app);

    /**
     * Called later from a main-thread post, after onCreate has returned.
     */
    public abstract void onModuleDelayInit(Application app);
}
