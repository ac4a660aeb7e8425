/*
 * Connects HomeActivity and HomeModel. The constructor builds the model and passes this presenter
 * to it. Requests from the activity are forwarded to the model, and each model result goes
 * straight to the activity unchanged.
 */
package com.elledor.module_home.home;

import com.elledor.webtv.commonlib.entity.VersionBean;
import com.elledor.webtv.commonlib.entity.config.AppConfigBean;

public class HomePresenter implements HomeContract.HomePresenter {
    private HomeModel model;
    private HomeActivity activity;

    HomePresenter(HomeActivity activity) {
        this.activity = activity;
        model = new HomeModel(this);
    }

    @Override
    public void loadConfig() {
        model.loadConfig();
    }

    @Override
    public void onConfigLoaded(AppConfigBean appConfigBean) {
        activity.showConfig(appConfigBean);
    }

    @Override
    public void onConfigFailed() {
        activity.showConfigError();
    }

    @Override
    public void checkVersion(int currentCode) {
        model.checkVersion(currentCode);
    }

    @Override
    public void onVersionChecked(VersionBean bean) {
        activity.showVersion(bean);
    }
}
