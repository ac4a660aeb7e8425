/*
 * Declares the view, presenter and model roles for the home screen's config loading and version
 * check. The presenter passes requests on to the model and hands each on… callback to the view's
 * matching show… method.
 */
package com.elledor.module_home.home;

import com.elledor.webtv.commonlib.entity.VersionBean;
import com.elledor.webtv.commonlib.entity.config.AppConfigBean;

public interface HomeContract {
    interface HomeView{
        void showConfig(AppConfigBean appConfigBean);
        void showConfigError();
        void showVersion(VersionBean bean);
    }

    interface HomePresenter{
        void loadConfig();
        void onConfigLoaded(AppConfigBean appConfigBean);
        void onConfigFailed();
        void checkVersion(int nowCode);
        void onVersionChecked(VersionBean bean);
    }

    interface HomeModel{
        void loadConfig();
        void checkVersion(int nowCode);
    }
}
