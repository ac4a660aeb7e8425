/*
 * Application class for the live module. onCreate only calls through to the base class, and both
 * module-init hooks are left empty.
 */
package com.elledor.webtv.module_live.app;

import android.app.Application;

import com.elledor.webtv.basiclib.base.BaseApplication;

public class LiveApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onModuleInit(Application app) {

    }

    @Override
    public void onModuleDelayInit(Application app) {

    }
}
